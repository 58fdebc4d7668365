package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replaces the SlidingMenu library: a left menu laid over the window content.
 * attachToActivity wraps the window's content in this layout at once, with the menu view hidden
 * over it (leaving the behind offset of the content visible on the right); toggle() shows or hides
 * the menu and calls the open / closed listeners; a tap on the visible content closes an open menu.
 * The cosmetic setters only keep their values.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private boolean showing;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;
	private int behindOffsetRes;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(int layoutResId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		// empty parts of the menu do not pass taps to the content under it
		menu.setClickable(true);
		menu.setVisibility(View.GONE);
	}

	public View getMenu() {
		return menu;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (behindOffsetRes != 0) {
			lp.rightMargin = getResources().getDimensionPixelSize(behindOffsetRes);
		}
		addView(menu, lp);
		decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		showing = !showing;
		menu.setVisibility(showing ? View.VISIBLE : View.GONE);
		if (showing && openListener != null) {
			openListener.onOpen();
		} else if (!showing && closedListener != null) {
			closedListener.onClosed();
		}
	}

	public boolean isMenuShowing() {
		return showing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return showing && ev.getX() >= menu.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (showing && ev.getAction() == MotionEvent.ACTION_UP) {
			toggle();
		}
		return showing;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	// 只有左侧菜单、只用按钮开合、不画阴影：这些设置在这里不起作用
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffsetRes = resId;
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setFadeDegree(float degree) {
	}
}
