/*
 * Option of a question in a history record, with getters only. Unlike AnswerBean, its flag field
 * is named isrightanswer.
 */
package com.velvevel.lovemath.bean;

/**
 * 错题记录中的选项 bean。
 */
public class AnswerItems {

	private long id;
	private String answer;// 选项 HTML
	private int isrightanswer;// 1 为正确答案

	public long getId() {
		return id;
	}

	public String getAnswer() {
		return answer;
	}

	public int getIsrightanswer() {
		return isrightanswer;
	}

}
