/*
 * Status fields shared by response beans. Subclasses such as GetQuestionBean and SidUidBean
 * inherit recode and errmsg and add their own payload.
 */
package com.velvevel.lovemath.bean;

/**
 * 接口返回的基本 bean（recode、errmsg）。
 * No toString, as LoginUserBean's comment expects.
 */
public class BaseBean {

	/**
	 * recode is a boxed Integer, so unboxing an absent value throws.
	 */
	private Integer recode;// 返回码，0 为成功
	private String errmsg;// 错误信息

	public Integer getRecode() {
		return recode;
	}

	public String getErrmsg() {
		return errmsg;
	}

}
