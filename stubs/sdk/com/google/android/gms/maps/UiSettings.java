// Stand-in for the Google Maps SDK in this project: the map's controls (none are drawn).
package com.google.android.gms.maps;

public class UiSettings {
	private boolean zoomControlsEnabled;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
