/*
 * Gallery subclass with only a context constructor and no behaviour of its own.
 */
package com.gs.custom_ui;

import android.content.Context;
import android.widget.Gallery;

/**
 * 详情页图片横向列表
 */
public class MyGallery extends Gallery {
	public MyGallery(Context context) {
		super(context);
	}
}
