/*
 * Subclasses supply both the per-frame draw and the periodic timer hook.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;

/**
 * 图层基类：SpaceView 每帧调用 draw，每 10 秒调用 timer。
 */
public abstract class DrawLayer {

	public abstract void draw(Canvas canvas);

	public abstract void timer();
}
