/*
 * One school in a list, read-only, with a boxed id that may be null.
 */
package com.velvevel.lovemath.bean;

/**
 * 学校列表的一项。
 */
public class SchoolBean {

	private Integer id;
	private String school;// 学校名称

	public Integer getId() {
		return id;
	}

	public String getSchool() {
		return school;
	}

}
