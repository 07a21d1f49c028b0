// Stand-in for the Baidu map SDK in this project: a marker kept in its BaiduMap's list until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private LatLng position;
	private Bundle extraInfo;
	private boolean visible = true;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** Markers are not drawn, so no drawing order is kept. */
	public void setZIndex(int zIndex) {
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		map.removeMarker(this);
	}
}
