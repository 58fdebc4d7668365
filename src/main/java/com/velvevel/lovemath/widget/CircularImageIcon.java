package com.velvevel.lovemath.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 补写：原工程缺失的 CircularImageIcon，按调用方所用的成员写成。
 * 圆形头像图标，裁剪方式同 RoundImageView
 */
public class CircularImageIcon extends RoundImageView {

	public CircularImageIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
