/*
 * History entry for a wrongly answered question. It holds the question HTML, its options, the
 * chosen option, three explanation texts and timing, all read-only.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

/**
 * 错题记录中的题目 bean。
 */
public class HisQuestionBean {

	private String text;// 题目 HTML
	private List<AnswerItems> answers;// 选项列表
	/**
	 * Holds the chosen option id as text, while AnswerItems ids are long, so matching the two
	 * needs a conversion.
	 */
	private String answer;// 用户所选选项的id
	private String analysis;// 分析
	private String comments;// 点评
	private String explain;// 详解
	private int time;// 用时（秒）
	private String timestamp;// 答题时间

	public String getText() {
		return text;
	}

	public List<AnswerItems> getAnswers() {
		return answers;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getComments() {
		return comments;
	}

	public String getExplain() {
		return explain;
	}

	public int getTime() {
		return time;
	}

	public String getTimestamp() {
		return timestamp;
	}

}
