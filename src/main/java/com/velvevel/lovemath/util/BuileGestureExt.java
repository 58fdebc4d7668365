/*
 * Turns fling gestures into one of four direction codes for a callback. Buile() returns a
 * GestureDetector whose onFling() picks the axis with the larger movement, checks it against a
 * minimum distance and reports the direction.
 */
package com.velvevel.lovemath.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滑动手势：0 上，1 下，2 向左（下一个），3 向右（上一个）
 */
public class BuileGestureExt {

	private static final int GESTURE_UP = 0;
	private static final int GESTURE_DOWN = 1;
	private static final int GESTURE_LEFT = 2;
	private static final int GESTURE_RIGHT = 3;

	// 最小滑动距离(px)
	private static final int MIN_DISTANCE = 100;

	private Context context;
	private OnGestureResult onGestureResult;

	public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
		this.context = context;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Returns false when the start event is missing, since no distance can be
				// measured.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				int direction;
				// 横向距离大于纵向时算左右滑动
				if (Math.abs(dx) > Math.abs(dy)) {
					if (Math.abs(dx) < MIN_DISTANCE) {
						return false;
					}
					direction = dx < 0 ? GESTURE_LEFT : GESTURE_RIGHT;
				} else {
					if (Math.abs(dy) < MIN_DISTANCE) {
						return false;
					}
					direction = dy < 0 ? GESTURE_UP : GESTURE_DOWN;
				}
				onGestureResult.onGestureResult(direction);
				// Returning true marks the fling as handled.
				return true;
			}
		});
	}

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}
}
