/*
 * Holds one ranking entry read from JSON. Its fields are boxed, so absent values stay null.
 * toString starts with the runtime class's simple name, so subclasses such as TswkListBean print
 * their own name.
 */
package com.velvevel.lovemath.bean;

/**
 * 全民学霸排行的一项。
 */
public class AllpeopleListBean {

	private Long ranking;// 排名
	private String nickname;// 昵称
	private Float score;// 分数
	private String headurl;// 头像URL

	public Long getRanking() {
		return ranking;
	}

	public String getNickname() {
		return nickname;
	}

	public Float getScore() {
		return score;
	}

	public String getHeadurl() {
		return headurl;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [ranking=" + ranking + ", nickname=" + nickname + ", score=" + score + ", headurl=" + headurl
				+ "]";
	}

}
