/*
 * Builds one ACTION_SEND plain-text intent and lists every activity that can receive it. The apps
 * are shown in a grid inside a bottom popup. A tap pins the intent to the chosen activity and
 * starts it. The popup closes on a pick, on cancel, or on a touch outside it.
 */
package com.gs.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.belratix.activity.R;
import com.gs.DataBean.AppInfo;
import com.gs.adapter.ShareCustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享：弹出本机能接收分享文字的应用，点选后把标题、链接（与图片地址）发给该应用
 */
public class ShareUtils {
	public static void initSharePopupWindow(View parent, final Activity activity, String title, String shareUrl, String imagePath) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// For title "A", shareUrl "B" and imagePath "C" the text is "A B C"; an empty or "null"
		// imagePath leaves "A B".
		String text = title + " " + shareUrl;
		if (imagePath != null && !"".equals(imagePath) && !"null".equals(imagePath)) {
			text += " " + imagePath;
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		PackageManager pm = activity.getPackageManager();
		final List<AppInfo> apps = new ArrayList<AppInfo>();
		// The same intent is resolved here and later launched, so every listed app accepts it.
		for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
			apps.add(new AppInfo(ri.loadLabel(pm).toString(), ri.loadIcon(pm), ri.activityInfo.packageName, ri.activityInfo.name));
		}
		View view = activity.getLayoutInflater().inflate(R.layout.share_popup, null);
		// focusable true lets the back key and outside taps close the popup.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background is set so that outside touches reach the popup and dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		GridView grid = (GridView) view.findViewById(R.id.share_grid);
		grid.setAdapter(new ShareCustomAdapter(apps, activity));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int position, long id) {
				// position is used as an index into apps, which matches only while the adapter
				// keeps that list order.
				AppInfo app = apps.get(position);
				// The one shared intent is changed on each tap, so each new choice overwrites the
				// previous component.
				intent.setComponent(new ComponentName(app.getPkgName(), app.getLaunchClassName()));
				activity.startActivity(intent);
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
