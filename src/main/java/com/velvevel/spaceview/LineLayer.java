/*
 * Draws a straight line for each record in SpaceViewGlobal.data, from (x0, y0) to (x1, y1), if its
 * level is within SpaceViewGlobal.level. The zoom and offsets shared with the planets decide where
 * the line lands on screen. The layer has no periodic work.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * 连接线图层：从每个星球连到它的父星球（x0,y0 为父星球的中心），只画显示层级以内的。
 */
public class LineLayer extends DrawLayer {
	private Paint paint = new Paint();

	public LineLayer() {
		paint.setAntiAlias(true);
		paint.setColor(SpaceViewGlobal.lineColor);
		paint.setStrokeWidth(SpaceViewGlobal.lineStrokeWidth);
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < SpaceViewGlobal.data.size(); i++) {
			SpaceRecodeBean bean = SpaceViewGlobal.data.get(i);
			// This is the same level test that NodePlanetItem.draw uses, so lines are drawn only
			// to planets that are drawn in full, not to planets drawn as dots.
			if (bean.getLevel() <= SpaceViewGlobal.level) {
				// 与星球相同的换算：屏幕坐标 = 地图坐标 * zoom - offset
				canvas.drawLine(bean.getX0() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX,
						bean.getY0() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY,
						bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX,
						bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY, paint);
			}
		}
	}

	/**
	 * Lines do not change between frames, so there is nothing to do on the timer.
	 */
	@Override
	public void timer() {
	}
}
