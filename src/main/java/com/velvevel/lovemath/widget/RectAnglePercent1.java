/*
 * Draws an animated progress bar on a SurfaceView from a background thread. surfaceCreated starts
 * a thread whose run loop repeatedly calls drawAnimator, then playAnimator, then sleeps 100 ms
 * while runFlag is set. drawAnimator paints the whole view in the background colour, then a
 * slanted fill whose length is y percent of the width, then the percent value as text.
 * playAnimator raises y by 3 until it reaches percent, then clears runFlag, which ends the loop.
 * Both colours come from the RectAngle styled attributes and default to gray. y is never reset, so
 * a later thread resumes from the last y.
 */
package com.velvevel.lovemath.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvevel.lovemath.R;

public class RectAnglePercent1 extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	// 当前动画进度
	private int y = 1;
	// 背景颜色，进度条颜色
	private int backgroudColor;
	private int progreeColor;
	/**
	 * Target in the same 0–100 units as y. The text shows this value from the first frame, and
	 * playAnimator reads it each step, so changing it while the thread runs moves the stopping
	 * point.
	 */
	private float percent;
	// 定义矩形宽度和高度
	private int width;
	private int height;
	// 画笔
	private Paint p;
	private SurfaceHolder holder;
	/**
	 * Volatile because it is written by UI-thread callbacks and read by the drawing thread's loop.
	 */
	private volatile boolean runFlag = false;
	private Thread rectThread;

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public RectAnglePercent1(Context context) {
		this(context, null);
	}

	public RectAnglePercent1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RectAngle);
		backgroudColor = mTypedArray.getColor(R.styleable.RectAngle_bgColor, Color.GRAY);
		progreeColor = mTypedArray.getColor(R.styleable.RectAngle_progressColor, Color.GRAY);
		mTypedArray.recycle();
		// 设置控件是否可以触摸、聚焦
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// 获取SurfaceHolder对象，该对象管理SurfaceView；参入Callback接口，用于surface的创建、改变和销毁动作
		holder = this.getHolder();
		holder.addCallback(this);
		// 初始化画笔
		p = new Paint();
	}

	private void playAnimator() {
		// With percent 10, frames draw at y 1, 4, 7 and 10; then 10 < 10 fails and the loop stops.
		// With percent 11, y goes on to 13, so the last frame can pass percent by up to 2.
		if (y < this.getPercent()) {
			y += 3;
		} else {
			runFlag = false;
		}
	}

	private void drawAnimator() {
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.save();

				width = getWidth();
				height = getHeight();
				p.reset();
				p.setColor(backgroudColor); // 用之前的画笔p画背景
				p.setStyle(Paint.Style.FILL);
				Rect rect = new Rect(0, 0, width, height);
				canvas.drawRect(rect, p);

				p.reset(); // 之前已经画好背景，因此要重置一下
				p.setColor(progreeColor);
				p.setStyle(Paint.Style.FILL);
				// The filled length uses integer math: width 400 and y 25 give 100. width is
				// overwritten here and read again from getWidth() on the next frame.
				width = (width * y) / 100;
				
				Path path = new Path();
				path.moveTo(0, 0);
				// The top edge ends height/2 short of the length and the bottom edge height/2 past
				// it, so the right side leans forward.
				path.lineTo(width - height / 2, 0);
				path.lineTo(width + height / 2, height);

				path.lineTo(0, height);
				path.close();

				canvas.drawPath(path, p); // 画路径，形成一个平行四边形

				// With height 40, the text is 20 px, drawn from x 10 at baseline 30, inside the
				// bar's height.
				int fontOffSet = height / 4;
				int fontsize = height / 2;

				p.reset();
				p.setColor(Color.WHITE);
				p.setTextAlign(Paint.Align.LEFT);
				p.setTextSize(fontsize);
				canvas.drawText(percent + "%", fontOffSet, fontsize
						+ fontOffSet, p);
				canvas.restore();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (holder != null)
					// release canvas, post to surface
					holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		while (runFlag) {
			drawAnimator();
			playAnimator();
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopSurface() {
		this.runFlag = false;
		// Clearing the reference makes a following surfaceDestroyed skip join. The interrupt wakes
		// the sleep in run so the loop rechecks runFlag.
		if (rectThread != null) {
			rectThread.interrupt();
			rectThread = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startRectThread();
	}

	private void startRectThread() {
		runFlag = true;
		rectThread = new Thread(this);
		rectThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The flag is cleared and the thread waited for, so it draws no more on this surface and
		// a recreated surface starts the only thread.
		runFlag = false;
		try {
			if (rectThread != null)
				rectThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
