/*
 * Animates the first run of digits in the current text from 0 up to its value over duration
 * milliseconds. The text before and after the digits stays the same. The prefix, suffix and target
 * number are read once at the start, and each animation frame rebuilds the text from them.
 */
package com.velvevel.lovemath.widget;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动的TextView：文字里的数字从0滚动到目标值，前后的文字不变
 */
public class RollDigitalTextView extends TextView {

	private int duration = 1000;

	public RollDigitalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置滚动时长(毫秒)
	public void setRollingDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 开始滚动
	 * 
	 * @param rolling
	 *            false 时直接显示原文字
	 */
	public void startRolling(boolean rolling) {
		Matcher m = Pattern.compile("\\d+").matcher(getText().toString());
		// With rolling false, or with no digit in the text, the method returns and the text is
		// left as it is.
		if (!rolling || !m.find()) {
			return;
		}
		final String prefix = getText().toString().substring(0, m.start());
		final String suffix = getText().toString().substring(m.end());
		// Only the first digit run rolls, and leading zeros are lost: "007" rolls up to 7. A run
		// too long for a long makes parseLong throw NumberFormatException.
		final long number = Long.parseLong(m.group());
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// For example, text "得分85分" at fraction 0.5 shows "得分42分", because 42.5 is
				// truncated to 42.
				long value = (long) (number * animation.getAnimatedFraction());
				setText(prefix + value + suffix);
			}
		});
		animator.start();
	}
}
