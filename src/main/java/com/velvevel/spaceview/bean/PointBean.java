package com.velvevel.spaceview.bean;

/**
 * 星图刷新返回的考点。
 */
public class PointBean {

	private int id;
	private int grade;
	private int star;
	private int startotal;
	private int errtotal;	//错题数

	public int getId() {
		return id;
	}

	public int getGrade() {
		return grade;
	}

	public int getStar() {
		return star;
	}

	public int getStartotal() {
		return startotal;
	}

	public int getErrtotal() {
		return errtotal;
	}
}
