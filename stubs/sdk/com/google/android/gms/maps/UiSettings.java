// Stand-in for the Google Maps SDK in this project: the map's controls (none are drawn).
package com.google.android.gms.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
