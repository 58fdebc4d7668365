/*
 * Mutable holder for a ranking reply: two lists, allpeoplelist and tswklist, each paired with a
 * Long ranking field (allpeopleranking, tswkranking), plus nickname, headurl, defeat, recode and
 * errmsg. Getters hand back the stored list objects themselves, so changing a returned list
 * changes the bean. toString concatenates both lists, which calls toString on every element they
 * hold.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

public class ComprehensiveRankingBean {

	private List<AllpeopleListBean> allpeoplelist;
	/**
	 * Long rather than long, so an absent ranking stays null instead of becoming 0; unboxing a
	 * null throws NullPointerException.
	 */
	private Long allpeopleranking;
	/**
	 * Held as a String, not a number, so any arithmetic on it needs parsing first.
	 */
	private String defeat;
	private String errmsg;
	private String headurl;
	private String nickname;
	private Integer recode;
	private List<TswkListBean> tswklist;
	private Long tswkranking;

	public List<AllpeopleListBean> getAllpeoplelist() {
		return allpeoplelist;
	}

	public void setAllpeoplelist(List<AllpeopleListBean> allpeoplelist) {
		this.allpeoplelist = allpeoplelist;
	}

	public Long getAllpeopleranking() {
		return allpeopleranking;
	}

	public void setAllpeopleranking(Long allpeopleranking) {
		this.allpeopleranking = allpeopleranking;
	}

	public String getDefeat() {
		return defeat;
	}

	public void setDefeat(String defeat) {
		this.defeat = defeat;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getRecode() {
		return recode;
	}

	public void setRecode(Integer recode) {
		this.recode = recode;
	}

	public List<TswkListBean> getTswklist() {
		return tswklist;
	}

	public void setTswklist(List<TswkListBean> tswklist) {
		this.tswklist = tswklist;
	}

	public Long getTswkranking() {
		return tswkranking;
	}

	public void setTswkranking(Long tswkranking) {
		this.tswkranking = tswkranking;
	}

	@Override
	public String toString() {
		return "ComprehensiveRankingBean [allpeoplelist=" + allpeoplelist + ", allpeopleranking=" + allpeopleranking
				+ ", defeat=" + defeat + ", errmsg=" + errmsg + ", headurl=" + headurl + ", nickname=" + nickname
				+ ", recode=" + recode + ", tswklist=" + tswklist + ", tswkranking=" + tswkranking + "]";
	}

}
