/*
 * Runs a city picker whose one list holds a location row, up to ten hot cities and every valid
 * city from the ini_shi table, plus a letter side bar and a search screen. onCreate fills
 * SourceDateList, binds it to the adapter, then initGPS matches the located city name to an id in
 * the database and swaps that city into row 1. A watcher thread checks isLocationSucess each
 * second and after 15 misses posts to locateHandler, which shows a failure text and a retry
 * button. Tapping a city saves its id and a history entry to preferences, then closes or opens
 * HomeTabLiang. SourceDateList mixes String headers with SortModel rows, told apart with
 * instanceof.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gs.adapter.SortAdapter;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.model.SortModel;
import com.gs.util.CharacterParser;
import com.gs.util.SideBar;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivityLiang extends Activity{
	private SideBar sideBar;
	/**
	 * Static, so every instance shares it; fill replaces it with the de-duplicated rows each time
	 * the search box is clicked, and it is then sent to SearchActivity.
	 */
	public static List<SortModel> FildDateList;
	private TextView dialog;
	private SortAdapter adapter;
	private ListView sortListView;
	private EditText clearEditText;
	private String sortString;
	private String string;
	/** 城市拼音转换工具类 **/
	private CharacterParser characterParser;
	private Intent intent;
	/**
	 * Last state seen by onScrollStateChanged; onScroll reads it so hints appear only while the
	 * list is dragged or flung.
	 */
	private int scrollState;
	/**
	 * 城市ID
	 */
	private String shiId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 布局
		 */
		setContentView(R.layout.homepage_main);
		MapApps.addActivity(this);//向Activity管理器中添加当前activity
		/**
		 * 数据库初始化
		 */
		initCityData();
		// Order matters: initCityData must already have filled SourceDateList, because initViews
		// creates the adapter only for a non-empty list. initGPS runs last because it rewrites row
		// 1 and calls adapter.notifyDataSetChanged.
		initViews();
		initGPS();
	}

	/**
	 * Each initGPS call starts a new thread from this field, so a retry adds another watcher.
	 */
	private Runnable runnable=null;//定位
	/**
	 * 百度地图定位服务
	 */
	private BaiduServiceUtil baiduServiceUtil;
	
	/**
	 * 是否定位成功
	 */
	private volatile boolean isLocationSucess=false;
	
	
	/**
	 * gps定位
	 */
	private void initGPS() {
		//每秒检查一次是否定位成功，15秒后仍未成功则通知定位失败
		runnable=new Runnable() {
			@Override
			public void run() {
				// Counts one-second ticks. The thread returns as soon as the flag is true, or at
				// the 15th tick after posting one empty message to locateHandler, so failure shows
				// about 15 seconds after the start. An interrupt is printed, and that tick is not
				// counted.
				int i=0;
				while (true) {
					try {
						Thread.sleep(1000);
						if(isLocationSucess){
							return;
						}
						i++;
						if(i==15){
							if(!isLocationSucess){
								locateHandler.sendMessage(new Message());
							}
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		new Thread(runnable).start();
		if("baidu".equals("baidue")){
			baiduServiceUtil=new BaiduServiceUtil(this, getApplication(), 1000) {
				public void doOther_alreadyPoint(BDLocation locaition) {}
				public void doOther_alreadyLocationName(BDLocation locaition) {
					//城市
					String shiName = locaition.getCity();
					//判断是是否是空，如果取不到城市，就默认为"北京"
					if (shiName == null || "null".equals(shiName)) {
						shiName = "北京";
					}
					if (shiName.contains("市")) {
						shiName = shiName.replaceAll("市", "");
					}
					UtilTool.storeString(MainActivityLiang.this, "shiName",shiName);
					String sql = "select n_shiid from ini_shi where v_shiname like '"
							+ shiName.replace("'", "''") + "%'";
					List<Map<String, Object>> resault = SouBaoDBManager.getAreaInfos(
							MainActivityLiang.this, sql);
					if (resault.size() > 0) {
						shiId = (String) resault.get(0).get("N_SHIID");
						
						//更新GPS定位栏的数据
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("N_SHIID", shiId);
						map.put("V_SHINAME", shiName);
						list.add(map);
						List<SortModel> list_ = filledData(list);
						SourceDateList.remove(1);
						//将"正在定位城市..."换成定位到的城市
						SourceDateList.add(1, list_.get(0));
						
						//通知适配器发生了改变
						adapter.notifyDataSetChanged();
					}
					isLocationSucess = true;
					stopBaiduService();
				}
			};
			baiduServiceUtil.startBaiduService();
		}else{
			// The intent is kept in the field so that onDestroy can stop the service.
			intent = new Intent(MainActivityLiang.this, GoogleLocationService.class);
			startService(intent);
			// A missing or "null" value becomes 北京, and every 市 is removed, so 上海市 becomes 上海.
			String shiName = UtilTool.getString(MainActivityLiang.this,"city");
			if (shiName == null || "null".equals(shiName)) {
				shiName = "北京";
			}
			if (shiName.contains("市")) {
				shiName = shiName.replaceAll("市", "");
			}
			UtilTool.storeString(MainActivityLiang.this, "shiName",shiName);
			// Single quotes are doubled so that the LIKE literal stays intact. The trailing %
			// matches any name that starts with shiName, and only the first row's N_SHIID is used.
			String sql = "select n_shiid from ini_shi where v_shiname like '"
					+ shiName.replace("'", "''") + "%'";
			List<Map<String, Object>> resault = SouBaoDBManager.getAreaInfos(
					MainActivityLiang.this, sql);
			// With no match, shiId and row 1 stay unchanged.
			if (resault.size() > 0) {
				shiId = (String) resault.get(0).get("N_SHIID");
				//更新GPS定位栏的数据
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("N_SHIID", shiId);
				map.put("V_SHINAME", shiName);
				list.add(map);
				List<SortModel> list_ = filledData(list);
				// Index 1 is the location row built by initCityData; removing and then re-adding
				// it keeps every other row at its position.
				SourceDateList.remove(1);
				//将"正在定位城市..."换成定位到的城市
				SourceDateList.add(1, list_.get(0));
				adapter.notifyDataSetChanged();
				// stopService matches by component, so this new intent stops the service started
				// above. It runs only when a city matched.
				Intent intent=new Intent(this, GoogleLocationService.class);
				stopService(intent);
			}
			// The flag is set even when no row matched, so the watcher thread returns after its
			// first one-second check and row 1 keeps the placeholder.
			isLocationSucess = true;
		}
		
		
		
		
	}
	private ArrayList<String> list_ = new ArrayList<String>();
	private List<SortModel> list = new ArrayList<SortModel>();
	/**
	 * 此list<sortmodel>没实际用处
	 */
	private List<SortModel> slist = new ArrayList<SortModel>();
	private ArrayList<String> mlist = new ArrayList<String>();
	/**
	 *  listview的数据集合，依次包含GPS定位、热门城市、全部城市
	 */
	private List<Object> SourceDateList = new ArrayList<Object>();
	/**
	 * “全部城市”标题在列表中的位置
	 */
	private int location;
	private LinearLayout linear;
	/**
	 * 定位失败时更新GPS定位栏并显示重新定位按钮
	 */
	private Handler locateHandler =new Handler(){
		// Runs on the main thread, which created this Handler, so it may touch views. In this
		// class it is reached only from the watcher after 15 failed checks.
		@Override
		public void handleMessage(Message msg) {
			 if(baiduServiceUtil!=null){
				 baiduServiceUtil.stopBaiduService();
			 }
			
			// getChildAt counts visible children, so index 1 is the location row only while the
			// list is at its top. With fewer than two rows showing, it returns without changing
			// anything.
			final LinearLayout view=(LinearLayout) sortListView.getChildAt(1);
			if(view==null){
				return ;
			}
			view.setOrientation(LinearLayout.HORIZONTAL);
			final TextView tv=(TextView) view.findViewById(R.id.title);
			tv.setText("无法获取当前所在城市");
			
			if(view.getChildCount()==3){//说明已经显示过重新定位按钮了
				view.getChildAt(1).setClickable(true);
			}else{
				final Button btn=new Button(MainActivityLiang.this);
				btn.setText("重新定位");
				btn.setTextColor(getResources().getColor(R.color.dark_gray));
				btn.setBackgroundResource(R.drawable.fendian_quxiao_click);
				float scale = getResources().getDisplayMetrics().density;
				// The width is 80dp in pixels and the left margin is 10dp; at density 2.0 that
				// gives 160px and 20px.
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)(20*scale*4), LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins((int)(10*scale), 0, 0, 0);
				btn.setLayoutParams(lp);
				view.addView(btn);//将重新定位添加到版块。
				
				
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btn.setTextColor(getResources().getColor(R.color.gouwuche_gray));
						tv.setText("正在定位城市...");
						// The button removes itself before initGPS starts a new watcher and
						// lookup, so a later failure adds a fresh button.
						view.removeView(v);
						initGPS();
					}
				});
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("N_SHIID", "");
			map.put("V_SHINAME", "无法获取当前所在城市");
			list.add(map);
			List<SortModel> list_ = filledData(list);
			// Row 1 in the data becomes a failure entry with an empty id. Clearing the flag makes
			// the item click listener ignore taps on row 1.
			SourceDateList.remove(1);
			SourceDateList.add(1, list_.get(0));
			isLocationSucess = false;
		}
	};
	/**
	 * 初始化
	 */
	private void initViews() {
		//左边的字母快速选择
		linear = (LinearLayout) this.findViewById(R.id.sidrbar);
		
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		dialog = (TextView) findViewById(R.id.dialog);
		//获取listview的控件
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		
		// The side bar is built in code and added to the sidrbar layout, and it shows the touched
		// letter in the dialog TextView.
		sideBar = new SideBar(this, "MainActivity");
       
		linear.addView(sideBar);
      
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (adapter != null) {
					// location, the index of the 全部城市 header, is passed along with the letter. A
					// result of -1 leaves the list where it is.
					int position = adapter.getPosition(s,
							location);
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
        
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0,
					int scrollState) {
				MainActivityLiang.this.scrollState = scrollState;
				// The hint is hidden when scrolling stops, or on any other state change while the
				// first row is at the top.
				if (adapter != null && MainActivityLiang.this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
					dialog.setVisibility(View.GONE);
				}else  if(sortListView.getFirstVisiblePosition()==0){
					dialog.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
				if (adapter != null && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
					// Rows follow initCityData's layout: 0 is the GPS header, 1 the location row,
					// 2 the hot header, and up to ten hot cities sit at 3 to 12. Above 13 the hint
					// is the first pinyin letter of the top row. At exactly 13, where 全部城市 sits
					// when there are ten hot cities, the hint is left unchanged.
					if (firstVisibleItem >= 3 && firstVisibleItem < 13) {
						dialog.setText("热门");
						dialog.setVisibility(View.VISIBLE);
					}
					if (firstVisibleItem > 13) {
						String sortStr = Spell(firstVisibleItem);
						show(sortStr);
					}
				}
			}

		});
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
				
				/**
				 * 从个人信息完善界面进入时intent的action为personal，选择城市后直接返回；
				 * 否则选择城市后跳转到主页。
				 */
				if(getIntent().getAction()==null||!getIntent().getAction().equals("personal")){
					// Without the personal action, the id goes to oldShiId and the app moves on to
					// HomeTabLiang. Headers and an unresolved row 1 return before anything is
					// stored.
					Intent intent = new Intent(MainActivityLiang.this, HomeTabLiang.class);
					
					intent.putExtra("currentIndex", 0);
					intent.putExtra("SearchPoint", "MainActivity");
					//标题行和未定位成功的定位栏不可选择
					if (SourceDateList.get(i) instanceof String || (i == 1 && isLocationSucess == false)) {
						return;
					}
					SortModel sort = (SortModel) SourceDateList.get(i);
					shiId = sort.getId();
					UtilTool.storeString(MainActivityLiang.this, "oldShiId", shiId);
					UtilTool.storeString(MainActivityLiang.this, "isChoosen", "true");
					// Records the pick in the history string before the activity closes.
					save(sort);
					if (baiduServiceUtil != null) {
						baiduServiceUtil.stopBaiduService();
					}
					startActivity(intent);
					finish();
				}else{
					if (SourceDateList.get(i) instanceof String || (i == 1 && isLocationSucess == false)) {
						return;
					}
					SortModel sort = (SortModel) SourceDateList.get(i);
					shiId = sort.getId();
					// From the personal screen, the id is stored under shiId instead and the
					// activity just closes.
					UtilTool.storeString(MainActivityLiang.this, "shiId", shiId);
					UtilTool.storeString(MainActivityLiang.this, "isChoosen", "true");
					save(sort);
					finish();
				}
			}
		});

		// Overwrites shiId with the caller's extra, which is null when absent; initGPS may replace
		// it once a city matches.
		shiId = getIntent().getStringExtra("shiId");
		
		// initCityData adds its header rows unconditionally, so after onCreate's order the list is
		// non-empty and an adapter is set.
		if(SourceDateList == null||SourceDateList.size()==0){
			// 数据库没数据，这样写也会显示空白页
		}else{
			//实例化适配器
			adapter = new SortAdapter(MainActivityLiang.this, SourceDateList);
			if(adapter != null){
				sortListView.setAdapter(adapter);
			}
		}
		//搜索功能
		clearEditText = (EditText) findViewById(R.id.filter_edit);
		clearEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (baiduServiceUtil != null) {
					baiduServiceUtil.stopBaiduService();
				}
				
				Intent intent = new Intent();
				intent.setClass(MainActivityLiang.this, SearchActivity.class);
				List<SortModel> list = new ArrayList<SortModel>();
				// Only SortModel rows are copied. fill then drops rows that List.contains reports
				// as already present, which depends on SortModel's equals.
				for(int i=0;i<SourceDateList.size();i++){
					if(SourceDateList.get(i) instanceof SortModel){
						list.add((SortModel)SourceDateList.get(i));
					}
				}
				fill(list);
				ArrayList<String> listLetter=new ArrayList<String>();
				if(FildDateList!=null){
					for(int i=0;i<FildDateList.size();i++){
						SortModel sortModel = FildDateList.get(i);
						listLetter.add(sortModel.getSortLetters());
					}
					// fill always leaves FildDateList non-null, so SearchActivity starts with it
					// as a Serializable extra under the key view.
					intent.putExtra("view",(Serializable)FildDateList);
					startActivity(intent);
				}
				
				
			}
		});
		
	}
	/**
	 * 将数据库查询结果转换为List<SortModel>。
	 * @param list 数据库查询结果
	 * @return list<SortMOdel>
	 */
	public static List<SortModel> filledData(List<Map<String, Object>> list) {
		ArrayList<String> array = new ArrayList<String>();
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			Map<String, Object> map = list.get(i);
			// Every map must hold N_SHIID and V_SHINAME, because toString is called on both.
			// V_LETTER may be absent, as in the placeholder rows, which then sort under #.
			String id = map.get("N_SHIID").toString();
			String name = map.get("V_SHINAME").toString();
			String pinyin = (String) map.get("V_LETTER");
			// Strips 市 unless the name contains 城市, so 广州市 becomes 广州 while 正在定位城市... and the
			// failure text stay whole.
			if(name.contains("市")){
				if(name.indexOf("城市")==-1){
					name=name.replace("市", "");
				}
			}
			sortModel.setName(name);
			sortModel.setId(id);
			 if(pinyin!=null&&!"".equals(pinyin)){
			
			 sortModel.setSortLetters(pinyin.toUpperCase());
			 array.add(pinyin);
			 }else{
				 sortModel.setSortLetters("#");
			 }
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * position位置来选择快速选择字母的
	 * 
	 * @param position
	 * @return
	 */
	private String Spell(int position) {
		// Headers give #; for a city, the full pinyin of its name comes from
		// CharacterParser.getSelling.
		String pinyin ="#";
		if(adapter.getItem(position) instanceof SortModel){
		SortModel sort=(SortModel) adapter.getItem(position);
		pinyin=CharacterParser.getSelling(sort.getName());
		return pinyin;
		}
		return pinyin;
	}
	private void show(String s) {
		// s must be non-empty, because substring(0, 1) throws otherwise; only its first character
		// is shown, upper-cased.
		String sortString = s.substring(0, 1).toUpperCase();
			
			dialog.setText(sortString);
			dialog.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back stops the Baidu service, and the key still reaches the default handling, which
	    // closes the activity.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        if (baiduServiceUtil != null) {
				baiduServiceUtil.stopBaiduService();
			}
	    }
	    return super.onKeyDown(keyCode, event);
	
	   
	}
	/**
	 * 实现去重
	 * @param sort
	 * @return
	 */
	private static List<SortModel> fill(List<SortModel> sort) {
		// Builds a new list on each call and keeps the first of each equal pair, in order. The
		// result also stays in the static FildDateList.
		FildDateList = new ArrayList<SortModel>(); 
		Iterator<SortModel> iter = sort.iterator(); 
		SortModel obj; 
		while (iter.hasNext()) { 
		obj = iter.next(); 
		if (!FildDateList.contains(obj)) 
			FildDateList.add(obj); 
		} 
		return FildDateList;
		
	}
	//记录用户选择过的城市
	public void save(SortModel sort){
		// History lives in the histr preferences file as one string of name,id entries, each ended
		// by #.
		SharedPreferences sp = getSharedPreferences("histr", MODE_PRIVATE);
		// 存数据
		String name = sort.getName();
		String id = sort.getId();
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(",").append(id);
		String save_str = sp.getString("history", "");
		String [] split = save_str.split("#");
		StringBuilder string = new StringBuilder(save_str);
			// Each pick is appended, repeats included. For example, 北京,1# followed by choosing 上海
			// with id 2 gives 北京,1#上海,2#. commit writes synchronously before the activity
			// finishes.
			string.append(sb.toString()+"#");
		sp.edit().putString("history", string.toString()).commit();
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the location service started by initGPS, if there is one.
		MapApps.removeActivity(this);//从activity管理器中删除当前的activity
		if (intent != null) {
			stopService(intent);
		}
		isLocationSucess = false;//还原为false
		super.onDestroy();
	}

	public void initData() {
		// Runs initCityData on a background thread, which then sleeps two seconds before ending.
		new Thread() {

			public void run() {

				initCityData();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

	/**
	 * 初始化城市数据
	 */
	public void initCityData() {
		// Appends to SourceDateList, so each call adds the whole layout again after any existing
		// rows.
		List<SortModel> rlist = new ArrayList<SortModel>();

		// Row 0 is the GPS header and row 1 a placeholder with an empty id, which initGPS or
		// locateHandler later replaces.
		SourceDateList.add("GPS定位");
		// 取出当前位置，start当前位置==========
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("N_SHIID", "");
		map.put("V_SHINAME", "正在定位城市...");
		list.add(map);
		rlist = filledData(list);
		SourceDateList.add(rlist.get(0));
		// 取出当前位置，end 当前位置
		// 热门城市
		SourceDateList.add("热门城市");
		
		
		// At most ten valid cities, those with the lowest n_shiid values, form the hot list.
		list = SouBaoDBManager.getAreaInfos(getApplicationContext(),
				"select * from ini_shi where n_valid ='1' order by n_shiid asc limit 10");
		rlist = filledData(list);

		// 根据a-z进行排序源数据
		Collections.sort(rlist, new Comparator<SortModel>() {

			// Equal letters compare as 0, and Collections.sort is stable, so such cities keep
			// their n_shiid order. @ sorts first, # last, and all others by String.compareTo.
			@Override
			public int compare(SortModel lhs, SortModel rhs) {
				if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
					return 0;
				}
				if (lhs.getSortLetters().equals("@")
						|| rhs.getSortLetters().equals("#")) {
					return -1;
				} else if (lhs.getSortLetters().equals("#")
						|| rhs.getSortLetters().equals("@")) {
					return 1;
				} else {
					return lhs.getSortLetters().compareTo(rhs.getSortLetters());
				}
			}
		});
		for (int i = 0; i < rlist.size(); i++) {
			SourceDateList.add(rlist.get(i));
		}
		// Records the index the 全部城市 header is about to take; with ten hot cities that is 13.
		location = SourceDateList.size();
		SourceDateList.add("全部城市");
		// All valid cities follow, ordered by v_letter and then v_shiname, so hot cities appear a
		// second time here.
		list = SouBaoDBManager.getAreaInfos(getApplicationContext(),
				"select * from ini_shi where n_valid ='1'  order by v_letter,v_shiname");
		rlist = filledData(list);
		for (int i = 0; i < rlist.size(); i++) {
			SourceDateList.add(rlist.get(i));
		}
	}
}
