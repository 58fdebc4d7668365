/*
 * Mutable holder for a reply with recode, errmsg, newmessage and a nested UserInfoBean, without
 * the SidUidBean base that LoginUserBean has. Because UserInfoBean declares no toString, toString
 * here prints userinfo as its class name and hash code.
 */
package com.velvevel.lovemath.bean;

public class StudentInfoBean {

	private String errmsg;
	private Integer newmessage;
	private Integer recode;
	private UserInfoBean userinfo;

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public Integer getNewmessage() {
		return newmessage;
	}

	public void setNewmessage(Integer newmessage) {
		this.newmessage = newmessage;
	}

	public Integer getRecode() {
		return recode;
	}

	public void setRecode(Integer recode) {
		this.recode = recode;
	}

	public UserInfoBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoBean userinfo) {
		this.userinfo = userinfo;
	}


	@Override
	public String toString() {
		return "StudentInfoBean [errmsg=" + errmsg + ", newmessage=" + newmessage + ", recode=" + recode + ", userinfo="
				+ userinfo + "]";
	}

}
