/*
 * Adds nothing to RoundImageView except the two-argument constructor used for XML inflation, so
 * its drawing is clipped to the same centered circle.
 */
package com.velvevel.lovemath.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像图标，裁剪方式同 RoundImageView
 */
public class CircularImageIcon extends RoundImageView {

	public CircularImageIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
