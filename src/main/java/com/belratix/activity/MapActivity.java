/*
 * Shows a Baidu map centred on a stored location, draws markers for one record passed in the
 * launching intent, and lets the user zoom, tilt, toggle traffic and satellite layers, relocate,
 * or switch to a Google map screen. onCreate binds the map fragment and calls findView, which
 * wires the listeners and then calls initData to read the stored coordinates, OP_ID and record
 * list. Each onResume resets zoom and controls, registers the marker listener, starts an AsyTask
 * whose results come back through asyHandler.setInfo, and centres the camera. Each marker carries
 * a Bundle tag: "Address" marks the user's position marker and "Information" marks a data marker,
 * and the click listener uses the tag to choose between showing the address bubble and opening
 * GoodsShow2. Fields such as bundle, position, options and msu are scratch values shared by these
 * methods, and each method overwrites them before using them.
 */
package com.belratix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.gs.AsyncTask.AsyConstant;
import com.gs.AsyncTask.AsyTask;
import com.gs.AsyncTask.AsyTaskHandler;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.baidu.util.tools;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.WebServicesMap;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapActivity extends FragmentActivity implements OnClickListener {
	private SupportMapFragment mapFragment;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bdmap;
	/**
	 * Marker icon scaled to half size in onResume; setLocation uses it for the position marker,
	 * and onDestroy recycles it.
	 */
	private Bitmap bitmap;
	
	private ImageButton map_qh, map_sslk, mapChange;
	private Button payment_cannel, payment_yes;
	private TextView tv_payment, tv_wxts, tv_bdmap, tv_ggmap;
	private ImageView location, map_3d, plus, reduces, map_weixing, map_pingmian;
	private LinearLayout view_top ;
	
	/**
	 * Raw GPS coordinate strings read from the stored preferences G_longitude_new and
	 * G_latitude_new; they are converted to Baidu coordinates before the map uses them.
	 */
	private String G_longitude, G_latitude;
	
	/**
	 * layerCode and tableName are not changed here and are passed as they are to GoodsShow2.
	 */
	private String layerCode = "null";
	private String tableName = "tbl_meishi";// 图层
	/**
	 * The default 1 is replaced in initData by the intent's "OP_ID" string; Integer.parseInt
	 * throws NumberFormatException if that extra is missing or not numeric.
	 */
	private int OP_ID = 1;

	/**
	 * is_pay_ment is the chooser between Baidu and Google maps; is_pay_ment1 is the notice dialog
	 * reused when Play services are missing.
	 */
	private MyDialog is_pay_ment, is_pay_ment1;
	/**
	 * Zoom level applied on every resume; the plus and reduce buttons update it from the live
	 * zoom, so the level survives a pause.
	 */
	private float f_int = 18;

	private LatLng position;

	private MapStatusUpdate msu;
	private OverlayOptions options;

	private InfoWindow mInfoWindow;

	/**
	 * Position marker added by setLocation; it stays null until then, and a location tap removes
	 * it.
	 */
	private Marker pointmarker;

	private Marker marker;

	private MapStatus status;

	private BaiduServiceUtil baiduServiceUtil;

	private Intent intent;

	private Bundle bundle;

	private LinearLayout linear;

	private String address="";
	
	private String n_roleid = "";

	/**
	 * The first element of the inner list from the intent is the record every task, click and
	 * Google handoff reads, so the list must not be empty.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private WebServicesMap servicesParameters;

	private Message message;
	
	/**
	 * isLocation blocks overlapping relocation requests: a location tap clears it, and setLocation
	 * sets it again on every path.
	 */
	private boolean flag_3d=false,flag_sslk=false,isLocation=true;
	
	private boolean isForData =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapviewdemo);
		MapApps.addActivity(this);
	    // mMapView and mBaiduMap come from the layout's map fragment, and every later map call
	    // goes through them.
	    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
	    mMapView = mapFragment.getMapView();
		 mBaiduMap = mapFragment.getBaiduMap();
		findView();
	}

	private void initData() {
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		G_longitude = UtilTool.getString(this, "G_longitude_new");
		G_latitude = UtilTool.getString(this, "G_latitude_new");
		address = UtilTool.getString(this, "G_address").toString();
		// The progress indicator shown here is hidden in asyHandler.setInfo when a task result
		// arrives.
		ProgressUtil.show(this, "正在加载数据，请稍候...");
		bundle = getIntent().getExtras();
		// OP_ID arrives as a string extra and is parsed to an int.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		// changTop reads the bundle field assigned just above, so it must run before any marker
		// code replaces that field.
		changTop();
		// The extra holds a list whose first element is itself the list of record maps;
		// checkGooglePlayServices builds the same nested shape.
		list = (List<Map<String, Object>>) bundle.getParcelableArrayList("list_mapapp").get(0);
	}

	private void changTop() {
		isForData = bundle.getBoolean("isForData", false);
		// With isForData set, a second top bar is shown, and its back control finishes the
		// activity.
		if (isForData) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.view_top1);
			rl.setVisibility(View.VISIBLE);
			findViewById(R.id.diliback).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		}
	}

	@Override
	protected void onResume() {
		// The map view is shown and resumed before super.onResume; onPause reverses both steps.
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
		// ImgUtil.zoomDrawable scales the drawable by 0.5, and the cast expects a BitmapDrawable
		// back.
		bitmap = ((BitmapDrawable) ImgUtil.zoomDrawable(getResources()
				.getDrawable(R.drawable.iconmarka_r), 0.5f)).getBitmap();
		// Controls, zoom and marker listener are reapplied on every resume, not only on the first.
		deleteView();
		adjust(f_int);
		markerSet();
		// OP_IDs 101, 104, 105 and 117 load their markers through method 10005, and all others
		// through MAPACTIVITY_GETDATALIST. The handler tags the two kinds of marker differently, which decides how a
		// click on them behaves.
		if (OP_ID != 101 && OP_ID != 104 && OP_ID != 105 && OP_ID != 117) {
			// The task gets the first record, and its result reaches asyHandler with the method
			// number chosen here.
			new AsyTask(this, list.get(0), 0, AsyConstant.MAPACTIVITY_GETDATALIST,
					asyHandler) {
			}.execute();
		} else {
			new AsyTask(this, list.get(0), 0, 10005, asyHandler) {
			}.execute();
		}
		// Only moves the camera; no marker is placed until a relocation.
		setPosition(G_latitude, G_longitude);
	}

	public void findView() {
		// Dialog widgets are looked up in their own dialog layouts, because they are not part of
		// the activity layout.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_choose_map);
		tv_bdmap = (TextView) is_pay_ment.findViewById(R.id.tv_bdmap);
		tv_ggmap = (TextView) is_pay_ment.findViewById(R.id.tv_ggmap);
		map_qh = (ImageButton) findViewById(R.id.map_qh);
		map_sslk = (ImageButton) findViewById(R.id.map_sslk);
		mapChange = (ImageButton) findViewById(R.id.mapChange);
		view_top = (LinearLayout) findViewById(R.id.view_top);
		view_top.setVisibility(View.GONE);
		is_pay_ment1 = MyDialog.createDialog(this, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment1.findViewById(R.id.pay_cannel);
		tv_payment = (TextView) is_pay_ment1.findViewById(R.id.tv_payment);
		payment_yes = (Button) is_pay_ment1.findViewById(R.id.pay_yes);
		tv_wxts = (TextView) is_pay_ment1.findViewById(R.id.tv_wxts);
		plus = (ImageView) findViewById(R.id.plus);
		reduces = (ImageView) findViewById(R.id.reduce);
		linear = (LinearLayout) findViewById(R.id.linear);
		location = (ImageView) findViewById(R.id.location);
		map_3d = (ImageView) findViewById(R.id.map_3d);
		map_weixing = (ImageView) findViewById(R.id.map_weixing);
		map_pingmian = (ImageView) findViewById(R.id.map_pingmian);
		plus.setOnClickListener(this);
		map_qh.setOnClickListener(this);
		linear.setOnClickListener(this);
		map_3d.setOnClickListener(this);
		reduces.setOnClickListener(this);
		map_sslk.setOnClickListener(this);
		location.setOnClickListener(this);
		map_weixing.setOnClickListener(this);
		map_pingmian.setOnClickListener(this);
		mapChange.setOnClickListener(this);
		// Choosing Baidu only closes the chooser, since this screen already shows the Baidu map.
		tv_bdmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				is_pay_ment.dismiss();
			}
		});
		tv_ggmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				is_pay_ment.dismiss();
				checkGooglePlayServices();
			}
		});
		// Because initData runs from here, it runs once during onCreate, before the first onResume
		// reads OP_ID and list.
		initData();
	}

	// 检测Google服务状态
	public void checkGooglePlayServices() {
		// Each known status code has its own branch; any other code does nothing.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		switch (result) {
			case ConnectionResult.SUCCESS:
				Intent intent = new Intent(this, GoogleMapActivity.class);
				Bundle bundle = new Bundle();
				// Rebuilds the nested shape that initData reads: an outer list holding a one-item
				// list with the first record, plus OP_ID as a string.
				ArrayList<Map<String, Object>> arraylist = new ArrayList<Map<String, Object>>();
				ArrayList array = new ArrayList();
				arraylist.add(list.get(0));
				array.add(arraylist);
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putParcelableArrayList("list_mapapp", array);
				intent.putExtras(bundle);
				// The "mapType" preference is set to "google" before this activity starts the
				// Google screen and finishes.
				UtilTool.storeString(this, "mapType", "google");
				startActivity(intent);
				this.finish();
				break;
			case ConnectionResult.SERVICE_INVALID:
				// For invalid, disabled or outdated services, a toast names the code and the Play
				// services error dialog opens with request code 0.
				Toast.makeText(getApplicationContext(), "SERVICE_INVALID",
						Toast.LENGTH_SHORT).show();
				GooglePlayServicesUtil.getErrorDialog(
						ConnectionResult.SERVICE_INVALID, this, 0).show();
				break;
			case ConnectionResult.SERVICE_DISABLED: // 3
				Toast.makeText(getApplicationContext(), "SERVICE_DISABLED",
						Toast.LENGTH_SHORT).show();
				GooglePlayServicesUtil.getErrorDialog(
						ConnectionResult.SERVICE_DISABLED, this, 0).show();
				break;
			case ConnectionResult.SERVICE_MISSING:
				// 缺少服务
				payment_yes.setVisibility(View.GONE);
				tv_wxts.setText("获取Google Play服务");
				payment_cannel.setText("取消");
				tv_payment.setText("您的手机中没有Google Play服务，您必须先安装该服务才能运行此应用。");
				payment_cannel
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								is_pay_ment1.dismiss();
							}
						});
				if ((is_pay_ment != null) && (!is_pay_ment.isShowing())) {
					is_pay_ment1.show();
				}
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				// 版本更新请求
				Toast.makeText(getApplicationContext(),
						"SERVICE_VERSION_UPDATE_REQUIRED", Toast.LENGTH_SHORT)
						.show();
				GooglePlayServicesUtil.getErrorDialog(
						ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, this,
						0).show();
				break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.location:
				// Taps are ignored while a relocation is in progress.
				if(isLocation){
					isLocation=false;
					try {
						// The old marker and its bubble are removed, so setLocation adds a new
						// marker instead of moving the old one.
						if (pointmarker != null) {
							pointmarker.remove();
							pointmarker = null;
							mBaiduMap.hideInfoWindow();
						}
					} catch (Exception e) {
						
					}
					ProgressUtil.show(MapActivity.this, "正在重新定位，请稍候...");
					// The map is rotated back to 0 before relocating.
					setRotate(0);
					Location();
				}
				break;
			case R.id.linear:
				// The layer panel and the map_qh button swap visibility, so only one of them shows
				// at a time.
				linear.setVisibility(View.GONE);
				map_qh.setVisibility(View.VISIBLE);
				break;
			case R.id.map_qh:
				linear.setVisibility(View.VISIBLE);
				map_qh.setVisibility(View.GONE);
				break;
			case R.id.mapChange:
				is_pay_ment.show();
				break;
			case R.id.map_sslk:
				// flag_sslk records whether the traffic layer is on, and each tap flips the layer
				// and its icon together.
				if(flag_sslk){
					mBaiduMap.setTrafficEnabled(false);
					map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk);
					flag_sslk=false;
				}else{
					mBaiduMap.setTrafficEnabled(true);
					map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk1);
					flag_sslk=true;
				}
				break;
			case R.id.plus:
				// Zoom steps from the live map zoom, not from f_int; for example, 15 becomes 16,
				// and the result is kept in f_int for the next resume.
				f_int = getZoom() + 1;
				adjust(f_int);
				break;
			case R.id.reduce:
				f_int = getZoom() - 1;
				adjust(f_int);
				break;
			case R.id.map_weixing:
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				map_weixing.setBackgroundResource(R.drawable.weixing_selecter);
				map_pingmian.setBackgroundResource(R.drawable.pingmian);
				break;
			case R.id.map_pingmian:
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				map_weixing.setBackgroundResource(R.drawable.weixing);
				map_pingmian.setBackgroundResource(R.drawable.pingmian_selecter);
				break;
			case R.id.map_3d:
				// The 3D button toggles the overlook between -60 and 0, animated through setAngle.
				if(!flag_3d){
					setAngle(-60);
					flag_3d=true;
				}else{
					setAngle(0);
					flag_3d=false;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		mMapView.setVisibility(View.INVISIBLE);
		mMapView.onPause();
		super.onPause();
		// The layer panel is collapsed, so it starts closed when the user returns.
		linear.setVisibility(View.GONE);
		map_qh.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		MapApps.removeActivity(this);	
	}

	private float getZoom() {
		return mBaiduMap.getMapStatus().zoom;
	}

	/**
	 * The parameter shadows the field, and the zoom is applied at once, while setAngle and
	 * setRotate animate.
	 */
	private void adjust(float f_int) {
		msu = MapStatusUpdateFactory.zoomTo(f_int);// 设置缩放级别
		mBaiduMap.setMapStatus(msu);
	}

	private void setAngle(int angle){
		// The builder sets only the overlook before the status is animated.
		status = new MapStatus.Builder().overlook(angle).build();
		msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}
	
	private void setRotate(int roate){
		status = new MapStatus.Builder().rotate(roate).build();
		msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}
	
	/**
	 * The early return tests only the longitude: null, empty or the text "null" leaves the camera
	 * where it is.
	 */
	private void setPosition(String G_latitude, String G_longitude) {
		if (G_longitude == null || "".equals(G_longitude)||"null".equals(G_longitude)) {
			return;
		}
		// This literal comparison is always false, so the coordinates always go through
		// tools.getBaiDuFromGPS.
		if("baidu".equals("baidue")){
			 position = new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
		}else{
			 position = tools.getBaiDuFromGPS(G_latitude,G_longitude);
		}
		msu = MapStatusUpdateFactory.newLatLng(position);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * Works like setPosition, but also adds the position marker and its bubble; the finally block
	 * restores isLocation and hides progress whether the conversion succeeds or throws.
	 */
	private void setLocation(String G_latitude, String G_longitude) {
		if (G_longitude == null || "".equals(G_longitude)||"null".equals(G_longitude)) {
			// A missing longitude ends the relocation with a toast and re-enables the location
			// button.
			isLocation=true;
			ProgressUtil.hide();
			Toast.makeText(MapActivity.this, "未获取到位置信息，请稍后重试！！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			if("baidu".equals("baidue")){
				 position = new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
			}else{
				 position = tools.getBaiDuFromGPS(G_latitude,G_longitude);
			}
			bdmap=BitmapDescriptorFactory.fromBitmap(bitmap);
			options = new MarkerOptions().position(position).icon(bdmap);
			msu = MapStatusUpdateFactory.newLatLng(position);// 设置以position为中心
			pointmarker = (Marker) (mBaiduMap.addOverlay(options));
			mBaiduMap.setMapStatus(msu);
			setAddress(address, position);
			bundle = new Bundle();
			// The "Address" tag makes the click listener reshow the bubble, and z-index 1 draws
			// this marker above data markers, which use 0.
			bundle.putInt("Address", -1);
			pointmarker.setExtraInfo(bundle);
			pointmarker.setZIndex(1);
			pointmarker.setPosition(position);
		} catch (Exception e) {
			
		}finally{
			isLocation=true;
			ProgressUtil.hide();
		}
		
	}

	private void setAddress(String address, LatLng position) {
		// An empty or null address shows no bubble.
		if (address == null || "".equals(address)) {
			return;
		}
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.pop1);
		button.setText(address);
		button.setPadding(15, 0, 15, 9);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					mBaiduMap.hideInfoWindow();	
				} catch (Exception e) {
				}

			}
		});
		// The bubble is a Button placed with a y offset of -20 from the position, and tapping it
		// hides the info window.
		mInfoWindow = new InfoWindow(button, position, -20);

		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private void deleteView() {
		// 隐藏比例尺
		mMapView.showScaleControl(false);
		// 缩放按钮移除
		mMapView.showZoomControls(false);
		// 隐藏地图的第二个子视图
		mMapView.getChildAt(1).setVisibility(View.GONE);
	}

	private void markerSet() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Markers tagged by method 10005, which carry only FID and OP_ID, and untagged
				// markers match neither branch, so a click on them is consumed with no action.
				bundle = marker.getExtraInfo();
				if (bundle != null && bundle.containsKey("Address")) {
					setAddress(address, marker.getPosition());
				} else if (bundle != null && bundle.containsKey("Information")) {
					// The data branch always reads the first record and does not read the index
					// stored in the "Information" tag.
					String scsj_m_m = (String) (list.get(0).get("scsj_value"));
					boolean ismai = DataListPage.ismai(scsj_m_m);
					Intent intent = new Intent(MapActivity.this,GoodsShow2.class);

					UtilTool.storeString(MapActivity.this, "G_latitude_new",
							list.get(0).get("Y_POINT").toString());
					UtilTool.storeString(MapActivity.this, "G_longitude_new",
							list.get(0).get("X_POINT").toString());
					float distance = Float.parseFloat(list.get(0).get(
							"distance_d").toString());
					float scfw = Float.parseFloat(list.get(0)
							.get("scfw_value").toString());

					// 记录数据部门ID
					UtilTool.storeString(MapActivity.this, "sj_dept_id",
							(String) list.get(0).get("data_deptId"));

					String iffp_value1 = String.valueOf(list.get(0).get(
							"iffp_value"));
					String FID = list.get(0).get("FID").toString();
					// The key joins FID and a suffix, so FID 42 gives "42iffp_value".
					UtilTool.storeString(MapActivity.this, FID + "iffp_value",
							iffp_value1);
					UtilTool.storeString(MapActivity.this, "mbid",
							(String) list.get(0).get("data_mbid"));
					
					UtilTool.storeString(MapActivity.this, "N_DATETYPE_"+list.get(0).get("data_deptId").toString(),list.get(0).get("N_DATETYPE").toString());
					String plusminutes = list.get(0).get("n_plusminutes")
							.toString();
					if (list.get(0).containsKey("N_WAITTIME")&&list.get(0).get("N_WAITTIME") != null) {
						String N_WAITTIME = list.get(0).get("N_WAITTIME").toString();
						intent.putExtra("N_WAITTIME", N_WAITTIME);
					}
					String sc_or_not;
					// If the distance is larger than the range, the flag is "false"; for example,
					// 3.5 against 3.0 gives "false", and equal values give "true".
					if (distance > scfw) {
						sc_or_not = "false";
					} else {
						sc_or_not = "true";
					}
					intent.putExtra("FID", ""+ list.get(0).get("FID"));
					intent.putExtra("OP_ID_PK", OP_ID + "");
					intent.putExtra("roleId", n_roleid);
					// The name is taken from FNAME: the text before the first "#", then the
					// segment after the first ":", so "name:Shop#x" gives "Shop"; without a colon
					// this throws ArrayIndexOutOfBoundsException.
					intent.putExtra("shangJiaName",
									list.get(0).get("FNAME").toString()
											.split("#")[0].split(":")[1] + "");
					// Read back from the preference stored a few lines above.
					intent.putExtra("SHANGJIADEPT_ID", UtilTool.getString(MapActivity.this, "sj_dept_id"));
					intent.putExtra("tableName", tableName);
					intent.putExtra("layerCode", layerCode);
					intent.putExtra("picture", ""+ list.get(0).get("PICNAME"));
					intent.putExtra("scf_value", list.get(0).get("scf_value").toString());
					intent.putExtra("mjyf_value", list.get(0).get("mjyf_value").toString());
					intent.putExtra("zfzt_value", list.get(0).get("zfzt_value").toString());
					intent.putExtra("sjdh_value", list.get(0).get("sjdh_value").toString());
					intent.putExtra("qsjg_value", list.get(0).get("qsjg_value").toString());
					intent.putExtra("is_yhq", list.get(0).get("isYHQ").toString());

					intent.putExtra("dept_id", list.get(0).get("data_deptId").toString());
					intent.putExtra("sc_or_not", sc_or_not);
					intent.putExtra("plusminutes", plusminutes);
					intent.putExtra("Flag_HomePage", "true");
					intent.putExtra("index", 0);
					// DCStyle "2" forces ismai to "true"; otherwise DataListPage.ismai decides
					// from scsj_value.
					if("2".equals(UtilTool.getString(MapActivity.this, "DCStyle"))){
	        			intent.putExtra("ismai", "true");
	        		}else{
	        			intent.putExtra("ismai", ismai + "");
	        		}
					ArrayList collect_list_item = new ArrayList();
					// The record is passed as a one-item list, and this map screen finishes after
					// starting the detail screen.
					collect_list_item.add(list.get(0));
					intent.putParcelableArrayListExtra("collect_list_item",
							collect_list_item);
					startActivity(intent);
					MapActivity.this.finish();
				}
				return true;
			}
		});

	}
	
	/**
	 * The else branch starts GoogleLocationService and reads the stored coordinates right away, so
	 * the marker uses whatever values the preferences hold at that moment.
	 */
	private void Location(){
		if("baidu".equals("baidue")){
			baiduServiceUtil = new BaiduServiceUtil(MapActivity.this, MapActivity.this.getApplication()) {
				@Override
				public void doOther_alreadyPoint(BDLocation location) {
					G_longitude = UtilTool.getString(MapActivity.this, "G_longitude_new");
					G_latitude = UtilTool.getString(MapActivity.this, "G_latitude_new");
					address = UtilTool.getString(MapActivity.this,"G_address");
					if(pointmarker!=null){
						position = new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
						pointmarker.setPosition(position);
						setAddress(address, position);
					}else{
						setLocation(G_latitude, G_longitude);
					}
				}
			};
			baiduServiceUtil.startBaiduService();
		}else{
			intent = new Intent(this, GoogleLocationService.class);
			this.startService(intent);
			G_longitude = UtilTool.getString(this, "G_longitude_new");
			G_latitude = UtilTool.getString(this, "G_latitude_new");
			address = UtilTool.getString(this, "G_address");
			// An existing marker is moved and its bubble shown again; otherwise setLocation
			// creates the marker.
			if(pointmarker!=null){
				position = tools.getBaiDuFromGPS(G_latitude,G_longitude);
				pointmarker.setPosition(position);
				setAddress(address, position);
			}else{
				setLocation(G_latitude, G_longitude);
			}
		}
	}
	
	/**
	 * Receives every task result, and methodNumber selects how the new marker is tagged.
	 */
	AsyTaskHandler asyHandler = new AsyTaskHandler(this) {
		@Override
		public void setInfo(final Context context, Map<String, Object> map,
				String ddid, int methodNumber) {
			switch (methodNumber) {
				case AsyConstant.MAPACTIVITY_GETDATALIST:
					try {
						options = (OverlayOptions) map.get("overlayoptions");
						// Method MAPACTIVITY_GETDATALIST results must carry an Integer "index" and the options under
						// "overlayoptions". A missing index throws, and that marker is not added.
						int id = (Integer) (map.get("index"));
						marker = (Marker) (mBaiduMap.addOverlay(options));
						bundle = new Bundle();
						// Data markers are tagged "Information" with the result's index and use
						// z-index 0, below the position marker.
						bundle.putInt("Information", id);
						marker.setExtraInfo(bundle);
						marker.setZIndex(0);
					} catch (Exception e) {

					} catch (OutOfMemoryError e) {

					} finally {
						// Progress is hidden after each result, whether or not the marker was
						// added.
						ProgressUtil.hide();
					}
					break;
				case 10005:
					try {
						options = (OverlayOptions) map.get("overlayoptions");
						marker = (Marker) (mBaiduMap.addOverlay(options));
						String fid = (String) map.get("FID");
						String op_id = (String) map.get("OP_ID");
						bundle = new Bundle();
						// These markers carry FID and OP_ID strings but neither the "Address" nor
						// the "Information" key.
						bundle.putString("FID", fid);
						bundle.putString("OP_ID", op_id);
						marker.setExtraInfo(bundle);
					} catch (Exception e) {

					} catch (OutOfMemoryError e) {

					} finally {
						ProgressUtil.hide();
					}
					break;
			}
		}
	};
}
