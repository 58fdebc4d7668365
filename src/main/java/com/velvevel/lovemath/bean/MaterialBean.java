/*
 * Textbook entry whose id is read-only and whose name can be replaced.
 */
package com.velvevel.lovemath.bean;

/**
 * 教材 bean。
 */
public class MaterialBean {

	private Integer id;
	private String name;// 教材名称

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
