package com.velvevel.lovemath.bean;

/**
 * 学校列表的一项。
 * Written in place of the missing SchoolBean; only the members its callers use.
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
