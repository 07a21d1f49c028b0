// Stand-in for the Baidu map SDK in this project: the map's centre, zoom, rotation and tilt (NaN/null = unchanged in an update).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final float rotate;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float rotate, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.rotate = rotate;
		this.overlook = overlook;
	}

	/** This status with the fields that the change sets; zoom stays within the map's levels 3 to 21. */
	MapStatus apply(MapStatus change) {
		return new MapStatus(change.target != null ? change.target : target,
				Float.isNaN(change.zoom) ? zoom : Math.max(3f, Math.min(21f, change.zoom)),
				Float.isNaN(change.rotate) ? rotate : change.rotate,
				Float.isNaN(change.overlook) ? overlook : change.overlook);
	}

	public static class Builder {
		private float rotate = Float.NaN;
		private float overlook = Float.NaN;

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, Float.NaN, rotate, overlook);
		}
	}
}
