package com.velvevel.lovemath.exception;

/**
 * Some thing wrong exception for question answers
 *
 */
public class QuestionAnswersErrorException extends Exception
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -26064335742735910L;
	
	/**
	 * The constructor always overwrites this default; a null qid makes the message read "Question
	 * id: null".
	 */
	private Long questionId = 0L;
	
	/**
	 * Construction
	 * @param qid question id
	 */
	public QuestionAnswersErrorException(Long qid)
	{
		this.questionId = qid;
	}
	
	@Override
	public String getMessage()
	{
		return "Question id: " + questionId;
	}
}
