/*
 * A ListView that watches horizontal drags and reports them to an OnLeftOrRightListener as left()
 * or right(), while every touch still reaches normal list handling. onTouchEvent records the press
 * point, tracks the horizontal distance on each move and decides on release; a gesture listener
 * with a fling rule is also defined here.
 */
package com.velvevel.lovemath.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
	private static final String TAG = "MyListView";

	private OnLeftOrRightListener mOnLeftOrRightListener;
	private GestureDetector mGestureDetector;
	private final int MAJOR_MOVE = 20;

	/**
	 * Touch state for the current drag; moveX is the x distance from the press point.
	 */
	int downX = 0;
	int moveX = 0;

	int downY = 0;// AdapterView平移时y坐标值必须不为移动

	int moveY = 0;

	public void setOnLeftOrRightListener(OnLeftOrRightListener mOnLeftOrRightListener) {
		this.mOnLeftOrRightListener = mOnLeftOrRightListener;
	}

	public MyListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyListView(Context context) {
		super(context, null);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 设置手势监听
		mGestureDetector = new GestureDetector(context, new MyGestureListener());

	}

	// 接口
	public interface OnLeftOrRightListener {
		public void left();

		public void right();
	}

	private class MyGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			// A fling counts when it covers more than MAJOR_MOVE px in x and is faster in x than
			// in y; positive x velocity means right, otherwise left. Example: dx -40 with
			// velocities -900 in x and 200 in y calls left().
			int dx = (int) (e2.getX() - e1.getX());

			if (Math.abs(dx) > MAJOR_MOVE	&& Math.abs(velocityX) > Math.abs(velocityY)) { // 若大于最小移动大小且向量X大于向量Y
				if (velocityX > 0) {

					if (mOnLeftOrRightListener != null) {
						mOnLeftOrRightListener.right();
					}

				} else {
					if (mOnLeftOrRightListener != null) {
						mOnLeftOrRightListener.left();
					}

				}
				result = true;
			}
			return result;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// Reset so a tap with no move cannot reuse the previous drag.
			moveX = 0;
			break;

		case MotionEvent.ACTION_UP:
			// Decided on release. A move of more than 50 px to the right calls right(), and a move
			// of more than 20 px to the left calls left().
			if (Math.abs(moveX) > MAJOR_MOVE) {// 若大于最小移动大小

				if (moveX > 50) {
					if (mOnLeftOrRightListener != null) {
						mOnLeftOrRightListener.right();
					}
				} else {
					// A rightward move of 21 to 50 px, e.g. moveX 35, reaches neither call and
					// reports nothing.
					if (moveX < 0) {
						if (mOnLeftOrRightListener != null) {
							mOnLeftOrRightListener.left();
						}
					}
				}

			}

			break;

		case MotionEvent.ACTION_MOVE: // 移动

			moveX = (int) (ev.getX() - downX);
			break;

		default:
			break;
		}

		// The event always goes on to ListView and its result is returned, so scrolling and item
		// clicks keep working.
		return super.onTouchEvent(ev);
	}

}
