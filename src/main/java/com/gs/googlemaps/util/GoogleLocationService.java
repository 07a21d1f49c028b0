/*
 * Background service that listens to every enabled location provider every five seconds and stores
 * each fix's coordinates and reverse-geocoded address. The first usable fix, and any later fix at
 * least 50 metres from the last saved one, reruns saveInstance, which stores the province, city
 * and district, looks up their codes and broadcasts a position notice. Separately, a move of at
 * least 500 metres from the last broadcast point sends a broadcast with the coordinates, address
 * and city code. Both anchors start at the first fix.
 */
package com.gs.googlemaps.util;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.gs.baidu.util.LocationUtil;
import com.gs.util.DBManager;
import com.gs.util.UtilTool;

import java.util.List;

/**
 * 系统定位服务(与com.gs.baidu.util.Location相同的约定):每5秒定位一次,保存位置与地区,
 * 移动50米重新保存地区,移动500米广播新位置。
 */
public class GoogleLocationService extends Service {

	private LocationManager manager;
	/**
	 * Stays true until the first fix that gets past geocoding; that fix seeds both distance
	 * anchors.
	 */
	private boolean isOnce;
	/**
	 * latitude and longitude anchor the 50 m area check; G_lat and G_lon anchor the 500 m
	 * broadcast check.
	 */
	private double latitude, longitude, G_lat, G_lon;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isOnce = true;
		manager = (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		for (String provider : manager.getProviders(true)) {
			try {
				// The minimum time is 5000 ms and the minimum distance is 0, so updates come by
				// time alone. A provider refused for lack of permission is skipped silently.
				manager.requestLocationUpdates(provider, 5000, 0, listener);
			} catch (SecurityException e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.removeUpdates(listener);
	}

	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			double lat = location.getLatitude(), lon = location.getLongitude();
			// A 0,0 fix is treated as no fix and dropped before anything is stored.
			if (lat == 0d && lon == 0d) {
				return;
			}
			UtilTool.storeString(GoogleLocationService.this, "G_longitude", String.valueOf(lon));
			UtilTool.storeString(GoogleLocationService.this, "G_latitude", String.valueOf(lat));
			String province = null, city = null, district = null, address = null;
			try {
				List<Address> list = new Geocoder(GoogleLocationService.this)
						.getFromLocation(lat, lon, 1);
				if (list != null && list.size() > 0) {
					Address a = list.get(0);
					province = a.getAdminArea();
					city = a.getLocality();
					district = a.getSubLocality();
					address = a.getAddressLine(0);
				}
			} catch (Exception e) {
				// The position is kept; the area waits for a fix that the geocoder names.
				return;
			}
			// The address is stored even when the geocoder returned nothing, in which case it is
			// null.
			UtilTool.storeString(GoogleLocationService.this, "G_address", address);
			if (isOnce) {
				isOnce = false;
				latitude = G_lat = lat;
				longitude = G_lon = lon;
				saveInstance(province, district, city);
				// The first fix returns here, so no move broadcast is sent for it.
				return;
			}
			if (distance(lat, lon, latitude, longitude) >= 50d) {
				latitude = lat;
				longitude = lon;
				saveInstance(province, district, city);
			}
			// This check is independent of the 50 m test, so one fix can both save the area and
			// broadcast.
			if (distance(lat, lon, G_lat, G_lon) >= 500d) {
				G_lat = lat;
				G_lon = lon;
				// The stored city code is the fallback when geocoding gave no city. When a city
				// name is known but has no code, the empty lookup ends this update without a
				// broadcast, after G_lat and G_lon have already moved.
				String shiId = UtilTool.getString(GoogleLocationService.this, "shiId_location");
				if (city != null && !"".equals(city.trim())) {
					shiId = DBManager.getCodeByName_SouBao(city, 1, GoogleLocationService.this);
					if ("".equals(shiId)) {
						return;
					}
				}
				Intent intent = new Intent("com.liangpiaodingcan.www");
				intent.putExtra("lon", String.valueOf(lon));
				intent.putExtra("lat", String.valueOf(lat));
				intent.putExtra("address", address);
				intent.putExtra("shiId", shiId);
				sendBroadcast(intent);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		float[] result = new float[1];
		// distanceBetween writes the distance in metres into the first array slot.
		Location.distanceBetween(lat1, lon1, lat2, lon2, result);
		return result[0];
	}

	/**
	 * The parameters run province, district, city, while LocationUtil.setPosition takes province,
	 * city and district.
	 */
	private void saveInstance(String province, String district, String city) {
		LocationUtil.setPosition(this, province, city, district);
		UtilTool.storeString(this, "province", province);
		UtilTool.storeString(this, "city", city);
		UtilTool.storeString(this, "district", district);
		UtilTool.storeString(this, "isLocation", "true");
		DBManager.getCodeByName(new String[] { province, city, district }, this);
		Intent intent = new Intent("cn.maplabel.action.info");
		intent.putExtra("isSuccess", "Position");
		sendBroadcast(intent);
	}
}
