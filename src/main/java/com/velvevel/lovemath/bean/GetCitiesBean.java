/*
 * One city in a list, read-only, with a boxed id that may be null.
 */
package com.velvevel.lovemath.bean;

/**
 * 地级市列表的一项。
 */
public class GetCitiesBean {

	private Long id;
	private String cities;// 地级市名称

	public Long getId() {
		return id;
	}

	public String getCities() {
		return cities;
	}

}
