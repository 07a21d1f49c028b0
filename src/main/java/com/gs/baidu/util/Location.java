/*
 * Background service that polls a Baidu LocationClient every 5000 ms while it runs and pauses it
 * while the screen is off. Each usable fix stores coordinates and address. The first fix, and any
 * later fix at least 50 m from the last saved point, goes through saveInstance. That stores region
 * names and IDs and sends an info broadcast. A separate reference point drives a second broadcast
 * of coordinates, address and a city ID once the device has moved 500 m or more. onStart starts
 * polling and registers the screen receiver; onDestroy undoes both.
 */
package com.gs.baidu.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gs.task.WebServicesMap;
import com.gs.util.DBManager;
import com.gs.util.ProgressUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class Location extends Service{

	private boolean locat = false;
	private double lon;
	private double lat;
	private String province;
	private String city;
	private String district;
	private LocationClient mLocClient;
	private Vibrator mVibrator;
	/**
	 * longitude and latitude hold the point where the region was last saved; they are the
	 * reference for the 50 m check.
	 */
	private double longitude;
	private double latitude;
	private double distance;
	private DistanceUtil distanceUtil;
	private String G_address;
	/**
	 * True from onCreate until the first usable fix.
	 */
	private boolean isOnce;
	private WebServicesMap servicesParameters;
	private Screenreceiver receiver;
	/**
	 * G_lat and G_lon are the reference for the 500 m broadcast, reset only at the first fix or
	 * when that threshold is reached.
	 */
	private double G_distance;
	private double G_lat;
	private double G_lon;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is only created here; register() in onStart attaches it.
		isOnce = true;
		//屏幕广播接收者
		 receiver = new Screenreceiver();
		
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart runs for every start request, so each one rebuilds the client and registers the
		// receiver again.
		startBaiduService();
		register();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopBaiduService();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, such as when onStart never ran; that case is ignored.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}
	public void startBaiduService() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(bdListener);
		}
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置为百度经纬度
		option.setProdName("GridDemo"); // 设置产品线名称
		// Unlike BaiduServiceUtil, the callback never stops this client, so fixes keep arriving
		// every 5000 ms.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间,单位ms
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setTimeOut(1000); // 设置定位超时时间,单位ms
		option.setIsNeedAddress(true); // 设置返回的定位结果是否包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(bdListener); // 注册定位结果监听接口
		mLocClient.start();
	}

	/**
	 * 百度定位监听接口
	 */
 BDLocationListener bdListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			lon = location.getLongitude();
			lat = location.getLatitude();
			city = location.getCity();
			province = location.getProvince();
			district = location.getDistrict();
			G_address = location.getAddrStr();
			if (lon != 0d && lat != 0d && lon != Double.MIN_VALUE
					&& lat != Double.MIN_VALUE) {
				UtilTool.storeString(Location.this, "G_longitude",String.valueOf(lon));
				UtilTool.storeString(Location.this, "G_latitude",String.valueOf(lat));
				UtilTool.storeString(Location.this, "G_address", G_address);
				// isOnce is cleared before saveInstance, so saveInstance already sees it false and
				// broadcasts even for this first fix.
				if(isOnce){
					isOnce = false;
					longitude = lon;
					latitude = lat;
					G_lat = lat;
					G_lon = lon;
					saveInstance(province, district, city);
				}
				else{
					// Distance in metres to the last saved point. For example, a 30 m move saves
					// nothing, while a 60 m move saves and makes this fix the new reference.
					distance = distanceUtil.getDistance(new LatLng(lat, lon),
							new LatLng(latitude, longitude));
					if(distance >= 50d){
						longitude = lon;
						latitude = lat;
						saveInstance(province, district, city);
					}
					// Measured from G_lat/G_lon, independent of the 50 m reference. Ten straight
					// 60 m steps save the region each time but trigger this branch only after the
					// ninth step, at 540 m.
					G_distance = distanceUtil.getDistance(new LatLng(lat, lon), new LatLng(G_lat, G_lon));
					if(G_distance >= 500){
						G_lon = lon;G_lat = lat;
						// An empty, blank or literal "null" city skips the table lookup and
						// broadcasts the last stored shiId_location instead.
						if(city == null || "".equals(city.trim()) || "null".equals(city.trim())){
							Intent intent = new Intent();
							intent.setAction("com.liangpiaodingcan.www");
							intent.putExtra("lon", String.valueOf(lon));
							intent.putExtra("lat", String.valueOf(lat));
							intent.putExtra("address", G_address);
							intent.putExtra("shiId", UtilTool.getString(Location.this, "shiId_location"));
							sendBroadcast(intent);
						}
						else{
							// Dropping the 市 character lets the prefix LIKE match names stored
							// without it.
							if(city.contains("市")){
								city = city.replaceAll("市", "");
							}
							// 转义单引号,防止SQL注入
							List<Map<String , Object>> mapList = SouBaoDBManager.getAreaInfos(Location.this, "select n_shiid from ini_shi where v_shiname like '" + city.replace("'", "''")+"%'");
							if(mapList != null && mapList.size()>0)
							{
								String shiId = (String) mapList.get(0).get("N_SHIID");
								Intent intent = new Intent();
								intent.setAction("com.liangpiaodingcan.www");
								intent.putExtra("lon", String.valueOf(lon));
								intent.putExtra("lat", String.valueOf(lat));
								intent.putExtra("address", G_address);
								intent.putExtra("shiId", shiId);
								sendBroadcast(intent);
							}
						}
					}
				}
			}
		}
	};

	// 关闭定位服务
	public void stopBaiduService() {
		// Also hides the progress indicator; after this, screen-on events cannot restart polling
		// because the client is null.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (bdListener != null && mLocClient!=null) {
			mLocClient.unRegisterLocationListener(bdListener);
		}
		mLocClient = null;
		ProgressUtil.hide();
	}
	private void sendInformation() {
		Intent intent = new Intent();
		intent.setAction("cn.maplabel.action.info");
		intent.putExtra("isSuccess", "Position");
		sendBroadcast(intent);
	}

	/**
	 * Parameters come in province, district, city order, while setPosition takes province, city,
	 * district; the call reorders them.
	 */
	private void saveInstance(String province, String district, String city) {
			LocationUtil.setPosition(this,province, city, district);
			
			UtilTool.storeString(this, "province", province);
			UtilTool.storeString(this, "city", city);
			UtilTool.storeString(this, "district", district);
			UtilTool.storeString(this, "isLocation", "true");
			String locations = province + "," + city + "," + district;
			DBManager.getCodeByName(new String[]{province, city, district},this);
			if(!isOnce){
				sendInformation();
			}
	}
	
	//注册广播
	private void register(){
		// Screen on/off broadcasts reach only receivers registered at runtime, which is why this
		// is done in code.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");//开屏
		filter.addAction("android.intent.action.SCREEN_OFF");//锁屏
		registerReceiver(receiver, filter);
	 }
	//广播接收者
	private class Screenreceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context content, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Restarts only a client that exists and is stopped, so polling resumes with the
				// screen unless stopBaiduService has already run.
				if (mLocClient != null && !mLocClient.isStarted()) {
					mLocClient.start();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}
			}
		}
	}
}
