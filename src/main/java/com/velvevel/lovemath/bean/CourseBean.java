/*
 * Selected course with a settable id and name; name has a setter but no getter.
 */
package com.velvevel.lovemath.bean;

/**
 * 用户所选课程（教材）bean。
 */
public class CourseBean {

	private Integer id;// 教材id
	private String name;// 教材名称

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
