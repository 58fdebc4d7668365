/*
 * Test question holding its HTML text, time limit in seconds and answer options. id is a primitive
 * long, so it reads 0 when the JSON omits it.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

/**
 * 测试题目 bean。
 */
public class QuestionBean {

	/**
	 * 0 means there are no more questions.
	 */
	private long id;
	private String text;// 题目 HTML
	private int spenttime;// 答题限时（秒）
	private List<AnswerBean> answers;// 选项列表

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getSpenttime() {
		return spenttime;
	}

	public List<AnswerBean> getAnswers() {
		return answers;
	}

}
