/*
 * Draws one point record at its world position scaled by zoom and shifted by the view offset. When
 * the record's level is within the shown level, it draws a planet background, then a question mark
 * if ungraded or three stars otherwise, and the label below. When it is deeper, it draws only a
 * single point with the inherited starPaint. A halo is added while the item is selected.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

public class PointPlanetItem extends PlanetItem {
	private Matrix mMatrix = new Matrix();
	Paint paint = new Paint();
	Paint textPaint = new Paint();
	public PointPlanetItem(SpaceRecodeBean bean, int bright) {
		super(bean, bright);
		this.type = PlanetLayer.POINT_PLANET;
		// The label is abbreviated once, to the level-5 length of 20, when the item is built
		// rather than on every frame.
		displayName = abbrString(bean.getLabel(),SpaceViewGlobal.fontLengthLevel5);
		
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(SpaceViewGlobal.textStrokeWidth);
	}

	@Override
	public void draw(Canvas canvas) {
		
		float x = (bean.getX1()) * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
		float y = (bean.getY1()) * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;

		if(bean.getLevel() <= SpaceViewGlobal.level){
			float width = getRadius(5, SpaceViewGlobal.zoom);
			float height = width;
			
			if(isSelect){
				drawHalo(canvas, width, x, y);
			}
			
			//绘制星球背景
			mMatrix.setScale(width / SpaceViewGlobal.planetBgImgLow.getWidth(), height / SpaceViewGlobal.planetBgImgLow.getHeight());
			mMatrix.postTranslate((int)x - width / 2, (int)y - height / 2);
			canvas.drawBitmap(SpaceViewGlobal.planetBgImgLow, mMatrix, paint);
	

			//未评级时绘制问号，否则绘制星级
			if(bean.getGrade() <= 0){
				drawUnknow(canvas, x, y, width, height);
			}else{
				drawStar(canvas,bean.getStar(), x, y, width, height);
			}
			// drawText is passed the top-left corner; it adds half the width back to centre the
			// label under the planet.
			drawText(canvas,displayName,x - width / 2, y - height / 2, width, height);
		}else{
			//绘制小点
			canvas.drawPoint(x, y, starPaint);
		}
	}
	
	private void drawUnknow(Canvas canvas,float x,float y,float width,float height){
		Matrix m = new Matrix();
		// The question mark is one third of the planet's width, and its height follows the
		// bitmap's aspect ratio.
		float w = width / 3;
		float scale = w / SpaceViewGlobal.unknowImg.getWidth();
		float h = SpaceViewGlobal.unknowImg.getHeight() * scale;
		m.setScale(scale, scale);
		m.postTranslate(x - w / 2, y - h / 2);
		canvas.drawBitmap(SpaceViewGlobal.unknowImg,m,paint);
	}
	
	/**
	 * Three stars, each a quarter of the width wide: the centre star fills at 2 or more, the left
	 * one at 1 or more, and the right one at 3. Example: star = 2 gives yellow left and centre
	 * stars and a black right one. The second translate moves the star a quarter width left; the
	 * third moves it half a width right, to a quarter width right of centre.
	 */
	private void drawStar(Canvas canvas,int star,float x,float y,float width,float height){
		Matrix m = new Matrix();
		float w = width / 4;
		m.setScale(w / SpaceViewGlobal.starYellowImg.getWidth(), w / SpaceViewGlobal.starYellowImg.getHeight());
		m.postTranslate(x - w / 2, y - w / 2);
		if(star >= 2){
			canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
		}else{
			canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
		}
		
		m.postTranslate(-width / 4, 0);
		if(star >= 1){
			canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
		}else{
			canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
		}
		
		m.postTranslate(width / 2, 0);
		if(star >= 3){
			canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
		}else{
			canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
		}
	}
	
	private void drawText(Canvas canvas,String str,float x,float y,float width,float height){
		textPaint.setTextSize(SpaceViewGlobal.fontSizeLevel5 * SpaceViewGlobal.zoom);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// The ascent is negative, so descent - ascent is the full line height. This puts the
		// label's baseline one line below the planet's bottom edge.
		int baseline = fm.descent - fm.ascent;
		textPaint.setTextAlign(Align.CENTER);
		// The text size scales with zoom; at the default zoom of 0.4 a size of 15 becomes 6.
		canvas.drawText(str, x + (width / 2), y + height + baseline,textPaint);
	}

}
