/*
 * Answer option of a question, exposing its id, option HTML and correctness flag through getters
 * only.
 */
package com.velvevel.lovemath.bean;

/**
 * 测试题目的选项 bean。
 */
public class AnswerBean {

	private long id;
	private String answertext;// 选项 HTML
	private int rightanswer;// 1 为正确答案，0 为错误

	public long getId() {
		return id;
	}

	public String getAnswertext() {
		return answertext;
	}

	public int getRightanswer() {
		return rightanswer;
	}

}
