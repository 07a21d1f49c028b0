/*
 * Wraps the given layout in a FrameLayout, overlays the app icon at its top-left corner and makes
 * the wrapper the activity's content view.
 */
package com.gs.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 在指定布局的左上角叠加一个用于显示logo的图片视图
 * 
 */
public class AddGlobalLogo {
	/**
	 * int layoutId layout文件的id
	 * 
	 * Activity ac 传递this
	 */
	public static void addGlobalLogo(Activity ac, int layoutId) {
		FrameLayout frameLayout = new FrameLayout(ac);
		ImageView imageView = new ImageView(ac);
		imageView.setImageResource(ac.getApplicationInfo().icon);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(60, 60);
		param.leftMargin = 30;
		param.topMargin = 30;
		View v = ac.getLayoutInflater().inflate(layoutId, null);
		frameLayout.addView(v);
		// The icon is added after the layout so it draws on top; its 60 by 60 size and 30 margins
		// are raw pixels.
		frameLayout.addView(imageView, param);
		ac.setContentView(frameLayout);
	}
}
