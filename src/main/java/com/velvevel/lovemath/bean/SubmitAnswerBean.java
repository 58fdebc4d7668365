/*
 * Extends BaseBean with the outcome of one submitted answer: the question id, whether it was
 * right, the right answer, and point and quiz progress. toString prints these seven fields but
 * none inherited from BaseBean.
 */
package com.velvevel.lovemath.bean;

public class SubmitAnswerBean extends BaseBean {

	/**
	 * Boxed, so it stays null when unset, unlike the primitive fields below that default to false
	 * or 0.
	 */
	private Integer isRight;
	/**
	 * Primitive boolean with an is-prefixed getter, so the bean property is pointfinish; unset
	 * reads as false, and the same holds for quizfinish.
	 */
	private boolean pointfinish;
	private String questionid;
	private boolean quizfinish;
	private String rightanswer;
	private String pointname;
	private int pointstatus;
	public Integer getIsRight() {
		return isRight;
	}

	public void setIsRight(Integer isRight) {
		this.isRight = isRight;
	}

	public boolean isPointfinish() {
		return pointfinish;
	}

	public void setPointfinish(boolean pointfinish) {
		this.pointfinish = pointfinish;
	}

	public String getQuestionid() {
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public boolean isQuizfinish() {
		return quizfinish;
	}

	public void setQuizfinish(boolean quizfinish) {
		this.quizfinish = quizfinish;
	}

	public String getRightanswer() {
		return rightanswer;
	}

	public void setRightanswer(String rightanswer) {
		this.rightanswer = rightanswer;
	}

	public String getPointname() {
		return pointname;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public int getPointstatus() {
		return pointstatus;
	}

	public void setPointstatus(int pointstatus) {
		this.pointstatus = pointstatus;
	}
	@Override
	public String toString() {
		return "SubmitAnswerBean [isRight=" + isRight + ", pointfinish=" + pointfinish + ", questionid=" + questionid
				+ ", quizfinish=" + quizfinish + ", rightanswer=" + rightanswer + ", pointname=" + pointname
				+ ", pointstatus=" + pointstatus + "]";
	}

}
