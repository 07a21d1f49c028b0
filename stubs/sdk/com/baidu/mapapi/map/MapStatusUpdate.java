// Stand-in for the Baidu map SDK in this project: a change of map status, applied by BaiduMap.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}
}
