/*
 * Encodes bytes as standard Base64 on one line; NO_WRAP leaves out the line breaks the default
 * flags insert.
 */
package com.velvevel.lovemath.util;

/**
 * 标准Base64编码（不换行），服务器端解码
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
