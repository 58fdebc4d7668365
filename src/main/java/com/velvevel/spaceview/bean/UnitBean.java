/*
 * Read-only counts for one module, unit or subunit; star and startotal carry the same meaning as
 * the fields of those names in SpaceRecodeBean.
 */
package com.velvevel.spaceview.bean;

/**
 * 星图刷新返回的模块、单元、子单元。
 */
public class UnitBean {

	private int id;
	private int star;
	private int startotal;
	private int errtotal;	//错题数

	public int getId() {
		return id;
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
