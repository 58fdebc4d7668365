package com.velvevel.lovemath.bean;

/**
 * 上传头像的返回 bean。
 * Written in place of the missing ImageUploadBean; only the members its callers use.
 */
public class ImageUploadBean extends BaseBean {

	private String headurl;// 新头像URL

	public String getHeadurl() {
		return headurl;
	}

}
