/*
 * Holder with getters only. Modules, units and subunits share UnitBean, while the point list uses
 * PointBean, which adds grade.
 */
package com.velvevel.spaceview.bean;

import java.util.List;

/**
 * getknowledgeskyMap 的返回：{"recode":0,"module":[UnitBean],"unit":[UnitBean],"subunit":[UnitBean],"point":[PointBean]}。
 */
public class SkyMapBean {

	private int recode;	//返回码，0 为成功
	private List<UnitBean> module;
	private List<UnitBean> unit;
	private List<UnitBean> subunit;
	private List<PointBean> point;

	public int getRecode() {
		return recode;
	}

	public List<UnitBean> getModule() {
		return module;
	}

	public List<UnitBean> getUnit() {
		return unit;
	}

	public List<UnitBean> getSubunit() {
		return subunit;
	}

	public List<PointBean> getPoint() {
		return point;
	}
}
