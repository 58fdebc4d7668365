/*
 * Upload response that adds the new avatar URL to the inherited status.
 */
package com.velvevel.lovemath.bean;

/**
 * 上传头像的返回 bean。
 */
public class ImageUploadBean extends BaseBean {

	private String headurl;// 新头像URL

	public String getHeadurl() {
		return headurl;
	}

}
