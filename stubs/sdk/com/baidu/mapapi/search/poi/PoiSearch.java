// Stand-in for the Baidu search SDK in this project: finds the places of PoiInfo.places() in the city whose name or address holds the keyword, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** A city given as "X" or "X市" matches places whose city holds X. */
	public boolean searchInCity(PoiCitySearchOption option) {
		String city = option.city == null ? "" : option.city.trim().replaceAll("市$", "");
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : PoiInfo.places()) {
			if (place.city.contains(city) && (place.name.contains(keyword) || place.address.contains(keyword))) {
				found.add(place);
			}
		}
		final PoiResult result = new PoiResult(found);
		final OnGetPoiSearchResultListener target = listener;
		if (target != null) {
			mainHandler.post(() -> target.onGetPoiResult(result));
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
