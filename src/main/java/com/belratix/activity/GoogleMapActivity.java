/*
 * Shows merchants as markers on a Google map and opens a merchant's detail screen from its info
 * window. On creation it binds a PressLocationSource to the map and wires the buttons and a
 * map-choice dialog. It then reads the saved map center and the merchant list from the launching
 * intent, adding one marker per merchant. Each marker's snippet holds its index in the list, and
 * both the info-window adapter and the info-window click handler use that index to find the
 * merchant's map. Tapping a window stores some merchant values through UtilTool, passes the rest
 * as extras to GoodsShow2 and finishes this screen, while the dialog's other choice hands the
 * first merchant to MapActivity instead.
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
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.PressLocationSource;
import com.gs.task.WebServicesMap;
import com.gs.util.FileCache;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;
import com.gs.view.MyDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapActivity extends FragmentActivity implements OnClickListener{
	private String G_latitude, G_longitude;
	private PressLocationSource mLocationSource;
	private String layerCode = "null", tableName = "tbl_meishi";
	/**
	 * Replaced in initData by the "OP_ID" extra and sent back out to both GoodsShow2 and
	 * MapActivity.
	 */
	private int OP_ID = 1;
	private float f_int = 18;
	private WebServicesMap servicesParameters;
	private String address = "";
	@SuppressWarnings("unused")
	private LatLng position;
	@SuppressWarnings("unused")
	private Marker pointmarker;
	private GoogleMap mGoogleMap;
	private BitmapDescriptor bdmap;
	private View view;
	private LinearLayout linear;
	private ImageButton map_qh, map_sslk,mapChange;
	private LinearLayout view_top;
	private ImageView map_3d, map_weixing, map_pingmian, plus, reduces;
	private String n_roleid = "";
	private SupportMapFragment mapFragment;
	private Map<String, Object> hashmap;
	private Marker marker;
	private Message message;
	private MyDialog is_pay_ment;
	private MarkerOptions options;
	/**
	 * Merchant rows from the intent; every marker snippet is an index into this list, so its order
	 * must not change after the markers are added.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private boolean flag_3d = false;//3d存储状态
	private boolean flag_sslk = false;

	private BaiduServiceUtil baiduServiceUtil;
	private boolean isLocation = true;
	
	private ImageView location;
	private Bundle bundle;
	private TextView tv_bdmap, tv_ggmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.googlemapviewdemo);
		// Registration with MapApps is paired with removeActivity in onDestroy.
		MapApps.addActivity(this);
		mLocationSource = new PressLocationSource(this);
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_google);
		// Every later step, including findView and initData, works on this map instance, so it is
		// fetched before either of them runs.
		mGoogleMap = mapFragment.getMap();
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mGoogleMap.setLocationSource(mLocationSource);
		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);//zoom控件
		// Because setLocationSource was called first, the my-location layer takes its fixes from
		// mLocationSource rather than from the platform provider.
		mGoogleMap.setMyLocationEnabled(true);
		mLocationSource.setLocation();
		// findView ends by calling initData, so the markers are already placed when onResume
		// attaches the info-window click listener.
		findView();
	}
	
	private void initData() {
		n_roleid = UtilTool.getUserStr(this,"N_ROLEID");
		
		// Coordinates are stored as strings and parsed as doubles below, so a non-numeric stored
		// value throws NumberFormatException here.
		G_longitude = UtilTool.getString(this,"G_longitude_new");
		G_latitude = UtilTool.getString(this,"G_latitude_new");
		address = UtilTool.getString(this, "G_address").toString();
		
		// A zoom level of 15 is used for the initial view around the stored point.
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude)), 15));//将地区的中心点移到屏幕的中心  后面的参数 这是设置地图的比例尺
		ProgressUtil.show(this, "正在加载数据，请稍候...");
		bundle = this.getIntent().getExtras();
		// OP_ID arrives as a string extra and must parse as an int.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		// "list_mapapp" holds a list whose first element is the merchant list itself; the Baidu
		// button builds the same nesting when it passes data on.
		list = (List) bundle.getParcelableArrayList("list_mapapp").get(0);
		/**添加商户的位置**/
		for (int i = 0; i < list.size(); i++) {
			// Y_POINT is read as latitude and X_POINT as longitude, trimmed before parsing.
			String lat = list.get(i).get("Y_POINT").toString().trim();
			String lon = list.get(i).get("X_POINT").toString().trim();
			position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			// The snippet is the row index as text, so the third merchant gets "2"; the title is
			// the same constant on every marker.
			MarkerOptions option = new MarkerOptions()
					.snippet(String.valueOf(i))
					.position(position).title("maijia");
			mGoogleMap.addMarker(option);
		}
		// The adapter shares this list reference, so its indexes line up with the snippets set
		// above.
		mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdaptersonghuoren(this, list));
		// The progress dialog is hidden once the merchant list has been read, even when it is
		// empty.
		if (list != null) {
			ProgressUtil.hide();
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		mLocationSource.onResume();
		// The click listener is set again on each resume; setOnInfoWindowClickListener replaces
		// any previous one.
		Googlemarker();
	}
	
	public void findView() {
		map_qh=(ImageButton) findViewById(R.id.map_qh);
		map_sslk = (ImageButton) findViewById(R.id.map_sslk);
		mapChange = (ImageButton) findViewById(R.id.mapChange);
		view_top=(LinearLayout) findViewById(R.id.view_top);
		view_top.setVisibility(View.GONE);
		plus = (ImageView) findViewById(R.id.plus);
		reduces = (ImageView) findViewById(R.id.reduce);
		linear = (LinearLayout) findViewById(R.id.linear);
		location =(ImageView) findViewById(R.id.location);
		map_3d = (ImageView) findViewById(R.id.map_3d);
		map_weixing = (ImageView) findViewById(R.id.map_weixing);
		map_pingmian = (ImageView) findViewById(R.id.map_pingmian);
		// One dialog is created here and reused for every mapChange tap.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_choose_map);
		tv_bdmap = (TextView) is_pay_ment.findViewById(R.id.tv_bdmap);
		tv_ggmap = (TextView) is_pay_ment.findViewById(R.id.tv_ggmap);
		
		
		// All of these views route to onClick below, but only mapChange has a case there.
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

		tv_bdmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				is_pay_ment.dismiss();
				// MapActivity reads its first merchant, so with none this map stays.
				if (list.isEmpty()) {
					return;
				}

				// Only the first merchant is forwarded, wrapped as a list inside a list to match
				// what initData unpacks from "list_mapapp".
				Intent intent = new Intent(GoogleMapActivity.this,
						MapActivity.class);
				Bundle bundle = new Bundle();
				ArrayList array = new ArrayList();
				ArrayList<Map<String, Object>> arraylist = new ArrayList<Map<String, Object>>();
				arraylist.add(list.get(0));
				array.add(arraylist);
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putParcelableArrayList("list_mapapp", array);
				intent.putExtras(bundle);
				// The "baidu" value stored under "mapType" records the choice outside this screen.
				UtilTool.storeString(GoogleMapActivity.this, "mapType", "baidu");
				startActivity(intent);
				// Finishing replaces this screen, so it is not left under MapActivity on the back
				// stack.
				GoogleMapActivity.this.finish();
			}
		});

		tv_ggmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				is_pay_ment.dismiss();
			}
		});

		initData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.mapChange:
			  is_pay_ment.show();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mLocationSource.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
	
	
	private void setLocation(String G_latitude2, String G_longitude2) {
		
	}

	private void setAddress(String address2, LatLng position2) {
		
	}
	
	private void  markerSet() {
	   
		
	}

	/**商户详细信息**/
	private void Googlemarker() {
		mGoogleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker arg0) {
				// The snippet set in initData turns back into the merchant's index; a marker
				// without a numeric snippet would throw here.
				int i_map = Integer.parseInt(arg0.getSnippet());
				
				// This result is sent only when DCStyle is not "2"; otherwise "ismai" is forced to
				// "true" below.
				boolean ismai = DataListPage.ismai((String) list.get(i_map).get("scsj_value")) ;
				Intent intent = new Intent(GoogleMapActivity.this, GoodsShow2.class);
				// These overwrite the center that initData reads, so the next map opened centers
				// on this merchant.
				UtilTool.storeString(GoogleMapActivity.this, "G_latitude_new", list.get(i_map).get("Y_POINT").toString());
				UtilTool.storeString(GoogleMapActivity.this, "G_longitude_new", list.get(i_map).get("X_POINT").toString());
				
				// Both values must parse as floats; they decide sc_or_not below.
				float distance = Float.parseFloat(list.get(i_map).get("distance_d").toString());
				float scfw = Float.parseFloat(list.get(i_map).get("scfw_value").toString());
				UtilTool.storeString(GoogleMapActivity.this, "sj_dept_id",(String)list.get(i_map).get("data_deptId"));
				String iffp_value1 = String.valueOf(list.get(i_map).get("iffp_value"));
				String FID = list.get(i_map).get("FID").toString();
				// The key is prefixed with the merchant's FID, so each merchant keeps its own iffp
				// value.
				UtilTool.storeString(GoogleMapActivity.this, FID+"iffp_value", iffp_value1);
				UtilTool.storeString(GoogleMapActivity.this, "mbid", (String)list.get(i_map).get("data_mbid"));
				String plusminutes = list.get(i_map).get("n_plusminutes").toString();
				// The loop body runs exactly once; N_WAITTIME is added only when the key is
				// present with a non-null value.
				do {
					if (list.get(i_map).containsKey("N_WAITTIME")&& list.get(i_map).get("N_WAITTIME")!=null) {
						String N_WAITTIME = list.get(i_map).get("N_WAITTIME").toString();
						intent.putExtra("N_WAITTIME", N_WAITTIME);
					}
				}while(false);
				 String sc_or_not = "";
				// With a distance of 3.5 and an scfw of 3 the result is "false"; a distance equal
				// to scfw gives "true".
				if (distance > scfw) {
					sc_or_not = "false";
				} else {
					sc_or_not = "true";
				}
				intent.putExtra("FID", "" + list.get(i_map).get("FID"));
				intent.putExtra("OP_ID_PK", OP_ID + "");
				intent.putExtra("roleId", n_roleid);
				// Takes the text before the first '#' and then the part after its first ':', so
				// "name:Foo#x" yields "Foo"; a segment without ':' throws
				// ArrayIndexOutOfBoundsException.
				intent.putExtra("shangJiaName", list.get(i_map).get("FNAME").toString().split("#")[0].split(":")[1]+"");
				// Reads back the sj_dept_id stored a few lines earlier for this merchant.
				intent.putExtra("SHANGJIADEPT_ID", UtilTool.getString(GoogleMapActivity.this, "sj_dept_id"));
				intent.putExtra("tableName", tableName);
				intent.putExtra("layerCode", layerCode);
				intent.putExtra("picture", "" + list.get(i_map).get("PICNAME"));
				intent.putExtra("scf_value", list.get(i_map).get("scf_value").toString());
				intent.putExtra("mjyf_value", list.get(i_map).get("mjyf_value").toString());
				// 支付状态
				intent.putExtra("zfzt_value", list.get(i_map).get("zfzt_value").toString());
				// 商家联系电话
				intent.putExtra("sjdh_value", list.get(i_map).get("sjdh_value").toString());
				// 起送金额
				intent.putExtra("qsjg_value", list.get(i_map).get("qsjg_value").toString());
				// 优惠券
				intent.putExtra("is_yhq", list.get(i_map).get("isYHQ").toString());
				intent.putExtra("dept_id", list.get(i_map).get("data_deptId").toString());
				intent.putExtra("sc_or_not", sc_or_not);
				intent.putExtra("plusminutes", plusminutes);
				intent.putExtra("Flag_HomePage", "true");
				intent.putExtra("index", 0);
				if("2".equals(UtilTool.getString(GoogleMapActivity.this, "DCStyle"))){
					intent.putExtra("ismai", "true");
				}else{
					intent.putExtra("ismai", String.valueOf(ismai));
				}
				
				// The whole merchant map is passed along, wrapped in a one-element list.
				ArrayList collect_list_item = new ArrayList();
				collect_list_item.add(list.get(i_map));
				intent.putParcelableArrayListExtra("collect_list_item",collect_list_item);
				startActivity(intent);
				// Finishing means returning from GoodsShow2 does not come back to this map.
				GoogleMapActivity.this.finish();
			}
		});
	}
	
	/** 商户信息窗口 */
	public class CustomInfoWindowAdaptersonghuoren implements InfoWindowAdapter {
		/**
		 * Same list reference the activity holds, indexed by marker snippet.
		 */
		List<Map<String, Object>> list;
		View mWindow;
		Context context;
		int i;

		CustomInfoWindowAdaptersonghuoren(Context context, List<Map<String, Object>> list) {
			this.list = list;
			// Starts as the activity's view field and is replaced by a fresh inflation on every
			// getInfoWindow call.
			mWindow = view;
			this.context = context;
		}

		@Override
		public View getInfoContents(Marker arg0) {
			// Returning null here is harmless, because getInfoWindow always returns a view and the
			// map then uses that view as the whole window.
			return null;
		}
		@Override
		public View getInfoWindow(Marker marker) {
			// A new view is inflated each time, so stars and text from a previously shown marker
			// never carry over.
			mWindow = LayoutInflater.from(context).inflate(R.layout.popview, null);
			renderSHR(marker, mWindow, list);
			return mWindow;
		}

		private void renderSHR(Marker marker, View view, List<Map<String, Object>> list2) {
			System.out.println("=========listlistlist2222222====="+"donghuoren"+"====="+list2);
			hashmap = new HashMap<String, Object>();
			int i = 0;
			// A marker with no snippet falls back to the first merchant.
			if (marker.getSnippet() != null) {
				i = Integer.valueOf(marker.getSnippet());
			}
            hashmap = new HashMap<String, Object>();
            String lat = list2.get(i).get("Y_POINT").toString().trim();
        	String lon = list2.get(i).get("X_POINT").toString().trim();
            // Rows whose coordinates are blank or the text "null" get the bare popview layout with
            // nothing filled in.
            if(!"".equals(lat) && !"".equals(lon) && !"null".equals(lat) && !"null".equals(lon)){
				/*****************商户星级*************************/
				float number  = 0;
				if (list2.get(i).containsKey("N_XINGJIPF_value")) {
					Object object_string = list2.get(i).get("N_XINGJIPF_value");
					if(object_string != null){
						String information = object_string.toString();
						if (!(information == null) && !"".equals(information.trim()) && !"null".equals(information.trim())) {
							number = Float.parseFloat(information);
						} else {
							number = 1;// 默认为1星级
						}
					}
				} else {
					number = 1;// 默认为1星级
				}
				// A rating of n lights the first n star images; any value other than 1 through 5,
				// such as 3.5, lights none.
				if (number == 1) {
					view.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.yellowstar);
				} else if (number == 2) {
					view.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(R.drawable.yellowstar);
				} else if (number == 3) {
					view.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView3).setBackgroundResource(R.drawable.yellowstar);
				} else if (number == 4) {
					view.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView3).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView4).setBackgroundResource(R.drawable.yellowstar);
				} else if (number == 5) {
					view.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView3).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView4).setBackgroundResource(R.drawable.yellowstar);
					view.findViewById(R.id.imageView5).setBackgroundResource(R.drawable.yellowstar);
				}
				
				if (list2.get(i).containsKey("PICNAME")) {
					Object object_string = list2.get(i).get("PICNAME");
					if(object_string != null){
						String information = object_string.toString();
						if (!(information == null) && !"".equals(information.trim()) && !"null".equals(information.trim())) {
							// PICNAME can list several images separated by "###", and only the
							// first is used, so "a.jpg###b.jpg" gives "a.jpg".
							if(information.contains("###")){
							information = list2.get(i).get("PICNAME").toString().split("###")[0];
							}
							if (!"".equals(information.trim()) && !"null".equals(information.trim())) {
								try {// 商铺头像显示
									// The bitmap is fetched inside this call; on IOException the
									// view keeps its layout image.
									Bitmap bitmap = FileCache.getBitmapNet(information);
									((CircleImageView) view.findViewById(R.id.user_image)).setImageBitmap(bitmap);
								} catch (IOException e) {
									
								}
							}
						}
					}

				}
				// The name field is set only when proname_value has non-blank text other than
				// "null".
				if (list2.get(i).containsKey("proname_value")) {
					Object object_string = list2.get(i).get("proname_value");
					if(object_string != null){
						String information = object_string.toString();
						if (!(information == null) && !"".equals(information.trim()) && !"null".equals(information.trim())) {
							((TextView) view.findViewById(R.id.name)).setText(information);
						}
					}
				}

				if (list2.get(i).containsKey("FNAME")) {
					Object object_string = list2.get(i).get("FNAME");
					if(object_string != null){
						String information = object_string.toString();
						// Shows the part of FNAME between "商家名称:" and the next '#'; a value
						// lacking that label throws ArrayIndexOutOfBoundsException.
						if (!(information == null) && !"".equals(information.trim()) && !"null".equals(information.trim())) {
							((TextView) view.findViewById(R.id.number)).setText(information.split("商家名称:")[1].split("#")[0]);
						}
					}
				}
			}
		}
	}
}
