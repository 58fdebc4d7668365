/*
 * Adds grade to UnitBean's counts; like UnitBean it has only getters.
 */
package com.velvevel.spaceview.bean;

/**
 * 星图刷新返回的考点：单元的字段加上掌握程度。
 */
public class PointBean extends UnitBean {

	private int grade;

	public int getGrade() {
		return grade;
	}
}
