/*
 * Bare View subclass with only a context constructor and no drawing or scroll logic of its own.
 */
package com.gs.SelectTime;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件（监听接口中的参数类型）
 */
public class WheelView extends View {
	public WheelView(Context context) {
		super(context);
	}
}
