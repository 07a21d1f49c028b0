/*
 * Shows a map centred on a stored location, marks the shops and, for a logged-in user, the
 * couriers returned by two web-service calls, and opens detail screens from their info windows.
 * onCreate sets up the map and reads the OP_ID and DIANNAI extras, then findView wires the views
 * and calls initData, which reads stored user and location values, moves the camera and installs
 * the info-window click handler. The first onResume places the address marker and starts the shop
 * query and, when a user id is stored, the courier query. Replies arrive in wsh, which adds
 * markers whose snippet is the row index into list or list_detail. CustomInfoWindowAdapter and the
 * click handler read that index back to find the row, and the traffic toggle posts message 10011
 * to asyHandler, which closes popups and stops a service.
 */
package com.belratix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gs.AsyncTask.AsyConstant;
import com.gs.AsyncTask.AsyTaskHandlerGoogle;
import com.gs.googlemaps.util.PressLocationSource;
import com.gs.service.ServiceTiJiao;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.FileCache;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;
import com.gs.view.MyDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MapLabelGoogle extends FragmentActivity implements OnClickListener
{
	/**
	 * Static, so the map handle is shared by every instance of this activity; each onCreate
	 * replaces it with the map from its own fragment.
	 */
	private static GoogleMap mGoogleMap;

	private MarkerOptions overlayoptions;

	private ImageView plus;
	private ImageView reduces;
	private LinearLayout linear;
	private ImageView location;
	private ImageView map_3d;
	private ImageButton map_qh;
	private ImageButton map_sslk;
	private ImageView map_weixing;
	private ImageView map_pingmian;

	private PopupWindow popupWindow;
	private View view;
	/**
	 * Made visible again whenever asyHandler handles 10011, 10010 or MAPLABEL_GETMJSHRXX.
	 */
	private Marker pointmarker;
	/**
	 * Public static flag read on later resumes: when true, onResume reloads USER_ID and DEPT_ID
	 * and then clears it.
	 */
	public static boolean isLogin = false;
	public static boolean isLocation = true;

	private Intent intent;
	private LatLng position;
	private CameraUpdate msu;
	/**
	 * Cancelled by cancelAlert and by asyHandler; a cancelled java.util.Timer cannot schedule
	 * further tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Dismissed by cancelAlert; is_pay_ment1 below is the map chooser opened by the changemap
	 * button.
	 */
	private MyDialog is_pay_ment;
	private MyDialog is_pay_ment1;
	private String shiId = "";
	private BitmapDescriptor bdmap;
	/**
	 * Shop rows from getDataList_souBao_lpdc; a "maijia" marker's snippet is an index into this
	 * list.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Courier rows from getMjShrxx201503; a "songhuoren" marker's snippet is an index into this
	 * list.
	 */
	private List<Map<String, Object>> list_detail;
	/**
	 * Tracks whether the traffic layer is on; onClick flips it together with the button image.
	 */
	private boolean flag_sslk = false;
	private WebServicesMap servicesParameters;
	/**
	 * Scratch strings overwritten for every row while wsh builds markers.
	 */
	private String lat;
	private String lon;
	private String G_longitude;
	private String G_latitude;
	private String address = "";
	private String n_roleid = "";
	private String user_id = "";
	private String dept_id = "";
	/**
	 * Parsed from the OP_ID string extra; passed on when switching map and as OP_ID_PK to the
	 * goods screen.
	 */
	private int OP_ID = 1;
	private Bundle bundle;
	private Message message;
	private SupportMapFragment mapFragment;
	private ImageButton changeMap;
	private TextView tv_bdmap;
	private TextView tv_ggmap;
	/**
	 * Holds the last courier picture loaded by renderSHR so onDestroy can recycle it; shop
	 * pictures use a local variable instead.
	 */
	private Bitmap bitmap;
	
	/**
	 * True until the first onPause, so only the first onResume after creation loads data.
	 */
	private boolean isOnce = true;

	Context context;
	View mWindow;
	int i;
	
	private PressLocationSource mLocationSource;
	
	
	/**
	 * Order matters: the map must exist before findView, because findView ends in initData, which
	 * moves the camera and sets the click listener. The intent must carry OP_ID as a string of
	 * digits or parseInt throws; DIANNAI becomes largeCategoryId, the category sent with the shop
	 * query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mapviewgoogle);

		MapApps.addActivity(this);

		mLocationSource = new PressLocationSource(this);

		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_google);
		mGoogleMap = mapFragment.getMap();
		
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mGoogleMap.setLocationSource(mLocationSource);
		// 显示缩放控件
		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
		// 是否可触发定位并显示定位层
		mGoogleMap.setMyLocationEnabled(true);
		mLocationSource.setLocation();
		
		Intent intent = getIntent();
		bundle = intent.getExtras();
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		largeCategoryId =bundle.getString("DIANNAI");
		findView();

	}
	
	

	/**
	 * Requires G_latitude and G_longitude to be stored as parseable numbers, because the camera
	 * move at zoom 15 parses them before any check is made.
	 */
	private void initData()
	{
		
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		user_id = UtilTool.getUserStr(MapLabelGoogle.this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");

		shiId = UtilTool.getString(MapLabelGoogle.this, "shiId");
		G_longitude = UtilTool.getString(MapLabelGoogle.this, "G_longitude");
		G_latitude = UtilTool.getString(MapLabelGoogle.this, "G_latitude");
		address = UtilTool.getString(MapLabelGoogle.this, "G_address");

		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(G_latitude),
				 Double.parseDouble(G_longitude)), 15));
		
		markerSetGoogle();

	}
	
	
	
	
	/**
	 * The first resume after creation shows the loading dialog, places the address marker and
	 * starts the shop query, plus the courier query only when USER_ID is neither empty nor the
	 * text "null". Later resumes query nothing and only refresh the user ids when isLogin was
	 * raised.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with the onPause call below so location updates follow the activity's visible
		// state.
		mLocationSource.onResume();
		if(isOnce){
			ProgressUtil.show(this, "正在加载数据，请稍后...");
			setPosition(G_latitude, G_longitude,address);
			searchData(shiId, G_longitude, G_latitude);
			if (user_id != null && !"".equals(user_id) && !"null".equals(user_id))
			{
				getMJSHRXX();
			}		
		}else{
			if(isLogin){
				ProgressUtil.show(this, "正在加载数据，请稍后...");
				user_id = UtilTool.getUserStr(MapLabelGoogle.this, "USER_ID");
				dept_id = UtilTool.getUserStr(this, "DEPT_ID");
				// Clearing the flag means the refresh happens once for each time it is raised.
				isLogin = false;
				ProgressUtil.hide();
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Clearing isOnce here makes every later onResume skip the data load.
		isOnce = false;
		mLocationSource.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MapApps.removeActivity(this);
		// Frees the last courier picture kept by renderSHR.
		if(bitmap!=null){
			bitmap.recycle();
		}
	}

	/**
	 * Must run after setContentView, since it looks up views in the layout; its last step calls
	 * initData, so dialogs and listeners exist before any data or marker does.
	 */
	public void findView()
	{
		changeMap = (ImageButton) findViewById(R.id.changemap);
		is_pay_ment1 = MyDialog.createDialog(MapLabelGoogle.this, R.layout.is_choose_map);
		tv_bdmap = (TextView) is_pay_ment1.findViewById(R.id.tv_bdmap);
		tv_ggmap = (TextView) is_pay_ment1.findViewById(R.id.tv_ggmap);
		is_pay_ment = MyDialog.createDialog(MapLabelGoogle.this, R.layout.is_pay_ment);
		view_top = (LinearLayout) findViewById(R.id.view_top);

		plus = (ImageView) findViewById(R.id.plus);
		reduces = (ImageView) findViewById(R.id.reduce);
		linear = (LinearLayout) findViewById(R.id.linear);
		location = (ImageView) findViewById(R.id.location);
		map_3d = (ImageView) findViewById(R.id.map_3d);
		map_qh = (ImageButton) findViewById(R.id.map_qh);
		map_sslk = (ImageButton) findViewById(R.id.map_sslk);
		map_weixing = (ImageView) findViewById(R.id.map_weixing);
		map_pingmian = (ImageView) findViewById(R.id.map_pingmian);


		// Choosing the other map starts MapLabel with the same OP_ID and DIANNAI extras, records
		// the mapType preference and finishes this activity so only one map screen remains.
		tv_bdmap.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				is_pay_ment1.dismiss();
				Intent intent = new Intent(MapLabelGoogle.this, MapLabel.class);
				Bundle bundle = new Bundle();
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putString("DIANNAI", largeCategoryId);
				intent.putExtras(bundle);
				startActivity(intent);
				UtilTool.storeString(MapLabelGoogle.this, "mapType", "baidu");
				finish();
			}
		});
		// Choosing this map again only closes the chooser.
		tv_ggmap.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				is_pay_ment1.dismiss();
			}
		});
		// Only map_sslk and changemap have cases in onClick; the other views registered here reach
		// the default case and return without effect.
		changeMap.setOnClickListener(this);
		plus.setOnClickListener(this);
		linear.setOnClickListener(this);
		map_qh.setOnClickListener(this);
		map_3d.setOnClickListener(this);
		reduces.setOnClickListener(this);
		map_sslk.setOnClickListener(this);
		map_weixing.setOnClickListener(this);
		map_pingmian.setOnClickListener(this);

		initData();
	}

	/**
	 * The traffic toggle breaks out of the switch and so also posts message 10011, which closes
	 * any popup and dialog and stops ServiceTiJiao; changemap and unknown ids return before that
	 * step.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.map_sslk :
				if (flag_sslk)
				{
					mGoogleMap.setTrafficEnabled(false);
					map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk);
					flag_sslk = false;
				}
				else
				{
					mGoogleMap.setTrafficEnabled(true);
					map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk1);
					flag_sslk = true;
				}
				break;
			case R.id.id_message :
				break;
			case R.id.changemap :
			
					is_pay_ment1.show();
				return;
			default :
				return;

		}
		message = new Message();
		message.what = 10011;
		asyHandler.sendMessage(message);
	}

	/**
	 * Category from the DIANNAI extra; sent as a filter in searchData and passed back when
	 * switching map.
	 */
	private String largeCategoryId = "";

	/**
	 * Builds the shop query as an ordered series of type-tagged values (three integers, ids, the
	 * category, the sort text "1#asc", a fixed distance text, the coordinates, a filter and
	 * flags), then runs it as getDataList_souBao_lpdc so the reply reaches wsh.successGetInfos
	 * under that name. Without a network it hides the loading dialog and opens
	 * NetworkPromptActivity instead.
	 */
	private void searchData(String shiId, String G_longitude, String G_latitude)
	{
		String localcity = "1";
		String juLiFanWei = "附近不限距离";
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
		// Longitude goes before latitude here, the reverse of setPosition's argument order.
		servicesParameters.put("String", G_longitude);
		servicesParameters.put("String", G_latitude);
		String DCtype = UtilTool.getString(this, "DCStyle");
		if (DCtype == null || "null".equals(DCtype) || "".equals(DCtype))
		{
			DCtype = "a.n_zcfs in (1,3)";
		}
		else
		{
			DCtype = "a.n_zcfs in (1,3)";
		}
		servicesParameters.put("String", DCtype);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", localcity);
		servicesParameters.put("String", "1");
		if (GetNetWork.getDecideNetwork(this))
		{
			new CurrencyTask("getDataList_souBao_lpdc", servicesParameters, wsh, this)
			{
			}.execute();
		}
		else
		{
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Courier query for the logged-in user: sends user_id, dept_id and a null as getMjShrxx201503,
	 * with the same offline fallback as searchData.
	 */
	private void getMJSHRXX()
	{
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", null);
		if (GetNetWork.getDecideNetwork(this))
		{
			new CurrencyTask("getMjShrxx201503", servicesParameters, wsh, this)
			{
			}.execute();
		}
		else
		{
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	
	/**
	 * Marks the user's own address; the "." snippet makes the info-window click handler ignore
	 * this marker, and its title, being neither "maijia" nor "songhuoren", leaves it the default
	 * info window. A null or empty address adds no marker.
	 */
	public void setAddress(String address,LatLng latlng)
	{
		if (address != null && ! "".equals(address))
		{
			mGoogleMap.addMarker(new MarkerOptions()
                .position(latlng).title(address).snippet("."));
		}
	}

	
	private LinearLayout view_top;
	/**
	 * Receives every CurrencyTask reply of this activity; successGetInfos tells the two calls
	 * apart by method name, and the error and empty callbacks do nothing, so a failed call simply
	 * adds no markers.
	 */
	WebServicesHandler wsh = new WebServicesHandler(MapLabelGoogle.this)
	{

		@Override
		public void netWorkError(Context context, String methodName)
		{
		}

		@Override
		public void noInfos(Context context, String methodName)
		{

		}

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName)
		{
			if ("getDataList_souBao_lpdc".equals(methodName))
			{
				// Each row becomes a "maijia" marker whose snippet is its index, so the third row
				// gets snippet "2"; render and the click handler parse that back to find the row
				// in list.
				list = ((List<Map<String, Object>>) connMap.get("connList"));
				for (int i = 0; i < list.size(); i++)
				{
					lat = list.get(i).get("Y_POINT").toString().trim();
					lon = list.get(i).get("X_POINT").toString().trim();
					list.get(i).get("FNAME").toString().trim();
					position = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
					MarkerOptions option = new MarkerOptions().snippet(String.valueOf(i)).position(position).title("maijia");
					mGoogleMap.addMarker(option);
				}
				
				// The adapter reads list and list_detail from the activity when a window opens and
				// picks by title, so whichever reply installs it last, it renders both marker
				// kinds.
				mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(MapLabelGoogle.this,list, "getDataList_souBao_lpdc"));

			}
			else if ("getMjShrxx201503".equals(methodName))
			{

				list_detail = (List<Map<String, Object>>) connMap.get("connList");
				String DCtype = UtilTool.getString(MapLabelGoogle.this, "DCStyle");
				// Couriers are drawn only when DCStyle is stored and is not "2"; otherwise the
				// rows stay in list_detail but no marker is added.
				if (DCtype != null && !"null".equals(DCtype) && !"".equals(DCtype)&& !"2".equals(DCtype.trim()))
				{
					for (int i = 0; i < list_detail.size(); i++)
					{
						lat = list_detail.get(i).get("n_latitude").toString().trim();
						lon = list_detail.get(i).get("n_longitude").toString().trim();
						list_detail.get(i).get("n_tel").toString().trim();
						if (list_detail.get(i).containsKey("orderids"))
						{
							list_detail.get(i).get("orderids").toString().trim();
						}
						else
						{
							list_detail.get(i).get("n_dingdanid").toString();
						}
						position = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
						// Courier snippets index list_detail, so a courier and a shop can share
						// the same snippet number.
						MarkerOptions option = new MarkerOptions().snippet(String.valueOf(i)).position(position).title("songhuoren");
						mGoogleMap.addMarker(option);
					}
					mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(MapLabelGoogle.this,list_detail, "getMjShrxx201503"));
				}
			}
		}

		@Override
		public void getDataError(Context context, String methodName)
		{
		}
	};
	List<Map<String, Object>> list2;

	/**
	 * Only the longitude is tested for being empty or the text "null"; past that test the latitude
	 * must parse too. That path adds the address marker, sets isLocation and hides the loading
	 * dialog onResume showed; otherwise a toast asks the user to locate again.
	 */
	private void setPosition(String G_latitude,String G_longitude,String address)
	{
		if (G_longitude == null || "".equals(G_longitude) || "null".equals(G_longitude))
		{
			Toast.makeText(MapLabelGoogle.this, "未定到当前位置，请重新定位", Toast.LENGTH_SHORT).show();
		}
		else
		{
			position = new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
			setAddress(address,position);
			isLocation = true;
			ProgressUtil.hide();
		}
	}
	
	private ArrayList<Map<String, Object>> viewList = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> SHRviewList = new ArrayList<Map<String, Object>>();
	private HashMap<String, Marker> markermap = new HashMap<String, Marker>();
	private HashMap<String, HashMap<String, String>> shridmap = new HashMap<String, HashMap<String, String>>();
	private ArrayList<Marker> arraylist = new ArrayList<Marker>();
	/**
	 * Maps a courier marker's index string to its n_dingdanid; renderSHR fills it when the window
	 * is drawn and the click handler reads it back as the shrid extra.
	 */
	private HashMap<String, String> hashmap = new HashMap<String, String>();
	/**
	 * Message 10011, posted by onClick, closes alerts, shows pointmarker again and stops
	 * ServiceTiJiao; 10010 and MAPLABEL_GETMJSHRXX cancel the timer, dismiss the popup and show
	 * pointmarker.
	 */
	AsyTaskHandlerGoogle asyHandler = new AsyTaskHandlerGoogle(MapLabelGoogle.this)
	{
		@Override
		public void setInfo(Context ct, Map<String, Object> map,String ddinfo, int methodNumber)
		{
			switch (methodNumber)
			{
				case 10011 :
					cancelAlert();
					if(pointmarker!=null&&!pointmarker.isVisible()){
						pointmarker.setVisible(true);
					}
					stopService();
					break;
				// Falls through into 10010, so MAPLABEL_GETMJSHRXX also closes the popup and cancels the timer.
				case AsyConstant.MAPLABEL_GETMJSHRXX :
					if (map != null)
					{
						int sized = map.size();
					}
					// falls through
				case 10010 :
					timer.cancel();
					if (popupWindow != null)
					{
						try
						{
							popupWindow.dismiss();
						}
						catch (IllegalArgumentException e)
						{
						}
					}
					if(pointmarker!=null){
						pointmarker.setVisible(true);
					}
					break;
				case AsyConstant.MAPLABEL_GETDATALIST :
					Toast.makeText(ct, String.valueOf(map.size()), Toast.LENGTH_SHORT).show();
					if (map != null)
					{
						int sized = map.size();
					}
					break;
				default :
					break;
			}
		}

		

	};
	
	String methodname;

	/**
	 * Closes whatever may be open: cancels the timer, dismisses the popup while ignoring an
	 * IllegalArgumentException from dismiss, and closes the is_pay_ment dialog.
	 */
	private void cancelAlert()
	{
		timer.cancel();
		if (popupWindow != null)
		{
			try
			{
				popupWindow.dismiss();
			}
			catch (IllegalArgumentException e)
			{
			}
		}
		if (is_pay_ment != null)
		{
			is_pay_ment.dismiss();
		}
	}

	/**
	 * Installs one click handler for all info windows; it dispatches on the marker's title and
	 * reads the snippet as a row index, so it depends on the markers wsh created.
	 */
	private void markerSetGoogle()
	{
		mGoogleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener()
		{
			
			@Override
			public void onInfoWindowClick(Marker marker)
			{
				// Snippet "." marks the address marker, which opens nothing.
				if (marker.getSnippet() != null && !marker.getSnippet().equals("."))
				{

					int i_map = Integer.parseInt(marker.getSnippet());
					// A courier's index points into list_detail, not into the shop list read below.
					if (marker.getTitle().equals("songhuoren"))
					{
						intent = new Intent(MapLabelGoogle.this, DingDanXingQing.class);
						intent.putExtra("shrid", hashmap.get(String.valueOf(i_map)));
						startActivity(intent);
						return;
					}
					// From here the index is a row of list, the shop list.
					String fid = (list.get(i_map).get("FID") + "");

					boolean ismai = DataListPage.ismai((String) list.get(i_map).get("scsj_value"));

					String scsj_value = String.valueOf(list.get(i_map).get("scsj_value"));
					String iffp_value = String.valueOf(list.get(i_map).get("iffp_value"));
					// Keys are prefixed with the shop's FID, so FID 42 stores under "42scsj_value"
					// and "42iffp_value" and several shops' values can coexist.
					UtilTool.storeString(MapLabelGoogle.this, fid + "scsj_value", scsj_value);
					UtilTool.storeString(MapLabelGoogle.this, fid + "iffp_value", iffp_value);
					UtilTool.storeString(MapLabelGoogle.this, "G_latitude_new", list.get(i_map).get("Y_POINT").toString());
					UtilTool.storeString(MapLabelGoogle.this, "G_longitude_new", list.get(i_map).get("X_POINT").toString());
				
					if (marker.getTitle().equals("maijia"))
					{
					
						intent = new Intent(MapLabelGoogle.this, GoodsShow2.class);
						
						float distance = Float.parseFloat(list.get(i_map).get("distance_d").toString());
						float scfw = Float.parseFloat(list.get(i_map).get("scfw_value").toString());
						// sj_dept_id must be stored before the SHANGJIADEPT_ID extra below, which
						// reads it back from storage.
						UtilTool.storeString(MapLabelGoogle.this, "sj_dept_id", (String) list.get(i_map).get("data_deptId"));
						UtilTool.storeString(MapLabelGoogle.this, "mbid", (String) list.get(i_map).get("data_mbid"));

						UtilTool.storeString(MapLabelGoogle.this, "N_DATETYPE_" + list.get(i_map).get("data_deptId").toString(), list.get(i_map).get("N_DATETYPE").toString());
						
						if (list.get(i_map).containsKey("N_WAITTIME"))
						{
							String N_WAITTIME = list.get(i_map).get("N_WAITTIME").toString();
							intent.putExtra("N_WAITTIME", N_WAITTIME);
						}
						
						// The shop is inside its range when distance_d is at most scfw_value: 2.5
						// against 3 gives "true", 3.5 against 3 gives "false", and equal values
						// give "true".
						String sc_or_not;
						if (distance > scfw)
						{
							sc_or_not = "false";
						}
						else
						{
							sc_or_not = "true";
						}
						intent.putExtra("index", 0);
						intent.putExtra("roleId", n_roleid);
						intent.putExtra("tableName", "tbl_meishi");
						intent.putExtra("layerCode", "null");
						intent.putExtra("OP_ID_PK", OP_ID + "");
						intent.putExtra("sc_or_not", sc_or_not);
	
						intent.putExtra("Flag_HomePage", "true");

						intent.putExtra("FID", list.get(i_map).get("FID") + "");
						intent.putExtra("picture", list.get(i_map).get("PICNAME") + "");
						intent.putExtra("is_yhq", list.get(i_map).get("isYHQ").toString());
						intent.putExtra("dept_id", list.get(i_map).get("data_deptId").toString());
						intent.putExtra("scf_value", list.get(i_map).get("scf_value").toString());
						intent.putExtra("mjyf_value", list.get(i_map).get("mjyf_value").toString());
						intent.putExtra("zfzt_value", list.get(i_map).get("zfzt_value").toString());
						intent.putExtra("sjdh_value", list.get(i_map).get("sjdh_value").toString());
						intent.putExtra("SHANGJIADEPT_ID", UtilTool.getString(MapLabelGoogle.this, "sj_dept_id"));
						// The shop name is cut from FNAME as the text before the first "#", then
						// the part after its first ":"; "name:Shop A#x" gives "Shop A".
						intent.putExtra("shangJiaName", list.get(i_map).get("FNAME").toString().split("#")[0].split(":")[1] + "");

						// A row without qsjg_value sends "0".
						String qsjg ="";
						if (list.get(i_map).containsKey("qsjg_value"))
						{
							qsjg = list.get(i_map).get("qsjg_value").toString();

						}
						else
						{
							qsjg = "0";

						}
						intent.putExtra("qsjg_value", qsjg);

						// DCStyle "2" always sends ismai "true", whatever the tapped row's
						// scsj_value gives.
						if ("2".equals(UtilTool.getString(MapLabelGoogle.this, "DCStyle")))
						{
							intent.putExtra("ismai", "true");
						}
						else
						{
							intent.putExtra("ismai", String.valueOf(ismai));
						}

						// The tapped row itself travels to GoodsShow2 as a one-element list.
						ArrayList collect_list_item = new ArrayList();
						collect_list_item.add(list.get(i_map));
						intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
			
						startActivity(intent);
					}

				}
			}
		});
		
	}

	/**
	 * Removes every marker from the map, including the address and shop markers, then re-reads
	 * USER_ID and, when one is stored, asks for couriers again, so only courier markers can come
	 * back.
	 */
	private void clearBitmap()
	{
		mGoogleMap.clear();
		user_id = UtilTool.getUserStr(MapLabelGoogle.this, "USER_ID");
		if (user_id != null && !"".equals(user_id) && !"null".equals(user_id))
		{
			getMJSHRXX();
		}

	}
	
	
	
	/**
	 * Builds custom info windows. The constructor stores its arguments in the activity's
	 * methodname, mWindow and context fields and keeps no list of its own; the render methods read
	 * list and list_detail from the activity when a window opens.
	 */
	public class CustomInfoWindowAdapter implements InfoWindowAdapter
	{

	    CustomInfoWindowAdapter(Context context,List<Map<String, Object>> list,String methodname) {
	    	MapLabelGoogle.this.methodname = methodname;
			mWindow = view;
			MapLabelGoogle.this.context = context;
	    }
	    
	    /**
	     * Consulted only when getInfoWindow returns null; returning null here as well makes the
	     * map show its default window.
	     */
	    @Override
	    public View getInfoContents(Marker marker) {
	        return null;
	    }

	    @Override
	    public View getInfoWindow(Marker marker) {
	        // The title decides the layout; a marker with another title gets the default window.
	        if(marker.getTitle().toString().equals("maijia")){
		    	mWindow = LayoutInflater.from(context).inflate(R.layout.popview, null);
		        render(marker, mWindow,list); 
	    	}else if(marker.getTitle().toString().equals("songhuoren")){
	    		mWindow = LayoutInflater.from(context).inflate(R.layout.deliverview, null);
		    	renderSHR(marker, mWindow,list_detail); 
	    	}else{
	    		return null;
	    	}
	        return mWindow;
	    }

	    /**
	     * Fills the shop window from the row chosen by the snippet, or row 0 when the marker has
	     * no snippet.
	     */
	    private void render(Marker marker, View view,List<Map<String, Object>> list) {
	    	float number = 0;
	    	int i=0;
			if (marker.getSnippet() != null)
			{
				i =  Integer.valueOf(marker.getSnippet());
			}
			// The rating counts as 1 when the key is missing or its value is blank or "null".
			if (list.get(i).containsKey("N_XINGJIPF_value"))
			{
				
				Object object_string = list.get(i).get("N_XINGJIPF_value");
				if(object_string!=null){
					String XINGJIPF_value = object_string.toString();
					if(XINGJIPF_value!=null && !"".equals(XINGJIPF_value.trim()) && !"null".equals(XINGJIPF_value.trim())){
						number = Float.parseFloat(XINGJIPF_value);
					}else{
						number = 1;
					}
				}
			}
			else
			{
				number = 1;
			}
			// Only whole values 1 to 5 light stars, the first n in order: 3 lights three, while 0,
			// 3.5 or 6 match no branch and leave the layout's own images.
			if (number == 1)
			{
				((ImageView) view.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.yellowstar);
			}
			else if (number == 2)
			{
				((ImageView) view.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView2)).setBackgroundResource(R.drawable.yellowstar);
			}
			else if (number == 3)
			{
				((ImageView) view.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView2)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView3)).setBackgroundResource(R.drawable.yellowstar);
			}
			else if (number == 4)
			{
				((ImageView) view.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView2)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView3)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView4)).setBackgroundResource(R.drawable.yellowstar);
			}
			else if (number == 5)
			{
				((ImageView) view.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView2)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView3)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView4)).setBackgroundResource(R.drawable.yellowstar);

				((ImageView) view.findViewById(R.id.imageView5)).setBackgroundResource(R.drawable.yellowstar);
			}
			if (list.get(i).containsKey("PICNAME"))
			{
				
				Object object_string = list.get(i).get("PICNAME");
				if(object_string!=null){
					String imagePath = object_string.toString();
					if(imagePath!=null && !"".equals(imagePath.trim()) && !"null".equals(imagePath.trim())){
						// Only the first of several paths joined by "###" is shown, so
						// "a.jpg###b.jpg" gives "a.jpg".
						if(imagePath.contains("###")){
							imagePath = list.get(i).get("PICNAME").toString().split("###")[0];
						}
						if(!"".equals(imagePath.trim()) && !"null".equals(imagePath.trim())){
							try {
								// If loading fails with IOException the window keeps the layout's
								// default picture.
								Bitmap bitmap = FileCache.getBitmapNet(imagePath);
								((CircleImageView)view.findViewById(R.id.user_image)).setImageBitmap(bitmap);
							} catch (IOException e) {
							}
						}
					}
				}
			}
	
			if (list.get(i).containsKey("proname_value"))
			{
				
				Object object_string = list.get(i).get("proname_value");
				if(object_string!=null){
					String proname_value = object_string.toString();
					if(proname_value!=null && !"".equals(proname_value.trim()) && !"null".equals(proname_value.trim())){
						((TextView) view.findViewById(R.id.name)).setText(proname_value);
					} 
				}
			}
			// The number view gets the part of FNAME after the fixed label prefix and before the
			// next "#".
			if (list.get(i).containsKey("FNAME"))
			{
				
				Object object_string = list.get(i).get("FNAME");
				if(object_string!=null){
					String tel = object_string.toString();
					if(tel!=null && !"".equals(tel.trim()) && !"null".equals(tel.trim())){
						((TextView) view.findViewById(R.id.number)).setText(tel.split("商家名称:")[1].split("#")[0]);
					} 
				}
			}
		}
	    
	    /**
	     * Fills a courier window from list_detail at the snippet index. n_latitude, n_longitude
	     * and n_dingdanid are read first; picture, phone and name are set only when both
	     * coordinates are non-blank and not "null".
	     */
	    private void renderSHR(Marker marker, View view,List<Map<String, Object>> list2) {
	    	int i=0;
			if (marker.getSnippet() != null)
			{
				i =  Integer.valueOf(marker.getSnippet());
			}
			String lat = list2.get(i).get("n_latitude").toString().trim();
			String lon = list2.get(i).get("n_longitude").toString().trim();
			String ddid = list2.get(i).get("n_dingdanid").toString();
			if (list2.get(i).containsKey("orderids"))
			{
				list2.get(i).get("orderids").toString().trim();
			}
			else
			{
				list2.get(i).get("n_dingdanid").toString();
			}
			
			if(!"".equals(lat) && !"".equals(lon) && !"null".equals(lat) && !"null".equals(lon)){
				
				
				if (list2.get(i).containsKey("PICNAME"))
				{
					
					Object object_string = list2.get(i).get("PICNAME");
					if(object_string!=null){
						String imagePath = object_string.toString();
						if(imagePath!=null && !"".equals(imagePath.trim()) && !"null".equals(imagePath.trim())){
							if(imagePath.contains("###")){
								imagePath = list2.get(i).get("PICNAME").toString().split("###")[0];
							}
							if(!"".equals(imagePath.trim()) && !"null".equals(imagePath.trim())){
								try {
									// Stored in the bitmap field, which onDestroy recycles; each
									// newly drawn courier window replaces it.
									bitmap = FileCache.getBitmapNet(imagePath);
									((CircleImageView)view.findViewById(R.id.user_image)).setImageBitmap(bitmap);
								} catch (IOException e) {
								}
							}
						}
					}
				}
		
				if (list2.get(i).containsKey("n_tel"))
				{
					
					Object object_string = list2.get(i).get("n_tel");
					if(object_string!=null){
						String telphone = object_string.toString();
						if(telphone!=null && !"".equals(telphone.trim()) && !"null".equals(telphone.trim())){
							((TextView) view.findViewById(R.id.telphone)).setText(telphone);
						} 
					}
				}
				if (list2.get(i).containsKey("user_name"))
				{
					
					Object object_string = list2.get(i).get("user_name");
					if(object_string!=null){
						String deliverName = object_string.toString();
						if(deliverName!=null && !"".equals(deliverName.trim()) && !"null".equals(deliverName.trim())){
							((TextView) view.findViewById(R.id.deliver)).setText("派送员：" + deliverName);
						} 
					}
				}
			}
			// Runs even when the coordinates are blank, so any courier whose window was drawn can
			// be opened by the click handler with its order id.
			hashmap.put(String.valueOf(i), ddid);
		}
	}
	
	/**
	 * The inner call passes an Intent, so it resolves to the Activity's stopService(Intent), not
	 * back to this no-argument method.
	 */
	private void stopService()
	{
		intent = new Intent(MapLabelGoogle.this, ServiceTiJiao.class);
		stopService(intent);
	}
	
}
