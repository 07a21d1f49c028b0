/*
 * Shows a Baidu map in a fragment activity, centres it on the stored position and places markers
 * for nearby listings, the user's orders, or a category list chosen by OP_ID. onCreate wires views
 * and calls findView, which calls initData; the first onResume then fetches data through named
 * service calls whose results arrive in wsh. wsh starts one AsyTask per returned row, and
 * asyHandler adds each prepared overlay as a marker whose extras record what it stands for. A
 * broadcast receiver reacts to order progress and position updates and drives a timer that posts
 * message code 10010 when a wait runs out. Panning the map 1000 metres or more reverse-geocodes
 * the new centre, looks up a city id in a local table and reloads the listings.
 */
package com.belratix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.gs.AsyncTask.AsyConstant;
import com.gs.AsyncTask.AsyTask;
import com.gs.AsyncTask.AsyTaskHandler;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.baidu.util.tools;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.service.ServiceTiJiao;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.SearchDevicesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * The activity is its own click handler, map-status listener and geocoder listener, so the
 * callbacks below share the fields of one instance rather than passing state between them.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("unchecked")
public class MapLabel extends FragmentActivity implements OnClickListener,
		OnMapStatusChangeListener, OnGetGeoCoderResultListener {

	// 字段
	public static boolean isLogin = false;
	/**
	 * Gate for the relocate button: cleared when a relocation starts and set back to true by
	 * setPosition or by Location once the own marker is moved. Because it is static, its value is
	 * shared by every instance of this activity.
	 */
	public static boolean isLocation = true;
	private View layout;
	private Bitmap bitmap;
	private BitmapDescriptor bdmap;
	/**
	 * marker is a scratch reference reused by many methods; pointmarker is the own-position
	 * marker, created by setPosition with z-index 2 and an "Address" extra.
	 */
	private Marker marker, pointmarker;
	private SearchDevicesView sdv;
	private View popupWindow_view;
	private PopupWindow popupWindow;
	private MyBroadcastReciver receiver;
	/**
	 * is_pay_ment is one shared dialog whose texts and button listeners are rewritten by
	 * checkGooglePlayServices, getAlert and getInfo; each call replaces the listeners set by the
	 * previous one.
	 */
	private MyDialog is_pay_ment, is_pay_ment1;
	private OverlayOptions overlayoptions;
	private TextView maplabel, tv_ggmap, tv_bdmap;
	private GeoCoder geocoder;
	/**
	 * The coordinates are kept as the strings read from storage or from broadcasts and are only
	 * parsed or converted when a position is built.
	 */
	private String ddid, G_longitude, G_latitude;
	private ImageView location, map_pingmian, map_weixing, map_3d;
	private SupportMapFragment mapFragment;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private MapView mMapView;
	private String address = "", time, telnum, DCStyle;
	private AlertDialog alert;
	private LinearLayout toast_text, linear;
	private ImageView plus, reduces;
	private TextView tv_payment, click_message, first, tv_wxts;
	private LinearLayout view_top;
	private Button payment_cannel, payment_yes;
	private MapStatusUpdate msu;
	private ImageButton map_qh, map_sslk, changeMap;
	/**
	 * Rows from the last listing search; listing markers carry an "index" extra that markerSet
	 * uses to look up the matching row here, so the list and the markers in arraylist must come
	 * from the same search.
	 */
	private List<Map<String, Object>> list, list_detail, list_huiyi;
	private String shiId = "";
	/**
	 * Current zoom target, starting at 15; the plus and minus buttons set it from the live map
	 * zoom, so 15.0 becomes 16.0 or 14.0.
	 */
	private float f_int = 15.0f;
	private LayoutInflater inflater;
	private Intent intent;
	/**
	 * position is the own position in map coordinates; geopoint is the map centre of the last
	 * reload and is the baseline for the 1000 metre check in onMapStatusChangeFinish.
	 */
	private LatLng position, poLatLng,geopoint;
	private String n_roleid = "", user_id = "", dept_id = "";
	/**
	 * progress_time is the wait in milliseconds before code 10010 is posted; OP_ID falls back to 1
	 * when no launch value is given.
	 */
	private int progress_time, OP_ID = 1;
	private Message message;
	/**
	 * A cancelled java.util.Timer refuses new tasks, so each path that schedules after a cancel
	 * first assigns a new Timer here.
	 */
	private Timer timer = new Timer();
	private Bundle bundle;
	/**
	 * True until the first onPause; only then does onResume perform the full initial load.
	 */
	private boolean isOnce = true;
	private boolean flag_3d = false, flag_sslk = false;
	/**
	 * Maps each shrid to the set of order ids (as keys) that share its marker; the Finish/Failed
	 * branch uses the set size to decide whether the marker's last order has gone.
	 */
	private HashMap<String, HashMap<String, String>> shridmap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Order markers keyed by shrid, so a later update for the same shrid can find and remove the
	 * old marker.
	 */
	private HashMap<String, Marker> markermap = new HashMap<String, Marker>();
	private MapStatus status;
	private BaiduServiceUtil baiduServiceUtil;
	/**
	 * Listing markers only; clearMarker empties it before a new listing search so stale markers
	 * and stale indexes are not left behind.
	 */
	private ArrayList<Marker> arraylist = new ArrayList<Marker>();
	private WebServicesMap servicesParameters;
	/**
	 * Paging values sent by getDataListQY: the first page with 20 rows.
	 */
	private int page = 0;
	private int pagecount = 20;
	private String largeCategoryId = "";

	/**
	 * Order matters here: the map and geocoder must exist before findView runs, because findView
	 * calls initData, which zooms the map and binds marker clicks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview);
		MapApps.addActivity(this);
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mBaiduMap = mapFragment.getBaiduMap();
		mMapView = mapFragment.getMapView();
		bitmap = ((BitmapDrawable) ImgUtil.zoomDrawable(getResources()
				.getDrawable(R.drawable.iconmarka_r), 0.5f)).getBitmap();
		mBaiduMap.setOnMapStatusChangeListener(this);
		maplabel = (TextView) findViewById(R.id.maplabel);
		DCStyle = getIntent().getStringExtra("DCStyle");
		geocoder = GeoCoder.newInstance();
		geocoder.setOnGetGeoCodeResultListener(this);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Launch extras are required; OP_ID is read as a string and parsed, so "105" gives 105 and
		// a missing value gives "1", then 1, while non-numeric text throws NumberFormatException.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID", OP_ID + ""));
		largeCategoryId = bundle.getString("DIANNAI");

		// The title is set only for the four list modes 101, 105, 104 and 117; any other OP_ID
		// keeps the layout's own title text.
		if (OP_ID == 101) {
			maplabel.setText("创业者列表");
		} else if (OP_ID == 105) {
			maplabel.setText("会议列表");
		} else if (OP_ID == 104) {
			maplabel.setText("投资人列表");
		} else if (OP_ID == 117) {
			maplabel.setText("孵化器列表");
		}
		// 获取手机的一些属性信息(分辨率)
		getPixel();
		// 设定广播监听
		enroll();
		inflater = LayoutInflater.from(this);
		// getPixel has already set MapApps.LENGHT_WAIT, which findView needs to size the wait
		// popup.
		findView();
	}

	// 初始化数据
	private void initData() {
		// 读取保存的用户和位置参数
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		shiId = UtilTool.getString(this, "shiId");
		G_longitude = UtilTool.getString(this, "G_longitude");
		G_latitude = UtilTool.getString(this, "G_latitude");
		// Stored strings may be empty or the literal text "null"; later code tests for both before
		// use.
		address = UtilTool.getString(this, "G_address");
		// 调整到默认大小
		adjust(f_int);
		// 绑定Marker的点击事件
		markerSet();
		// 删除控件
		deleteView();
	}

	/**
	 * Resuming the map view is wrapped so an exception there cannot stop the rest of onResume.
	 */
	@SuppressLint("NewApi")
	protected void onResume() {
		try {
			mMapView.setVisibility(View.VISIBLE);
			mMapView.onResume();
		} catch (Exception e) {
		}
		super.onResume();
		// First resume: place the own marker, then load nearby listings for non-list modes; a
		// logged-in user additionally gets order markers, or the category list in the four list
		// modes. In list modes with no user, nothing is fetched.
		if (isOnce) {
			ProgressUtil.show(this, "正在加载数据，请稍候...");
			setPosition(G_latitude, G_longitude, address);

			if (OP_ID != 101 && OP_ID != 104 && OP_ID != 105 && OP_ID != 117) {
				searchData(shiId, G_longitude, G_latitude);
			}

			// A user counts as logged in only when the id is non-null, non-empty and not the text
			// "null".
			if (user_id != null && !"".equals(user_id)
					&& !"null".equals(user_id)) {
				if (OP_ID != 101 && OP_ID != 104 && OP_ID != 105
						&& OP_ID != 117) {
					getMJSHRXX();
				} else {
					getDataListQY();
				}
			}
		} else {
			// Later resumes reload only the order markers, and only after isLogin was set; the
			// flag is then cleared so the reload happens once.
			if (isLogin) {
				ProgressUtil.show(this, "正在加载数据，请稍候...");
				user_id = UtilTool.getUserStr(this, "USER_ID");
				dept_id = UtilTool.getUserStr(this, "DEPT_ID");
				clearBitmap();
			}
			isLogin = false;
		}
	}

	/**
	 * Clearing isOnce here is what stops later resumes from repeating the initial load; the layer
	 * panel is also collapsed back to its button.
	 */
	protected void onPause() {
		mMapView.setVisibility(View.INVISIBLE);
		mMapView.onPause();
		super.onPause();
		isOnce = false;
		linear.setVisibility(View.GONE);
		map_qh.setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes onCreate's setup: recycles the marker bitmap, unregisters the receiver from enroll,
	 * cancels any pending wait task so no 10010 message arrives after destruction, and destroys
	 * the geocoder.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		unregisterReceiver(receiver);
		timer.cancel();
		geocoder.destroy();
		MapApps.removeActivity(this);
	}

	// 查找控件
	public void findView() {
		// Two dialogs are built once and reused: is_pay_ment for prompts and is_pay_ment1 for
		// choosing the map provider.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		view_top = (LinearLayout) findViewById(R.id.view_top);
		plus = (ImageView) findViewById(R.id.plus);
		reduces = (ImageView) findViewById(R.id.reduce);
		linear = (LinearLayout) findViewById(R.id.linear);
		location = (ImageView) findViewById(R.id.location);
		is_pay_ment1 = MyDialog.createDialog(this, R.layout.is_choose_map);
		tv_bdmap = (TextView) is_pay_ment1.findViewById(R.id.tv_bdmap);
		tv_ggmap = (TextView) is_pay_ment1.findViewById(R.id.tv_ggmap);
		changeMap = (ImageButton) findViewById(R.id.changeMap);
		map_3d = (ImageView) findViewById(R.id.map_3d);
		map_qh = (ImageButton) findViewById(R.id.map_qh);
		map_sslk = (ImageButton) findViewById(R.id.map_sslk);
		map_weixing = (ImageView) findViewById(R.id.map_weixing);
		map_pingmian = (ImageView) findViewById(R.id.map_pingmian);
		sdv = new SearchDevicesView(this);
		// The popup is a square twice LENGHT_WAIT on each side, for example 360 by 360 when
		// getPixel chose 180.
		popupWindow = new PopupWindow(sdv, MapApps.LENGHT_WAIT * 2, MapApps.LENGHT_WAIT * 2);
		// 点击事件
		changeMap.setOnClickListener(this);
		plus.setOnClickListener(this);
		linear.setOnClickListener(this);
		map_qh.setOnClickListener(this);
		map_3d.setOnClickListener(this);
		reduces.setOnClickListener(this);
		location.setOnClickListener(this);
		map_sslk.setOnClickListener(this);
		map_weixing.setOnClickListener(this);
		map_pingmian.setOnClickListener(this);

		// Choosing the Baidu map only closes the chooser, since this activity already shows it.
		tv_bdmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				is_pay_ment1.dismiss();
			}
		});

		// Choosing Google Maps first checks that Play services can be used on the device.
		tv_ggmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				is_pay_ment1.dismiss();
				checkGooglePlayServices();
			}
		});
		initData();
	}

	/**
	 * On SUCCESS it opens MapLabelGoogle with the same OP_ID and DIANNAI extras, stores "google"
	 * as the map type and finishes this activity; the other listed results show a prompt or the
	 * Play services error dialog, and any unlisted result does nothing.
	 */
	private void checkGooglePlayServices() {
		int result = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(MapLabel.this);
		switch (result) {
		case ConnectionResult.SUCCESS:
			Intent intent = new Intent(MapLabel.this, MapLabelGoogle.class);
			Bundle bundle = new Bundle();
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("DIANNAI", largeCategoryId);
			intent.putExtras(bundle);
			startActivity(intent);
			UtilTool.storeString(MapLabel.this, "mapType", "google");
			finish();
			break;
		case ConnectionResult.SERVICE_MISSING:
			// The missing-service prompt reuses is_pay_ment with its confirm button hidden and
			// only a cancel button that closes it.
			payment_yes.setVisibility(View.GONE);
			tv_wxts.setText("获取Google Play服务");
			payment_cannel.setText("取消");
			tv_payment.setText("您的手机中没有Google Play服务，您必须先安装该服务才能运行此应用。");
			payment_cannel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					is_pay_ment.dismiss();
				}
			});
			if (is_pay_ment != null && !is_pay_ment.isShowing()) {
				is_pay_ment.show();
			}
			break;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			Toast.makeText(getApplicationContext(),
					"SERVICE_VERSION_UPDATE_REQUIRED", Toast.LENGTH_SHORT)
					.show();
			GooglePlayServicesUtil.getErrorDialog(
					ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, this, 0)
					.show();
			break;
		case ConnectionResult.SERVICE_DISABLED:
			Toast.makeText(getApplicationContext(), "SERVICE_DISABLED",
					Toast.LENGTH_SHORT).show();
			GooglePlayServicesUtil.getErrorDialog(
					ConnectionResult.SERVICE_DISABLED, this, 0).show();
			break;
		case ConnectionResult.SERVICE_INVALID:
			Toast.makeText(getApplicationContext(), "SERVICE_INVALID",
					Toast.LENGTH_SHORT).show();
			GooglePlayServicesUtil.getErrorDialog(
					ConnectionResult.SERVICE_INVALID, this, 0).show();
			break;
		}
	}

	/**
	 * One handler serves every map control; the view id decides the action.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// The isLocation check ignores repeated taps while a relocation is still running; a
		// relocation also resets rotation and reloads order markers.
		case R.id.location:
			if (isLocation) {
				isLocation = false;
				ProgressUtil.show(this, "正在重新定位，请稍候...");
				setRoate(0);
				clearBitmap();
				Location();
			}
			break;
		// The layer panel and its toggle button are shown alternately: tapping the panel hides it,
		// tapping map_qh shows it.
		case R.id.linear:
			linear.setVisibility(View.GONE);
			map_qh.setVisibility(View.VISIBLE);
			break;
		case R.id.map_qh:
			linear.setVisibility(View.VISIBLE);
			map_qh.setVisibility(View.GONE);
			break;
		// flag_sslk tracks the traffic layer so the same button switches it on and off and swaps
		// its icon to match.
		case R.id.map_sslk:
			if (flag_sslk) {
				mBaiduMap.setTrafficEnabled(false);
				map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk);
				flag_sslk = false;
			} else {
				mBaiduMap.setTrafficEnabled(true);
				map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk1);
				flag_sslk = true;
			}
			break;
		// The step is taken from the live zoom rather than f_int, so pinch zooming is respected,
		// for example 13.4 becomes 14.4.
		case R.id.plus:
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
		// flag_3d toggles between an overlook of -60, which tilts the map, and 0, which lays it
		// flat again.
		case R.id.map_3d:
			if (!flag_3d) {
				setAngle(-60);
				flag_3d = true;
			} else {
				setAngle(0);
				flag_3d = false;
			}
			break;
		case R.id.id_message:
			message = new Message();
			message.what = 10011;
			asyHandler.sendMessage(message);
			break;
		// Opens the map-provider chooser whose two choices are wired in findView.
		case R.id.changeMap:
			is_pay_ment1.show();
			break;

		default:
			break;
		}
	}

	/**
	 * 查询数据 @param shiId @param G_longitude @param G_latitude @return void
	 */
	private void searchData(String shiId, String G_longitude, String G_latitude) {
		String localcity = "1";
		String juLiFanWei = "附近不限距离";
		// The typed values are handed, in this order, to CurrencyTask with the service method
		// name; keep their order and count in step with what getDataList_souBao_lpdc receives.
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", 0);
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", largeCategoryId);
		servicesParameters.put("String", null);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", juLiFanWei);
		servicesParameters.put("String", G_longitude);
		servicesParameters.put("String", G_latitude);
		String DCtype = UtilTool.getString(this, "DCStyle");
		if (DCtype == null || "null".equals(DCtype) || "".equals(DCtype)) {
			DCtype = "a.n_zcfs in (1,3)";
		} else {
			DCtype = "a.n_zcfs in (1,3)";
		}
		servicesParameters.put("String", DCtype);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", localcity);
		servicesParameters.put("String", "1");
		// Without a network connection no request is made; the progress dialog is hidden and
		// NetworkPromptActivity is opened instead.
		if (GetNetWork.getDecideNetwork(MapLabel.this)) {
			new CurrencyTask("getDataList_souBao_lpdc", servicesParameters,
					wsh, MapLabel.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(MapLabel.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 查询当前用户的订单信息 @return void
	 */
	private void getMJSHRXX() {
		// Requests the orders of the current user and department; results come back to wsh under
		// getMjShrxx201503.
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", null);
		if (GetNetWork.getDecideNetwork(MapLabel.this)) {
			new CurrencyTask("getMjShrxx201503", servicesParameters, wsh,
					MapLabel.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(MapLabel.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 获得创业者等的数据列表 @return void
	 */
	private void getDataListQY() {
		// OP_ID goes first, followed by the page number and page size, together with the stored
		// coordinates, for the list modes.
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", pagecount);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", null);
		servicesParameters.put("String", G_longitude);
		servicesParameters.put("String", G_latitude);
		servicesParameters.put("String", null);
		servicesParameters.put("Integer", 150);
		if (GetNetWork.getDecideNetwork(MapLabel.this)) {
			new CurrencyTask("getDataListQY", servicesParameters, wsh,
					MapLabel.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(MapLabel.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * webservice的回调
	 */
	WebServicesHandler wsh = new WebServicesHandler(MapLabel.this) {

		// Dispatches on the service method name. Listing rows pass their list position i to
		// AsyTask so the resulting marker can point back at its row; order and list-mode rows pass
		// 10086 instead. The method code tells asyHandler which branch builds the marker.
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {

			if ("getDataList_souBao_lpdc".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				for (int i = 0; i < list.size(); i++) {
					new AsyTask(context, list.get(i), i, AsyConstant.MAPLABEL_GETDATALIST, asyHandler) {
					}.execute();
				}
			} else if ("getMjShrxx201503".equals(methodName)) {
				list_detail = (List<Map<String, Object>>) connMap
						.get("connList");
				for (int i = 0; i < list_detail.size(); i++) {
					new AsyTask(context, list_detail.get(i), 10086, AsyConstant.MAPLABEL_GETMJSHRXX,
							asyHandler) {
					}.execute();
				}
			} else if ("getDataListQY".equals(methodName)) {
				list_huiyi = (List<Map<String, Object>>) connMap
						.get("connList");
				System.out.println("==========list_huiyi=====>>>>>>"
						+ list_huiyi);
				for (int i = 0; i < list_huiyi.size(); i++) {
					new AsyTask(context, list_huiyi.get(i), 10086, 10005,
							asyHandler) {
					}.execute();
				}
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {

		}

		@Override
		public void netWorkError(Context context, String methodName) {

		}

		@Override
		public void getDataError(Context context, String methodName) {

		}
	};

	AsyTaskHandler asyHandler = new AsyTaskHandler(this) {

		@Override
		public void setInfo(Context context,
				Map<String, Object> map, String ddinfo, int methodNumber) {

			switch (methodNumber) {

			// Listing marker: the row index becomes the marker extra, z-index 0 keeps it under
			// orders and the own marker, and arraylist tracks it for clearMarker. Any exception or
			// OutOfMemoryError skips only this one marker.
			case AsyConstant.MAPLABEL_GETDATALIST:
				try {
					overlayoptions = (OverlayOptions) map.get("overlayoptions");
					marker = (Marker) mBaiduMap.addOverlay(overlayoptions);
					int id = (Integer) map.get("index");
					bundle = new Bundle();
					bundle.putInt("index", id);
					marker.setExtraInfo(bundle);
					marker.setZIndex(0);
					arraylist.add(marker);
				} catch (Exception e) {

				} catch (OutOfMemoryError e) {

				}
				break;

			// Order marker: every order id in ddids is recorded under shrid in shridmap. For
			// example, shrid "3" with ddids "7,9" gives shridmap {"3": {"7": "3", "9": "3"}}, and
			// a later row for "3" adds its ids to the same inner map. The marker is stored in
			// markermap by shrid with z-index 1, replacing any earlier entry for that shrid.
			case AsyConstant.MAPLABEL_GETMJSHRXX:
				try {
					overlayoptions = (OverlayOptions) map.get("overlayoptions");
					marker = (Marker) mBaiduMap.addOverlay(overlayoptions);
					String shrid = (String) map.get("shrid");
					String ddids = (String) map.get("ddids");
					if (ddids.contains(",")) {
						String str[] = ddids.split(",");
						if (shridmap.containsKey(shrid)) {
							for (int i = 0; i < str.length; i++) {
								shridmap.get(shrid).put(str[i], shrid);
							}
						} else {
							HashMap<String, String> hashmap = new HashMap<String, String>();
							for (int i = 0; i < str.length; i++) {
								hashmap.put(str[i], shrid);
							}
							shridmap.put(shrid, hashmap);
						}
					} else {
						if (shridmap.containsKey(shrid)) {
							shridmap.get(shrid).put(ddids, shrid);
						} else {
							HashMap<String, String> hashmap = new HashMap<String, String>();
							hashmap.put(ddids, shrid);
							shridmap.put(shrid, hashmap);
						}
					}
					bundle = new Bundle();
					bundle.putString("shrid", shrid);
					marker.setExtraInfo(bundle);
					marker.setZIndex(1);
					markermap.put(shrid, marker);
				} catch (Exception e) {

				} catch (OutOfMemoryError e) {

				}
				break;
			// List-mode marker: the FID and OP_ID extras let markerSet open the detail page; these
			// markers are kept in neither arraylist nor markermap.
			case 10005:
				overlayoptions = (OverlayOptions) map.get("overlayoptions");
				marker = (Marker) mBaiduMap.addOverlay(overlayoptions);
				String fid = (String) map.get("FID");
				String op_id = (String) map.get("OP_ID");
				bundle = new Bundle();
				bundle.putString("FID", fid);
				bundle.putString("OP_ID", op_id);
				marker.setExtraInfo(bundle);
				break;
			// The wait timer has run out: stop the timer, close the waiting popup, show the own
			// marker again and offer the call prompt from getAlert.
			case 10010:
				timer.cancel();
				if (popupWindow != null) {
					try {
						popupWindow.dismiss();
					} catch (IllegalArgumentException e) {

					}
				}
				if (pointmarker != null) {
					pointmarker.setVisible(true);
				}
				getAlert();
				break;
			// An order has ended: close any prompt, remove the order marker keyed by ddinfo if
			// present, restore the own marker and stop ServiceTiJiao.
			case 10011:
				cancelAlert();
				if (ddinfo != null && markermap.containsKey(ddinfo)) {
					marker = markermap.get(ddinfo);
					marker.remove();
					marker = null;
					markermap.remove(ddinfo);
				}
				if (pointmarker != null) {
					if (!pointmarker.isVisible()) {
						pointmarker.setVisible(true);
					}
				}
				stopService();
				break;
			}
		}
	};

	/**
	 * 定位，切换定位时调用 @return void
	 */
	private void Location() {
		if ("baidu".equals("baidue")) {
			baiduServiceUtil = new BaiduServiceUtil(MapLabel.this, getApplication()) {
				@Override
				public void doOther_alreadyPoint(BDLocation location) {
					G_longitude = UtilTool.getString(MapLabel.this, "G_longitude");
					G_latitude = UtilTool.getString(MapLabel.this, "G_latitude");
					shiId = UtilTool.getString(MapLabel.this, "shiId");
					poLatLng = new LatLng(Double.parseDouble(G_latitude),
							Double.parseDouble(G_longitude));
					if (position != null && poLatLng != null) {
						if (DistanceUtil.getDistance(position, poLatLng) >= 500) {
							clearMarker(arraylist);
							searchData(shiId, G_longitude, G_latitude);
						}
						address = UtilTool.getString(MapLabel.this, "G_address");
						if (pointmarker != null) {
							position = poLatLng;
							if (!pointmarker.isVisible()) {
								pointmarker.setVisible(true);
							}
							pointmarker.setPosition(poLatLng);
							setAddress(address, poLatLng);
						} else {
							setPosition(G_latitude, G_longitude, address);
						}
					}
				}
			};
			baiduServiceUtil.startBaiduService();
		} else {
			// GoogleLocationService is started and the stored coordinates are read straight away,
			// so this pass uses whatever position is stored at that moment; tools.getBaiDuFromGPS
			// converts it to map coordinates.
			intent = new Intent(MapLabel.this, GoogleLocationService.class);
			startService(intent);
			G_longitude = UtilTool.getString(MapLabel.this, "G_longitude");
			G_latitude = UtilTool.getString(MapLabel.this, "G_latitude");
			shiId = UtilTool.getString(MapLabel.this, "shiId");
			poLatLng = tools.getBaiDuFromGPS(G_latitude, G_longitude);
			if (position != null && poLatLng != null) {
				// Listings are reloaded only when the new fix is 500 metres or more from the old
				// position, for example 650 metres; a 200 metre change keeps the current markers.
				if (DistanceUtil.getDistance(position, poLatLng) >= 500) {
					clearMarker(arraylist);
					searchData(shiId, G_longitude, G_latitude);
				}
				address = UtilTool.getString(MapLabel.this, "G_address");
				// An existing own marker is moved and its address shown again; if there is none
				// yet, setPosition creates it.
				if (pointmarker != null) {
					position = poLatLng;
					if (!pointmarker.isVisible()) {
						pointmarker.setVisible(true);
					}
					pointmarker.setPosition(poLatLng);
					setAddress(address, poLatLng);
					isLocation = true;
					ProgressUtil.hide();
				} else {
					setPosition(G_latitude, G_longitude, address);
				}
			}
		}

	}

	/**
	 * 获取当前地图的级别 @return float
	 */
	private float getZoom() {
		return mBaiduMap.getMapStatus().zoom;
	}

	/**
	 * 将地图角度倾斜或摆正 @param angle @return void
	 */
	private void setAngle(int angle) {
		// overlook sets the tilt of the map; the update animates from the current status.
		status = new MapStatus.Builder().overlook(angle).build();
		msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}

	/**
	 * 调整地图显示大小 @param f_int @return void
	 */
	private void adjust(float f_int) {
		msu = MapStatusUpdateFactory.zoomTo(f_int);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * 将地图旋转方向摆正 @param roate @return void
	 */
	private void setRoate(int roate) {
		status = new MapStatus.Builder().rotate(0).build();
		msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}

	/**
	 * 显示当前位置的信息框 @param address @param position
	 */
	private void setAddress(String address, LatLng position) {
		// An empty or null address shows no info window; otherwise a button with the address is
		// shown 30 pixels above the point, and tapping it hides the window.
		if (address != null && !"".equals(address)) {
			Button button = new Button(getApplicationContext());
			button.setBackgroundResource(R.drawable.pop1);
			button.setText(address);
			button.setPadding(15, 0, 15, 9);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						mBaiduMap.hideInfoWindow();
					} catch (Exception e) {

					}
				}
			});
			mInfoWindow = new InfoWindow(button, position, -30);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/**
	 * 隐藏比例尺和缩放控件
	 */
	private void deleteView() {
		// Both standard map controls are hidden because the layout supplies its own zoom buttons.
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mMapView.getChildAt(1).setVisibility(View.GONE);
	}

	/**
	 * 定位的图标显示在地图上 @param G_latitude @param G_longitude @param address @return void
	 */
	private void setPosition(String G_latitude, String G_longitude,
			String address) {
		// Only the longitude is checked for empty or "null"; the latitude is used as given. Any
		// previous own marker and info window are removed first so only one own marker exists.
		if (G_longitude != null && !"".equals(G_longitude)
				&& !"null".equals(G_longitude)) {
			try {
				if (pointmarker != null) {
					pointmarker.remove();
					pointmarker = null;
				}
				if (mBaiduMap != null) {
					mBaiduMap.hideInfoWindow();
				}
			} catch (Exception e) {

			}
			if ("baidu".equals("baidue")) {
				position = new LatLng(Double.parseDouble(G_latitude),
						Double.parseDouble(G_longitude));
			} else {
				position = tools.getBaiDuFromGPS(G_latitude, G_longitude);
			}
			// The bitmap is rebuilt at half size if it is null, so a marker can still be drawn.
			if (bitmap == null) {
				bitmap = ((BitmapDrawable) ImgUtil.zoomDrawable(getResources()
						.getDrawable(R.drawable.iconmarka_r), 0.5f)).getBitmap();
			}
			bdmap = BitmapDescriptorFactory.fromBitmap(bitmap);
			overlayoptions = new MarkerOptions().position(position).icon(bdmap);
			// The new own marker centres the map and resets geopoint, the baseline for the 1000
			// metre reload check; its "Address" extra and z-index 2 keep it on top and let
			// markerSet recognise it.
			pointmarker = (Marker) (mBaiduMap.addOverlay(overlayoptions));
			msu = MapStatusUpdateFactory.newLatLng(position);
			mBaiduMap.setMapStatus(msu);
			geopoint = position;
			setAddress(address, position);
			bundle = new Bundle();
			bundle.putInt("Address", -1);
			pointmarker.setZIndex(2);
			pointmarker.setExtraInfo(bundle);
			pointmarker.setPosition(position);
			isLocation = true;
			ProgressUtil.hide();
		} else {
			Toast.makeText(this, "未定到当前位置，请重新定位", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 点击地图中Marker图标事件的方法 @return void
	 */
	private void markerSet() {
		// Each marker's extra decides the action, tested in this order: "index" for listings,
		// "Address" for the own marker, "shrid" for orders and "FID" for list-mode entries.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				bundle = marker.getExtraInfo();
				// The clicked row's values are copied into storage and intent extras for
				// GoodsShow2; fields read with toString must be present in the row.
				if (bundle.containsKey("index")) {
					int i_map = bundle.getInt("index");
					String fid = "" + list.get(i_map).get("FID");
					boolean ismai = DataListPage.ismai((String) list.get(i_map).get("scsj_value"));
					String scsj_value = String.valueOf(list.get(i_map).get("scsj_value"));
					String iffp_value = String.valueOf(list.get(i_map).get("iffp_value"));
					UtilTool.storeString(MapLabel.this, fid + "scsj_value", scsj_value);
					UtilTool.storeString(MapLabel.this, fid + "iffp_value", iffp_value);
					UtilTool.storeString(MapLabel.this, "G_latitude_new", list.get(i_map).get("Y_POINT").toString());
					UtilTool.storeString(MapLabel.this, "G_longitude_new", list.get(i_map).get("X_POINT").toString());
					 intent = new Intent(MapLabel.this, GoodsShow2.class);
					 // Distance is compared with the service range, for example distance 3.2 and
					 // scfw 5.0 give "true", while 6.0 and 5.0 give "false".
					 float distance = Float.parseFloat(list.get(i_map).get("distance_d").toString());
					 float scfw = Float.parseFloat(list.get(i_map).get("scfw_value").toString());
					 UtilTool.storeString(MapLabel.this, "sj_dept_id", (String) list.get(i_map).get("data_deptId"));
					 UtilTool.storeString(MapLabel.this, "mbid", (String) list.get(i_map).get("data_mbid"));

					 UtilTool.storeString(MapLabel.this, "N_DATETYPE_"+list.get(0).get("data_deptId").toString(), list.get(0).get("N_DATETYPE").toString());

					 if(list.get(i_map).containsKey("N_WAITTIME")){
						 String N_WAITTIME=(String) list.get(i_map).get("N_WAITTIME").toString();
						 intent.putExtra("N_WAITTIME", N_WAITTIME);
					 }

					 String sc_or_not = "";
					 if (distance > scfw) {
						 sc_or_not = "false";
					 } else {
						 sc_or_not = "true";
					 }

					 intent.putExtra("index", 0);
					 intent.putExtra("roleId", n_roleid);
					 intent.putExtra("tableName", "tbl_meishi");
					 intent.putExtra("layerCode", "null");
					 intent.putExtra("OP_ID_PK", OP_ID+"");
					 intent.putExtra("sc_or_not", sc_or_not);
					 intent.putExtra("Flag_HomePage", "true");
					 intent.putExtra("FID", "" + list.get(i_map).get("FID"));
					 intent.putExtra("picture", "" + list.get(i_map).get("PICNAME"));
					 intent.putExtra("is_yhq", list.get(i_map).get("isYHQ").toString());
					 intent.putExtra("dept_id", list.get(i_map).get("data_deptId").toString());
					 intent.putExtra("scf_value", list.get(i_map).get("scf_value").toString());
					 intent.putExtra("mjyf_value", list.get(i_map).get("mjyf_value").toString());
					 intent.putExtra("zfzt_value", list.get(i_map).get("zfzt_value").toString());
					 intent.putExtra("sjdh_value", list.get(i_map).get("sjdh_value").toString());
					 intent.putExtra("SHANGJIADEPT_ID",UtilTool.getString(MapLabel.this, "sj_dept_id"));
					 // The shop name is cut from FNAME: "name:Foo#rest" splits on "#" to
					 // "name:Foo", then on ":" to "Foo", so FNAME must contain a colon before the
					 // first "#".
					 intent.putExtra("shangJiaName", list.get(i_map).get("FNAME").toString().split("#")[0].split(":")[1]+"");
					 String qsjg;
					 // A row without qsjg_value sends "0".
					 if (list.get(i_map).containsKey("qsjg_value")) {
						 qsjg = list.get(i_map).get("qsjg_value").toString();
					 } else {
						 qsjg = "0";
					 }
					 intent.putExtra("qsjg_value", qsjg);
					 intent.putExtra("ismai", String.valueOf(ismai));
					 ArrayList collect_list_item = new ArrayList();
					 collect_list_item.add(list.get(i_map));
					 intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
					 startActivity(intent); 
				} else if (bundle.containsKey("Address")) {
					// Tapping the own marker shows the stored address again at the marker's
					// position.
					setAddress(address, marker.getPosition());
				} else if (bundle.containsKey("shrid")) {
					// An order marker opens DingDanXingQing with its shrid.
					intent = new Intent(MapLabel.this, DingDanXingQing.class);
					intent.putExtra("shrid", bundle.getString("shrid"));
					startActivity(intent);
				} else if (bundle.containsKey("FID")) {
					// A list-mode marker opens DataDetailPage with its FID and OP_ID.
					Intent detail = new Intent(MapLabel.this,DataDetailPage.class);
					Bundle bundles = new Bundle();
					bundles.putString("FID", bundle.getString("FID"));
					bundles.putString("OP_ID", bundle.getString("OP_ID"));
					bundles.putString("layerCode", "false");
					bundles.putString("showdetailFlag", "yes");
					detail.putExtras(bundles);
					startActivity(detail);
				}
				return true;
			}
		});
	}

	/**
	 * 取消提示框 @return void
	 */
	private void cancelAlert() {
		// Cancelling the timer means any later scheduling must first create a new Timer, as the
		// receiver and getAlert do.
		timer.cancel();
		if (popupWindow != null) {
			try {
				popupWindow.dismiss();
			} catch (IllegalArgumentException e) {
			}
		}
		if (is_pay_ment != null) {
			is_pay_ment.dismiss();
		}
	}

	/**
	 * 商家未及时接单时的提示框 @return void
	 */
	private void getAlert() {
		// Rewires the shared dialog for the call-or-wait choice after a wait has timed out.
		payment_yes.setText("确定");
		payment_cannel.setText("继续等待");
		tv_payment.setText("        商家未及时接单，是否打电话？");
		payment_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopService();
				is_pay_ment.dismiss();
				// The first separator found, in the order space, colon, semicolon, comma, then the
				// ideographic comma, splits the numbers into a picker; for example "111 222" gives
				// two choices, and a single number is dialled directly.
				if (telnum != null && !"null".equals(telnum)) {
					if (telnum.contains(" ")) {
						extract(" ", telnum);
					} else if (telnum.contains(":")) {
						extract(":", telnum);
					} else if (telnum.contains(";")) {
						extract(";", telnum);
					} else if (telnum.contains(",")) {
						extract(",", telnum);
					} else if (telnum.contains("、")) {
						extract("、", telnum);
					} else {
						intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + telnum));
						startActivity(intent);
					}
				} else {
					noTel();
				}
				if (pointmarker != null) {
					if (!pointmarker.isVisible()) {
						pointmarker.setVisible(true);
					}
				}
			}
		});
		// Waiting again hides the own marker, replaces the cancelled timer, shows the popup and
		// schedules another 10010 after the same progress_time.
		payment_cannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pointmarker != null) {
					if (pointmarker.isVisible()) {
						pointmarker.setVisible(false);
					}
				}
				is_pay_ment.dismiss();
				timer = new Timer();
				sdv.setWillNotDraw(false);
				popupWindow.showAtLocation(view_top, Gravity.CENTER, 0, 0);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						message = new Message();
						message.what = 10010;
						asyHandler.sendMessage(message);
					}
				}, progress_time);
			}
		});
		if (is_pay_ment != null && !is_pay_ment.isShowing()) {
			is_pay_ment.show();
		}
	}

	/**
	 * 提取电话号码，如果存在多个电话号码则依次显示出来 @param string @param telnum @return void
	 */

	private void extract(String string, String telnum) {
		// The separators passed in have no special meaning as regular expressions, so split breaks
		// on them literally.
		String[] hisArray = telnum.split(string);
		StringBuilder sb = new StringBuilder();
		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			items[i] = "拨打电话：" + hisArray[i];
		}
		alert = new AlertDialog.Builder(this).setTitle("联系商户").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String s = items[item].toString();
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						// Stripping every non-digit drops the label prefix and any punctuation, so
						// the item for "010-1234" dials 0101234.
						String num = p.matcher(s).replaceAll("").trim()
								.toString();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + num));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
		if (alert != null && !alert.isShowing()) {
			alert.show();
		}
	}

	/**
	 * 如果未留电话，提示选择其他方式 @return void
	 */
	private void noTel() {
		// Shown when no phone number is known, with one button that closes it.
		alert = new AlertDialog.Builder(this)
				.setTitle("友情提示")
				.setMessage("商家没有留下联系电话，请选择其他联系方式！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								alert.cancel();
							}
						}).create();
		if (alert != null && !alert.isShowing()) {
			alert.show();
		}
	}

	/**
	 * 商家拒单提示 @return void
	 */
	private void getInfo() {
		payment_yes.setText("确定");
		payment_cannel.setText("取消");
		tv_payment.setText("商家已拒单");
		payment_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
			}
		});
		payment_cannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (is_pay_ment != null && is_pay_ment.isShowing()) {
					is_pay_ment.dismiss();
				}
			}
		});
		if (is_pay_ment != null && !is_pay_ment.isShowing()) {
			is_pay_ment.show();
		}
	}

	/** 获取屏幕分辨率 */
	private void getPixel() {
		// For example 720 by 1280 gives 921600 pixels, which is not below 921600, so LENGHT_WAIT
		// is 230; 480 by 800 gives 384000, so it is 180.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int W = mDisplay.getWidth();
		int H = mDisplay.getHeight();
		// 如果像素点数量小于1280*720,修改弹窗的大小
		if (W * H < 1280 * 720) {
			MapApps.LENGHT_WAIT = 180;
		} else {
			MapApps.LENGHT_WAIT = 230;
		}
	}

	/**
	 * 注册广播 @return void
	 */
	private void enroll() {
		// Listens for order updates and position changes; the receiver is unregistered in
		// onDestroy.
		receiver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.maplabel.action.info");
		intentFilter.addAction("com.liangpiaodingcan.www");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * 清除订单的Marker并重新加载 @return void
	 */
	private void clearBitmap() {
		// Removes every order marker and empties markermap, then reloads the orders when a user is
		// logged in.
		Iterator<String> iterator = markermap.keySet().iterator();
		while (iterator.hasNext()) {
			String ddid = iterator.next();
			marker = markermap.get(ddid);
			marker.remove();
			marker = null;
		}
		markermap.clear();
		user_id = UtilTool.getUserStr(this, "USER_ID");
		if (user_id != null && !"".equals(user_id) && !"null".equals(user_id)) {
			getMJSHRXX();
		}
	}

	/**
	 * 停止提交订单的服务 @return void
	 */
	private void stopService() {
		intent = new Intent(this, ServiceTiJiao.class);
		stopService(intent);
	}

	/**
	 * 清除图层中ArrayList里的Marker(地图上图标不为空的时候调用) @param arraylist
	 * 需要清除Marker的ArrayList @return void
	 */
	private void clearMarker(ArrayList<Marker> arraylist) {
		// Removes each listing marker from the map and then empties the list itself.
		for (int i = 0; i < arraylist.size(); i++) {
			marker = arraylist.get(i);
			marker.remove();
			marker = null;
		}
		arraylist.clear();

	}

	/**
	 * 广播接收者
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// The order action carries an isSuccess extra that selects Success, Progress,
			// Position, or Finish and Failed handling.
			if (action.equals("cn.maplabel.action.info")) {
				String author = intent.getStringExtra("isSuccess");
				// Order accepted: the prompt is closed and the marker for the shrid is replaced by
				// one built from the first map in the "list" extra, using the order code so it is
				// stored in markermap again.
				if ("Success".equals(author)) {
					cancelAlert();
					ddid = intent.getStringExtra("ddid");
					String shrid = intent.getStringExtra("shrid");
					if (markermap.containsKey(shrid)) {
						marker = markermap.get(shrid);
						marker.remove();
						marker = null;
						markermap.remove(shrid);
					}
					Map<String, Object> map = (Map<String, Object>) intent.getParcelableArrayListExtra(
							"list").get(0);
					new AsyTask(MapLabel.this, map, 10010, AsyConstant.MAPLABEL_GETMJSHRXX, asyHandler) {
					}.execute();

					if (pointmarker != null) {
						if (!pointmarker.isVisible()) {
							pointmarker.setVisible(true);
						}
					}
					Toast.makeText(MapLabel.this, "商家已接单", Toast.LENGTH_SHORT)
							.show();
				} else if ("Progress".equals(author)) {
					timer.cancel();
					timer = new Timer();
					if (pointmarker != null) {
						pointmarker.setVisible(false);
					}
					if (position != null) {
						mBaiduMap.setMapStatus(MapStatusUpdateFactory
								.newLatLng(position));
					}
					time = intent.getStringExtra("TIME");
					progress_time = Integer.parseInt(time) * 1000;
					sdv.setWillNotDraw(false);
					popupWindow.showAtLocation(view_top, Gravity.CENTER, 0, 0);
					telnum = intent.getStringExtra("Telephone");
					ddid = intent.getStringExtra("DDID");
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							message = new Message();
							message.what = 10010;
							asyHandler.sendMessage(message);
						}
					}, progress_time);
				} else if ("Position".equals(author)) {
					G_longitude = UtilTool.getString(MapLabel.this, "G_longitude");
					G_latitude = UtilTool.getString(MapLabel.this, "G_latitude");
					address = UtilTool.getString(MapLabel.this, "G_address");
					if (pointmarker != null) {
						if ("baidu".equals("baidue")) {
							position = new LatLng(Double
									.parseDouble(G_latitude), Double
									.parseDouble(G_longitude));
						} else {
							position = tools.getBaiDuFromGPS(G_latitude, G_longitude);
						}
						if (!pointmarker.isVisible()) {
							pointmarker.setVisible(true);
						}
						pointmarker.setPosition(position);
					} else {
						try {
							setPosition(G_latitude, G_longitude, address);
						} catch (Exception e) {
						}
					}
				} else if ("Finish".equals(author) || "Failed".equals(author)) {
					String shrid = intent.getStringExtra("shrid");
					String ddid = intent.getStringExtra("ddid");
					message = new Message();
					message.what = 10011;
					if (shridmap.containsKey(shrid)
							&& shridmap.get(shrid).containsKey(ddid)) {
						if (shridmap.get(shrid).size() == 1) {
							message.arg1 = Integer.parseInt(shrid);
							shridmap.remove(shrid);
						} else if (shridmap.get(shrid).size() > 1) {
							shridmap.get(shrid).remove(ddid);
						}
					}
					asyHandler.sendMessage(message);
				}
			} else if ("com.liangpiaodingcan.www".equals(action)) {
				G_longitude = intent.getStringExtra("lon");
				G_latitude = intent.getStringExtra("lat");
				address = intent.getStringExtra("address");
				clearMarker(arraylist);
				if (pointmarker != null) {
					if ("baidu".equals("baidue")) {
						position = new LatLng(Double.parseDouble(G_latitude),
								Double.parseDouble(G_longitude));
					} else {
						position = tools.getBaiDuFromGPS(G_latitude, G_longitude);
					}
					if (!pointmarker.isVisible()) {
						pointmarker.setVisible(true);
					}
					pointmarker.setPosition(position);
					setAddress(address, position);
				} else {
					setPosition(G_latitude, G_longitude, address);
				}
				searchData(intent.getStringExtra("shiId"), G_longitude,
						G_latitude);
			}
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// geopoint moves only when a reload happens, so several short pans add up: after 600 then
		// 500 metres in one direction, the second pan triggers a reload.
		LatLng latlng = mBaiduMap.getMapStatus().target;
		if(DistanceUtil.getDistance(geopoint, latlng)>=1000){
			geopoint=latlng;
			ProgressUtil.show(this, "正在加载数据，请稍候...");
			clearMarker(arraylist);
			// The listings are cleared before the lookup; onGetReverseGeoCodeResult starts the new
			// search.
			geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverresult) {
		// A result missing its address detail or location ends the load and hides the progress
		// dialog.
		if (reverresult == null || reverresult.getAddressDetail() == null
				|| reverresult.getLocation() == null) {
			ProgressUtil.hide();
			return;
		}
		String city = reverresult.getAddressDetail().city;
		String lat = String.valueOf(reverresult.getLocation().latitude);
		String lon = String.valueOf(reverresult.getLocation().longitude);
		// An empty or "null" city name falls back to a fixed default city.
		if (city == null || "".equals(city) || "null".equals(city)) {
			city = "北京";
		}
		// The city suffix character is removed so the prefix match in the query below can match
		// the stored name.
		if (city.contains("市")) {
			city = city.replaceAll("市", "");
		}
		String shiID = "";
		// 转义单引号，避免城市名破坏SQL语句
		List<Map<String, Object>> result = SouBaoDBManager.getAreaInfos(this,
				"select n_shiid from ini_shi where v_shiname like '" + city.replace("'", "''")	+ "%'");
		// The first matching row supplies the city id; with no match, a fixed default id is used.
		if (result != null && result.size() > 0) {
			shiID = (String) result.get(0).get("N_SHIID");
		}
		if (shiID == null || "".equals(shiID) || "null".equals(shiID)) {
			shiID = "11010000";
		}
		// searchData takes longitude before latitude, matching the order of lon and lat here.
		searchData(shiID, lon, lat);
	}

}
