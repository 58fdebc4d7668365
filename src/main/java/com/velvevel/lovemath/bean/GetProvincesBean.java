package com.velvevel.lovemath.bean;

/**
 * 省列表的一项。
 * Written in place of the missing GetProvincesBean; only the members its callers use.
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
