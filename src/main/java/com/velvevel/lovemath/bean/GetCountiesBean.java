/*
 * One county in a list, read-only, with a boxed id that may be null.
 */
package com.velvevel.lovemath.bean;

/**
 * 县列表的一项。
 */
public class GetCountiesBean {

	private Long id;
	private String counties;// 县名称

	public Long getId() {
		return id;
	}

	public String getCounties() {
		return counties;
	}

}
