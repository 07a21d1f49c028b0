// Stand-in for the Baidu map SDK in this project: what BaiduMap.addOverlay takes (here only MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
