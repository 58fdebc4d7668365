/*
 * Section of a chapter with its star totals and knowledge points. toString prints the points list
 * through PointBean.toString, so one call logs the whole section.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

/**
 * 小节 bean，含其知识点列表。
 */
public class SubUnit {

	private int chapter;// 小节序号
	private String name;// 小节名称
	private int star;// 已得星数
	private int startotal;// 总星数
	private List<PointBean> points;// 知识点列表

	public int getChapter() {
		return chapter;
	}

	public String getName() {
		return name;
	}

	public int getStar() {
		return star;
	}

	public int getStartotal() {
		return startotal;
	}

	public List<PointBean> getPoints() {
		return points;
	}

	@Override
	public String toString() {
		return "SubUnit [chapter=" + chapter + ", name=" + name + ", star=" + star + ", startotal=" + startotal
				+ ", points=" + points + "]";
	}

}
