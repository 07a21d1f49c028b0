/*
 * Shows a waiting animation: a centred background, a second bitmap placed in the quarter below and
 * left of the centre, and a zoomed icon on top, all redrawn continuously. All three constructors
 * load the same bitmaps. An OutOfMemoryError during loading is swallowed and leaves any unloaded
 * field null, and onDraw then draws nothing.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.gs.util.ImgUtil;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;

public class SearchDevicesView extends BaseView {
	
	private Bitmap bitmap;
	private Bitmap bitmap1;

	/**
	 * Rotation in degrees, applied around the view centre before the second and third bitmaps are
	 * drawn; the shown code keeps it at 1.
	 */
	private float offsetArgs = 1f;
	
	private Bitmap bitmap2;
	/**
	 * Holds the zoomed drawable whose bitmap becomes bitmap2.
	 */
	private BitmapDrawable bitmap3;
	
	public SearchDevicesView(Context context) {
		super(context);
		try{
			this.bitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_back_2));
			this.bitmap1= Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_round));
			this.bitmap3=(BitmapDrawable) ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r), 0.4f);
			this.bitmap2=bitmap3.getBitmap();
			this.bitmap1=ImgUtil.getScaledBitMap(this.bitmap1,  MapApps.LENGHT_WAIT);
		}catch (OutOfMemoryError e) {
		}	
	}
	
	public SearchDevicesView(Context context, AttributeSet attrs){
		super(context, attrs);
		try{
			this.bitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_back_2));
			this.bitmap1= Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_round));
			this.bitmap3=(BitmapDrawable) ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r), 0.4f);
			this.bitmap2=bitmap3.getBitmap();
			this.bitmap1=ImgUtil.getScaledBitMap(this.bitmap1,  MapApps.LENGHT_WAIT);
		}catch (OutOfMemoryError e) {
		}		
	}
	
	public SearchDevicesView(Context context, AttributeSet attrs,
			int defStyle){
		super(context, attrs, defStyle);
		try{
			this.bitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_back_2));
			this.bitmap1= Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_round));
			this.bitmap3=(BitmapDrawable) ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r), 0.4f);
			this.bitmap2=bitmap3.getBitmap();
			this.bitmap1=ImgUtil.getScaledBitMap(this.bitmap1,  MapApps.LENGHT_WAIT);
		}catch (OutOfMemoryError e) {
		}	
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap1 == null || bitmap2 == null) {
			return;
		}
		try{
			canvas.drawBitmap(bitmap, getWidth()/2-bitmap.getWidth()/2, getHeight()/2-bitmap.getHeight()/2 , null);
			// The rectangle's top-right corner is the view centre: a 400x400 view with an 80x80
			// bitmap1 gives Rect(120, 200, 200, 280).
			Rect rMoon = new Rect(getWidth()/2-bitmap1.getWidth(), getHeight()/2, getWidth()/2, getHeight()/2+bitmap1.getHeight());
			// The rotation also applies to the icon drawn after it, but not to the background
			// drawn before it.
			canvas.rotate(this.offsetArgs, getWidth()/2, getHeight()/2);
			canvas.drawBitmap(bitmap1, null, rMoon, null);
			canvas.drawBitmap(bitmap2, getWidth()/2 - bitmap2.getWidth()/2, getHeight()/2 - bitmap2.getHeight()/2, null);
			// Requesting another draw from inside onDraw keeps the view redrawing every frame
			// while it is shown.
			invalidate();
		}catch (OutOfMemoryError e) {
		}		
	}

}
