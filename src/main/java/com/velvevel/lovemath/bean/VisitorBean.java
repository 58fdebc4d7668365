/*
 * Extends SidUidBean with a usertypes string; its toString prints only usertypes, leaving
 * inherited fields out.
 */
package com.velvevel.lovemath.bean;

public class VisitorBean extends SidUidBean {

	private String usertypes;

	public String getUsertypes() {
		return usertypes;
	}

	public void setUsertypes(String usertypes) {
		this.usertypes = usertypes;
	}

	@Override
	public String toString() {
		return "VisitorBean [usertypes=" + usertypes + "]";
	}

}
