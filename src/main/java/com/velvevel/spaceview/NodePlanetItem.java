/*
 * One planet, drawn one of two ways. If its level is within SpaceViewGlobal.level, it is drawn in
 * full: background bitmap, star-progress arc and centered name. Otherwise it is drawn as a single
 * dot. The constructor sets up the paints once and calls reInitialized, which caches displayName
 * and sweepAngle. These cached values stay until reInitialized runs again, so after the bean's
 * label or star counts change, it must be called before the next draw shows them.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * 单元星球（学科、模块、单元、子单元）：背景图、星数进度环（star / startotal）和名称。
 */
public class NodePlanetItem extends PlanetItem {
	/**
	 * The Matrix and RectF are reused every frame instead of being allocated in draw.
	 */
	private Matrix mMatrix = new Matrix();
	private RectF oval = new RectF();
	private float sweepAngle = 0;			//进度环的角度
	private Paint paint = new Paint();
	private Paint textPaint = new Paint();
	private Paint progressPaint = new Paint();

	public NodePlanetItem(SpaceRecodeBean bean, int bright) {
		super(bean, bright);
		this.type = PlanetLayer.NODE_PLANET;

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Align.CENTER);

		progressPaint.setAntiAlias(true);
		progressPaint.setColor(SpaceViewGlobal.progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(SpaceViewGlobal.progressWidth);
		reInitialized();
	}

	/**
	 * 星数或总星数变化后重新计算名称和进度
	 */
	public void reInitialized() {
		// The name limit depends on the level: levels up to 2 use the level-2 limit, level 3 its
		// own limit, and deeper levels the level-4 limit.
		int length = SpaceViewGlobal.fontLengthLevel4;
		if (bean.getLevel() <= 2) {
			length = SpaceViewGlobal.fontLengthLevel2;
		} else if (bean.getLevel() == 3) {
			length = SpaceViewGlobal.fontLengthLevel3;
		}
		displayName = abbrString(bean.getLabel(), length);
		// With 3 of 12 stars the arc is 360 × 3 / 12 = 90 degrees. A total of 0 gives 0, which
		// avoids dividing by zero and leaves the arc out.
		sweepAngle = bean.getStartotal() > 0 ? 360f * bean.getStar() / bean.getStartotal() : 0;
	}

	@Override
	public void draw(Canvas canvas) {
		float x = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
		float y = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;

		if (bean.getLevel() <= SpaceViewGlobal.level) {
			float r = getRadius(bean.getLevel(), SpaceViewGlobal.zoom);
			if (isSelect) {
				drawHalo(canvas, 2 * r, x, y);
			}

			//绘制星球背景
			mMatrix.setScale(2 * r / SpaceViewGlobal.planetBgImgHigh.getWidth(), 2 * r / SpaceViewGlobal.planetBgImgHigh.getHeight());
			mMatrix.postTranslate(x - r, y - r);
			canvas.drawBitmap(SpaceViewGlobal.planetBgImgHigh, mMatrix, paint);

			//绘制星数进度，从正上方顺时针
			if (sweepAngle > 0) {
				// The ring radius is the planet radius plus progressOffset.
				float pr = r + SpaceViewGlobal.progressOffset;
				oval.set(x - pr, y - pr, x + pr, y + pr);
				// Android measures angles clockwise from three o'clock, so a start of −90 begins
				// at twelve o'clock and a positive sweep runs clockwise.
				canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
			}

			//名称居中
			textPaint.setTextSize(getFontSize() * SpaceViewGlobal.zoom);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Ascent is negative, so moving the baseline by −(ascent + descent) / 2 puts the
			// middle of the glyphs on y. With ascent −20 and descent 5, the baseline is at y +
			// 7.5.
			canvas.drawText(displayName, x, y - (fm.ascent + fm.descent) / 2, textPaint);
		} else {
			//绘制小点
			canvas.drawPoint(x, y, starPaint);
		}
	}

	/**
	 * Levels 1 to 3 have their own font sizes; level 4 and every other value use the level-4 size.
	 */
	private int getFontSize() {
		switch (bean.getLevel()) {
		case 1:
			return SpaceViewGlobal.fontSizeLevel1;
		case 2:
			return SpaceViewGlobal.fontSizeLevel2;
		case 3:
			return SpaceViewGlobal.fontSizeLevel3;
		default:
			return SpaceViewGlobal.fontSizeLevel4;
		}
	}
}
