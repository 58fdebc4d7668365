/*
 * Returns the string as a SpannableString whose characters from start up to end (exclusive) take
 * one foreground color; the inclusive flags extend the color to text inserted at either edge.
 */
package com.velvevel.lovemath.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 
 * Color change
 * 
 */
public class ColorUtils {
	public static SpannableString spanColorChange(String strColor,int strColor_start,int strColor_end,int color_value){
		 SpannableString msp = new SpannableString(strColor);
		 msp.setSpan(new ForegroundColorSpan(color_value), strColor_start,
				 strColor_end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		 return msp;
	}
}
