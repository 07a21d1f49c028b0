/*
 * An empty View subclass that adds no drawing or state of its own.
 */
package com.gs.util;

import android.content.Context;
import android.view.View;

/**
 * 验证码图片控件
 */
public class ValidateImageView extends View {
	public ValidateImageView(Context context) {
		super(context);
	}
}
