/*
 * Response that adds one question to the inherited recode and errmsg.
 */
package com.velvevel.lovemath.bean;

/**
 * 获取题目的返回 bean。
 */
public class GetQuestionBean extends BaseBean {

	private QuestionBean question;// 题目，为 null 时没有更多题目

	public QuestionBean getQuestion() {
		return question;
	}

}
