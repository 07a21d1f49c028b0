/*
 * Shows a city picker whose rows come from a local city table. The list holds a "GPS定位" header, a
 * location row at index 1, a "热门城市" group of up to ten cities, then a "全部城市" group of every valid
 * city ordered by letter. onCreate must build SourceDateList with initCityData before initViews,
 * because the adapter is only created when that list is non-empty. initGPS then starts location
 * and a watcher thread that, after 15 seconds without isLocationSucess, tells locateHandler to
 * turn row 1 into a failure row with a retry button. Tapping a city stores its id and appends it
 * to a saved history, then either just closes or opens HomeTabLiang.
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
import android.view.Window;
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
import com.gs.util.ProgressUtil;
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

public class MainActivity extends Activity {
	private ListView sortListView;
	private EditText clearEditText;
    private String sortString;
    private String string;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
	private Runnable runnable = null;
	/**
	 * location holds the index of the "全部城市" header and is set in initCityData. scrollState keeps
	 * the last scroll state so onScroll can tell a user scroll from layout-driven calls.
	 */
	private int scrollState,location;
	/**
	 * Written from the location callbacks and read by the watcher thread and the click handler.
	 * Row 1 can only be picked while this is true.
	 */
	private boolean isLocationSucess=false;
	private BaiduServiceUtil baiduServiceUtil;
    private Intent intent;
    private String shiId="";
    private LinearLayout linear;
	private ArrayList<String> list_ = new ArrayList<String>();
	private List<SortModel> list = new ArrayList<SortModel>();
	private List<SortModel> slist = new ArrayList<SortModel>();
	private ArrayList<String> mlist = new ArrayList<String>();
	/**
	 * Static so the search screen's data outlives this call. It is rebuilt by fill on each search
	 * click.
	 */
	public static List<SortModel> FildDateList;
    /**
     * Mixes String group headers and SortModel city rows. Index 1 is always the location row that
     * the location code replaces.
     */
    private List<Object> SourceDateList=new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage_main);
		//添加Activity进队列中
		MapApps.addActivity(this);
        initCityData();
		initViews();
		initGPS();
		
	}

	private void initGPS(){
		runnable=new Runnable() {
			@Override
			public void run() {
				// num counts one-second ticks. The loop ends on success or at tick 15, so each
				// initGPS call runs at most one bounded watcher.
				int num=0;
				boolean flag=true;
				while(flag){
					try {
						Thread.sleep(1000);
						//定位成功则退出线程
						if(isLocationSucess){
							flag=false;
							break;
						}
						//15秒后仍未定位成功则通知定位失败
						num++;
						if(num==15){
							flag=false;
							if(!isLocationSucess)
							locateHandler.sendMessage(new Message());
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		new Thread(runnable).start();
		if("baidu".equals("baidue"))
		{
			baiduServiceUtil=new BaiduServiceUtil(MainActivity.this,getApplication()) {
				@Override
				public void doOther_alreadyPoint(BDLocation bdLocation) {
					ProgressUtil.hide();
				}

				@Override
				public void doOther_alreadyLocationName(BDLocation bdLocation) {
					
					//存储当前城市到共享文件中
					String shiName = UtilTool.getString(MainActivity.this, "G_address")
							.replaceAll("市", "");
					// Single quotes in the name are doubled so the name stays inside the SQL
					// string literal. The trailing % makes this a prefix match.
					String sql = "select n_shiid from ini_shi where v_shiname like '"+shiName.replace("'", "''")+"%'";
					List<Map<String,Object>> resault = SouBaoDBManager.getAreaInfos(MainActivity.this, sql);
					
					if(resault.size()>0){
						shiId = (String) resault.get(0).get("N_SHIID");
						UtilTool.storeString(MainActivity.this, "shiId", shiId);
						
						List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
						Map<String, Object> map=new HashMap<String, Object>();
						map.put("N_SHIID", shiId);
						map.put("V_SHINAME", shiName);
				        list.add(map);
						
						//用定位到的城市替换列表中的定位项
						List<SortModel> list_ = filledData(list);
						// Remove and insert at index 1 swap the "正在定位城市..." placeholder for the
						// located city without shifting the other rows.
						SourceDateList.remove(1);
						SourceDateList.add(1, list_.get(0));
						adapter.notifyDataSetChanged();
					}
					
					isLocationSucess=true;
					stopBaiduService();
				}
			};
			baiduServiceUtil.startBaiduService();
		}
		else{
			//启动谷歌定位服务
			intent = new Intent(MainActivity.this, GoogleLocationService.class);
			startService(intent);
			//存储当前城市到共享文件中
			String shiName = UtilTool.getString(MainActivity.this, "G_address")
					.replaceAll("市", "");
			String sql = "select n_shiid from ini_shi where v_shiname like '"+shiName.replace("'", "''")+"%'";
			List<Map<String,Object>> resault = SouBaoDBManager.getAreaInfos(MainActivity.this, sql);
			
			// An empty name would match every city through "like '%'", so it counts as no match.
			if(shiName.length()>0&&resault.size()>0){
				shiId = (String) resault.get(0).get("N_SHIID");
				UtilTool.storeString(MainActivity.this, "shiId", shiId);
				
				List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("N_SHIID", shiId);
				map.put("V_SHINAME", shiName);
		        list.add(map);
				
				//用定位到的城市替换列表中的定位项
				List<SortModel> list_ = filledData(list);
				SourceDateList.remove(1);
				SourceDateList.add(1, list_.get(0));
				adapter.notifyDataSetChanged();
				// Set only when a row matched; otherwise the watcher thread reports the failure
				// after 15 ticks.
				isLocationSucess=true;
			}
		}
	}
	/**
	 * 定位失败 重新定位调用handler
	 */
	private Handler locateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		if(baiduServiceUtil!=null){
			baiduServiceUtil.stopBaiduService();
		}
		// getChildAt counts visible child views, not adapter positions. So this is the location
		// row only while the list is scrolled to the top, and null skips the update.
		final LinearLayout view=(LinearLayout) sortListView.getChildAt(1);
		if(view!=null){
			view.setOrientation(LinearLayout.HORIZONTAL);
			final TextView tv=(TextView) view.findViewById(R.id.title);
			tv.setText("无法获取当前所在城市");
			// A row that already has three children is reused by making its second child clickable
			// again, so a second button is not added.
			if(view.getChildCount()==3){
			view.getChildAt(1).setClickable(true);
			}else{
				final Button btn=new Button(MainActivity.this);
				btn.setText("重新定位");
				btn.setTextColor(getResources().getColor(R.color.dark_gray));
				btn.setBackgroundResource(R.drawable.fendian_quxiao_click);
				// Converts dp to pixels. The button is 80dp wide (20 times 4) with a 10dp left
				// margin.
				final float scale = getResources().getDisplayMetrics().density;
				LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams((int)(scale*20*4), LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins((int)(10*scale), 0, 0, 0);
				btn.setLayoutParams(layout);
				view.addView(btn);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btn.setTextColor(getResources().getColor(R.color.gouwuche_gray));
						tv.setText("正在定位城市...");
						// Removing the button before calling initGPS again starts a fresh watcher
						// thread. Another failure then adds a new button.
						view.removeView(v);
						//调用重新定位
						initGPS();
					}
				});
			}
			List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
			Map<String, Object> map=new HashMap<String, Object>();
			// The failure row gets an empty id, and isLocationSucess is reset so the click handler
			// ignores row 1.
			map.put("N_SHIID", "");
			map.put("V_SHINAME", "无法获取当前所在城市");
	        list.add(map);
			List<SortModel> list_ = filledData(list);
			SourceDateList.remove(1);
			SourceDateList.add(1, list_.get(0));
			isLocationSucess=false;
		}
		}
	};
	
	private void initViews(){
		linear=(LinearLayout) findViewById(R.id.sidrbar);
		characterParser = CharacterParser.getInstance();
		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		//实例化索引条
		sideBar = new SideBar(this,"MainActivity");
		linear.addView(sideBar);
		sideBar.setTextView(dialog);
		//设置右侧索引栏触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(adapter!=null)
				{
					// getPosition receives location, the index of the all-cities header. A result
					// of -1 means no row was found, so the list does not move.
					int position = adapter.getPosition(s,location);
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
		
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				 scrollState=i;
				if(adapter!=null&&scrollState==0||sortListView.getFirstVisiblePosition()==0)
				{
					dialog.setVisibility(View.GONE);
				}
			}
			@Override
			public void onScroll(AbsListView absListView, int first, int visible, int i2) {
				// With rows laid out as header, location row, "热门城市", and ten hot cities, location
				// is 13. So first in [3,13) shows "热门", and first above 13 shows the first letter
				// of the top city's spelling.
				int i=first+visible-1;
				if(adapter!=null&&(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING||scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL))
				{
					if(first>=3&&first<13){
						dialog.setText("热门");
						dialog.setVisibility(View.VISIBLE);
					}
					if(first>13){
						String str=Spell(first);
						show(str);
					}
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//action为personal时只保存所选城市并关闭
				if(getIntent().getAction()!=null&&getIntent().getAction().equals("personal")){
					// Header strings are not SortModel rows and are ignored. Row 1 is accepted
					// only after a successful location, so the placeholder and failure rows with
					// empty ids are never saved.
					if(!(SourceDateList.get(position) instanceof String)&&(position!=1||isLocationSucess)){
						SortModel item=(SortModel) SourceDateList.get(position);
						shiId=item.getId();
						UtilTool.storeString(MainActivity.this, "shiId", shiId);
						save(item);
						finish();
					}
				}else{
					Intent intent=new Intent(MainActivity.this,HomeTabLiang.class);
					intent.putExtra("currentIndex", 0);
					if(!(SourceDateList.get(position) instanceof String)&&(position!=1||isLocationSucess)){
						SortModel item=(SortModel) SourceDateList.get(position);
						shiId=item.getId();
						UtilTool.storeString(MainActivity.this, "shiId", shiId);
						save(item);
						if(baiduServiceUtil!=null){
							baiduServiceUtil.stopBaiduService();
						}
						startActivity(intent);
						// Finishes the previously opened home page so the new HomeTabLiang is the
						// only one, then closes this picker.
						if(!MapApps.homePageActivity.isFinishing()){
							MapApps.homePageActivity.finish();
						}
						finish();
					}
				}
			}
		});
      
		// 设置ListView控件显示数据
		shiId=getIntent().getStringExtra("shiId");
       
		if(SourceDateList.size()!=0&&SourceDateList!=null){
			adapter = new SortAdapter(this, SourceDateList);
			if(adapter!=null){
				sortListView.setAdapter(adapter);
			}
		}
		
		clearEditText = (EditText) this.findViewById(R.id.filter_edit);
		//点击输入框跳转到搜索页面
		clearEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断当前定位是否关闭
				if(baiduServiceUtil!=null){
					baiduServiceUtil.stopBaiduService();
				}
				//跳到过滤搜索的Activity
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, SearchActivity.class);
				List<SortModel> list = new ArrayList<SortModel>();
				// Only SortModel rows are collected. fill then drops repeats, since a hot city
				// also appears in the all-cities group.
				for(int i=0;i<SourceDateList.size();i++){
					//跳过分组标题
					if(SourceDateList.get(i) instanceof SortModel)
					{
						list.add((SortModel) SourceDateList.get(i));
					}
				}
				fill(list);
				ArrayList<String> listLetter=new ArrayList<String>();
				if(FildDateList!=null){
					for(int i=0;i<FildDateList.size();i++){
						SortModel sortModel=FildDateList.get(i);
						listLetter.add(sortModel.getSortLetters());
					}
					// The list is passed only when FildDateList exists. It is an ArrayList, so the
					// Serializable cast holds.
					intent.putExtra("view", (Serializable)FildDateList);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * Turns database rows into SortModel items. N_SHIID and V_SHINAME are required, and V_LETTER
	 * is optional. A name containing "市" loses every "市" unless it contains "城市". For example,
	 * "北京市" becomes "北京", while a name with "城市" is kept whole. A missing or empty letter sorts as
	 * "#", and any other letter is upper-cased.
	 */
	public static List<SortModel> filledData(List<Map<String, Object>> list) {
		ArrayList<String> array=new ArrayList<String>();
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			Map<String, Object> map=list.get(i);
			String key = map.get("N_SHIID").toString();
			String value = map.get("V_SHINAME").toString();
			String letter=(String)map.get("V_LETTER");
			// 过滤城市名称 去掉市字
			if(value.contains("市"))
				if(value.indexOf("城市")==-1){
					value=value.replace("市", "");
		}
			
			sortModel.setName(value);
			sortModel.setId(key);
			if(letter!=null && !"".equals(letter)){
				sortModel.setSortLetters(letter.toUpperCase());
                array.add(letter);
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);			
		}
		
		return mSortList;
	}
	
	/**
	 * Returns "#" when the row at i is a header string. Otherwise it returns the spelling of the
	 * city name, which show cuts to its first letter.
	 */
	private String Spell(int i){
		return adapter.getItem(i) instanceof SortModel?CharacterParser.getSelling(((SortModel) adapter.getItem(i)).getName()):"#";
	}

	private void show(String str){
		// Shows only the first character, upper-cased, in the floating index dialog.
		String sortString = str.substring(0, 1).toUpperCase();
		dialog.setText(sortString);
		dialog.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回Activity时关闭定位写到此处
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Stops the Baidu service when Back is pressed; super still handles the key, so the
			// usual Back behaviour follows.
			if(baiduServiceUtil!=null){
				baiduServiceUtil.stopBaiduService();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 去除传过来数据中重复的城市
	 * @param sort
	 * @return
	 */
	private static  List<SortModel> fill(List<SortModel> sort){
		
		// Recreated on each call. contains uses SortModel's equals, so the first occurrence of
		// each equal city is kept in its original order.
		FildDateList = new ArrayList<SortModel>();
		for(Iterator iter = sort.iterator(); iter.hasNext();){
			SortModel obj = (SortModel)iter.next();
				if(!FildDateList.contains(obj)){
				FildDateList.add(obj);
				}
		}
		return FildDateList;
	}


	/**
	 * 保存到共享文件
	 * @param sortModel
	 */
	public void save(SortModel sortModel){
		SharedPreferences sp = getSharedPreferences("histr", MODE_PRIVATE);
		String name = sortModel.getName();
		String id = sortModel.getId();
		
		//保存到SharedPreferences
		StringBuilder sb = new StringBuilder();
		// Each pick is appended as "name,id#". For example, picking 北京 (id 1) and then 上海 (id 2)
		// stores "北京,1#上海,2#". Repeat picks are appended again, and commit writes synchronously.
		sb.append(name).append(",").append(id);
		String save_str = sp.getString("history", "");
		save_str.split("#"); 

		StringBuilder string = new StringBuilder(save_str); 
		string.append(sb.toString()+"#");
		sp.edit().putString("history", string.toString()).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//从队列中移除Activity
		MapApps.removeActivity(this);
		// The flag is cleared when the activity is destroyed.
		isLocationSucess=false;
	}
	
	public void initData(){
		// Runs initCityData off the main thread. Each call appends another full set of headers and
		// rows, because SourceDateList is never cleared.
		new Thread(){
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
	
	public void initCityData(){
		List<Map<String, Object>> list_=null;
		list_=new ArrayList<Map<String, Object>>();
		// The header is added first and the placeholder second, so the placeholder sits at index 1
		// where the location code expects it.
		SourceDateList.add("GPS定位");
		//这里初始化GPS文字。
		List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("N_SHIID", "");
		map.put("V_SHINAME", "正在定位城市...");
        list.add(map);
		List<SortModel> rlist = filledData(list);
		SourceDateList.add(rlist.get(0));
		
		
		SourceDateList.add("热门城市");
		//初始化热门城市
		String sqlHot= "select * from ini_shi where n_valid ='1' order by n_shiid asc limit 10";
		list_=SouBaoDBManager.getAreaInfos(getApplicationContext(), sqlHot);
		rlist = filledData(list_);
		Collections.sort(rlist,new Comparator<SortModel>() {
			//按首字母排序
			@Override
			public int compare(SortModel o1, SortModel o2) {
				//"@"排在前面，"#"排在后面，其余按字母比较
				if (o1.getSortLetters().equals("@")
					|| o2.getSortLetters().equals("#")) {
					return -1;
				} else if (o1.getSortLetters().equals("#")
					|| o2.getSortLetters().equals("@")) {
					return 1;
				} else {
					return o1.getSortLetters().compareTo(o2.getSortLetters());
				}
			}
		});
		for(int i=0;i<rlist.size();i++){
			SourceDateList.add(rlist.get(i));
		}
		
		// Recorded before the header is appended, so location is the header's own index. With ten
		// hot cities it is 3 + 10 = 13.
		location=SourceDateList.size();
		SourceDateList.add("全部城市");
		
		// The query already orders by letter and then name, so these rows are added without
		// re-sorting.
		String sqlletter = "select * from ini_shi where n_valid ='1'  order by v_letter,v_shiname";
		list_=SouBaoDBManager.getAreaInfos(getApplicationContext(), sqlletter);
		rlist = filledData(list_);
		for(int i=0;i<rlist.size();i++){
			SourceDateList.add(rlist.get(i));
		}
	}
	
	
}
