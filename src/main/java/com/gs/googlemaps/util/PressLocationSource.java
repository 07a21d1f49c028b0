/*
 * Supplies the Google Maps my-location layer from latitude and longitude strings saved through
 * UtilTool, not from a location provider. The map hands over a listener in activate and withdraws
 * it in deactivate. setLocation pushes one fix only while a listener is held, the source is not
 * paused and both strings are present; onResume clears the pause and reports at once.
 */
package com.gs.googlemaps.util;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.LocationSource;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;

/**
 * 谷歌地图"我的位置"的来源：把定位服务保存的经纬度(G_latitude/G_longitude)报给地图，暂停时不报
 */
public class PressLocationSource implements LocationSource {
	private Context context;
	private OnLocationChangedListener listener;
	private boolean paused;

	public PressLocationSource(Context context) {
		this.context = context;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void deactivate() {
		listener = null;
	}

	// 报告当前保存的位置
	public void setLocation() {
		String lat = UtilTool.getString(context, "G_latitude");
		String lon = UtilTool.getString(context, "G_longitude");
		if (listener == null || paused || !StrUtils.isNotNull(lat) || !StrUtils.isNotNull(lon)) {
			return;
		}
		// The provider name "press" only labels the fix, and Double.parseDouble throws
		// NumberFormatException if a saved string is not a number.
		Location location = new Location("press");
		location.setLatitude(Double.parseDouble(lat));
		location.setLongitude(Double.parseDouble(lon));
		listener.onLocationChanged(location);
	}

	public void onResume() {
		paused = false;
		setLocation();
	}

	public void onPause() {
		paused = true;
	}
}
