/*
 * Converts a GPS latitude and longitude given as strings into a Baidu map LatLng in two steps. It
 * first shifts WGS-84 to GCJ-02 with a polynomial-and-sine offset, then applies the GCJ-02 to
 * BD-09 rotation and shift.
 */
package com.gs.baidu.util;

import com.baidu.mapapi.model.LatLng;

/**
 * 坐标转换：GPS(WGS-84)经纬度转为百度地图(BD-09)坐标
 */
public class tools {
	private static final double PI = Math.PI;
	private static final double A = 6378245.0;// 长半轴
	private static final double EE = 0.00669342162296594323;// 偏心率平方

	// 经纬度不是数字时返回null
	public static LatLng getBaiDuFromGPS(String lat, String lon) {
		double wgsLat, wgsLon;
		try {
			wgsLat = Double.parseDouble(lat);
			wgsLon = Double.parseDouble(lon);
		} catch (Exception e) {
			// Null or non-numeric text lands here, so callers must check for a null result.
			return null;
		}
		// WGS-84 转 GCJ-02
		double x = wgsLon - 105.0, y = wgsLat - 35.0;
		// The sine terms shared by both offsets are computed once.
		double common = (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
				+ (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
				+ (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		double radLat = wgsLat / 180.0 * PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		// The offsets become degrees through the meridian and parallel radii of curvature at this
		// latitude, built from A and EE.
		double gcjLat = wgsLat + dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		double gcjLon = wgsLon + dLon * 180.0 / (A / sqrtMagic * Math.cos(radLat) * PI);
		// GCJ-02 转 BD-09
		double xPi = PI * 3000.0 / 180.0;
		double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * xPi);
		double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * xPi);
		// LatLng takes latitude first, so the sine component comes first.
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
