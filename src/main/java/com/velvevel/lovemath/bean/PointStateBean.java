/*
 * Read-only mastery result for one knowledge point after a test, with toString listing all three
 * fields for logging.
 */
package com.velvevel.lovemath.bean;

/**
 * 测试结束后知识点掌握状态 bean。
 */
public class PointStateBean {

	/**
	 * point and grade are numbers sent as strings; the callers parse them.
	 */
	private String point;// 知识点id
	private String grade;// 掌握程度 0~4
	private int siteadv;

	public String getPoint() {
		return point;
	}

	public String getGrade() {
		return grade;
	}

	public int getSiteadv() {
		return siteadv;
	}

	@Override
	public String toString() {
		return "PointStateBean [point=" + point + ", grade=" + grade + ", siteadv=" + siteadv + "]";
	}

}
