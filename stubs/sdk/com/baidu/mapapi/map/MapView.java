// Stand-in for the Baidu map SDK in this project: a plain view (map surface, then logo) holding one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context) {
		super(context);
		View surface = new View(context);
		surface.setBackgroundColor(Color.rgb(232, 228, 216));
		addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("map");
		logo.setTextColor(Color.DKGRAY);
		addView(logo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** No scale bar is drawn. */
	public void showScaleControl(boolean show) {
	}

	/** No zoom buttons are drawn. */
	public void showZoomControls(boolean show) {
	}
}
