/*
 * History response that adds the total count and one question entry to the inherited status.
 */
package com.velvevel.lovemath.bean;

/**
 * 错题记录的返回 bean。
 */
public class PonitHistoryBean extends BaseBean {

	private int total;// 错题总数
	private HisQuestionBean question;// 当前错题

	public int getTotal() {
		return total;
	}

	public HisQuestionBean getQuestion() {
		return question;
	}

}
