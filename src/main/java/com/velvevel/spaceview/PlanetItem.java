/*
 * Shared state and geometry for one planet: its bean, type, display name, selection flag and
 * paints. The screen position is always map coordinate × SpaceViewGlobal.zoom − offset. selected,
 * needDraw and the subclasses' draw all use this same formula, so a tap lands where the planet is
 * drawn. drawHalo keeps its own frame counter, so the halo animates only while a subclass calls it
 * every frame.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * 星球基类：数据、选中状态、点击测试、半径、光环和名称缩写。
 */
public abstract class PlanetItem {
	SpaceRecodeBean bean;
	/**
	 * Subclasses overwrite this in their constructors; NodePlanetItem sets NODE_PLANET.
	 */
	int type = PlanetLayer.UNKNOWN_PLANET;
	String displayName;
	boolean isSelect = false;
	long updateTime = 0;					//上次加入更新列表的时间
	Paint starPaint = new Paint();			//比显示层级深时画成小点
	private Paint haloPaint = new Paint();
	private int haloFrame = 0;				//光环当前帧

	public PlanetItem(SpaceRecodeBean bean, int bright) {
		this.bean = bean;
		starPaint.setAntiAlias(true);
		starPaint.setColor(Color.WHITE);
		// For example, bright 40 gives alpha 195; the range 0 to 99 maps to 155 to 254.
		starPaint.setAlpha(155 + bright);	//亮度 0..99
		starPaint.setStrokeWidth(SpaceViewGlobal.starStrokeWidth);
		starPaint.setStrokeCap(Paint.Cap.ROUND);
		haloPaint.setAntiAlias(true);
		haloPaint.setColor(SpaceViewGlobal.haloColor);
		haloPaint.setStyle(Paint.Style.STROKE);
		haloPaint.setStrokeWidth(SpaceViewGlobal.progressWidth);
	}

	public abstract void draw(Canvas canvas);

	public void select() {
		isSelect = true;
	}

	public void unSelect() {
		isSelect = false;
	}

	public int getType() {
		return type;
	}

	/**
	 * 点击测试（屏幕坐标）：只有画成星球的才能选中，点在半径 getRadius 以内。
	 */
	public boolean selected(float x, float y) {
		// Planets deeper than the shown level are drawn as dots and can never be selected.
		if (bean.getLevel() > SpaceViewGlobal.level) {
			return false;
		}
		float dx = x - (bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX);
		float dy = y - (bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY);
		float r = getRadius(bean.getLevel(), SpaceViewGlobal.zoom);
		// Squared distances are compared, so no square root is taken; a point exactly on the edge
		// counts as a hit.
		return dx * dx + dy * dy <= r * r;
	}

	/**
	 * 在屏幕内（留出光环和文字的余量）才需要绘制
	 */
	public boolean needDraw() {
		// The margin is three radii beyond every screen edge. With a radius of 20 at zoom 1, a
		// center at x = −59 is still drawn and one at −61 is not.
		float m = 3 * getRadius(bean.getLevel(), SpaceViewGlobal.zoom);
		float x = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
		float y = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
		return x > -m && x < SpaceViewGlobal.windowWidth + m && y > -m && y < SpaceViewGlobal.windowHeight + m;
	}

	/**
	 * 各层级星球的半径（地图坐标）乘以缩放比例
	 */
	public float getRadius(int level, float zoom) {
		// Level 5 and any value outside 1 to 4 fall through to radiusLevel5.
		int radius;
		switch (level) {
		case 1:
			radius = SpaceViewGlobal.radiusLevel1;
			break;
		case 2:
			radius = SpaceViewGlobal.radiusLevel2;
			break;
		case 3:
			radius = SpaceViewGlobal.radiusLevel3;
			break;
		case 4:
			radius = SpaceViewGlobal.radiusLevel4;
			break;
		default:
			radius = SpaceViewGlobal.radiusLevel5;
			break;
		}
		return radius * zoom;
	}

	/**
	 * 选中的光环：每帧向外扩一点并变淡，HALO_FRAMES_NUM 帧一个循环
	 * @param size 星球的直径
	 */
	public void drawHalo(Canvas canvas, float size, float x, float y) {
		// The frame advances before it is used, so the first call draws frame 1, and the counter
		// wraps to 0 after HALO_FRAMES_NUM − 1. With 20 frames, frame 5 extends the halo by a
		// quarter of the maximum and sets alpha to 255 − 1275 / 20 = 192, using integer division.
		haloFrame = (haloFrame + 1) % SpaceViewGlobal.HALO_FRAMES_NUM;
		float extend = SpaceViewGlobal.HALO_MAX_EXTEND_WIDTH * SpaceViewGlobal.zoom * haloFrame / SpaceViewGlobal.HALO_FRAMES_NUM;
		haloPaint.setAlpha(255 - 255 * haloFrame / SpaceViewGlobal.HALO_FRAMES_NUM);
		canvas.drawCircle(x, y, size / 2 + extend, haloPaint);
	}

	/**
	 * 超过长度的名称截断并加省略号
	 */
	public String abbrString(String str, int length) {
		// Length counts UTF-16 chars. A truncated result is exactly length chars: length − 1 chars
		// plus the ellipsis. For example, "有理数的运算" with length 4 becomes "有理数…". A length of 0 on
		// a non-empty string makes substring throw.
		if (str.length() > length) {
			return str.substring(0, length - 1) + "…";
		}
		return str;
	}
}
