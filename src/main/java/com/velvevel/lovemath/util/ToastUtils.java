/*
 * Shows short toasts from either a literal string or a string resource id; both use LENGTH_SHORT.
 */
package com.velvevel.lovemath.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时Toast提示工具
 */
public class ToastUtils {

	// 显示文字提示
	public static void showToastTest(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 显示资源文字提示
	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
