/*
 * An Android screen for choosing a location. It fills one list with addresses saved on a web
 * service and with results from a Baidu POI search by city. Picking a row, or confirming the
 * device's own position, saves that address to the service and stores its name and coordinates. It
 * then builds local store data for the city and opens HomeTabLiang. The `arraylist`/adapter pair,
 * the `lon`/`lat` fields and `shiId` are shared by the callbacks and handlers.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gs.model.AddModel;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A single onClick handles the back, city, where-am-I and search views, told apart by view id.
 */
public class SearchPoint extends Activity implements OnClickListener{
	
	/**
	 * Replaced with a fresh instance on every jump in tiaozhuan, so it holds data set up for the
	 * most recently chosen city.
	 */
	public static VisitSQL visitSQL;
	
	private EditText searchText;
	private Button searchBtn;
	private ListView searchList;
	private ListViewSelectedAdapter adapter;

	/**
	 * Rows shown in the list: saved addresses are appended to it, while each POI search replaces
	 * it with a new list.
	 */
	private List<AddModel> arraylist = new ArrayList<AddModel>();
	
	private String city_name = "";
	private PoiSearch mPoiSearch = null;
	
	private LinearLayout layout_back;
	private TextView layout_tvcity;
	private LinearLayout ll_sy_city;
	
	private String shiId = "";
	private String dept_id = "";
	
	/**
	 * 网络访问
	 */
	private WebServicesMap servicesParameters;
	
	private RelativeLayout checklocation;
	private TextView myself;

	/**
	 * lon and lat hold the coordinates of the latest choice; a row click or the where-am-I handler
	 * writes them and tiaozhuan reads them.
	 */
	private String lon = "";
	private String lat = "";
	private String layerCode = "";
	private String index = "";
	
	/**
	 * 定位所在城市 id
	 */
	private String shi_location = "";
	/**
	 * These defaults are overwritten in onCreate from the stored G_ values.
	 */
	public  String G_latitude="39.91521"; //纬度
	public  String G_longitude="116.403876"; //经度
	public  String G_address=""; //位置
	
	private String city_search = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_point);
        MapApps.addActivity(this);
        searchText = (EditText) findViewById(R.id.searchText);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchList = (ListView) findViewById(R.id.searchList);
        
        layout_back = (LinearLayout) this.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        ll_sy_city = (LinearLayout) findViewById(R.id.ll_sy_city);
        ll_sy_city.setOnClickListener(this);
        layout_tvcity = (TextView) findViewById(R.id.layout_tvcity);
        
        // The listener must be attached before the searchInCity call below; the instance is
        // released in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);	
        
        // The stored city id is sent to the web service and compared with the located city's id in
        // the where-am-I handler.
        shiId = UtilTool.getString(SearchPoint.this, "shiId");
        city_name = this.getIntent().getStringExtra("city_name");
        // The incoming city_name also serves as the keyword for the nearby search below.
        searchText.setText(city_name);
        
        dept_id = UtilTool.getUserStr(this, "DEPT_ID");
        //我在哪里
        checklocation = (RelativeLayout) findViewById(R.id.checklocation);
        myself = (TextView) findViewById(R.id.myself);

        G_longitude=UtilTool.getString(this, "G_longitude");
        G_latitude=UtilTool.getString(this, "G_latitude");
        G_address=UtilTool.getString(this, "G_address");
        
        checklocation.setOnClickListener(this);
        
		searchBtn.setOnClickListener(this);
		/**
		 * 调用web 方法，获取保存收藏过的地址
		 */
		
		getInfo(shiId, dept_id);

		/**
		 * 进入 周边搜索列表 
		 */
		if(!"".equals(this.getIntent().getStringExtra("LOCATION")) && this.getIntent().getStringExtra("LOCATION")!=null && !this.getIntent().getStringExtra("LOCATION").equals("null")){
			// Runs only when the LOCATION extra is not empty, not null and not the text "null";
			// LOCATION names the city to search in.
			mPoiSearch.searchInCity((new PoiCitySearchOption())
        	.city(this.getIntent().getStringExtra("LOCATION").toString())
        	.keyword(city_name).pageNum(0));
		}
		
		
		// The adapter starts on the same list object that the web callback appends to.
		adapter = new ListViewSelectedAdapter(this, arraylist);
		searchList.setAdapter(adapter);	
		// When the SearchPoint extra is set, the header shows the city name looked up in the local
		// ini_shi table by the stored shiId.
		if(this.getIntent().getStringExtra("SearchPoint")!=null && !"".equals(this.getIntent().getStringExtra("SearchPoint")) && !this.getIntent().getStringExtra("SearchPoint").equals("null")){
			shiId = UtilTool.getString(this, "shiId");
				//查询城市name
			String sql_name = "select v_shiname from ini_shi where n_shiid = "+shiId;
			List<Map<String, Object>> lists = SouBaoDBManager.getAreaInfos(this, sql_name);
			String shiName = (String) lists.get(0).get("V_SHINAME");
			layout_tvcity.setText(shiName);
		}
	}

	/**
	 * One callback object serves the search, save and delete calls and branches on the method
	 * name. Only searchScAddr results and its network failure lead to any action.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {  
        @Override  
        public void netWorkError(Context context, String methodName) {  
           if("searchScAddr".equals(methodName)){  
        	   Toast.makeText(SearchPoint.this, "网络连接失败", Toast.LENGTH_SHORT).show();
           }else if("saveScAddr".equals(methodName)){
        	   
           }
        }  
        @Override  
        public void noInfos(Context context, String methodName) {  
        	if("searchScAddr".equals(methodName)){  
            }else if("saveScAddr".equals(methodName)){
            	
            }
        }  
        @SuppressWarnings("unchecked")
		@Override  
        public void successGetInfos(Context context,
        		Map<String, Object> connMap, String methodName) {  
        	if("searchScAddr".equals(methodName)){
        		// connList holds one map per saved address, keyed by upper-case column names.
        		List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
        		for(int i=0;i<list.size();i++){
        			AddModel address = new AddModel();
        			Map<String , Object> map = list.get(i);
        			String dizhiid = map.get("N_DIZHIID").toString();
	   				String shiname = map.get("V_DIZHINAME").toString();
	   				String lon = map.get("N_LONGITUDE").toString();
	   				String lat = map.get("N_LATITUDE").toString();
	   				String shiId = map.get("N_SHIID").toString();
	   				address.setAddress(shiname);
	   				address.setId(dizhiid);
	   				address.setLongitude(lon);
	   				address.setLatitude(lat);
	   				address.setShiId(shiId);
	   				// Saved rows are appended after whatever the list already holds, and the
	   				// adapter is refreshed after each row.
	   				arraylist.add(address);
	   				adapter.change(arraylist);
        		}
        	}else if("saveScAddr".equals(methodName)){
        		
        	}
        }  
        @Override  
        public void getDataError(Context context, String methodName) {  
        	if("searchScAddr".equals(methodName)){  
            }else if("saveScAddr".equals(methodName)){
            	
            }
        }
           
    };
    
	/**
     * 保存地址
     */
    private synchronized void getInfos(String shiid,String dizhiName, String lon ,String lat,String dept_id) {
		// Values are added in this order: city id, address name, longitude, latitude, department
		// id.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", shiid);
		servicesParameters.put("String", dizhiName);
		servicesParameters.put("String", lon);
		servicesParameters.put("String", lat);
		servicesParameters.put("String", dept_id);
		// Without a network no request is sent; the network prompt screen opens instead.
		if(GetNetWork.getDecideNetwork(SearchPoint.this)) 
	       new CurrencyTask("saveScAddr", servicesParameters, wsh,SearchPoint.this){
				   
			}.execute(); 
	    else{  
	       Intent intent = new Intent(SearchPoint.this,NetworkPromptActivity.class);  
	       startActivity(intent);  
	    }    
	}
	
	/**
	 * 查询地址
	 */
	private synchronized void getInfo(String shiid,String dept_id) {
		// The query sends the department id first, then the city id.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", shiid);
		
		if(GetNetWork.getDecideNetwork(SearchPoint.this)) 
	       new CurrencyTask("searchScAddr", servicesParameters, wsh,SearchPoint.this){
				   
			}.execute(); 
	    else{  
	       Intent intent = new Intent(SearchPoint.this,NetworkPromptActivity.class);  
	       startActivity(intent);  
	    }    
	}
		
    /**
     * Each row shows an address name. A long press offers deletion, and a tap selects the address
     * and leaves the screen.
     */
    class ListViewSelectedAdapter extends BaseAdapter{
		
		private Context context;
		private List<AddModel> al;
		private LayoutInflater inflater;
        
		public ListViewSelectedAdapter(Context context,List<AddModel> al){  
	        this.al = al;  
	        this.context = context;  
	        inflater = LayoutInflater.from(context);  
		}
		
		/**
		 * Swaps the backing list and redraws. Callers pass either the same list after an in-place
		 * removal or a new list.
		 */
		public void change(List<AddModel> list){  
		    al = list;  
		    notifyDataSetChanged();  
		}  
		
		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public AddModel getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			
			// Inflates a row only when no recycled view is given, and caches its two child views
			// in the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.saveaddress, null);
				holder = new ViewHolder();
				
				holder.linear = (LinearLayout) view.findViewById(R.id.savelinear);
				holder.textview = (TextView) view.findViewById(R.id.savetext);
								
				view.setTag(holder);                    
			} else {  
				holder = (ViewHolder) view.getTag();  
			}  
			// Text styling is applied on every bind because recycled rows are reused.
			holder.textview.setText(al.get(position).getAddress());
			holder.textview.setPadding(10,10,10,10);
			holder.textview.setTextSize(20);
			holder.textview.setTextColor(Color.BLACK);
			
			/**
			 * 长按删除地址
			 */
			holder.linear.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(
							SearchPoint.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("确认").setMessage("确定删除？")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The id "FALSE" marks a POI search row with no server
											// record, so it is only removed locally. Other rows
											// first send deleteScAddr.
											if("FALSE".equals(al.get(position).getId())){
												// Removing the only row replaces the list with an
												// empty one.
												if(al.size() == 1){
										   			change(new ArrayList<AddModel>());
												}else{
													// For the last row a copy of all earlier rows is
													// built; with 3 rows and position 2, list1 ends with
													// rows 0 and 1.
													if(position == al.size()-1){
										   				List<AddModel> list1 = new ArrayList<AddModel>();
									   					for(int i=0;i<al.size()-1;i++){
									   						list1.add(al.get(i));
									   						change(list1);
									   					}
										   			}else{
										   				// Any other position is removed in place from al,
										   				// which may be the activity's arraylist itself.
										   				al.remove(position);
										   				change(al);
										   			}
												}
												
											}else{
												// Calls the one-argument overload, which sends
												// deleteScAddr with the row's id.
												getInfo(al.get(position).getId().toString());
										   		
										   		if(al.size() == 1){
										   			change(new ArrayList<AddModel>());
										   		}else{
										   			if(position == al.size()-1){
										   				List<AddModel> list1 = new ArrayList<AddModel>();
									   					for(int i=0;i<al.size()-1;i++){
									   						list1.add(al.get(i));
									   						change(list1);
									   					}
										   			}else{
										   				al.remove(position);
										   				change(al);
										   			}
										   		}
											}
										}
									}).setNegativeButton("取消", null).create();
					dialog.show();
					// Returning true consumes the long press, so the row's click listener, which
					// saves the address and leaves the screen, does not also run when the finger
					// lifts.
					return true;
				}

			});
			
			/**
			 * 点击地址后保存并跳转
			 */
			holder.linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AddModel address = getItem(position);
					String name = address.getAddress();
					// Writes the activity's lon and lat fields, which tiaozhuan passes on.
					lon = address.getLongitude();
					lat = address.getLatitude();
					String shiid = address.getShiId();
					
					// The chosen name is stored under LOCATION before the save request starts and
					// the screen closes.
					UtilTool.storeString(SearchPoint.this, "LOCATION", name);
					//保存所选地址
					getInfos(shiid, name, lon, lat, dept_id);
					//跳转
					tiaozhuan(shiid);
				}

			});
			
			return view;
		}
		
		
		class ViewHolder {
			private LinearLayout linear;
			private TextView textview;
		}
	}
	
    /**
     * 搜索回调监听器
     */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
        	if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        		// A new list replaces the displayed one, so saved addresses vanish from view. Any
        		// web results still arriving are appended to this new list.
        		arraylist = new ArrayList<AddModel>();
	        	for(Iterator<PoiInfo> it = result.getAllPoi().iterator();it.hasNext();)
	            {
	            	PoiInfo poiInfo = it.next();
	            	String name = poiInfo.name;
	            	// Overwritten on each POI, so it ends with the last result's city.
	            	city_search = poiInfo.city;
	            	LatLng location = poiInfo.location;
	            	double lon = location.longitude;
	            	double lat = location.latitude;
	            	AddModel address = new AddModel();
	            	address.setAddress(name);
	            	address.setLatitude(String.valueOf(lat));
	            	address.setLongitude(String.valueOf(lon));
	            	// Search results take the current city id and the "FALSE" id, which the delete
	            	// dialog relies on.
	            	address.setShiId(shiId);
	            	address.setId("FALSE");
	   				arraylist.add(address);
	            }
	        	adapter.change(arraylist);
        	} else {
        		// Any error code other than NO_ERROR, including no results, shows this message.
        		Toast.makeText(SearchPoint.this,"抱歉，未找到结果", Toast.LENGTH_LONG).show();
        	}
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        	
        }
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search instance created in onCreate.
        mPoiSearch.destroy();
        
        MapApps.removeActivity(this);
    }
    /**
     * 移除收藏地址
     */
   	private synchronized void getInfo(String fashion) {
   		// Sends deleteScAddr with only the saved address id.
   		WebServicesMap servicesParameters = new WebServicesMap();
   		servicesParameters.put("String", fashion);
   		if(GetNetWork.getDecideNetwork(SearchPoint.this)) 
  	       new CurrencyTask("deleteScAddr", servicesParameters, wsh,SearchPoint.this){
  				   
  			}.execute(); 
  	    else{  
  	       Intent intent = new Intent(SearchPoint.this,NetworkPromptActivity.class);  
  	       startActivity(intent);  
  	    }    
  	}
    	
    /**
	 * 跳转到显示页面
	 */
	private void tiaozhuan(String shiid) {
		// Category data and the chosen city's store data are set up before the next screen starts.
		visitSQL = new VisitSQL();
		visitSQL.initCategoryData(SearchPoint.this);
		visitSQL.initStoreData(shiid, SearchPoint.this);
		Intent intent = new Intent();
		intent.setClass(SearchPoint.this, HomeTabLiang.class);
		intent.putExtra("currentIndex", 0);
        intent.putExtra("Longitude", lon);
        intent.putExtra("Latitude", lat);
        // The coordinates are also stored under SearchPoint_lon and SearchPoint_lat, not only
        // passed as extras.
        UtilTool.storeString(SearchPoint.this, "SearchPoint_lon", lon);
        UtilTool.storeString(SearchPoint.this, "SearchPoint_lat", lat);
        intent.putExtra("OP_ID","1");
        intent.putExtra("tableName","tbl_meishi");
        intent.putExtra("layerCode", "A00002");
		startActivity(intent);
		// Finishing removes this screen, so back does not return to it.
		finish();
	}
	/**
	 * 根据定位城市名查询城市 id
	 */
	private void getId(String city){
		//获取城市name
		String cityName = UtilTool.getString(SearchPoint.this, "G_SHIID");
		if(cityName == null || "".equals(cityName)){
			cityName = "北京市";
		}
		// Strips 市 so the prefix match also finds names stored without it. For example, 上海市
		// becomes 上海 and the query matches names starting with 上海.
		cityName = cityName.replaceAll("市", "");
		//查询城市id
		String sql_id = "select n_shiid from ini_shi where v_shiname like '"+cityName.replace("'", "''")+"%'";
		List<Map<String, Object>> lists = SouBaoDBManager.getAreaInfos(SearchPoint.this, sql_id);
		// The first matching row's id becomes shi_location, the located city's id.
		shi_location = (String) lists.get(0).get("N_SHIID");
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checklocation:
			/**
			 * 我在哪儿
			 */
			if("网络不给力！请稍后尝试！".equals(myself.getText().toString()) || "点击确定自己的位置".equals(myself.getText().toString()) || "".equals(myself.getText())){
				//显示已定位的地址
				if(G_address != null && !"".equals(G_address.trim())){
					myself.setText(G_address);
				}else{
					myself.setText("网络不给力！请稍后尝试！");
				}
			}else{
				// Resolves the located city's id into shi_location for the comparison below.
				getId(city_name);
				String name = myself.getText().toString();
				lon = G_longitude; 
				lat = G_latitude;
				UtilTool.storeString(SearchPoint.this, "LOCATION", name);
				// The same city saves and jumps at once; a different city asks whether to switch.
				if(shiId.equals(shi_location)){
					getInfos(shiId, name, lon, lat, dept_id);
					tiaozhuan(shiId);
				}else{
					//提示是否切换城市
					AlertDialog dialog = new AlertDialog.Builder(
							SearchPoint.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("确认").setMessage("是否切换城市？")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											//切换城市
											UtilTool.storeString(SearchPoint.this, "shiId", shi_location);
											getInfos(shi_location, name, lon, lat, dept_id);
											tiaozhuan(shi_location);
										}
									}).setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Cancelling still saves and jumps, but keeps the
													// current city.
													getInfos(shiId, name, lon, lat, dept_id);
													tiaozhuan(shiId);
												}
											}).create();
							dialog.show();
				}
			}
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.ll_sy_city:
			// Opens the city picker and closes this screen.
			Intent in = new Intent(SearchPoint.this,MainActivityLiang.class);
			startActivity(in);
			finish();
			break;
		case R.id.searchBtn:
			/**
			 * 文字搜索
			 */
			if(searchText.getText().toString() != null && !searchText.getText().toString().equals("") && !searchText.getText().toString().equals("null")){
	        	mPoiSearch.searchInCity((new PoiCitySearchOption())
	        	.city(layout_tvcity.getText().toString())
	        	.keyword(searchText.getText().toString()).pageNum(0));
	        }
			break;
		default:
			break;
		}
	}
}
