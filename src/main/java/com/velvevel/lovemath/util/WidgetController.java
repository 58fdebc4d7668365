/*
 * Converts sizes from design-draft pixels to screen pixels: every public method passes its pixel
 * arguments through scale, which multiplies by GloableParams.RATIO. The result is written into the
 * view's layout params, padding or text size. Layout params are read from the view, changed, then
 * set back, so the new value is used on the next layout pass.
 */
package com.velvevel.lovemath.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevel.lovemath.GloableParams;

/**
 * 控件尺寸按设计稿(1080*1920)的像素乘以 GloableParams.RATIO 缩放
 */
public class WidgetController {

	// 设计稿像素换算成屏幕像素
	private static int scale(int px) {
		// The cast truncates toward zero: with RATIO 0.5, a design size of 15 becomes 7, not 8.
		return (int) (px * GloableParams.RATIO);
	}

	// 取控件的布局参数，没有时新建
	private static ViewGroup.LayoutParams getParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view that has not been added to a parent has no params yet. The new params start as
		// wrap_content in both directions, so only the dimension being set changes. They are
		// MarginLayoutParams so that setViewMagin can also apply to them.
		if (params == null) {
			params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return params;
	}

	// 高度等比例缩放
	public static void setLayoutHeightRatio(View view, int height) {
		// Identical to setLayoutHeight; no ratio is applied beyond the one in scale.
		setLayoutHeight(view, height);
	}

	// 宽度等比例缩放
	public static void setLayoutWidthRatio(View view, int width) {
		setLayoutWidth(view, width);
	}

	// 设置高度
	public static void setLayoutHeight(View view, int height) {
		ViewGroup.LayoutParams params = getParams(view);
		params.height = scale(height);
		view.setLayoutParams(params);
	}

	// 设置宽度
	public static void setLayoutWidth(View view, int width) {
		ViewGroup.LayoutParams params = getParams(view);
		params.width = scale(width);
		view.setLayoutParams(params);
	}

	// 设置外边距（父布局的参数不支持外边距时不变）
	public static void setViewMagin(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = getParams(view);
		// Margins are written only when the params are margin params; otherwise the call does
		// nothing and the view is not touched.
		if (params instanceof MarginLayoutParams) {
			((MarginLayoutParams) params).setMargins(scale(left), scale(top), scale(right), scale(bottom));
			view.setLayoutParams(params);
		}
	}

	// 设置内边距
	public static void setViewPadding(View view, int left, int top, int right, int bottom) {
		view.setPadding(scale(left), scale(top), scale(right), scale(bottom));
	}

	// 设置字体大小和内边距
	public static void setFontSizeAndPadding(TextView view, int size, int left, int top, int right, int bottom) {
		// Text size is set in raw pixels from the unrounded float product, unlike padding, whose
		// values are truncated by scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * GloableParams.RATIO);
		setViewPadding(view, left, top, right, bottom);
	}

	// 设置图片宽高
	public static void setImageSize(ImageView view, int size) {
		// The image is made square: both sides use the same scaled size.
		ViewGroup.LayoutParams params = getParams(view);
		params.width = scale(size);
		params.height = scale(size);
		view.setLayoutParams(params);
	}
}
