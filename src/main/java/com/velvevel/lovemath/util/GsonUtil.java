/*
 * Deserializes response JSON into beans through one shared Gson instance.
 */
package com.velvevel.lovemath.util;

import com.google.gson.Gson;

/**
 * json转换工具
 */
public class GsonUtil {

	/**
	 * Gson instances are thread-safe, so one is reused for every call.
	 */
	private static final Gson gson = new Gson();

	/**
	 * json字符串转成对象
	 * 
	 * @param json
	 *            服务器返回的json
	 * @param cls
	 *            对象类型
	 * @return 对象，格式不对时抛出JsonSyntaxException
	 */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
