/*
 * A horizontal bar that paints a background, a progress fill with a 45-degree leading edge, and
 * the percent value as text. setPercent only stores the target; each onDraw moves the drawn level
 * k two points toward it and asks for another frame, so the fill grows in steps until it reaches
 * the target.
 */
package com.velvevel.lovemath.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velvevel.lovemath.R;

import java.text.DecimalFormat;

@SuppressLint("DrawAllocation")
public class RectAnglePercent extends View {
	private int width, height;
	/**
	 * Level actually drawn, in percent; it climbs in steps of 2 until it equals percent.
	 */
	private float k = 0f;

	private int backgroudColor;

	private int progreeColor;
	
	private float percent;

	public RectAnglePercent(Context context) {
		super(context);
	}

	public RectAnglePercent(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Colours come from the RectAngle attributes, grey when unset; the one-argument
		// constructor leaves both at 0, which is transparent.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RectAngle);

		backgroudColor = array.getColor(R.styleable.RectAngle_bgColor, 0xFF888888);

		progreeColor = array.getColor(R.styleable.RectAngle_progressColor, 0xFF888888);
		array.recycle();

	}



	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		width = getWidth();
		height = getHeight();

		Paint p = new Paint();
		// 绘制背景色
		p.setColor(backgroudColor);
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height, p);

		p.reset();
		// 绘制进度条
		p.setColor(progreeColor);

		
		p.setStyle(Paint.Style.FILL);

		if (percent > k) {
			// Another frame is requested while the drawn level is below the target, and k is
			// clamped so it never overshoots, e.g. a target of 37 gives 36 then 37.
			this.postInvalidateDelayed(1);
			k += 2;
			if (k > percent)
				k = percent;
		}
		
		width = getWidth();
		width = (int) (width * k / 100f);

		Path path = new Path();
		// The filled area always equals width times height: the middle case is a trapezoid from
		// width - h/2 at the top to width + h/2 at the bottom, while the ends use a triangle with
		// legs sqrt(2 * width * h), or cut one with legs sqrt(2 * (full - width) * h) off the
		// top-right corner.
		if (width > (height / 2) && width < (getWidth() - (height / 2))) {

			path.moveTo(0, 0);
			path.lineTo(width - height / 2, 0);
			path.lineTo(width + height / 2, height);
			path.lineTo(width + height / 2, height);
		} else if (width >= (getWidth() - (height / 2))) {
			float xPoint = (float) Math.sqrt(2 * (getWidth() - width) * height);

			path.moveTo(0, 0);
			path.lineTo(getWidth() - xPoint, 0);
			path.lineTo(getWidth(), xPoint);
			path.lineTo(getWidth(), height);
		} else if (width <= (height / 2)) {
			float xPoint = (float) Math.sqrt(2 * width * height);

			path.moveTo(0, height - xPoint);

			path.lineTo(xPoint, height);
		}
		path.lineTo(0, height);
		path.close();// 闭合路径

		canvas.drawPath(path, p);

		// 绘制文字
		int fontOffSet = height / 4;
		// Text is half the bar's height, starts a quarter of the height from the left, and the
		// baseline centres it vertically.
		int fontsize = height/2;

		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTextAlign(Paint.Align.LEFT);
		p.setTextSize(fontsize);
		Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
		int baseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2
				- fontMetrics.top;

		DecimalFormat decimalFormat = new DecimalFormat("##0.00");// 格式化小数，不足的补0
		// Shows the target rather than the animated level, with two decimals, e.g. 7.5 becomes
		// 7.50%.
		String per = decimalFormat.format(percent);

		canvas.drawText(per+"%", fontOffSet, baseline, p);
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

}
