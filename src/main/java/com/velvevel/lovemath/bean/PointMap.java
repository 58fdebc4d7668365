/*
 * Extends BaseBean with a unit and its list of subunits; getSubunits returns the stored list
 * itself, and toString prints only these two fields, not inherited ones.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

public class PointMap extends BaseBean {

	private List<SubUnit> subunits;
	private UnitBean unit;

	public List<SubUnit> getSubunits() {
		return subunits;
	}

	public void setSubunits(List<SubUnit> subunits) {
		this.subunits = subunits;
	}

	public UnitBean getUnit() {
		return unit;
	}

	public void setUnit(UnitBean unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "PointMap [subunits=" + subunits + ", unit=" + unit + "]";
	}

}
