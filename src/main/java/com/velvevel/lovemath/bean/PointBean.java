/*
 * Knowledge point passed between screens in an Intent, which is why it implements Serializable.
 * Every field except subunitid has a setter, and toString lists all five fields for logging.
 */
package com.velvevel.lovemath.bean;

import java.io.Serializable;

/**
 * 知识点 bean，随 Intent 传递。
 */
public class PointBean implements Serializable {

	/**
	 * A fixed version id lets serialized copies be read back as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;// 知识点名称
	/**
	 * 0 means never tested.
	 */
	private int grade;// 掌握程度
	private int star;// 星数
	private int subunitid;// 所属小节id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getSubunitid() {
		return subunitid;
	}

	@Override
	public String toString() {
		return "PointBean [id=" + id + ", name=" + name + ", grade=" + grade + ", star=" + star + ", subunitid="
				+ subunitid + "]";
	}

}
