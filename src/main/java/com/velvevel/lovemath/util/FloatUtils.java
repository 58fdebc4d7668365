/*
 * Formats a float with exactly two decimals: 0.5f gives "0.50".
 */
package com.velvevel.lovemath.util;

import java.text.DecimalFormat;

public class FloatUtils {
	public static  String getFloat(float Fnumber) {
		//保留两位小数
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return  fnum.format(Fnumber);
	}
}
