/*
 * Shows one record of a server table as a detail screen, built from two requests: the record's
 * values, then the table's field layout, which is cached on external storage per OP_ID. The shared
 * WebServicesHandler wsh receives every response and branches on the method name, so each request
 * method here only builds parameters and starts a CurrencyTask. Layout and values are merged into
 * ItemBean fields, grouped into display rows by tblrow and sort, and drawn as header rows and
 * tappable content rows. judge and fill pass one field's attributes to each other through shared
 * fields. The same screen also sends follow, delete, yuetan, sign-up and edit requests.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.DataBean.ImageBean;
import com.gs.adapter.DataDetailPageAdapter;
import com.gs.adapter.DetailGalleryAdapter;
import com.gs.custom_ui.MyGallery;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.LinearLayoutForList;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.ShareUtils;
import com.gs.util.StrUtils;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.util.Utility;
import com.gs.view.CircleImageView;
import com.gs.view.MyDialog;
import com.gs.net.ServiceURL;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 浏览表格数据的详情页面
 */
public class DataDetailPage extends Activity implements OnClickListener, OnTouchListener {
	private LayoutInflater mInflater;
	private List<Map<String, Integer>> listw = new ArrayList<Map<String, Integer>>();
	private Button maintop_btn_right;// 修改按钮 
	private Button back;// 顶部左上角点击按钮 
	private Button share, collect, login;// 分享、收藏、登陆
	private TextView textView;
	private TextView top_Title;// 标题
	private TextView around;
	private Button yuetan;// 约谈按钮
	private FrameLayout detail;
	private ImageView catelist;
	private LinearLayout content;
	private ListView lv_item;//项目团队listview
	private LinearLayout coast;
	private RelativeLayout layout_yuetan,layout_shanchu;
	private FrameLayout imagelist;
	private Button shanchu;//删除
	private TextView number;
	private ImageView front;
	private ImageView imageview;
	private RequestQueue requestQueue;
	private LinearLayout left;
	private LinearLayout right;
	private LinearLayoutForList linearLayoutForList;
	private LinearLayout mLinearLayout;
	private LinearLayout backLL;
	private RelativeLayout top_lay;
	private RelativeLayout lingqu_yhj;
	private DataDetailPageAdapter adapter;
	private String format;
	private List<ItemBean> list;
	private List<Map<String, Object>> list_table = null;
	private List<Map<String, Object>> list_value = null;
	private List<Map<String, Object>> list_yuetan = null;//约谈集合
	private List<Map<String, Object>> list_yuetanhuiyi = null;//会议约谈
	private String latitude = "null";
	private String longitude = "null";
	private String direction = "";
	String sheng_value;
	/**
	 * Set from OP_ID in onCreate for 101, 104, 105 and 117; any other OP_ID leaves it null. It is
	 * passed as "tableName" to the map screens.
	 */
	private String tableName;// 判断表的名称
	/**
	 * Parsed from the "OP_ID" extra. It selects the title, the yuetan button text and action, the
	 * layout file name and the table id of most requests, so it must be set before findView runs.
	 */
	private int OP_ID;
	private int height;
	private int width;
	private String path="";
	private List<HashMap<String, Object>> listMap = null;
	/**
	 * Set to "true" only by the "getDetailInformation" response, which the edit button starts; the
	 * layout branch then redirects to TableUpdate for OP_ID 104 or closes the page for OP_ID 20
	 * instead of drawing.
	 */
	private String updateFlag = "";
	/**
	 * Read from stored user data in onCreate. user_id gates yuetan and follow, dept_id goes into
	 * the sign-up and yuetan requests, and n_roleid "2" controls the edit button.
	 */
	private String user_id = "",dept_id="",n_roleid = "",sjshzt="",lssj_qyid ="";//登录人的ID，科室ID，角色ID
	private String is_yhq = "",sj_deptid = "";
	private Bundle bundle;
	private AlertDialog dialog;
	private MyDialog yuetandialog;
	private TextView tv_guanbi;
	private ImageView head_imgs;
	private TextView tv_name;
	private EditText et_edit;
	private Button btn_fasong,button_top_map;
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list_collection;
	private List<Map<String, Object>> list_hiuyixinxi;
	private List<Map<String, Object>> collect_list_item;
	private List<Map<String, Object>> shanchutzrs;
	private List<Map<String, Object>> xm_tuandui;//项目团队集合
	private TuanDuiAdapter tdAdapter;
	private LinearLayout layout_tuandui;
	private boolean is_collect = true;
	/**
	 * Becomes true only when a sign-up already exists for a meeting (OP_ID 105). From then on the
	 * values and layout requests use table 106, and the layout branch opens TableUpdate for that
	 * sign-up.
	 */
	private Boolean IsBaoMing = false;//判断报名信息是修改还是报名
	/**
	 * shangJiaName starts as the "shangJiaName" extra and is replaced, while rows are drawn, by
	 * the value of the field whose seqid is "2"; share and the coupon screen use the latest value.
	 * telnumber holds the phone text of the last tapped phone row for extract.
	 */
	private String FID,shangJiaName,layerCode,telnumber,picname;
	/**
	 * Attributes of the current field, written by judge and read by fill and the row-drawing loop.
	 * fill reads s9, the seqid, straight from this field rather than from a parameter, so judge
	 * must run before each fill.
	 */
	private String s0,s1,s2,s4,s5,s6,s7,s8,s9;
	/**
	 * Recreated by judge and by extract; fill appends to it, so each judge call hands fill an
	 * empty buffer.
	 */
	private StringBuilder sb;
	/**
	 * The what value of the message that turns the loading overlay into a reload prompt; it is
	 * passed with handler to the CurrencyTask calls that take both.
	 */
	private static final int LOADING_NO_DATA = 100;
	/**
	 * page and pagecount are sent unchanged by getAllMembersByXMID, so only page 0 with 50 team
	 * members is requested.
	 */
	private int page = 0;
	private int pagecount = 50;
	/**
	 * Loading overlay made visible in onCreate and hidden by the layout response or by any failure
	 * callback of wsh.
	 */
	private RelativeLayout wait_lay;
	private ProgressBar wait_img;
	private TextView wait_text;
	/**
	 * sheng_lay is inflated once in findView and added to a row's left area when the
	 * original-price field (seqid 65) is drawn; the current-price field (seqid 68) writes into the
	 * same layout.
	 */
	RelativeLayout sheng_lay;
	TextView shengjia,yuanjia;
	TextView yuanjia_value;
	/**
	 * Header title view from cateshow; outside the "detial" action it shows the text of the header
	 * row fields.
	 */
	TextView name1;
	/**
	 *接口请求失败，没有数据，则展示重新加载
	 */
	private void clickAgainLoadData() {
		// Hides the spinner and turns the whole overlay into a retry button; tapping it restores
		// the waiting text and calls loadDataFirst again, which restarts the values-then-layout
		// chain.
		wait_img.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wait_img.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(
						R.string.wait_string));
				loadDataFirst();
			}
		});
	}
	/**
	 * 处理消息
	 */
	Handler  handler = new Handler()
	{
		// Only LOADING_NO_DATA is acted on; any other what value is ignored after the base call.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what){
			//重新加载
			case LOADING_NO_DATA:
				clickAgainLoadData();
				break;
		}	
		}											
	};
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_img = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		wait_lay.setVisibility(View.VISIBLE);

		top_Title = (TextView) findViewById(R.id.maintop_title);
		// The intent action picks a title here; the OP_ID checks below run later and overwrite it
		// for OP_IDs 101, 104, 105 and 117.
		String title = getIntent().getAction();
		if(title!=null&&title.equals("caipinDetial")){
		    top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商品详情");
		}else if(title!=null&&title.equals("detial")){
            top_Title.setVisibility(View.VISIBLE); 
			top_Title.setText("商家详情");
		}
		
		width = dm .widthPixels;  
	    height = dm .heightPixels; 
		MapApps.addActivity(this);
		MapApps.addBuyGoodsActivity(this);
		mInflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Throws NumberFormatException when the "OP_ID" extra is missing or not a decimal string,
		// so every caller must supply it. It is read before findView, which depends on it.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		FID = bundle.getString("FID");
		if(OP_ID==101){
			tableName= "TBL_CYXM";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("项目详情");
			// Starts the team request for projects only; its result branch fills lv_item and
			// layout_tuandui, which findView assigns further down.
			getAllMembersByXMID();
		}else if(OP_ID==104){
			tableName= "TBL_CYTZR";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("投资人详情");
		}else if(OP_ID==105){
			tableName= "TBL_CYHY";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("会议详情");
		}else if(OP_ID==117){
			tableName= "TBL_CYTDCY";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("");
		}
		layerCode = bundle.getString("layerCode");// true或false
		
		path = bundle.getString("picture");//图片路径
		shangJiaName = bundle.getString("shangJiaName");// 商家名称
		is_yhq = bundle.getString("is_yhq");
		sj_deptid = bundle.getString("dept_id");
		new ArrayList<Map<String, Object>>();
		// Items shown on the map screens; when this extra is absent, the map button and address
		// rows fall back to list_value at click time.
		ArrayList arraylist = bundle.getParcelableArrayList("collect_list_item");
		collect_list_item = arraylist;
		// Stored login data; an empty user_id blocks yuetan and follow in onClick.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		sjshzt = UtilTool.getUserStr(this, "SJSHZT");
		lssj_qyid = UtilTool.getUserStr(this, "LSSJ_QYID");
		// findView runs before loadDataFirst so the views the response branches fill already
		// exist.
		findView();
		loadDataFirst();
	}

	/**
	 * Requests the record's values under the method name "getDetailInformation_souBao"; that
	 * branch of wsh then asks for the table layout. Without a connection it hides the progress and
	 * opens NetworkPromptActivity instead.
	 */
	private synchronized void loadDataFirst() {//加载页面
		//调用网络请求
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", "JHXT_GISGLY");//固定
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", null);
		//通过CurrencyTask类与后台交互
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getDetailInformation_souBao", servicesParameters, wsh,
					DataDetailPage.this, handler, LOADING_NO_DATA) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 接口请求数据处理，并填充数据至界面
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {
		// Every request of this screen reports here, and methodName picks the branch. Both values
		// requests, "getDetailInformation_souBao" and "getDetailInformation", store list_value and
		// then start "getTableFormation", whose branch draws the page or redirects.
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,
				String methodName) {
			//切换到修改界面前获取详情数据
			if ("getDetailInformation".equals(methodName)) {
				// Marks this chain as the edit path; the layout branch checks it for OP_ID 104 and
				// 20.
				updateFlag = "true";
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				list_map = list_value;
				com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
				servicesParameters.put("Integer", OP_ID);
				servicesParameters.put("String","JHXT_GISGLY");// 固定
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						DataDetailPage.this) {
					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						// Runs off the main thread. With no connection it returns createDefaultMap
						// without touching the cache; otherwise a cached layout replaces the
						// server call when it parses to a non-empty list.
						if (!getNetConnectStatus()) {// 网络不连接
							return createDefaultMap();
						}

						// The same name the layout branch uses when it saves a response, so a
						// later load finds that file.
						String fileName = "OPID_" + OP_ID;
						TableVersionUtil vUtil = new TableVersionUtil();
						String SDCardRoot = null;
						if (SDCardUtil.checkSDCardPresent()) {
							SDCardRoot = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
						}
						File XMLFile = new File(SDCardRoot
								+ MapApps.SD_DOWNLOAD_DATA
								+ fileName);
						String tblStr_xml = null;
						List<Map<String, Object>> listMaps = null;
						if (!XMLFile.exists()) {
							currencyMap = getInfos(null, -1);
							// When getInfos leaves arg1 at CONN_FAILED, its map is returned as is,
							// without the cache entries below.
							if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
								return currencyMap;
							}
						} else {
							// If the file exists but external storage cannot be read, none of the
							// branches below runs and currencyMap is returned as it stands.
							if (SDCardUtil.checkSDCardPresent()
									&& SDCardUtil.checkSDCardRead()) {
								try {
									tblStr_xml = vUtil
											.readXMLFile(fileName);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (tblStr_xml != null) {
									// A readable cached file marks the result with CONN_SUCCESS before
									// parsing. If parsing yields nothing, the code falls back to
									// getInfos.
									currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
									try {
										JsonService js = new JsonService();  
										listMaps = js.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// An empty or unparsable cache falls back to the server rather
									// than drawing nothing.
									if (listMaps == null || listMaps.size() == 0) {
										currencyMap = getInfos(null, -1);
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									} else {
										// Fills the same keys the layout branch reads: raw text,
										// parsed list and method name, so a cached layout is
										// handled like a server one.
										currencyMap.put("connXML",
												tblStr_xml);
										currencyMap.put(
												"connList",
												listMaps);
										currencyMap.put(
												"methodName",
												"getTableFormation");
									}
								} else {
									currencyMap = getInfos(null, -1);
									if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
										return currencyMap;
									}
								}
							}
						}		
						return currencyMap;								
						 
					} 
				}.execute();
			} else if ("getTableFormation".equals(methodName)) {
				// The overlay is hidden first, so the early returns below for no data or a
				// redirect do not leave it shown.
				isHide = true;
				wait_lay.setVisibility(View.GONE);
				String sstrXMl = (String) connMap.get("connXML");//存在一个文件夹里
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName;//表的ID
				// Sign-up layouts are stored under table 106, matching the table id used when they
				// were requested.
				if(IsBaoMing){
					fileName = "OPID_" + 106;
				}else{
					fileName = "OPID_" + OP_ID;
				}
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot+ MapApps.SD_DOWNLOAD_DATA+ fileName);

				// Only the first response for a table is written; an existing file is not replaced
				// here.
				if (!XMLFile.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
				list_table = (List<Map<String, Object>>) connMap.get("connList");
				// Scans the layout fields; picname keeps the English name of the last field whose
				// data type is "PICTURE".
				ArrayList<ItemBean> listItemBeans = DealData.getData(list_table);
				for (int i = 0; i < listItemBeans.size(); i++) {
					if ("PICTURE".equals(listItemBeans.get(i).getDataType())) {
						picname = listItemBeans.get(i).getEname();
					}
				}
				// Merges layout and values into one ItemBean per field; everything below works on
				// this list.
				list = DealData.getData_T_V_New(list_table, list_value);
				System.out.println("========DataDetailPage===list_table=====>>>>>>"+list_table);
				System.out.println("========DataDetailPage===list_value=====>>>>>>"+list_value);
				// Zero merged fields shows a toast and stops, leaving the page empty.
				if (list.size() == 0) {// 暂无数据
					Toast.makeText(DataDetailPage.this, "暂无数据", 0).show();
					return;
				}
				// The edit path for OP_ID 20 just closes the page.
				if (OP_ID == 20&& updateFlag.equals("true")) {
					finish();
					return;
				}
				// With an existing sign-up (N_HYBMID present and not "" or "null"), the sign-up is
				// opened for editing in TableUpdate with table 106 and this page closes. The
				// "list_map" list holds the values, the layout and, when adapter exists, its
				// string and URL, in that order.
				if (IsBaoMing&& list_hiuyixinxi.get(0).get("N_HYBMID") != null&& !list_hiuyixinxi.get(0).get("N_HYBMID").equals("")&& list_hiuyixinxi.get(0).get("N_HYBMID").equals("null")==false) {
					Intent intent = new Intent(DataDetailPage.this,
							TableUpdate.class);
					bundle = new Bundle();
					ArrayList bundlelist = new ArrayList();
					bundlelist.add(list_value);
					bundlelist.add(list_table);
					if (adapter != null) {
						bundlelist.add(adapter.getString());
						bundlelist.add(adapter.getURL());
					}
					bundle.putParcelableArrayList("list_map", bundlelist);
					bundle.putString("FID",
							list_hiuyixinxi.get(0).get("N_HYBMID")
									.toString());
					bundle.putString("OP_ID", "106");
					bundle.putString("tableName",
							"TBL_CYHY_BM");
					bundle.putString("layerCode",
							"false");
					bundle.putString("name", null);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					return;
				}
				// The edit path for OP_ID 104 opens TableUpdate for this record; for any other
				// OP_ID the edit path falls through and draws the fields below.
				if (OP_ID == 104&& updateFlag.equals("true")) {
					Intent intent = new Intent(DataDetailPage.this,
							TableUpdate.class);
					bundle = new Bundle();
					ArrayList bundlelist = new ArrayList();
					bundlelist.add(list_value);
					bundlelist.add(list_table);
					if (adapter != null) {
						bundlelist.add(adapter.getString());
						bundlelist.add(adapter.getURL());
					}
					bundle.putParcelableArrayList("list_map", bundlelist);
					bundle.putString("FID", FID);
					bundle.putString("OP_ID", "104");
					bundle.putString("tableName",
							"TBL_CYTZR");
					bundle.putString("layerCode","false");
					bundle.putString("name", null);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					return;
				}
				
				// Rows are keyed by tblrow in a TreeMap so they are drawn in ascending row order.
				// Example: fields with tblrow "1", "1", "2" and two with none give rows {1:[a,b],
				// 2:[c], 3:[d], 4:[e]}.
				Map<Integer,List<ItemBean>> map = new TreeMap<Integer,List<ItemBean>>();
				List<ItemBean> noRowList = new ArrayList<ItemBean>();
				//1将tblrow字段有值的存入map
				int maxRow = 0;
				for (int i = 0; i < list.size(); i++) {
					// A tblrow of null, "null", "" or "0" means no row; any other value must parse
					// as an int or parseInt throws.
					if(list.get(i).getTblrow()!=null&&!("null").equals(list.get(i).getTblrow())
							&&!("").equals(list.get(i).getTblrow())
							&&!("0").equals(list.get(i).getTblrow())){
						int tblRow = Integer.parseInt(list.get(i).getTblrow());
						if(maxRow<tblRow){
							maxRow = tblRow;
						}
						if(map.get(tblRow)==null){
							List<ItemBean> list_ = new ArrayList<ItemBean>();
							list_.add(list.get(i));
							map.put(tblRow, list_);
						}else{
							List<ItemBean> list_ = map.get(tblRow);
							list_.add(list.get(i));
						}
					}else{
						//2将tblrow字段没有值的存入另一个list集合
						noRowList.add(list.get(i));
					}
				}
				//3将另一个list集合中的值存入map集合，从而实现tblrow无值的字段竖排展示
				for (int i = 0; i < noRowList.size(); i++) {
					List<ItemBean> newList = new ArrayList<ItemBean>();
					newList.add(noRowList.get(i));
					// Each row-less field gets its own new row after the highest one so far, so
					// these fields keep their list order and stack one per line.
					int rwoIndex = maxRow+1;
					maxRow = rwoIndex;
					map.put(rwoIndex, newList);
				}
				//按sort字段排序
				Iterator<Integer> itrt = map.keySet().iterator();
				// Within each row, fields are put in ascending sort order by exchanging
				// out-of-order pairs; sort must parse as an int. Example: sorts [3,1,2] become
				// [1,3,2] at i=0, j=1, then [1,2,3] at i=1, j=2.
				while(itrt.hasNext()){
					Integer key = itrt.next();
					List<ItemBean> list_ = map.get(key);
					for(int i=0;i<list_.size()-1;i++){
						for(int j=i+1;j<list_.size();j++){
							if(Integer.parseInt(list_.get(i).getSort())>Integer.parseInt(list_.get(j).getSort())){//若第一个大于第二个
								ItemBean itemBean1 = list_.get(i);
								ItemBean itemBean2 = list_.get(j);
								// The add and remove steps swap the two items in place: [A,B,C]
								// with i=0, j=1 passes through [A,A,B,C], [A,A,C] and [B,A,A,C] to
								// [B,A,C].
								list_.add(j, itemBean1);
								list_.remove(j+1);
								list_.add(i, itemBean2);
								list_.remove(i+1);
							}
						}
					}
				}
				/*****仅展示详情时，只取一行作为标题并隐藏图片区域*****/
				int rowContrl = 2;
				if (getIntent().getStringExtra("showdetailFlag") != null){
					rowContrl = 1; 
					imagelist.setVisibility(View.GONE);
		            LayoutParams newLp = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
		            coast.setLayoutParams(newLp);
				}
				// Shows the followed icon when the first value map has hasCollected "true".
				if(list_value.toString().contains("hasCollected")&&list_value.get(0).get("hasCollected").equals("true")){
					collect.setBackgroundResource(R.drawable.collected);
				}
				// k counts rows drawn so far, not fields; k == 0 is the first header row, which
				// gets the largest text.
				int k = 0;
				Iterator<Integer> it = map.keySet().iterator();
				while(it.hasNext()){
					Integer key = it.next();
					List<ItemBean> itemBean = map.get(key);
					final float scale = getResources().getDisplayMetrics().density;
					//前几行作为标题展示
					if(k<rowContrl){
						// The "detial" action draws header fields into an inflated detail layout;
						// other actions put the header text into name1.
						if(getIntent().getAction()!=null&&getIntent().getAction().equals("detial")){
							LinearLayout linear = (LinearLayout) mInflater.inflate(R.layout.detail, null);		
							for (int j = 0; j < itemBean.size(); j++) {
								// The seqid "2" field supplies the name used by share and the
								// coupon screen.
								if("2".equals(itemBean.get(j).getSeqid())){
									shangJiaName = itemBean.get(j).getCname_value();
								}
								TextView text = new TextView(DataDetailPage.this);
								LayoutParams newLp = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								text.setLayoutParams(newLp);
								text.setGravity(Gravity.LEFT);
								// judge loads this field's attributes into the shared fields and
								// resets sb, which fill then reads.
								judge(j,itemBean);
								fill(text,s0,s1,s2,s4,s5,s6,s7,s8);
								if(k==0){
									text.setTextSize(18);
									text.setTextColor(Color.BLACK);
									// Padding is scaled by screen density: 5 becomes 10 pixels at
									// density 2.
									text.setPadding((int)(3*scale), (int)(5*scale), (int)(5*scale), (int)(10*scale));
								}else{
									text.setPadding((int)(7*scale), 0, (int)(5*scale), 0);
								}
								text.setSingleLine(false);
								
								// Fields with isUpdate 0 or above are added only when their seqid
								// is "2"; fields with negative isUpdate are added. isUpdate must
								// parse as an int.
								if(Integer.parseInt(itemBean.get(j).getIsUpdate().toString())>=0){
									if("2".equals(itemBean.get(j).getSeqid())){
										linear.addView(text);
									}
								}else{
									linear.addView(text);
								}									
								
							}
							if(getIntent().getStringExtra("showdetailFlag")!=null){
					    		MyGallery mGallery = new MyGallery(DataDetailPage.this);
					    		ArrayList<String> picUrls = new ArrayList<String>();
					        	
					        	String s = (String) list_value.get(0).get("PICNAME");
					        	
					        	String picPath_big = (String) list_value.get(0).get("FORMERPICNAME");
					        	
					        	// Gallery paths are split on "###" only when the value contains
					        	// it: "a.jpg###b.jpg" gives two images, while one path without
					        	// "###" leaves the array empty and the gallery without images.
					        	// Empty pieces are skipped.
					        	String[] picArray = new String[]{};//轮播图要展示的图片的路径
					    		if (picPath_big != null && !"".equals(picPath_big.trim())) {
					    			if(picPath_big.contains("###")){
					    				picArray = picPath_big.split("###", -1);
					    			}
					    		}
					    		for (int j = 0; j < picArray.length; j++) {
					    			if (picArray[j] != null && !"".equals(picArray[j])) {
					    				picUrls.add(picArray[j]);
					    			}
					    		}
					    		DetailGalleryAdapter gga = new DetailGalleryAdapter(DataDetailPage.this,picUrls,mGallery);				        
					    		mGallery.setAdapter(gga);
					    		LayoutParams newLp = new LayoutParams(
										LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					    		mGallery.setLayoutParams(newLp);
					    		mGallery.setSpacing(6);
					    		// The gallery is added before the header layout, so it appears
					    		// above it in coast.
					    		coast.addView(mGallery);
							}
							coast.addView(linear);
						}else{//非详情页面
							for (int j = 0; j < itemBean.size(); j++) {
								if("2".equals(itemBean.get(j).getSeqid())){
									shangJiaName = itemBean.get(j).getCname_value();
								}
								TextView text = new TextView(DataDetailPage.this);
								LayoutParams newLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
								text.setLayoutParams(newLp);
								text.setGravity(Gravity.LEFT);
								judge(j,itemBean);
								fill(text,s0,s1,s2,s4,s5,s6,s7,s8);
								if(k==0){
									// name1 is styled from the first header row; it is filled
									// after text from the same sb.
									name1.setVisibility(View.VISIBLE);
									name1.setGravity(Gravity.LEFT);
									fill(name1,s0,s1,s2,s4,s5,s6,s7,s8);
									name1.setTextSize(20);
									name1.setTextColor(Color.BLACK);
									name1.setPadding((int)(5*scale)+10, 2, (int)(5*scale+10), (int)(10*scale));
									name1.setSingleLine(false);
								}else{
									text.setPadding((int)(7*scale), 0, (int)(5*scale), 0);
								}
								text.setSingleLine(false);
								// name1 ends up showing the text of the last field drawn in the
								// header rows.
								name1.setText(text.getText());
							}
							if(getIntent().getStringExtra("showdetailFlag")!=null){
								//按名称分组展示图片
								String s = (String) list_value.get(0).get("PICNAME");
								String picPath_big = (String) list_value.get(0).get("FORMERPICNAME");
								// FORMERPICNAME holds "path@group" entries joined by "###"; images
								// are grouped by group name and each group gets a captioned
								// gallery. Example: "a.jpg@G1###b.jpg@G2###c.jpg@G1" gives G1 with
								// [a.jpg, c.jpg], then G2 with [b.jpg].
								if(picPath_big!=null&&!"".equals(picPath_big)&&!"null".equals(picPath_big)){
									ArrayList<ImageBean> dataBean = new ArrayList<ImageBean>();
									ArrayList<String[]> arrayList = new ArrayList<String[]>();
									String[] values = picPath_big.split("###");
									// LinkedHashSet drops repeated group names but keeps them in
									// the order they first appear.
									Set<String> namekeys = new LinkedHashSet<String>();
									List<String> keysList = new ArrayList<String>();
									for (String string : values) {
										String[] split = string.split("@",-1);
										arrayList.add(split);
										if(split.length>=2){
											namekeys.add(split[1]);
										}
									}
									String[] arrayKeys = new String[namekeys.size()];
									int i = 0;
									for (String string : namekeys) {
										arrayKeys[i++] = string;
									}
									for (int j = 0; j < arrayKeys.length; j++) {
										System.out.println(arrayKeys[j]);
									}
									for (int j = 0; j < arrayKeys.length; j++) {
										ArrayList<String> picUrls = new ArrayList<String>();//轮播图要展示的图片的路径
										for (int s2 = 0; s2 < arrayList.size(); s2++) {
											if(arrayList.get(s2)[1].equals(arrayKeys[j])){
												System.out.println(arrayList.get(s2)[0]);
												picUrls.add(arrayList.get(s2)[0]);
											}
										}
										dataBean.add(new ImageBean(arrayKeys[j], picUrls));
									}
									for (int j = 0; j < dataBean.size(); j++) {
										MyGallery mGallery = new MyGallery(DataDetailPage.this);
										DetailGalleryAdapter gga = new DetailGalleryAdapter(DataDetailPage.this,dataBean.get(j).getPicUrls(),mGallery);
										mGallery.setAdapter(gga);
										LayoutParams newLp = new LayoutParams(
												LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
										mGallery.setLayoutParams(newLp);
										mGallery.setSpacing(6);
										// Tapping a gallery opens GoodsDetailsActivity with OP_ID,
										// FID and a "V_HYYCTP" extra naming the picture field:
										// "V_HYJBTP" for the "会议嘉宾" group and "V_HYYCTP" for
										// "会议议程".
										if(dataBean.get(j).getName().equals("会议嘉宾")){
											mGallery.setOnItemClickListener(new OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													Intent intent1 = new Intent(DataDetailPage.this,GoodsDetailsActivity.class);
													
													intent1.putExtra("OP_ID", OP_ID+"");
													intent1.putExtra("V_HYYCTP", "V_HYJBTP");
													intent1.putExtra("FID", FID);
													startActivity(intent1);
													
												}
											});
										}
										if(dataBean.get(j).getName().equals("会议议程")){
											mGallery.setOnItemClickListener(new OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													Intent intent1 = new Intent(DataDetailPage.this,GoodsDetailsActivity.class);
													
													intent1.putExtra("OP_ID", OP_ID+"");
													intent1.putExtra("V_HYYCTP", "V_HYYCTP");
													intent1.putExtra("FID", FID);
													startActivity(intent1);
													
												}
											});
										}
										// The "介绍图片" group maps to "V_XMTP" for projects (101),
										// and to "V_JSTP" plus a "jiesao" extra for meetings
										// (105); for other OP_IDs it gets no click action.
										if(OP_ID==101){
											if(dataBean.get(j).getName().equals("介绍图片")){
												mGallery.setOnItemClickListener(new OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view, int position,
															long id) {
														Intent intent1 = new Intent(DataDetailPage.this,GoodsDetailsActivity.class);
														
														intent1.putExtra("OP_ID", OP_ID+"");
														intent1.putExtra("V_HYYCTP", "V_XMTP");
														intent1.putExtra("FID", FID);
														startActivity(intent1);
													}
												});
											}
										}
										if(OP_ID==105){
											if(dataBean.get(j).getName().equals("介绍图片")){
												mGallery.setOnItemClickListener(new OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view, int position,
															long id) {
														Intent intent1 = new Intent(DataDetailPage.this,GoodsDetailsActivity.class);
														
														intent1.putExtra("OP_ID", OP_ID+"");
														intent1.putExtra("V_HYYCTP", "V_JSTP");
														intent1.putExtra("jiesao", "介绍");
														intent1.putExtra("FID", FID);
														startActivity(intent1);
														
													}
												});
											}
										}
										LinearLayout ll = new LinearLayout(DataDetailPage.this);
										ll.setOrientation(LinearLayout.VERTICAL);
										ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
										TextView tv = new TextView(DataDetailPage.this);
										tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
										tv.setText(dataBean.get(j).getName());
										ll.addView(tv);
										ll.addView(mGallery);
										coast.addView(ll);
									}
								}
							}
						}
					}else if(k>=rowContrl){
						for (int i = 0; i < itemBean.size(); i++) {
							if("2".equals(itemBean.get(i).getSeqid())){
								shangJiaName = itemBean.get(i).getCname_value();
							}
							judge(i,itemBean);
							// A field is drawn only when its value is not null, "", "null" or
							// "请选择", and its seqid is not "15".
							if(!"请选择".equals(s1)&&!"".equals(s1)&&!"null".equals(s1)&&s1!=null&&!"15".equals(s9)){
								content = (LinearLayout) DataDetailPage.this.findViewById(R.id.content);
								RelativeLayout rellay = (RelativeLayout) mInflater.inflate(R.layout.rellay, null);
								// On the "detial" action, fields with isUpdate "1" get no padding;
								// other actions pad every row the same way.
								if(getIntent().getAction()!=null&&getIntent().getAction().equals("detial")){
									if(itemBean.get(i).getIsUpdate().equals("1")==false){
										rellay.setPadding(10, 8, 10, 8);
									}else{
										rellay.setPadding(0, 0, 0, 0);
									}
								}else{
									rellay.setPadding(20, 3, 10, 3);
								}
								// front, left, right and imageview are fields reassigned for every
								// row, so they point into the row being built.
								front = (ImageView) rellay.findViewById(R.id.front);
								left = (LinearLayout) rellay.findViewById(R.id.left);
								right = (LinearLayout) rellay.findViewById(R.id.right);
								imageview = (ImageView) rellay.findViewById(R.id.imageview);

								// Reset for each field, so each row's click handler sees only its
								// own seqid and value.
								String telStr = "";
								// Seqid "59" embeds a WebView loading the record's page, built
								// from a fixed host, MapApps.XIANGMU, FID and OP_ID, with
								// JavaScript and zoom turned on.
								if(itemBean.get(i).getSeqid().equals("59")){
                                       LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getBaseContext())
                                    		   .inflate(R.layout.webview, null);
                                       WebView wvRef = (WebView) linearLayout.findViewById(R.id.webView);
                                       // 设置WebView属性，能够执行Javascript脚本
                                       wvRef.getSettings().setJavaScriptEnabled(true);  
                                       // Web视图
                                       String ipPath = "www.portal.example:80";
                                       if(ipPath!=null&&(!"".equals(ipPath.trim()))){
                                    	   wvRef.loadUrl("http://"+ipPath+"/"+MapApps.XIANGMU+"/xiangqing.jsp?pkId="+FID+"&opId="+OP_ID);
                                       }else{
                                    	   SharedPreferences share = getSharedPreferences("IP_Info",  0);
										   String ipStr = share.getString("ip_used", "");
										   if(ipStr!=null&&!"".equals(ipStr)&&!"null".equals(ipStr)){
											   ipStr = ipStr.substring(0, ipStr.length()-1);
											   wvRef.loadUrl("http://"+ipStr+"/"+MapApps.XIANGMU+"/xiangqing.jsp?pkId="+FID+"&opId="+OP_ID);
										   }
                                       }
                                       wvRef.getSettings().setSupportZoom(true);
                                       wvRef.getSettings().setBuiltInZoomControls(true);
                                       wvRef.getSettings().setUseWideViewPort(true);
                                       left.addView(linearLayout);
								}else if(itemBean.get(i).getSeqid().equals("65")){//原价
									yuanjia = (TextView) sheng_lay.findViewById(R.id.yuanjia);
									yuanjia_value = (TextView) sheng_lay.findViewById(R.id.yuanjia_value);
									left.addView(sheng_lay);
									fill(yuanjia_value,s0,s1,s2,s4,s5,s6,s7,s8);
								}else if(itemBean.get(i).getSeqid().equals("68")){//现价
									shengjia = (TextView) sheng_lay.findViewById(R.id.shengjia);
									shengjia.setVisibility(View.VISIBLE);
									fill(shengjia,s0,s1,s2,s4,s5,s6,s7,s8);
								}else{
									TextView text = new TextView(DataDetailPage.this);
									LayoutParams newLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
									text.setLayoutParams(newLp);
									text.setGravity(Gravity.LEFT);
									text.setTextColor(Color.BLACK);
									// Fields other than seqid "0" are cut to one line with an
									// ellipsis at the end.
									if(!"0".equals(itemBean.get(i).getSeqid())&&!"59".equals(itemBean.get(i).getSeqid())){
										text.setSingleLine(true);
										text.setEllipsize(TextUtils.TruncateAt.END);
									}
									// Fields with isUpdate "1" are neither filled nor added, which
									// leaves their row empty.
									if(itemBean.get(i).getIsUpdate().equals("1")==false){
										fill(text,s0,s1,s2,s4,s5,s6,s7,s8);
									}
									// direction comes from judge. When a field's location is
									// neither "0" nor "1", the previous field's direction is
									// reused; while it is still "", the text is not added.
									if(direction.equals("left")){
										if(itemBean.get(i).getIsUpdate().equals("1")==false){
											left.addView(text);
										}
									}else if(direction.equals("right")){
										// Right-side fields hide the left area and the front icon
										// and show the right area instead.
										left.setVisibility(View.GONE);
										front.setVisibility(View.GONE);
										right.setVisibility(View.VISIBLE);
										if(itemBean.get(i).getIsUpdate().equals("1")==false){
											right.addView(text);
										}				
									}
								}
								// The trailing icon stays only for seqids "41", "57" and "40", the
								// ones click acts on.
								if(itemBean.get(i).getSeqid().equals("41")||itemBean.get(i).getSeqid().equals("57")||itemBean.get(i).getSeqid().equals("40")){
								}else{
									imageview.setVisibility(View.GONE);
								}
								// Example: seqid 41 with value "12345" gives "41:12345;".
								telStr = telStr + itemBean.get(i).getSeqid() + ":" + itemBean.get(i).getCname_value()+ ";";									
								click(rellay,telStr);
								content.addView(rellay);
							}
						}
					}
					k++;
				}
			}else if("getDetailInformation_souBao".equals(methodName)){
				//获取详情数据后再获取表结构
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				// adapter wraps the first value map, so the response must hold at least one
				// record; its string and URL are later forwarded to TableUpdate and MoreImage.
				adapter = new DataDetailPageAdapter(list_value.get(0));
				com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
				// The sign-up lookup started by huiyibaomingxuigai also arrives here, so IsBaoMing
				// switches the layout request to table 106.
				if(IsBaoMing){
					servicesParameters.put("Integer", 106);
				}else{
					servicesParameters.put("Integer", OP_ID);
				}
				servicesParameters.put("String","JHXT_GISGLY");// 固定
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						DataDetailPage.this) {
					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						// The same cache lookup as the edit path's task, with the file name
						// following IsBaoMing; this one has no connectivity check of its own.
						String fileName = null;
						if(IsBaoMing){
							fileName = "OPID_" + 106;
						}else{
							fileName = "OPID_" + OP_ID;
						}
						TableVersionUtil vUtil = new TableVersionUtil();
						String SDCardRoot = null;
						if (SDCardUtil.checkSDCardPresent()) {
							SDCardRoot = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
						}
						File XMLFile = new File(SDCardRoot
								+ MapApps.SD_DOWNLOAD_DATA
								+ fileName);
						String tblStr_xml = null;
						List<Map<String, Object>> listMaps = null;
						if (!XMLFile.exists()) {
							currencyMap = getInfos(null, -1);
							if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
								return currencyMap;
							}
						} else {
							if (SDCardUtil.checkSDCardPresent()
									&& SDCardUtil.checkSDCardRead()) {
								try {
									tblStr_xml = vUtil
											.readXMLFile(fileName);
								} catch (Exception e) {
								}
								if (tblStr_xml != null) {
									currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
									try {
										JsonService js = new JsonService();  
										listMaps = js.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (listMaps == null || listMaps.size() == 0) {
										currencyMap = getInfos(null, -1);
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									} else {
										currencyMap.put("connXML",
												tblStr_xml);
										currencyMap.put(
												"connList",
												listMaps);
										currencyMap.put(
												"methodName",
												"getTableFormation");
									}
								} else {
									currencyMap = getInfos(null, -1);
									if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
										return currencyMap;
									}
								}
							}
						}		
						return currencyMap;								
						 
					} 
				}.execute();
			}else if("getTouchAroundStatus".equals(methodName)){//获取约谈
				// The yuetan succeeded when the first map has N_YTID; otherwise its "status" text
				// is shown, or a failure toast when there is no status.
				list_yuetan = (List<Map<String, Object>>) connMap.get("connList");
				if (list_yuetan != null && !list_yuetan.equals("")&& !list_yuetan.equals("null")) {
					boolean yuetanhy;
					if(list_yuetan.get(0).get("N_YTID")!=null){
						yuetanhy = true;
					}else{
						yuetanhy = false;
					}
					if (yuetanhy) {
						Toast.makeText(DataDetailPage.this, "约谈成功！",
								1000).show();
					} else {
						if (list_yuetan.get(0).get("status") != null) {
							Toast.makeText(DataDetailPage.this,
									list_yuetan.get(0).get("status")
											.toString(), 1000).show();
						} else {
							Toast.makeText(DataDetailPage.this, "约谈失败！",
									1000).show();
						}
					}
				}
			}else if("getStatusByApply".equals(methodName)){
				// The sign-up succeeded when N_HYBMID is present; a "status" entry is reported as
				// an existing sign-up.
				list_yuetanhuiyi = (List<Map<String, Object>>) connMap.get("connList");
				if (list_yuetanhuiyi != null && !list_yuetanhuiyi.equals("")&& !list_yuetanhuiyi.equals("null")) {
					boolean yuetanhy;
					if(list_yuetanhuiyi.get(0).get("N_HYBMID")!=null){
						yuetanhy = true;
					}else{
						yuetanhy = false;
					}
					if (yuetanhy) {
						Toast.makeText(DataDetailPage.this, "报名成功！",
								1000).show();
					} else {
						if (list_yuetanhuiyi.get(0).get("status") != null) {
							Toast.makeText(DataDetailPage.this,
									"此用户已经报名", 1000).show();
						} else {
							Toast.makeText(DataDetailPage.this, "报名失败！",
									1000).show();
						}
					}
				}
				
			}else if("getInformationByDeptID".equals(methodName)){//获取报名会议信息
				// Read by the yuetan button and the layout redirect; it is refreshed on every
				// onResume, so returning from TableAdd picks up a new sign-up.
				list_hiuyixinxi = (List<Map<String, Object>>) connMap.get("connList");
			}else if("getStatusByDeletePj".equals(methodName)){//删除投资人
				shanchutzrs = (List<Map<String, Object>>) connMap.get("connList");
				if (shanchutzrs != null && !shanchutzrs.equals("")&& !shanchutzrs.equals("null")) {
					// flag "true" clears the stored N_TZRID and closes the page.
					if(shanchutzrs.get(0).get("flag").equals("true")){
						Toast.makeText(DataDetailPage.this, "删除成功！",
								1000).show();
						UtilTool.storeUser(DataDetailPage.this, "N_TZRID", "");//清空记录的投资人ID
						DataDetailPage.this.finish();
					}else{
						Toast.makeText(DataDetailPage.this, "删除失败！",
								1000).show();
					}
					
				}
			}else if("addCollections".equals(methodName)){//添加关注
				list_collection = (List<Map<String, Object>>) connMap.get("connList");
				if (list_collection != null && !list_collection.equals("")&& !list_collection.equals("null")) {
					// The status says which way the follow changed: "insertSuccess" shows the
					// followed icon and "deleteSuccess" restores the plain one; any other status
					// changes nothing.
					if(list_collection.get(0).get("status").equals("insertSuccess")){
						Toast.makeText(DataDetailPage.this, "关注成功！",
								1000).show();
						collect.setBackgroundResource(R.drawable.collected);
					}else if(list_collection.get(0).get("status").equals("deleteSuccess")){
						Toast.makeText(DataDetailPage.this, "取消关注成功！",
								1000).show();
					collect.setBackgroundResource(R.drawable.collect);
					}
				}
			}else if("getAllMembersByXMID".equals(methodName)){//获取项目团队
				// Rows come from the team request made in onCreate for OP_ID 101; the list height
				// is set after the adapter so it is measured from the new rows.
				xm_tuandui = (List<Map<String, Object>>) connMap.get("connList");
				tdAdapter = new TuanDuiAdapter(DataDetailPage.this, xm_tuandui);
				lv_item.setAdapter(tdAdapter);
				layout_tuandui.setVisibility(View.VISIBLE);
				Utility.setListViewHeightBasedOnChildren(
						lv_item);
			}
		}
		// Returns the index of the position-th "/" in string, counting from 1: "a/b/c" with
		// position 2 gives 3. With fewer slashes than position, or a position below 1, the last
		// find fails and start() throws IllegalStateException.
		public int getCharacterPosition(String string, int position) { 
            //这里是获取"/"符号的位置
            Matcher slashMatcher = Pattern.compile("/").matcher(string); 
            int mldx = 0; 
            while (slashMatcher.find()) { 
                mldx++; 
                if (mldx == position) { 
                   break;     
                } 
            } 
            return slashMatcher.start(); 
        }
		@Override
		public void getDataError(Context context,
				String methodName) {
			// Each failure callback hides the map button and the loading overlay; only this one
			// also shows a toast.
			Toast.makeText(DataDetailPage.this, R.string.getDataError, 0).show();
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
			
			if ("getDetailInformation_souBao".equals(methodName)) {
				
			}else if ("getTableFormation".equals(methodName)) {
				
			}else if ("deleteEntityList".equals(methodName)) {
				
			}
		}

		@Override
		public void netWorkError(Context context,
				String methodName) {
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

		@Override
		public void noInfos(Context context,
				String methodName) {
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

	};
	
	/**
	 * Each row's listener acts on the "seqid:value" pairs in telStr: seqids "41" and "57" dial a
	 * number, and "40" opens the map.
	 */
	private void click(RelativeLayout layout, final String telStr) {
		final String[] item = telStr.split(";");
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for (int i = 0; i < item.length; i++) {
					if("41".equals(item[i].split(":")[0].toString())||"57".equals(item[i].split(":")[0].toString())){
						// A value holding several numbers separated by a space, ':', ';', ',' or
						// '、' is offered as a choice through extract; a single number is called
						// straight away with ACTION_CALL.
						telnumber = item[i].trim().split(":")[1].toString();
						if(telnumber.contains(" ")){
							extract(" ");
						}else if(telnumber.contains(":")){
							extract(":");
						}else if(telnumber.contains(";")){
							extract(";");
						}else if(telnumber.contains(",")){
							extract(",");
						}else if(telnumber.contains("、")){
							extract("、");
						}else{
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telnumber));
							startActivity(intent);
						}	
					}
					// Tapping an address field opens MapActivity with the items passed in at
					// start, or with this record when none were, regardless of mapType.
					if("40".equals(item[i].split(":")[0].toString())){//地址
						if(collect_list_item==null){
							collect_list_item = list_value;
						}
						ProgressUtil.show(DataDetailPage.this, R.string.loading);
						
						String maptype = UtilTool.getString(DataDetailPage.this, "mapType");
							Intent intentmap1 = new Intent(DataDetailPage.this,MapActivity.class);
							bundle = new Bundle();
							ArrayList bundlelist = new ArrayList();
						    bundlelist.add(collect_list_item);
						    bundle.putParcelableArrayList("list_mapapp", bundlelist);
						    bundle.putString("OP_ID", OP_ID+"");
							bundle.putString("tableName", tableName);
							bundle.putString("top_button", "false");
							intentmap1.putExtras(bundle);
							startActivity(intentmap1);
					}
				}
			}
		});
	}

	/**
	 * Copies field i's attributes into the shared fields and starts a fresh sb; direction changes
	 * only for location "0" (left) or "1" (right).
	 */
	private void judge(int i,List<ItemBean> itemBean) {
		sb = new StringBuilder();
		ItemBean item = itemBean.get(i);
		s0 = item.getCname();// s0:中文字段名称
		s1 = item.getCname_value();// s1:列名称的属性值
		s2 = item.getTblisshowcolunmname();// s2:是否显示列名称，1显示
		String s3 = item.getTbllocation();// s3:0是左侧，1是右侧
		s4 = item.getColumnColor();// s4:颜色
		s5 = item.getLeftAttachInfo();// s5:前缀值
		s6 = item.getRightAttachInfo();// s6:后缀值
		s7 = item.getIsBold();// s7:加粗
        s8 = item.getFontSize();// s8:字体大小
        s9 = item.getSeqid();// s9:seqid字段

		if ("0".equals(s3)) {
			direction = "left";
		} else if ("1".equals(s3)) {
			direction = "right";
		} 

	}
	
	/**
	 * Builds the display text in the shared sb and applies color, bold and size from the field's
	 * attributes. Nothing is set when the value or the name is "" or "null", the value is "请选择",
	 * or s2 is neither "0" nor "1".
	 */
	private void fill(TextView textview, String s0, String s1, String s2,
			String s4, String s5, String s6, String s7, String s8) {

		String s = "";
		if (!"".equals(s1) && !"".equals(s0) && !"null".equals(s1)&& !"请选择".equals(s1) && !"null".equals(s0))
		{
			// s2 "0" shows the value with prefix s5 and suffix s6: s5 "", s1 "30" and s6 "m2" give
			// "30m2".
			if ("0".equals(s2))
			{
				if ("".equals(s5) && "".equals(s6)) {
					s = sb.append(s1).toString();
				} else if ("".equals(s5) && !"".equals(s6)) {
					s = sb.append(s1).append(s6).toString();
				} else if (!"".equals(s5) && "".equals(s6)) {
					s = sb.append(s5).append(s1).toString();
				} else if (!"".equals(s5) && !"".equals(s6)) {
					s = sb.append(s5).append(s1).append(s6).toString();
				}
			}else if ("1".equals(s2)) {
				if ("".equals(s5) && "".equals(s6)) {
					s = sb.append(s0).append(":").append(s1).toString();
				} else if ("".equals(s5) && !"".equals(s6)) {
					s = sb.append(s0).append(":").append(s1).append(s6).toString();
				} else if (!"".equals(s5) && "".equals(s6)) {
					s = sb.append(s0).append(s5).append(s1).toString();
				} else if (!"".equals(s5) && !"".equals(s6)) {
					s = sb.append(s0).append(s5).append(s1).append(s6).toString();
				}
			}
		}

		if (s != null && !"".equals(s))
		{
			 // For original price (seqid 65), the text is shown struck through and without the field
			 // name, which yuanjia labels: with s2 "1" the name is cut off, with the ":" after it
			 // when there is no prefix. Color, bold and size go to yuanjia, not to textview.
			 if(s9.equals("65")){
					textview.setText("1".equals(s2) ? s.substring(s0.length() + ("".equals(s5) ? 1 : 0)) : s);
					textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				if (StrUtils.isNotNull(s4)) {
					// s4 is read as hex with an "FF" alpha in front: "FF0000" becomes 0xFFFF0000,
					// opaque red, and intValue keeps those 32 bits as a negative int.
					BigInteger b1 = new BigInteger("FF"+s4, 16);
					int iget = b1.intValue();
					yuanjia.setTextColor(iget);
				}
				TextPaint tp = yuanjia.getPaint();
				// 加粗
				if ("0".equals(s7)) {
					tp.setFakeBoldText(false);
				} else if ("1".equals(s7)) {
					tp.setFakeBoldText(true);
				}
				// s8 is the text size in sp and must parse as a float.
				if (!"null".equals(s8) && s8 != null) {
					yuanjia.setTextSize(Float.parseFloat(s8));
				}
			 }else{
					textview.setText(s);
					if (StrUtils.isNotNull(s4)) {
						BigInteger b1 = new BigInteger("FF"+s4, 16);
						int iget = b1.intValue();
						textview.setTextColor(iget);
					}
					TextPaint tp = textview.getPaint();
					// 加粗
					if ("0".equals(s7)) {
						tp.setFakeBoldText(false);
					} else if ("1".equals(s7)) {
						tp.setFakeBoldText(true);
					}
					if (!"null".equals(s8) && s8 != null) {
						textview.setTextSize(Float.parseFloat(s8));
					}
			 }
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on each return to the page, so the sign-up info is refreshed
		// before the yuetan button is used again.
		super.onResume();
		getInfomationByDeptID();
	}

	private void findView() {
		top_lay = (RelativeLayout) findViewById(R.id.main);
		mLinearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		// The container is cleared, then the list scroll view and the cateshow layout are added in
		// that order.
		mLinearLayout.removeAllViews();
		ScrollView linearlayout = (ScrollView) mInflater.inflate(R.layout.linearlayoutforlist,null);
		linearLayoutForList = (LinearLayoutForList) linearlayout.findViewById(R.id.linearLayoutForList);
		mLinearLayout.addView(linearlayout);
		
		button_top_map = (Button) findViewById(R.id.maintop_button_right);
		button_top_map.setVisibility(View.VISIBLE);
		button_top_map.setText("地图");
		button_top_map.setOnClickListener(this);
		//是否展示定位按钮
		if(UtilTool.getString(this, "hasPoint").equals("true")){
			if(OP_ID==9||OP_ID==20){
				button_top_map.setVisibility(View.GONE);
			}
		}else if(UtilTool.getString(this, "hasPoint").equals("false")){
			button_top_map.setVisibility(View.GONE);
		}
		
		ScrollView cateshow = (ScrollView) mInflater.inflate(R.layout.cateshow,null);
		imagelist = (FrameLayout) cateshow.findViewById(R.id.imagelist);
		number = (TextView) cateshow.findViewById(R.id.number);
		catelist = (ImageView) cateshow.findViewById(R.id.image);
		coast = (LinearLayout) cateshow.findViewById(R.id.coast);
		name1 = (TextView) cateshow.findViewById(R.id.name);
		lv_item = (ListView) cateshow.findViewById(R.id.lv_item);
		layout_tuandui = (LinearLayout) cateshow.findViewById(R.id.layout_tuandui);
		sheng_lay = (RelativeLayout) mInflater.inflate(R.layout.sheng_lay, null);
		lingqu_yhj = (RelativeLayout) cateshow.findViewById(R.id.lingqu_yhj);
        // The coupon entry is shown only when the "is_yhq" extra is "true".
        if(is_yhq!=null&&!"".equals(is_yhq) && !"null".equals(is_yhq)){
        	if(is_yhq.equals("true")){
        		lingqu_yhj.setVisibility(View.VISIBLE);
        	}
        }
        lingqu_yhj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DataDetailPage.this,SJ_YouHui_Activity.class);
				intent.putExtra("sj_name", shangJiaName);
				intent.putExtra("deptId", sj_deptid);
				startActivity(intent);
			}
		});
        
		mLinearLayout.addView(cateshow);
		
		// The yuetan dialog is created once; btn_fasong sends through onClick and tv_guanbi only
		// closes it.
		yuetandialog = MyDialog.createDialog(this, R.layout.yuetan_dialog);

		tv_guanbi = (TextView) yuetandialog.findViewById(R.id.tv_guanbi);
		head_imgs = (ImageView) yuetandialog.findViewById(R.id.head_imgs);
		tv_name = (TextView) yuetandialog.findViewById(R.id.tv_name);
		et_edit = (EditText) yuetandialog.findViewById(R.id.et_edit);
		btn_fasong = (Button) yuetandialog.findViewById(R.id.btn_fasong);
		btn_fasong.setOnClickListener(this);
		tv_guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(yuetandialog.isShowing()){
					yuetandialog.dismiss();
				}
			}
		});
		//删除
		layout_shanchu = (RelativeLayout) findViewById(R.id.layout_shanchu);
		shanchu = (Button) findViewById(R.id.shanchu);
		shanchu.setOnClickListener(this);
		//约谈
		layout_yuetan = (RelativeLayout) findViewById(R.id.layout_yuetan);
		// The yuetan area is made visible for any OP_ID other than 1; the button text follows
		// OP_ID.
		if(OP_ID!=1){
			layout_yuetan.setVisibility(View.VISIBLE);
		}
		yuetan = (Button) findViewById(R.id.yuetan);
		if(OP_ID==101){
			yuetan.setText("约谈项目");
		}else if(OP_ID==104){
			yuetan.setText("约谈投资人");
		}else if(OP_ID==105){
			yuetan.setText("申请报名");
		}else if(OP_ID==117){
			yuetan.setText("申请入驻");
		}
		yuetan.setOnClickListener(this);
		// 共享、收藏、登陆
		share = (Button) findViewById(R.id.share);
		collect = (Button) findViewById(R.id.collect_btn);
		login = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new SkipBackListener());
		share.setOnClickListener(new SkipShareListener());
		collect.setOnClickListener(this);
		login.setOnClickListener(new SkipLoginListener());
		// A non-empty picture path is shown through ImgUtil and also fetched into FileCache; an
		// empty or "null" path shows a placeholder.
		if(path!=null&&!"".equals(path)&&!"null".equals(path)){//路径不为空
			catelist.setTag(path);
			//图片异步加载设置
			ImgUtil.img(path,catelist);
			// Fetched and kept in FileCache off the main thread, where a network call throws on a phone.
			new Thread() {
				@Override
				public void run() {
					FileCache f = new FileCache();
					Bitmap bm = null;
					try {
						bm = f.getBitmapNet(path);
						if(bm!=null){
							f.savaBmpData(path, bm);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}else{
			catelist.setImageResource(R.drawable.nopicd);
		}
        
		catelist.setOnClickListener(new SkipImageListener());
		// 返回按钮
		backLL = (LinearLayout) findViewById(R.id.maintop_button_fh);
		backLL.setVisibility(View.VISIBLE);
		backLL.setOnTouchListener(this);
		// 修改按钮，根据角色ID控制显示
		maintop_btn_right = (Button) findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("修改");
		// Role "2" sees the edit button only for OP_ID 20, where share and follow are hidden; for
		// other roles the edit button's visibility is not changed here.
		if(n_roleid.equals("2")){
			maintop_btn_right.setVisibility(View.VISIBLE);
			if(OP_ID==20){
				maintop_btn_right.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				collect.setVisibility(View.GONE);
			}else{
				maintop_btn_right.setVisibility(View.GONE);
				share.setVisibility(View.VISIBLE);
				collect.setVisibility(View.VISIBLE);
			}
		}else{
			share.setVisibility(View.VISIBLE);
			collect.setVisibility(View.VISIBLE);
		}
		// These checks run last and override the ones above: "myselftzr" shows delete and edit and
		// hides yuetan, "caipinDetial" hides share and follow, "my_collect" hides follow, and
		// showdetailFlag hides the image area, share and follow.
		if(getIntent().getAction()!=null&&getIntent().getAction().equals("myselftzr")){
			layout_shanchu.setVisibility(View.VISIBLE);
			maintop_btn_right.setVisibility(View.VISIBLE);
			layout_yuetan.setVisibility(View.GONE);
		}
		if(getIntent().getAction()!=null&&getIntent().getAction().equals("caipinDetial")){
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
		if(getIntent().getAction()!=null&&getIntent().getAction().equals("my_collect")){//我的关注
			collect.setVisibility(View.GONE);
		}
		
		if(getIntent().getStringExtra("showdetailFlag")!=null){//仅展示详情时，隐藏图片区域、分享和收藏
			imagelist.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// One handler for every view registered with this; v.getId picks the action.
		switch (v.getId()) {
		case R.id.btn_fasong://发送约谈请求
			// Sends the typed message and closes the dialog; the result arrives in the
			// "getTouchAroundStatus" branch.
			getTouchAround();
			if(yuetandialog.isShowing()){
				yuetandialog.dismiss();
			}
			break;
		case R.id.yuetan://约谈
			if(user_id==null||user_id.equals("")||user_id.equals("null")){
				Toast.makeText(DataDetailPage.this, "您还未登录，请先去登录再进行约谈", 0).show();
			}else{
			// Projects and investors open the message dialog, meetings (105) go to sign-up, and
			// other OP_IDs do nothing.
			if(OP_ID==101){//约谈项目
				yuetandialog.show();
			}else if(OP_ID==104){//约谈投资人
				yuetandialog.show();
			}else if(OP_ID==105){//请求报名
				// With an existing sign-up, the page reloads it for editing through
				// huiyibaomingxuigai; otherwise, or before the sign-up info has arrived, TableAdd
				// opens a new sign-up in table 106 for this FID.
				if (list_hiuyixinxi != null && !list_hiuyixinxi.equals("")
						&& !list_hiuyixinxi.equals("null")) {
					if(list_hiuyixinxi.get(0).get("N_HYBMID")!=null&&!list_hiuyixinxi.get(0).get("N_HYBMID").equals("")&&!list_hiuyixinxi.get(0).get("N_HYBMID").equals("null")){
						IsBaoMing = true;
						huiyibaomingxuigai();
					}else{
						Intent intentd = new Intent(DataDetailPage.this,TableAdd.class);
				    	intentd.putExtra("OP_ID", "106");
				    	intentd.putExtra("FID", FID);
				    	intentd.putExtra("tableName","TBL_CYHY_BM");
				    	intentd.putExtra("layerCode", "false"); 
						DataDetailPage.this.startActivity(intentd);
					}
				}else{
					Intent intentd = new Intent(
							DataDetailPage.this,
							TableAdd.class);
					intentd.putExtra("OP_ID",
							"106");
					intentd.putExtra("FID", FID);
					intentd.putExtra("tableName","TBL_CYHY_BM");
					intentd.putExtra("layerCode", "false");
					DataDetailPage.this.startActivity(intentd);
				}
			}
			}
			break;
		case R.id.shanchu:
			shangchutzr();
			break;
		case R.id.maintop_myself_denglu:
			// Edit starts the "getDetailInformation" chain, which ends in the layout branch with
			// updateFlag "true".
			ProgressUtil.show(DataDetailPage.this, R.string.loading);
    		getData();
			break;
		case R.id.collect_btn:
			// Only null or "" counts as logged out here; the user is then sent to Login with
			// action "idea".
			if((user_id == null)||("".equals(user_id))){
				Toast.makeText(DataDetailPage.this, "请先登录！", 0).show();
				final Intent intent2 = new Intent(DataDetailPage.this,Login.class);
				intent2.setAction("idea");
				startActivity(intent2);
			}else{
				addCollections();
			}
			break;
		case R.id.item_frist_moreimage:
			Intent intent = new Intent(this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("OP_ID", OP_ID+"");
			bundle.putString("FID", FID);
			// The view's tag must be set, or toString throws; it is passed on as "text".
			bundle.putString("text", v.getTag().toString());
			if (adapter != null) {
				ArrayList array = new ArrayList();
				array.add(adapter.getString());
				array.add(adapter.getURL());
				bundle.putParcelableArrayList("listSmallImgUrl", array);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.maintop_button_right://定位
			// The map button opens GoogleMapActivity when mapType is "google" and MapActivity for
			// any other value, both with the same bundle.
			if(collect_list_item==null){
				collect_list_item = list_value;
			}
			ProgressUtil.show(DataDetailPage.this, R.string.loading);
			String maptype = UtilTool.getString(DataDetailPage.this, "mapType");
				if(maptype.equals("google")){
					Intent intentmap1 = new Intent(DataDetailPage.this,GoogleMapActivity.class);
					bundle = new Bundle();
					ArrayList bundlelist1 = new ArrayList();
					bundlelist1.add(collect_list_item);
					bundle.putParcelableArrayList("list_mapapp", bundlelist1);
					bundle.putString("OP_ID", OP_ID+"");
					bundle.putString("tableName", tableName);
					bundle.putString("top_button", "false");
					intentmap1.putExtras(bundle);
					startActivity(intentmap1);
				}else{
					Intent intentmap1 = new Intent(DataDetailPage.this,MapActivity.class);
					bundle = new Bundle();
					ArrayList bundlelist1 = new ArrayList();
					bundlelist1.add(collect_list_item);
					bundle.putParcelableArrayList("list_mapapp", bundlelist1);
					bundle.putString("OP_ID", OP_ID+"");
					bundle.putString("tableName", tableName);
					bundle.putString("top_button", "false");
					intentmap1.putExtras(bundle);
					startActivity(intentmap1);
				}
			break;
		case R.id.maintop_button_fh:
			this.finish();
			break;
		}

	}

	/**
	 * 用于添加关注接口请求
	 */
	private synchronized void addCollections() {
		// The same request is sent whether or not the record is followed; the response status
		// tells which way it went.
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		servicesParameters.put("String", OP_ID);
		servicesParameters.put("String", FID);// 点ID
		servicesParameters.put("String", user_id);// 当前使用用户id
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("addCollections", servicesParameters,wsh,DataDetailPage.this,handler,LOADING_NO_DATA) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,NetworkPromptActivity.class);
			startActivity(intent);
		}		
	}
	
	/**
	 * 删除投资人接口请求
	 */
	private synchronized void shangchutzr() {
		// Deletes this record as table "104"; the response branch closes the page on success.
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("String", "104");
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getStatusByDeletePj", servicesParameters, wsh,
					DataDetailPage.this,handler,LOADING_NO_DATA) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 修改报名信息，接口请求
	 */
	private synchronized void huiyibaomingxuigai() {
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		// Loads the existing sign-up N_HYBMID as table 106 under "getDetailInformation_souBao", so
		// its response chains into the sign-up layout and the TableUpdate redirect.
		// list_hiuyixinxi must already hold that id.
		servicesParameters.put("String", list_hiuyixinxi.get(0).get("N_HYBMID").toString());
		servicesParameters.put("Integer", "106");
		servicesParameters.put("String","JHXT_GISGLY");// 固定
		servicesParameters.put("Integer", 150);
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getDetailInformation_souBao", servicesParameters, wsh,
					DataDetailPage.this,handler,LOADING_NO_DATA) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 获取项目团队接口请求
	 */
	private synchronized void getAllMembersByXMID() {
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		// Requests the team members of record FID from table "102", first page only.
		servicesParameters.put("String", "102");
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", pagecount);
		servicesParameters.put("Integer", 150);
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getAllMembersByXMID", servicesParameters, wsh,
					DataDetailPage.this,handler,LOADING_NO_DATA) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 用于切换到详情修改界面接口请求
	 */
	private synchronized void getData() {
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		// The same values request as loadDataFirst, but named "getDetailInformation", which marks
		// the response as the edit path.
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String","JHXT_GISGLY");// 固定
		servicesParameters.put("Integer", 150);
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getDetailInformation", servicesParameters, wsh,
					DataDetailPage.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}

	/**
	 * 用于动态约谈会议接口请求
	 * @param opid
	 * @param huiyiid
	 */
	private synchronized void getStatusByAply(String opid,String huiyiid) {
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		// The response goes to the "getStatusByApply" branch, which reports the sign-up result.
		servicesParameters.put("String", opid);
		servicesParameters.put("String", huiyiid);
		servicesParameters.put("String", dept_id);
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getStatusByApply", servicesParameters, wsh,
					DataDetailPage.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 根据科室ID获取会议报名信息接口请求
	 */
	private synchronized void getInfomationByDeptID() {
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		// Asks table "106" for this department's sign-up to record FID; the answer is kept in
		// list_hiuyixinxi.
		servicesParameters.put("String", "106");
		servicesParameters.put("String", FID);
		servicesParameters.put("String", dept_id);
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getInformationByDeptID", servicesParameters, wsh,
					DataDetailPage.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 发送约谈请求接口
	 */
	private synchronized void getTouchAround() {
		com.gs.task.WebServicesMap servicesParameters = new com.gs.task.WebServicesMap();
		servicesParameters.put("String", "110");
		// The message is the trimmed dialog text; the response goes to the "getTouchAroundStatus"
		// branch.
		servicesParameters.put("String", et_edit.getText().toString().trim());
		servicesParameters.put("String", OP_ID+"");
		servicesParameters.put("String", "1");
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", FID);
		if (GetNetWork.getDecideNetwork(DataDetailPage.this)) {
			new CurrencyTask("getTouchAroundStatus", servicesParameters, wsh,
					DataDetailPage.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat closes the page; menu is consumed and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 返回按钮事件
	 */
	class SkipBackListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			DataDetailPage.this.finish();
		}

	}

	//登录
	class SkipLoginListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intentlogin = new Intent(DataDetailPage.this, Login.class);
        	startActivity(intentlogin);
		}
		
	}
	//点击图片关闭页面
	class SkipImageListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// Tapping the header picture closes the page, as back does.
			DataDetailPage.this.finish();
		}

	}
	//分享
	class SkipShareListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			if(GetNetWork.getDecideNetwork(DataDetailPage.this)){
				// Share sends shangJiaName, which drawing may have replaced with the seqid "2"
				// field, together with the picture path.
				ShareUtils.initSharePopupWindow(top_lay, DataDetailPage.this, shangJiaName, MapApps.share_path, path);
			}else{
				Toast.makeText(DataDetailPage.this, "请确认网络连接正常！", 0).show();
			}
		}
	}
	
	//判断当前的网络状态
	public String getDecideNetwork() {
		// Returns "gprswin" when Wi-Fi or mobile data is connected, and "gprsfail" otherwise.
		String decide = "";
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); //wifi
		if (NetworkInfo.State.CONNECTED == state) {
			decide += "gprswin";
		}else {
			state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState(); // mobile 3G Data Network
			if (NetworkInfo.State.CONNECTED == state) {
				decide += "gprswin";
			}else {
				decide += "gprsfail";
			}
		}
		return decide;
	}
	
	private void extract(String s) {
		// Splits telnumber on s and offers one dial item per part; the chosen item is cut to its
		// digits and opened in the dialer with ACTION_DIAL, not called directly. Example: "123
		// 456" with " " gives two items, and tapping the second dials "456".
		String[] hisArray = telnumber.split(s);
		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			sb = new StringBuilder();
			items[i] = sb.append("拨打电话：").append(hisArray[i]).toString();
		}
		
		dialog = new AlertDialog.Builder(DataDetailPage.this).setTitle("联系商户")
			.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String s = items[item].toString();
					String regEx = "[^0-9]";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(s);
					String num = m.replaceAll("").trim().toString();
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ num));
					startActivity(intent);
				}
			}).setNegativeButton("取消", null).create();
			dialog.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.maintop_button_fh:
			// Action 1 is MotionEvent.ACTION_UP, so the page closes when the finger lifts;
			// returning true consumes every touch on backLL.
			if (event.getAction() == 1) {
				DataDetailPage.this.finish();
			}
			break;
		default:
			break;
		}

		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the MapApps activity lists joined in onCreate.
		MapApps.removeActivity(this);
		MapApps.removeBuyGoodsActivity(this);
		
	}
	/**
	 * 项目团队列表适配器
	 */
	class TuanDuiAdapter extends BaseAdapter {

		/**
		 * Each row map needs V_XM and V_ZW, whose toString is called; V_JS and picture may be
		 * missing.
		 */
		private LayoutInflater inflater;
		private Context context;
		private List<Map<String, Object>> list4;// 适配器里面的内容动态改变
		private AsyncImageLoader asyncImageLoader;// 异步加载管理器
		private Bitmap defaultBmp;

		public TuanDuiAdapter(Context context,
				List<Map<String, Object>> list) {
			inflater = LayoutInflater.from(context);
			this.list4 = list;
			this.context = context;
			// 异步加载器
			asyncImageLoader = new AsyncImageLoader();

			// Default bitmap passed to FileCache2.initPhoto with each member's photo path.
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.nopicname);
			defaultBmp = bd.getBitmap();

		}

		/**
		 * Replaces the rows and tells the list to redraw.
		 */
		public void setListMap(List<Map<String, Object>> listMap) {
			this.list4 = listMap;
			notifyDataSetChanged();// 更新数据
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			if (list4 != null) {
				return list4.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return list4.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a new view is inflated only when none is passed in, and its child
			// views are kept in a ViewHolder tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.layout_huiyi_item, null);
				viewHolder.my_tuandui_img = (CircleImageView) convertView.findViewById(R.id.my_tuandui_img);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
				viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// String.valueOf turns a missing value into "null", which is then replaced by empty
			// text.
			String introdce = String.valueOf(list4.get(position).get("V_JS"));
			if(introdce==null||introdce.equals("null")){
				introdce = "";
			}
			viewHolder.tv_name.setText(list4.get(position).get("V_XM").toString());
			viewHolder.tv_job.setText(list4.get(position).get("V_ZW").toString());
			viewHolder.tv_introduce.setText(introdce);
			String path = String.valueOf(list4.get(position).get("picture"));
			String imgPath = null;
			if(path!=null&&!path.equals("")&&!path.equals("null")){
				// Only the first path before "###" is used: "a.jpg###b.jpg" gives "a.jpg". A
				// non-empty value without "###" is used whole.
				int sep = path.indexOf("###");
				imgPath = sep >= 0 ? path.substring(0, sep) : path;
			}
			FileCache2.initPhoto(viewHolder.my_tuandui_img, imgPath, defaultBmp, context, asyncImageLoader);
			return convertView;
		}

	}
	/**
	 * Child views of one team row, cached in the row's tag so getView skips findViewById on reuse.
	 */
	class ViewHolder {
		CircleImageView my_tuandui_img;
		TextView tv_name,tv_job,tv_introduce;
	}
	
}
