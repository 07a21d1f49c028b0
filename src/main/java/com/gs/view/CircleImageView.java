/*
 * Draws the ImageView's bitmap as a circle. The bitmap is scaled so its shorter side fills the
 * view's shorter side, centred, and painted through a clamped shader into a circle of that
 * diameter.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class CircleImageView extends ImageView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		// Non-bitmap drawables, a missing bitmap or a zero-sized view, as before layout, are drawn
		// the ordinary ImageView way.
		if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null || size == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// 图片按短边缩放后居中，裁成圆形
		float scale = (float) size / Math.min(b.getWidth(), b.getHeight());
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		// Example: a 200x100 bitmap in a 100x100 view gives scale 1, so it shifts by -50
		// horizontally and 0 vertically to centre.
		m.postTranslate((getWidth() - b.getWidth() * scale) / 2, (getHeight() - b.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
	}
}
