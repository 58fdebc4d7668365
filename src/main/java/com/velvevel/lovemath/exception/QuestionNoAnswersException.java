/*
 * Checked exception that carries a question id; getMessage returns "Question id: " plus that id,
 * for example "Question id: 42", or "Question id: null" for null.
 */
package com.velvevel.lovemath.exception;

/**
 * Question no answer exception
 *
 */
public class QuestionNoAnswersException extends Exception
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5533406185540538383L;
	
	private Long questionId = 0L;
	
	/**
	 * Construction
	 */
	public QuestionNoAnswersException(Long qid)
	{
		this.questionId = qid;
	}
	
	@Override
	public String getMessage()
	{
		return "Question id: " + questionId;
	}
}
