/*
 * Response that adds a session id and a user UID to the inherited status.
 */
package com.velvevel.lovemath.bean;

/**
 * 带会话 id 和用户 uid 的返回 bean。
 */
public class SidUidBean extends BaseBean {

	private String sessionid;// 会话id
	private String uid;// 用户UID

	public String getSessionid() {
		return sessionid;
	}

	public String getUid() {
		return uid;
	}

}
