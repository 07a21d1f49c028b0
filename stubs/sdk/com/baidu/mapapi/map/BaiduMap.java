// Stand-in for the Baidu map SDK in this project: keeps markers, info window and status; tests click markers with performMarkerClick.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(this, (MarkerOptions) options);
		markers.add(marker);
		return marker;
	}

	void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** A tap on the marker: calls the listener that the code set and returns its answer. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** Applies the change; the listener hears of it afterwards on the main thread, as after a redraw. */
	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus changed = status = status.apply(update.change);
		final OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			mainHandler.post(() -> {
				listener.onMapStatusChangeStart(changed);
				listener.onMapStatusChange(changed);
				listener.onMapStatusChangeFinish(changed);
			});
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Shows the window's view over the map, in place of any other. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		if (window.view.getParent() != null) {
			((ViewGroup) window.view.getParent()).removeView(window.view);
		}
		infoWindow = window;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mapView.addView(window.view, params);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/** The map is a plain surface in every type. */
	public void setMapType(int mapType) {
	}

	/** No traffic layer is drawn. */
	public void setTrafficEnabled(boolean enabled) {
	}
}
