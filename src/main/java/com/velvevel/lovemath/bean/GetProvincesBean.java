/*
 * One province in a list, read-only, with a boxed id that may be null.
 */
package com.velvevel.lovemath.bean;

/**
 * 省列表的一项。
 */
public class GetProvincesBean {

	private Long id;
	private String provinces;// 省名称

	public Long getId() {
		return id;
	}

	public String getProvinces() {
		return provinces;
	}

}
