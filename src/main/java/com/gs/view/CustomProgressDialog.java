/*
 * A ProgressDialog subclass with no added behaviour; the static factory only calls the
 * constructor.
 */
package com.gs.view;

import android.app.ProgressDialog;
import android.content.Context;

/** 全局加载对话框 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
