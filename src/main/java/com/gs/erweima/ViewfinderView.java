/*
 * Draws the scan overlay from CameraManager's framing rect: four translucent dark bands around the
 * box and a green outline on it. Nothing is drawn until setCameraManager is called, and
 * drawViewfinder only schedules a redraw.
 */
package com.gs.erweima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：框外半透明遮罩，框为绿色边线
 */
public class ViewfinderView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	// 重画扫描框
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		// The rect is in screen pixels, so this view is assumed to cover the screen for the bands
		// to line up with the box.
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth(), height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The top and bottom bands span the full width, while the side bands cover only the box's
		// rows, so no area is shaded twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		// The same paint is switched from fill to stroke, so the outline is drawn last and sits on
		// top of the bands.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xff00cc00);
		canvas.drawRect(frame, paint);
	}
}
