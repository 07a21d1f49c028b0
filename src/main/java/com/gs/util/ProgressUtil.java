/*
 * Keeps one shared progress dialog in static fields. Every show overload ends in the
 * three-argument String version, which reuses the dialog while the context stays the same. hide
 * dismisses whatever is showing.
 */
package com.gs.util;

import android.content.Context;

import com.gs.view.CustomProgressDialog;
import com.belratix.activity.MapApps;

public class ProgressUtil {
	public static CustomProgressDialog pd;
	public static Context mContext;

	/**
	 * Resolves the string resource and passes the back-key flag through unchanged.
	 */
	public static void show(Context context, int resourceId, boolean isBackCable) {
		String content = context.getResources().getString(resourceId);
		show(context, content, isBackCable);
	}

	/**
	 * Resource-id form, with the back key always allowed to cancel.
	 */
	public static void show(Context context, int resourceId) {
		String content = context.getResources().getString(resourceId);
		show(context, content, true);
	}

	public static void show(Context context, String content, boolean isBackCable) {
		try {
			// A different context first dismisses the old visible dialog, then a new dialog is
			// built for the new context.
			if (mContext != context) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				pd = CustomProgressDialog.createDialog(context);
				mContext = context;
			}
			pd.setTitle(MapApps.ProjectCname);
			pd.setMessage(content);
			pd.setCancelable(isBackCable);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		} catch (Exception e) {

		}
	}

	public static void show(Context context, String content) {
		show(context, content, true);
	}

	public static void hide() {
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
