/*
 * Chapter entry behind the main chapter list. chapter, name, star and startotal form each row
 * label, and id identifies the chapter for the detail screen.
 */
package com.velvevel.lovemath.bean;

/**
 * 章节 bean。
 */
public class UnitBean {

	private int id;
	private int chapter;// 第几章
	private String name;// 章节名称
	private int star;// 已得星数
	private int startotal;// 总星数

	public int getId() {
		return id;
	}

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

	@Override
	public String toString() {
		return "UnitBean [id=" + id + ", chapter=" + chapter + ", name=" + name + ", star=" + star + ", startotal="
				+ startotal + "]";
	}

}
