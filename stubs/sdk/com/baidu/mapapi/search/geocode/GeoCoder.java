// Stand-in for the Baidu search SDK in this project: reverse geocoding answers with the city of the nearest place of PoiInfo.places(), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		PoiInfo nearest = null;
		for (PoiInfo place : PoiInfo.places()) {
			if (nearest == null || DistanceUtil.getDistance(option.location, place.location)
					< DistanceUtil.getDistance(option.location, nearest.location)) {
				nearest = place;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
				nearest == null ? null : nearest.city);
		final OnGetGeoCoderResultListener target = listener;
		if (target != null) {
			mainHandler.post(() -> target.onGetReverseGeoCodeResult(result));
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
