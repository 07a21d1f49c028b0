/*
 * Adds nothing to View; its three constructors pass straight through, so it can be created in code
 * or inflated from layout XML.
 */
package com.gs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自绘控件基类
 */
public class BaseView extends View {
	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
