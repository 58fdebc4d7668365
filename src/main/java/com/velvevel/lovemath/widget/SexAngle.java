/*
 * Draws a six-axis radar chart: an outer white hexagon, its three diagonals, six labels, and three
 * smaller hexagons, the innermost filled yellow. Over these it draws a yellow outline whose
 * vertices sit on the axes at distances set by the six scores. The scores are static fields shared
 * by every instance; they are written by the six-score constructor or setPercent and read only in
 * onDraw, so new values show at the next draw. Each score is a fraction: 0 puts its vertex on the
 * innermost hexagon and 1 on the outer one. Axes run clockwise from the top: luck, strength,
 * learned, accuracy, potential, assiduous.
 */
package com.velvevel.lovemath.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;

/***
 * 六边形
 */
public class SexAngle extends View {
	// 运气 实力 博学 精准 潜力 勤奋
	public static float luck, strength, learned, accuracy, potential, assiduous;

	/**
	 * Recomputed in onDraw as width/4 with integer division, shrunk by the ring loop, and reset
	 * before the score outline is drawn.
	 */
	private float side; // 等边三角形边长
	private int height;
	private int width;
	private Context context;

	public SexAngle(Context context, float luckPercent,
			float strengthPercent, float learnPercent, float accuracyPercent,
			float potentialPercent, float assiduousPercent) {
		super(context);
		accuracy = accuracyPercent;
		assiduous = assiduousPercent;
		strength = strengthPercent;
		potential = potentialPercent;
		learned = learnPercent;
		luck = luckPercent;

	}

	public SexAngle(Context context) {
		super(context);
		this.context = context;

	}

	public SexAngle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		height = getHeight();
		width = getWidth();
		side = width/4;
        Paint p = new Paint();
        p.setAntiAlias(true);
        
		float mY = height/6;
	    float mX  = width/2;
	    
        // Horizontal half-width of a point-up hexagon with this side. With width 400, side 100
        // gives about 86.6, and the hexagon spans mY to mY+200 around the center mY+side.
        float mVertical = (float) (side * Math.sqrt(3)/2);
        float mAdd = side/4;
        
        p.reset();
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        
        
        Path path = new Path();
        path.moveTo(mX, mY);
        path.lineTo(mX+mVertical, mY+side/2);
        path.lineTo(mX+mVertical, mY+side*3/2);
        path.lineTo(mX, mY+side*2);
        path.lineTo(mX-mVertical, mY+side/2+side);
        path.lineTo(mX-mVertical, mY+side/2);
        
        path.close();
        canvas.drawPath(path, p);
		
		p.reset();
		p.setColor(getResources().getColor(R.color.light_black));
		p.setAntiAlias(true);
		
		canvas.drawLine(mX, mY, mX, mY+side*2, p);
		canvas.drawLine(mX+mVertical, mY+side/2, mX-mVertical, mY+side/2+side, p);
		canvas.drawLine(mX+mVertical, mY+side/2+side, mX-mVertical, mY+side/2, p);
		
		int fontOffSet = (int) (34 * GloableParams.RATIO);
		int fontsize = (int) (60 * GloableParams.RATIO);
		int fhoffset = fontsize/3;
		
		p.reset();
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(fontsize);
		canvas.drawText("运气",  mX, mY-fontOffSet, p);
		canvas.drawText("准确", mX, mY+side*2+fontOffSet+fontsize, p);
		
		p.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("实力",  mX+mVertical+fontOffSet, mY+side/2+fhoffset, p);
		canvas.drawText("博学", mX+mVertical+fontOffSet, mY+side*3/2+fhoffset, p);
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("勤奋",  mX-mVertical-fontOffSet, mY+side/2+fhoffset, p);
		canvas.drawText("潜力", mX-mVertical-fontOffSet, mY+side/2+side+fhoffset, p);
		
		for(int i = 0; i<3 ; i++){

			// Shrinking side and moving mY down by the same side/4 keeps mY+side, the center,
			// fixed. For side 100 the rings have sides 75, 50 and 25.
			side -= mAdd;
			mY += mAdd;
			mVertical = (float) (side * Math.sqrt(3)/2);
			
			p.reset();
			if(i == 2){
				
				p.setColor(getResources().getColor(R.color.yellow));
				p.setStyle(Paint.Style.FILL);
			} else{
				
				p.setColor(getResources().getColor(R.color.light_black));
				p.setStyle(Paint.Style.STROKE);
			}
			
			Path path1 = new Path();
			path1.moveTo(mX, mY);
			path1.lineTo(mX+mVertical, mY+side/2);
			path1.lineTo(mX+mVertical, mY+side/2+side);
			path1.lineTo(mX, mY+side*2);
			path1.lineTo(mX-mVertical, mY+side/2+side);
			path1.lineTo(mX-mVertical, mY+side/2);
			
			path1.close();
			canvas.drawPath(path1, p);
		}
        
		// Restored because the ring loop changed mY and side.
		mY = height/6;
		mX  = width/2;
		side = width/4;
		
		p.reset();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.yellow));
		p.setStyle(Paint.Style.STROKE);
		
		Path path1 = new Path();
		// The top vertex lies side/4 + 3·side/4·luck above the center. Each other vertex uses the
		// same radius, split into offsets by getTriWidth and getTriHeight.
		path1.moveTo(mX, mY+side*(1-luck)*3/4);
		path1.lineTo(mX+getTriWidth(side,strength), mY+side-getTriHeight(side,strength));
		path1.lineTo(mX+getTriWidth(side,learned), mY+side+getTriHeight(side,learned));
		path1.lineTo(mX, mY+side*(5+3*accuracy)/4);
		path1.lineTo(mX-getTriWidth(side,potential), mY+side+getTriHeight(side,potential));
		path1.lineTo(mX-getTriWidth(side,assiduous), mY+side-getTriHeight(side,assiduous));

		path1.close();
		canvas.drawPath(path1, p);
	}
	
	/**
	 * 根据实际值求三角形高
	 * @param side 边长
	 * @param percent 比例
	 */
	private float getTriWidth(float side, float percent){
		// Horizontal offset r·√3/2 for the radius r = side/4 + 3·side/4·percent. Side 100 and
		// percent 0.5 give r 62.5 and an offset of about 54.1.
		return (float) (4 * (side/4+3*side/4*percent) * Math.sqrt(3)/8);
	}
	
	/**
	 * 根据实际值求底边距离
	 * @param side 边长
	 * @param percent 比例
	 */
	private float getTriHeight(float side, float percent){
		// Vertical offset r/2 from the center for the same radius: 31.25 in that example.
		return (side/4+3*side/4*percent)/2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setPercent(float luckPercent, float strengthPercent,
			float learnPercent, float accuracyPercent,
			float potentialPercent, float assiduousPercent) {
		luck = luckPercent;
		strength = strengthPercent;
		learned = learnPercent;
		accuracy = accuracyPercent;
		potential = potentialPercent;
		assiduous = assiduousPercent;
	}

}
