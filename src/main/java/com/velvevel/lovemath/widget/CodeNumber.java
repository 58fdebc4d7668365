/*
 * Custom view that draws a number over a total inside an open circular arc, with a diagonal stroke
 * between them, like "3/10". onLayout derives every coordinate, text size and the stroke width
 * from the view's size. draw only paints from those cached values, so correct output needs a
 * completed layout. The setters limit the text to two characters and request a redraw.
 */
package com.velvevel.lovemath.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;

/**
 * 显示编号与总数的小view。
 */
public class CodeNumber extends View {
	
	private Paint linePaint;

	private Paint textPaing;

	private float width = 0;
	private float height = 0;
	
	/**
	 * Enters onLayout's radius formula before being replaced there, so the first layout insets by
	 * this 20 and later layouts by the previous layout's result.
	 */
	private float strokeWidth = 20;
	
	private int mainColor = 0;
	private int minorColor = 0;
	
	private float lineX0;
	private float lineY0;
	private float lineX1;
	private float lineY1;
	
	private float totalNumberTextX;
	private float totalNumberTextY;
	private float totalNumberTextSize;

	private float numberTextX;
	private float numberTextY;
	private float numberTextSize;
	
	private String totalNumber = "?";
	private String number = "1";

	public CodeNumber(Context context) {

		this(context, null);
	}

	public CodeNumber(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public CodeNumber(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(attrs);
	}

	@SuppressLint("Recycle")
	protected void init(AttributeSet attrs) {

		// Without XML attributes both colors stay 0, which Android draws fully transparent.
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CodeNumber);
			mainColor = typedArray.getInt(R.styleable.CodeNumber_mainColor, 0xFFF3A51E);
			minorColor = typedArray.getInt(R.styleable.CodeNumber_minorColor, 0xFF58C7CF);
			typedArray.recycle();
		}
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		
		textPaing = new Paint();
		textPaing.setTextAlign(Paint.Align.CENTER);
		textPaing.setAntiAlias(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		width = r - l;
		height = b - t;

		float radius = 0;
		// The radius fits the shorter side. A 200x100 view with stroke 20 gives (50 - 10) * 9 / 10
		// = 36, an oval from (64, 14) to (136, 86), a line from (112, 32) to (82, 62), the total
		// at (112, 68) in size 24 and the number at (82, 38) in size 36.
		if (width > height) {
			radius = (height / 2.0f - strokeWidth / 2.0f) * 9 / 10;
		} else {
			radius = (width / 2.0f - strokeWidth / 2.0f) * 9 / 10;
		}
		oval.left = width / 2.0f - radius;
		oval.top = height / 2.0f - radius;
		oval.right = oval.left + radius * 2;
		oval.bottom = oval.top + radius * 2;

		lineX0 = oval.left + radius * 4 / 3;
		lineY0 = oval.top + radius / 2;
		lineX1 = oval.left + radius / 2;
		lineY1 = oval.top + radius * 4 / 3;

		totalNumberTextX = oval.left + radius * 2 * 2 / 3;
		totalNumberTextY = oval.top + radius + radius / 2;
		totalNumberTextSize = radius * 2 / 3;
		
		numberTextX = oval.left + radius * 2 * 1 / 4;
		numberTextY = oval.top + radius - radius / 3;
		numberTextSize = radius  ;
		
		// 0.0f times the radius is 0, so the clamp below decides the stroke width.
		strokeWidth = 0.0f * radius;
		if (strokeWidth < GloableParams.DENSITY) {
			strokeWidth = GloableParams.DENSITY;
		}
		linePaint.setStrokeWidth(strokeWidth);
	}
	
	RectF oval = new RectF();
	
	@Override
	public void draw(Canvas canvas) {

		linePaint.setColor(minorColor);
		// Sweeping 255 degrees clockwise from -75 ends the arc at 180 degrees, leaving a gap at
		// the upper left where the number sits.
		canvas.drawArc(oval, -75, 255, false, linePaint);
		canvas.drawLine(lineX0, lineY0, lineX1, lineY1, linePaint);
		
		textPaing.setTextSize(totalNumberTextSize);
		textPaing.setColor(minorColor);
		canvas.drawText(totalNumber, totalNumberTextX, totalNumberTextY, textPaing);
	
		textPaing.setTextSize(numberTextSize);
		textPaing.setColor(mainColor);
		canvas.drawText(number, numberTextX, numberTextY, textPaing);
	}

	public void setNumber(String text) {

		// Blank or null shows "?", more than two trimmed characters shows "99" ("100" becomes
		// "99"), and anything else shows the trimmed text. postInvalidate allows calls from any
		// thread.
		if (text == null || text.trim().length() == 0) {
			number = "?";
		} else if (text.trim().length() > 2) {
			number = "99";
		} else {
			number = text.trim();
		}
		postInvalidate();
	}

	public void setTotalNumber(String text) {

		if (text == null || text.trim().length() == 0) {
			totalNumber = "?";
		} else if (text.trim().length() > 2) {
			totalNumber = "99";
		} else {
			totalNumber = text.trim();
		}
		postInvalidate();
	}
}
