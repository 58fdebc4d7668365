/*
 * Makes the grid report the full height of all its rows, so the parent list shows every item
 * without scrolling inside the grid.
 */
package com.velvevel.lovemath.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView（嵌在ExpandableListView里使用）
 */
public class ShowAllGridView extends GridView {

	public ShowAllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不限，测量出所有行
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
		// bits hold the mode. AT_MOST with that size lets the grid take as much height as its rows
		// need.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
