/*
 * Mutable holder for an update-check reply with errmsg, lastversion, recode and update, all null
 * until set; toString lists all four.
 */
package com.velvevel.lovemath.bean;

public class CheckUpdateBean {

	private String errmsg;
	private String lastversion;
	/**
	 * Boxed Integer, so comparing it with an int unboxes it and throws NullPointerException when
	 * the reply lacked it.
	 */
	private Integer recode;
	private String update;

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getLastversion() {
		return lastversion;
	}

	public void setLastversion(String lastversion) {
		this.lastversion = lastversion;
	}

	public Integer getRecode() {
		return recode;
	}

	public void setRecode(Integer recode) {
		this.recode = recode;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	@Override
	public String toString() {
		return "CheckUpdateBean [errmsg=" + errmsg + ", lastversion=" + lastversion + ", recode=" + recode + ", update="
				+ update + "]";
	}

}
