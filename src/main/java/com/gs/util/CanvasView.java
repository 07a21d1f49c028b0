/*
 * Draws a horizontal row of circles centred on the screen width, with the circle at index shaded
 * white to black and the rest black to white. Sizes come from a map of integer keys, read once in
 * the constructor, where a missing key counts as 0. Every draw path first calls caculte and draws
 * nothing if the row does not fit.
 */
package com.gs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.Display;
import android.view.View;

import java.util.Map;

/**
 * 在矩形区域内绘制一排圆点，当前索引的圆点以不同渐变高亮显示
 * 
 */
public class CanvasView extends View {
	Context context;

	Map<String, Integer> paramMap;

	boolean flag = true;

	Integer rectTop, rectBottom, rectWidth, rectHeight, circleRadius,
			circleToCircleSpace, circleCount, screenWidth, screenHeight,
			drawRectLeft, drawRectTop;

	Canvas canvas;

	int index = 0;

	public CanvasView(Context context, Map<String, Integer> paramMap,
			int index) {
		super(context);
		this.context = context;
		this.paramMap = paramMap;
		this.index = index;

		// Context must be an Activity because of the cast below.
		rectTop = paramMap.get("rectTop") == null ? 0 : paramMap
				.get("rectTop");
		rectBottom = paramMap.get("rectBottom") == null ? 0 : paramMap
				.get("rectBottom");
		rectWidth = paramMap.get("rectWidth") == null ? 0 : paramMap
				.get("rectWidth");
		rectHeight = paramMap.get("rectHeight") == null ? 0 : paramMap
				.get("rectHeight");
		circleRadius = paramMap.get("circleRadius") == null ? 0 : paramMap
				.get("circleRadius");
		circleToCircleSpace = paramMap.get("circleToCircleSpace") == null ? 0
				: paramMap.get("circleToCircleSpace");
		circleCount = paramMap.get("circleCount") == null ? 0 : paramMap
				.get("circleCount");

		// 获取屏幕的宽高
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// The rectangle is centred horizontally: screen width 480 and rectWidth 200 give left 140.
		drawRectLeft = screenWidth / 2 - rectWidth / 2;
		drawRectTop = 0;

		/**
		 * 根据传进来的矩形上下边界的位置确定绘制位置
		 */
		if (rectTop != 0) {
			drawRectTop = rectTop;
		} else {
			if (rectBottom != 0) {
				drawRectTop = screenHeight - rectBottom - rectHeight;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only circles are drawn here; the rectangle is drawn only through init.
		if (caculte()) {
			drawCircles(canvas, index);
		}
	}

	public void init(Canvas canvas) {
		if (caculte()) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLUE);

			drawRect(canvas);
			drawCircles(canvas, 0);

		}
	}

	/**
	 * Passes only when width is at least height, the diameter fits the height and the row fits the
	 * width.
	 */
	public boolean caculte() {
		if (rectWidth >= rectHeight) {
			if (circleRadius * 2 <= rectHeight) {
				if (circleRadius * 2 * circleCount + circleToCircleSpace
						* (circleCount - 1) <= rectWidth) {
					return true;
				}
			}
		}
		return false;
	}

	public void drawRect(Canvas canvas) {
		Rect r = new Rect();
		r.left = drawRectLeft;
		r.top = drawRectTop;
		r.right = drawRectLeft + rectWidth;
		r.bottom = drawRectTop + rectHeight;// 矩形下边界

		Paint paint = new Paint();
		paint.setColor(Color.BLUE);

		canvas.drawRect(r, paint);
	}

	public void drawCircles(Canvas canvas, int indexShow) {
		for (int i = 0; i < circleCount; i++) {
			// Row starts at half the screen width minus half the row width: screen 480, radius 10,
			// space 10 and count 3 give a row of 80 and centres 210, 240 and 270.
			int circleCenterX = screenWidth
					/ 2
					- (circleRadius * 2 * circleCount + circleToCircleSpace
							* (circleCount - 1)) / 2 + (circleRadius * 2 + circleToCircleSpace) * i
					+ circleRadius;// 外部小球圆心x左边
			int circleCenterY = drawRectTop + rectHeight / 2;// 外部小球圆心y坐标

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.GRAY);
			// A gray disc goes first, so the smaller gradient disc leaves a gray ring.
			canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);

			if (i == indexShow) {

				LinearGradient lg = new LinearGradient(circleCenterX
						- circleRadius, circleCenterY - circleRadius,
						circleCenterX + circleRadius * 2, circleCenterY
								+ circleRadius * 2, new int[] { Color.WHITE,
								Color.BLACK }, new float[] { 0.3f, 0.6f },
						Shader.TileMode.REPEAT);

				paint.setShader(lg);
			} else {
				LinearGradient lg = new LinearGradient(circleCenterX
						- circleRadius, circleCenterY - circleRadius,
						circleCenterX + circleRadius * 2, circleCenterY
								+ circleRadius * 2, new int[] { Color.BLACK,
								Color.WHITE }, new float[] { 0.3f, 0.85f },
						Shader.TileMode.REPEAT);
				paint.setShader(lg);
			}
			// Inner radius shrinks by a fifth of the radius, at least 1: radius 10 gives 8 and
			// radius 3 gives 2.
			canvas.drawCircle(circleCenterX, circleCenterY, circleRadius
					- (circleRadius / 5 == 0 ? 1 : (circleRadius / 5)), paint);

		}
	}

}
