/*
 * Plain mutable holder for a reply's recode, errmsg and headurl. Every field starts null until its
 * setter runs, and toString prints all three, so unset ones appear as null.
 */
package com.velvevel.lovemath.bean;

public class BindingCommBean {

	private Integer recode;
	private String errmsg;
	private String headurl;

	public Integer getRecode() {
		return recode;
	}

	public void setRecode(Integer recode) {
		this.recode = recode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	@Override
	public String toString() {
		return "BindingCommBean [recode=" + recode + ", errmsg=" + errmsg + ", headurl=" + headurl + "]";
	}

}
