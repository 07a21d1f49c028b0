/*
 * Wraps a Baidu LocationClient to get one location fix on demand. startBaiduService builds a fresh
 * client and registers bdListener. The first callback stops the client again. A usable fix is
 * written to stored strings, its region names are resolved to IDs, and the two doOther_already
 * hooks run. An unusable fix opens a retry dialog whose confirm button calls startBaiduService
 * again. The dialog lives in a static field, so the static dismissDialog can close it without an
 * instance.
 */
package com.gs.baidu.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gs.util.DBManager;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.belratix.activity.MapLabel;
import com.belratix.activity.R;

public class BaiduServiceUtil {
	private Context context;
	private double lon;
	private double lat;
	private String G_address;
	private String province;
	private String city;
	private String district;
	/**
	 * Set only by the three-argument constructor; otherwise it stays 0 and that 0 is what
	 * setScanSpan receives.
	 */
	private int time;
	private LocationClient locClient;
	private AlertDialog alert;
	/**
	 * Static so dismissDialog can reach it; each doOther_errorLocation call replaces it with a
	 * newly built dialog.
	 */
	private static MyDialog is_pay_ment;
	private Button payment_cannel;
	private Button payment_yes;
	private TextView tv_payment;
	private TextView tv_hengxian;
	private TextView tv_wxts;
	private Application application;
	/**
	 * Leaves time at its default of 0.
	 */
	public BaiduServiceUtil(Context context,Application application) {
		this.context = context;
		this.application = application;
	}
	/**
	 * Empty here; runs after a usable fix is stored, after doOther_alreadyLocationName, so a
	 * subclass can override it to react to the new point.
	 */
	public void doOther_alreadyPoint(BDLocation location) {
	}
	public void doOther_alreadyLocationName(BDLocation location) {
	}
	/**
	 * Runs when the fix is 0 or Double.MIN_VALUE. It marks MapLabel.isLocation and builds a new
	 * dialog each time. Confirm dismisses it and starts one more fix attempt; cancel only
	 * dismisses.
	 */
	public void doOther_errorLocation() {
		MapLabel.isLocation = true;
		is_pay_ment = MyDialog.createDialog(context, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView) is_pay_ment.findViewById(R.id.tv_hengxian);
		payment_yes.setText("确定");
		payment_cannel.setText("取消");
		tv_payment.setText("        现在没有定到位置，是否继续定位？");
		payment_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
				startBaiduService();
			}
		});
		payment_cannel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
			}
		});
		if(is_pay_ment != null){
			if(!is_pay_ment.isShowing()){
				// Any exception from show() is swallowed, so a failed display just leaves no
				// dialog.
				try {
					is_pay_ment.show();
				} catch (Exception e) {
				}
			}
		}
	}
	// 关闭定位失败的提示dialog
	public static void dismissDialog() {
		// Cancels only a dialog that is still showing; exceptions from cancel are ignored.
		if(is_pay_ment != null){
			if(is_pay_ment.isShowing()){
				try {
					is_pay_ment.cancel();
				} catch (Exception e) {
				}
			}
		}
	}
	public BaiduServiceUtil(Context context,Application application,int time) {
		this.context = context;
		this.application = application;
		this.time = time;
	}
	/**
	 * Stops and detaches any previous client first, so an older client cannot keep delivering to
	 * bdListener alongside the new one.
	 */
	public void startBaiduService() {
		if(locClient != null){
			locClient.stop();
		}
		if(bdListener != null && locClient != null){
			locClient.unRegisterLocationListener(bdListener);	
		}
		try {
			locClient = new LocationClient(application);
		} catch (Exception e) {
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置为百度经纬度
		option.setProdName("GridDemo"); // 设置产品线名称
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setScanSpan(time); // 设置发起定位请求的间隔时间,单位ms
		option.setTimeOut(1000); // 设置定位超时时间,单位ms
		option.setIsNeedAddress(true); // 设置返回的定位结果是否包含地址信息
		locClient.setLocOption(option);
		// Detaching before registering keeps the listener from being attached twice to this
		// client.
		if(bdListener != null){
			locClient.unRegisterLocationListener(bdListener);
		}
		locClient.registerLocationListener(bdListener); // 注册定位结果监听接口
		locClient.start();
	}

	/**
	 * 百度定位监听接口
	 */
 BDLocationListener bdListener = new BDLocationListener() {
		public void onReceivePoi(BDLocation arg0) {
		}
		@Override
		public void onReceiveLocation(BDLocation location) {
			lon = location.getLongitude();
			lat = location.getLatitude();
			province = location.getProvince();
			district = location.getDistrict();
			city = location.getCity();
			G_address = location.getAddrStr();
			stopBaiduService();
			// 0 and Double.MIN_VALUE in either coordinate count as no fix. Coordinates and address
			// are stored first, then LocationUtil resolves IDs, then the names and the isLocation
			// flag are stored.
			if(lon != 0d && lat != 0d && lon != Double.MIN_VALUE && lat != Double.MIN_VALUE){
				UtilTool.storeString(context, "G_longitude", String.valueOf(lon));
				UtilTool.storeString(context, "G_latitude", String.valueOf(lat));
				UtilTool.storeString(context, "G_address", G_address);
				LocationUtil.setPosition(context, province, city,district);
				
				UtilTool.storeString(context, "province", province);
				UtilTool.storeString(context, "city", city);
				UtilTool.storeString(context, "district", district);
				UtilTool.storeString(context, "isLocation", "true");
				String locations = province + "," + city + "," + district;
				DBManager.getCodeByName(new String[]{province, city, district},context);
				doOther_alreadyLocationName(location);
				doOther_alreadyPoint(location);
			}else{
				doOther_errorLocation();
			}
		}
	};
	// 关闭定位服务
	public void stopBaiduService() {
		// Nulling the client makes the next startBaiduService create a new one rather than reuse
		// this one.
		if(locClient != null){
			locClient.stop();
		}
		if(bdListener != null && locClient != null){
			locClient.unRegisterLocationListener(bdListener);	
		}
		locClient = null;
		ProgressUtil.hide();
	}
}
