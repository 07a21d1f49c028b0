/*
 * Builds a dialog with no title that shows the given layout; the title feature must be requested
 * before the content is set, as Dialog requires.
 */
package com.gs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** 使用自定义布局的对话框 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static MyDialog createDialog(Context context, int layoutId) {
		MyDialog dialog = new MyDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}
}
