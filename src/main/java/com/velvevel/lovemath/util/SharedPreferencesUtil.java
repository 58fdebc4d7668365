/*
 * Typed get and save helpers over one private preferences file. Every save writes synchronously
 * with commit(), so the value is on disk when the call returns, and the result of commit() is
 * ignored.
 */
package com.velvevel.lovemath.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有数据存在同一个配置文件 "lovemath" 里
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "lovemath";

	private static SharedPreferences getSp(Context context) {
		// MODE_PRIVATE makes the file readable by this app only.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	// 保存字符串
	public static void saveStringData(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	// 读取字符串
	public static String getStringData(Context context, String key, String defValue) {
		// Reading a key with a getter of another type throws ClassCastException, so each key must
		// keep one type; for example, "logintype" is read as an int.
		return getSp(context).getString(key, defValue);
	}

	// 保存整数
	public static void saveIntData(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	// 读取整数
	public static int getIntData(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	// 保存布尔值
	public static void saveBoolData(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	// 读取布尔值
	public static boolean getBoolData(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	// 删除某个key
	public static void removeByKey(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}
}
