/*
 * Shows one record in detail, of a kind chosen by the OP_ID extra, under a header filled from the
 * message entry that opened it. onCreate reads the extras, findView builds and wires the views and
 * fills that header, and loadDataFirst requests the record's values. wsh receives each web reply
 * by method name: the values reply requests the field layout, read from an SD-card cache when one
 * is present, and the layout reply merges both, sorts fields into rows and renders them, the first
 * rows as header text and the rest as rows whose taps can call, dial or open a map. judge and fill
 * share the s0 to s9 fields, sb and direction, so judge must run for a field before fill does.
 * Buttons send interview, sign-up and approval requests, keep the record in a local collect table,
 * share it or start an edit request.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.gs.DataBean.DataDetailBean2;
import com.gs.adapter.DataDetailPageAdapter;
import com.gs.adapter.DetailGalleryAdapter;
import com.gs.custom_ui.MyGallery;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.FileCache;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.LinearLayoutForList;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.ShareUtils;
import com.gs.util.StrUtils;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.net.ServiceURL;
import com.belrivia.db.DBUtils;
import com.belrivia.db.DatabaseHelper;

import imageLoader.ImageCacheManager;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 消息详情界面
 */
@SuppressWarnings("null")
public class DataDetailPage_XiaoXi extends Activity implements
		OnClickListener ,OnTouchListener{
	private Button back;
	private Button login;
	private Button share;
	private Button maintop_btn_right;
	private Button collect;
	/**
	 * Holds the launch extras in onCreate, then is replaced by a fresh Bundle each time a map or
	 * image screen is started from this page.
	 */
	private Bundle bundle;
	private RelativeLayout top_lay;
	private LinearLayout backLL;
	private LinearLayout coast;
	private LinearLayout left;
	private RelativeLayout wait_lay;
	private LinearLayout right;
	private LinearLayout mLinearLayout;
	private LinearLayout content;
	private LinearLayoutForList linearLayoutForList;
	/**
	 * Built from the first record of the values reply; the more-image click passes its string and
	 * URL on only when it is non-null.
	 */
	private DataDetailPageAdapter adapter;
	/**
	 * Shared builder: judge replaces it before each field and fill appends to it, so a fill
	 * without a judge first would add to the previous field's text.
	 */
	private StringBuilder sb;
	/**
	 * Ename of the PICTURE column found in the layout; when several columns are PICTURE the last
	 * one is kept.
	 */
	private String picname;
	/**
	 * Record passed in by the caller; the collect button stores it and the map screens receive it,
	 * and it falls back to list_value when the caller passed none.
	 */
	private List<Map<String, Object>> collect_list_item;
	/**
	 * Message entry whose first row fills the header for OP_ID 101, 104 and 105.
	 */
	private List<Map<String, Object>> list_datail;
	/**
	 * Field layout rows from the getTableFormation reply.
	 */
	private List<Map<String, Object>> list_table = null;
	/**
	 * Record values from the detail reply; the first row feeds the adapter and the gallery, and
	 * the whole list is the map fallback.
	 */
	private List<Map<String, Object>> list_value = null;
	private List<Map<String, Object>> appertlist;
	private List<Map<String, Integer>> listw = new ArrayList<Map<String, Integer>>();
	private List<ItemBean> list;
	private ProgressBar wait_img;
	private TextView wait_text;
	private TextView around;
	private FrameLayout detail;
	private FrameLayout imagelist;
	private ImageView imageview;
	private ImageView catelist;
	private ImageView front;
	private LayoutInflater mInflater;
	/**
	 * Parsed from the OP_ID extra; it picks the title, tableName, header and button labels, and is
	 * sent with each detail and layout request.
	 */
	private int OP_ID;
	/**
	 * Record key: sent in the detail and sign-up requests, put in the embedded page query and used
	 * with user_id as the collect table key.
	 */
	private String FID;
	private AlertDialog dialog;
	private String telnumber;
	private String format;
	// 获取地图需要的经纬度
	private String latitude = "null";
	private String longitude = "null";
	/**
	 * Set by judge from each field's location code; it keeps its last value when a field has a
	 * code other than 0 or 1.
	 */
	private String direction = "";
	private TextView textView;// 绑定数据
	/**
	 * Picture extra shown in the top image, cached in the background and passed to sharing.
	 */
	private String path = "";
	private TextView number;
	private List<HashMap<String, Object>> listMap = null;
	/**
	 * s0 to s9 hold the current field's name, value, label mode, colour, prefix, suffix, bold
	 * flag, font size and seqid; judge writes them, and fill and the row loop read them.
	 */
	private String s0;
	private String s1;
	private String s2;
	private String tableName;
	private String s4;
	private String s5;
	private String s6;
	private String s7;
	private String s8;
	private String s9;
	private Button button_top_map;
	private MyDialog yuetandialog;
	private TextView tv_guanbi;
	private ImageView head_imgs;
	private TextView tv_name;
	private EditText et_edit;
	private Button btn_fasong;
	/**
	 * Read from the stored user settings in onCreate; user_id keys the collect table, and dept_id
	 * goes with interview and sign-up requests.
	 */
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String sjshzt = "";
	private String lssj_qyid = "";
	private List<Map<String, Object>> list_yuetan;
	private Button yuetan;
	private List<Map<String, Object>> list_yuetanhuiyi;
	private String is_yhq = "";
	private String sj_deptid = "";
	private RelativeLayout lingqu_yhj;
	private RelativeLayout layout_shehebohui;
	private Button btn_shenhe;
	private Button btn_bohui;
	/**
	 * Extra; the value 2 shows the approve and reject buttons for the interview.
	 */
	private String applyStatus;
	private LinearLayout layout_baomingxinxi;
	private LinearLayout layout_xingming;
	private LinearLayout layout_gongsi;
	private LinearLayout layout_zhiwu;
	private LinearLayout layout_youxiang;
	private LinearLayout layout_dianhua;
	private RelativeLayout layout_yuetan;
	private RelativeLayout sheng_lay;
	private ImageView xiaoxi_head_img;
	private TextView xiaoxi_date;
	private TextView xiaoxi_time;
	private TextView xiaoxi_status;
	private TextView tv_xingming;
	private TextView tv_gongsi;
	private TextView tv_zhiwu;
	private TextView tv_youxiang;
	private TextView tv_dianhua;
	private List<Map<String, Object>> updatestatus = null;
	// The answer last sent by updateApplyStutas, named in its reply's toast.
	private String applyAction;
	private RelativeLayout rellayout;
	/**
	 * Starts from the extra and is overwritten by any rendered field with seqid 2; it goes to the
	 * coupon page and to sharing.
	 */
	private String shangJiaName;
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
	TextView shengjia;
	String sheng_value;
	TextView yuanjia;
	TextView yuanjia_value;
	private RequestQueue requestQueue;
	/**
	 * From the N_YTID extra; names the interview that approve and reject update.
	 */
	private String key_id;
	/**
	 * True when the next collect tap should add the record; onResume and each tap keep it in step
	 * with the table.
	 */
	private boolean is_collect = true;
	/**
	 * Set to true once the edit request's reply arrives; with OP_ID 20 it makes the next layout
	 * reply close the page.
	 */
	private String updateFlag = "";
	private String layerCode;
	
	/**
	 * Receives code 100, which loadDataFirst hands to the first detail task, and turns the wait
	 * layer into a retry prompt.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					clickAgainLoadData();
					break;
			   default:
				   	break;
			}
		}
	};
	/**
	 * Every extra is read before findView, which uses OP_ID, list_datail, applyStatus, path and
	 * is_yhq, and the views exist before loadDataFirst, whose replies fill them. A missing or
	 * non-numeric OP_ID extra makes parseInt throw NumberFormatException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.main);
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_img = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		wait_lay.setVisibility(View.VISIBLE);
		top_Title = (TextView) findViewById(R.id.maintop_title);
		
		 // The action sets a first title; an OP_ID of 101, 104 or 105 below replaces it.
		 String title = getIntent().getAction();
		if (title != null && title.equals("caipinDetial")) {
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商品详情");
		}else if( title!= null && title.equals("detial")){
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商家详情");			
		}
		// Registered in two app-wide lists; onDestroy removes it from both.
		MapApps.addActivity(this);
		MapApps.addBuyGoodsActivity(this);
		mInflater = LayoutInflater.from(this);
		
		layout_shehebohui = (RelativeLayout)findViewById(R.id.layout_shehebohui);
		btn_shenhe = (Button)findViewById(R.id.btn_shenhe);
		btn_bohui = (Button)findViewById(R.id.btn_bohui);
		
		btn_shenhe.setOnClickListener(this);

		btn_bohui.setOnClickListener(this);
		
		Intent intent = getIntent();
		bundle = intent.getExtras();
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		FID = bundle.getString("FID");
		if (OP_ID == 101) {
			tableName = "TBL_CYXM";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("项目详情");
		} else if (OP_ID == 104) {
			tableName = "TBL_CYTZR";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("投资人详情");
		} else if (OP_ID == 105) {
			tableName = "TBL_CYHY";
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("会议详情");
		} else if (OP_ID == 102) {
			tableName = "TBL_CYTDCY";
		}
		key_id = bundle.getString("N_YTID");
		applyStatus = bundle.getString("applyStatus");
		layerCode = bundle.getString("layerCode");
		path = bundle.getString("picture");
		shangJiaName = bundle.getString("shangJiaName");
		is_yhq = bundle.getString("is_yhq");
		sj_deptid = bundle.getString("dept_id");
		collect_list_item = new ArrayList<Map<String, Object>>();
		collect_list_item = (List) bundle.getParcelableArrayList("collect_list_item");
		list_datail = new ArrayList<Map<String, Object>>();
		// The extra is a list whose first element is itself the list of rows.
		list_datail = (List<Map<String, Object>>) bundle.getParcelableArrayList("list_datail").get(0);
		user_id =  UtilTool.getUserStr(DataDetailPage_XiaoXi.this,"USER_ID");
		dept_id = UtilTool.getUserStr(DataDetailPage_XiaoXi.this,"DEPT_ID");
		n_roleid = UtilTool.getUserStr(DataDetailPage_XiaoXi.this,"N_ROLEID");
		sjshzt = UtilTool.getUserStr(DataDetailPage_XiaoXi.this,"SJSHZT");
		lssj_qyid =  UtilTool.getUserStr(DataDetailPage_XiaoXi.this,"LSSJ_QYID");
		findView();
		loadDataFirst();

	}
	/**
	 * Turns the wait layer into a retry control: the spinner hides, and a tap brings it back and
	 * repeats loadDataFirst. The listener stays attached, so every later tap on the layer reloads
	 * again.
	 */
	private void clickAgainLoadData() {
		wait_img.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wait_img.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				loadDataFirst();
			}
		});
	}
	/**
	 * Requests the record's values as getDetailInformation_souBao with FID, OP_ID, a fixed string
	 * and 150, and the reply starts the layout request in wsh. Without a network it hides the
	 * progress dialog and opens the network prompt instead.
	 */
	private synchronized void loadDataFirst(){
		WebServicesMap servicesParameters = new WebServicesMap();
			servicesParameters.put("String", FID);
			servicesParameters.put("Integer", OP_ID);
			servicesParameters.put("String", "JHXT_GISGLY");
			servicesParameters.put("Integer",150);

		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("getDetailInformation_souBao",
					servicesParameters, wsh, this,handler,100) {
				
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent  = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Routes every web reply by method name. The values reply starts the layout request, and the
	 * layout reply builds the page; the other branches only report the outcome of interview,
	 * sign-up and approval requests.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,
				String methodName) {
			if ("getDetailInformation_souBao".equals(methodName)) {
				// isHide is cleared while the layout request is still to come and set back to true
				// in the layout branch, once the page is built.
				isHide = false;
					list_value = (List<Map<String, Object>>) connMap
							.get("connList");
					// Only the first record is used; an empty reply list throws
					// IndexOutOfBoundsException here.
					adapter = new DataDetailPageAdapter(list_value.get(0));
					
					WebServicesMap servicesParameters = new WebServicesMap();
					servicesParameters.put("Integer", OP_ID);
					servicesParameters.put("String", "JHXT_GISGLY");
					new CurrencyTask("getTableFormation", servicesParameters,
							wsh, DataDetailPage_XiaoXi.this) {
						@SuppressWarnings("unchecked")
						@Override
						protected Map<String, Object> doInBackground(Void... params) {

							// Uses the layout cached on the card as OPID_ plus OP_ID when it
							// parses to a non-empty list, and fetches over the network when the
							// file is missing, unreadable or empty after parsing. A failed fetch
							// returns its map at once. When the file exists but the card is not
							// readable, the map goes back unchanged.
							String fileName = "OPID_" + OP_ID;
							TableVersionUtil vUtil = new TableVersionUtil();
							String tblStr_xml = null;
							String SDCardRoot = null;
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment.getExternalStorageDirectory()
										.getAbsolutePath();
							}

							File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
									+ fileName);

							List<Map<String, Object>> listMaps = null;
							// 如果本地没有缓存的XML文件
							// 联网取数据
							if (!XMLFile.exists()) {
								currencyMap = getInfos(null, -1); // 默认取值方式（网络）
								if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
									return currencyMap;
								}
							}// 如果本地有缓存的XML文件
							else {
								// 加载数据
								if (SDCardUtil.checkSDCardPresent()
										&& SDCardUtil.checkSDCardRead()) {
									// 读取记录中选择的XML文件
									try {
										tblStr_xml = vUtil.readXMLFile(fileName);
									} catch (Exception e) {
										// 读取失败时下面改为联网获取
									}
									if (tblStr_xml != null) {
										currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
										// 解析XML
										try {
											JsonService jsonService = new JsonService();
											listMaps = JsonService
													.JsontoListMaps(tblStr_xml);
										} catch (Exception e) {
											e.printStackTrace();

										}
										// 如果xml文件内容有误
										if ((listMaps == null || listMaps.size() == 0)) {
											currencyMap = getInfos(null, -1); // 默认取值方式（网络）
											if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
												return currencyMap;
											}
										}// 如果xml文件内容无误
										else {
											// These keys are the ones the getTableFormation branch
											// reads: connXML for saving and connList for
											// rendering.
											currencyMap.put("connXML", tblStr_xml);
											currencyMap.put("connList", listMaps);
											currencyMap.put("methodName",
													"getTableFormation");
										}
									}
									else {
										currencyMap = getInfos(null, -1); // 默认取值方式（网络）
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									}
								}
							}
							return currencyMap;
						}
					}.execute();
				}
		else if ("getTouchAroundStatus".equals(methodName)) {
					// A first row with N_YTID means the interview was created; otherwise that
					// row's status text, when there is one, is shown as the reason.
					list_yuetan = (List<Map<String, Object>>)connMap.get("connList");
 					System.out.println("===========list_yuetan======>>>>"+list_yuetan);
					if(list_yuetan!=null&&!list_yuetan.equals("")&&!list_yuetan.equals("null")){
						boolean yuetanhy = (list_yuetan.get(0).get("N_YTID") !=null);
						if(yuetanhy){
							Toast.makeText(DataDetailPage_XiaoXi.this, "约谈成功！", 1000).show();
						}else{
							if (list_yuetan.get(0).get("status") != null) {
								Toast.makeText(DataDetailPage_XiaoXi.this, list_yuetan.get(0).get("status")
										.toString(), 1000).show();
							}else{
								Toast.makeText(DataDetailPage_XiaoXi.this,"约谈失败！", 1000).show();
							}
						}
					}
					
				}else if("getStatusByApply".equals(methodName)){
					list_yuetanhuiyi = (List<Map<String, Object>>)connMap.get("connList");
 					System.out.println("===========list_yuetanhuiyi======>>>>"+list_yuetanhuiyi);
					if(list_yuetanhuiyi!=null&&!list_yuetanhuiyi.equals("")&&!list_yuetanhuiyi.equals("null")){
						// N_HYBMID in the first row means the sign-up was stored; a status field
						// without it is reported as an existing sign-up.
						boolean yuetanhy = (list_yuetanhuiyi.get(0).get("N_HYBMID") !=null);
						if(yuetanhy){
							Toast.makeText(DataDetailPage_XiaoXi.this, "报名成功！", 1000).show();
						}else{
							if (list_yuetanhuiyi.get(0).get("status") != null) {
								Toast.makeText(DataDetailPage_XiaoXi.this, "此用户已经报名", 1000).show();
							}else{
								Toast.makeText(DataDetailPage_XiaoXi.this,"报名失败！", 1000).show();
							}
						}
					}
				}else if("updateApplyStutas".equals(methodName)){
					updatestatus = (List<Map<String, Object>>)connMap.get("connList");
 					System.out.println("=========updatestatus=======>>>"+updatestatus);
					if(updatestatus!=null&&!updatestatus.equals("")&&!updatestatus.equals("null")){
						// A status of true hides the approve and reject bar, and the toast names
						// the answer held in applyAction.
						if(updatestatus.get(0).get("status").equals("true")){
							Toast.makeText(DataDetailPage_XiaoXi.this, applyAction + "成功！", 1000).show();
							layout_shehebohui.setVisibility(View.GONE);
						}else{
							Toast.makeText(DataDetailPage_XiaoXi.this, applyAction + "失败！", 1000).show();
						}
					}
				} else if ("getTableFormation".equals(methodName)) {
					// Layout reply: merges list_table with list_value and renders the page.
					isHide = true;
					wait_lay.setVisibility(View.GONE);
					String sstrXMl = (String) connMap.get("connXML");
					TableVersionUtil vUtil = new TableVersionUtil();
					String fileName = "OPID_" + OP_ID;

					String SDCardRoot = "";
					if (SDCardUtil.checkSDCardPresent()) {
						SDCardRoot = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
					}
					File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
							+ fileName);
					// The layout is saved on the first fetch so the next open reads it from the
					// card; this branch never overwrites an existing file.
					if (!XMLFile.exists()) {
						try {
							vUtil.saveTableStr(fileName, sstrXMl);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					list_table = (List<Map<String, Object>>) connMap
							.get("connList");
					List<ItemBean> listItemBeans = DealData.getData(list_table);
					for (int i = 0; i < listItemBeans.size(); i++) {
						if ("PICTURE".equals(listItemBeans.get(i).getDataType())) {
							picname = listItemBeans.get(i).getEname();
						}
					}
					// Merges layout and values into one ItemBean per shown field.
					list = DealData.getData_T_V_New(list_table,list_value);

					System.out.println("========DataDetailPage===list_table=====>>>>>>"+list_table);
					System.out.println("========DataDetailPage===list_value=====>>>>>>"+list_value);
					
					// When the merge is empty, a no-data toast shows and the page keeps no rows.
					if (list.size() == 0) {
						Toast.makeText(DataDetailPage_XiaoXi.this, "暂无数据", 0)
								.show();
						return;
					}
					// Reached after the edit request when this page's OP_ID is 20: the page closes
					// instead of rendering.
					if(OP_ID == 20&&updateFlag.equals("true")){
						finish();
						return;
					}
					// 将rowid按大小排序
					Map<Integer, List<ItemBean>> map = new TreeMap<Integer, List<ItemBean>>();
					// Groups fields by row number in a TreeMap so rows come out in ascending
					// order. Fields with no row (null, the text null, empty or 0) each get a row
					// of their own after the highest one: rows 1, 1 and 3 plus two unrowed fields
					// give keys 1, 3, 4 and 5.
					List<ItemBean> noRowList = new ArrayList<ItemBean>();
					int maxRow = 0;
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getTblrow() == null
								|| "null".equals(list.get(j).getTblrow())
								|| "".equals(list.get(j).getTblrow())
								|| "0".equals(list.get(j).getTblrow())) {
							noRowList.add(list.get(j));
							continue;
						}
						// A row number that is not an integer makes parseInt throw here.
						int tblRow = Integer.parseInt(list.get(j).getTblrow());
						if (maxRow < tblRow) {
							maxRow = tblRow;
						}
						if (map.get(Integer.valueOf(tblRow)) == null) {
							List<ItemBean> list_ = new ArrayList<ItemBean>();
							list_.add(list.get(j));
							map.put(Integer.valueOf(tblRow), list_);
						} else {
							List<ItemBean> list_ = map
									.get(Integer.valueOf(tblRow));
							list_.add(list.get(j));
						}
					}
					for (int j = 0; j < noRowList.size(); j++) {
						ArrayList<ItemBean> newList = new ArrayList<ItemBean>();
						newList.add(noRowList.get(j));
						maxRow++;
						map.put(maxRow, newList);
					}

					// Orders each row by its sort value, compared as integers, with pairwise
					// swaps; a non-numeric sort value throws.
					for (Integer key : map.keySet()) {
						List<ItemBean> list_ = map.get(key);
						for (int k = 0; k < list_.size() - 1; k++) {
							for (int l = k + 1; l < list_.size(); l++) {
								if (Integer.parseInt(list_.get(k).getSort()) > Integer
										.parseInt(list_.get(l).getSort())) { // 互换位置
									// Swaps positions k and l: inserting item1 at l pushes the old
									// item to l+1, which is removed, and the same is then done at
									// k with item2. Each insert is undone by the remove right
									// after it, so the indexes stay valid.
									ItemBean item1 = list_.get(k);
									ItemBean item2 = list_.get(l);
									list_.add(l, item1);
									list_.remove(l + 1);
									list_.add(k, item2);
									list_.remove(k + 1);
								}
							}
						}
					}
					// The first rowContrl rows become header text in coast and the rest become
					// tappable rows in content. The showdetailFlag extra cuts the header to one
					// row, hides the top image and lets coast take the full width.
					int index = 0;
					int rowContrl = 2;
					if(getIntent().getStringExtra("showdetailFlag")!=null){
						rowContrl = 1;
						imagelist.setVisibility(View.GONE);
						coast.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					}
					for (Integer key : map.keySet()) {
						List<ItemBean> value = map.get(key);
						float scale = getResources().getDisplayMetrics().density;
						// 位置一样
						if (index < rowContrl) {
							// Header rows: one TextView per field in a fresh detail layout; row 0
							// is larger and black, and later header rows get a left indent.
							LinearLayout linear = (LinearLayout) mInflater
									.inflate(R.layout.detail, null);
							for (int i = 0; i < value.size(); i++) {
								// A seqid 2 field replaces shangJiaName, which sharing and the
								// coupon page use.
								if ("2".equals(value.get(i).getSeqid())) {
									shangJiaName = value.get(i)
											.getCname_value();
								}
								TextView text = new TextView(
										DataDetailPage_XiaoXi.this);
								text.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
								text.setGravity(Gravity.LEFT);
								// judge has to come first: it loads the field into s0 to s9 and
								// starts a new sb for fill.
								judge(i, value);
								fill(text, s0, s1, s2, s4, s5, s6, s7, s8);
								if (index == 0) {
									text.setTextSize(18);
									text.setTextColor(Color.BLACK);
									text.setPadding((int) (3 * scale),(int) (5 * scale),(int) (5 * scale),(int) (10 * scale));
								} else {
									text.setPadding((int) (7 * scale), 0,(int) (5 * scale), 0);
								}
								text.setSingleLine(false);
								linear.addView(text);
							}
							// With showdetailFlag, a gallery of the record's pictures goes above
							// the header text. FORMERPICNAME is split on ###, keeping trailing
							// parts, and empty parts are dropped, so a.jpg###b.jpg### gives two
							// URLs; a value without ### gives no pictures at all.
							if(getIntent().getStringExtra("showdetailFlag")!=null){
								MyGallery mGallery = new MyGallery(DataDetailPage_XiaoXi.this);
								ArrayList<String> picUrls = new ArrayList<String>();
								  String s = (String) list_value.get(0).get("PICNAME");
						    	  String picPath_big = (String) list_value.get(0).get("FORMERPICNAME");
						    	  String[] picArray;
									if (picPath_big == null || "".equals(picPath_big.trim())) {
										
										picArray = new String[0];
									}else {
										if (picPath_big.contains("###")) {	
											picArray = picPath_big.split("###",-1);								
										}else {
											picArray = new String[0];
										}	
									}
								for(int i = 0; i < picArray.length; i++){
									if(picArray[i] != null && !"".equals(picArray[i])){
										picUrls.add(picArray[i]);
									}
								}
								DetailGalleryAdapter gga = new DetailGalleryAdapter(DataDetailPage_XiaoXi.this, picUrls, mGallery);
								mGallery.setAdapter(gga);
								mGallery.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
								mGallery.setSpacing(6);
								coast.addView(mGallery);
							}
							coast.addView(linear);
						}
						// 位置一样的填完之后
						if (index >= rowContrl) {
							// Body rows: fields whose value is empty, the text null or the
							// placeholder, and fields with seqid 15, are skipped.
							for (int i = 0; i < value.size(); i++) {
								if ("2".equals(value.get(i).getSeqid())) {
									shangJiaName = value.get(i)
											.getCname_value();
								}
								judge(i, value);
								if ("请选择".equals(s1) || "".equals(s1)
										|| "null".equals(s1) || s1 == null
										|| "15".equals(s9)) {
									continue;
								}
								// Each kept field gets its own inflated row, filled below and then
								// added to content.
								content = (LinearLayout) findViewById(R.id.content);
								RelativeLayout rellay = (RelativeLayout) mInflater
										.inflate(R.layout.rellay, null);
								
									// The detial action uses a more even padding than every other
									// entry.
									if (getIntent().getAction() != null
												&& getIntent().getAction().equals(
														"detial")) {
										rellay.setPadding(10, 8, 10, 8);
									}else{
										rellay.setPadding(20, 3, 10, 3);
									}
								
								
								front = (ImageView) rellay
										.findViewById(R.id.front); // 未知的
								left = (LinearLayout) rellay
										.findViewById(R.id.left); // 字段说明－左
								right = (LinearLayout) rellay
										.findViewById(R.id.right); // 字段说明－右
								imageview = (ImageView) rellay
										.findViewById(R.id.imageview);
								String telStr = "";
									// Seqid 59 embeds a web page with JavaScript and zoom enabled,
									// queried by the encoded FID and OP_ID.
									if (value.get(i).getSeqid().equals("59")) {
										LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.webview, null);
										WebView wvRef = (WebView)linearLayout.findViewById(R.id.webView);
										wvRef.getSettings().setJavaScriptEnabled(true);
										if ("portal.example:80"!= null&&!"".equals("portal.example:80".trim())) {
											wvRef.loadUrl("http://portal.example:80/"+MapApps.XIANGMU+"/xiangqing.jsp?pkId="+Uri.encode(FID)+"&opId="+OP_ID);
										}else {
											// This path takes the stored ip_used value, cuts off
											// its last character and uses the rest as host;
											// nothing loads when that value is empty or the text
											// null.
											SharedPreferences sp = DataDetailPage_XiaoXi.this.getSharedPreferences("IP_Info", Activity.MODE_PRIVATE);
											String ipStr = sp.getString("ip_used", "");
											if (ipStr!= null&&!"".equals(ipStr)&&!"null".equals(ipStr)) {
												
												String ipStr2 = ipStr.substring(0, ipStr.length()-1);
												wvRef.loadUrl("http://"+ipStr2+"/"+MapApps.XIANGMU+"/xiangqing.jsp?pkId="+Uri.encode(FID)+"&opId="+OP_ID);
											}
										}
										wvRef.getSettings().setSupportZoom(true);
										wvRef.getSettings().setBuiltInZoomControls(true);
										wvRef.getSettings().setUseWideViewPort(true);
										left.addView(linearLayout);
									}else if (value.get(i).getSeqid().equals("65")) {
										// Seqids 65 and 68 share the single sheng_lay: 65 adds it
										// to this row with the original price, and 68 shows the
										// current price inside it, which appears only once a 65
										// field has added the layout.
										yuanjia = (TextView)sheng_lay.findViewById(R.id.yuanjia);
										yuanjia_value = (TextView)sheng_lay.findViewById(R.id.yuanjia_value);
										left.addView(sheng_lay);
										fill(yuanjia_value, s0, s1, s2, s4, s5, s6, s7, s8);
									}else if (value.get(i).getSeqid().equals("68")) {
										shengjia = (TextView)sheng_lay.findViewById(R.id.shengjia);
										shengjia.setVisibility(View.VISIBLE);
										fill(shengjia, s0, s1, s2, s4, s5, s6, s7, s8);
									}else{
									    // Other fields become one TextView, single-line and cut
									    // with an ellipsis unless the seqid is 0, placed by
									    // direction; a right-aligned field hides its row's left
									    // side and front image.
									    TextView textView = new TextView(
												DataDetailPage_XiaoXi.this);
							                    textView.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT));
								                  textView.setGravity(Gravity.LEFT);
												  textView.setTextColor(Color.BLACK);
												  textView.setPadding(5, 0, 5, 0);
												  if(!"0".equals(value.get(i).getSeqid())&&!"59".equals(value.get(i).getSeqid())){
													  textView.setSingleLine(true);
													  textView.setEllipsize(TextUtils.TruncateAt.END);
												  }
												  fill(textView, s0, s1, s2, s4, s5, s6, s7, s8);
												if (direction.equals("left")) {// 向左对齐
													// 字段说明－左
													left.addView(textView);
												} else if (direction.equals("right")) {// 向右对齐
													// 字段说明－右
													left.setVisibility(View.GONE);
													front.setVisibility(View.GONE);
													right.setVisibility(View.VISIBLE);
													right.addView(textView);
												}
									}
								// The row icon stays only for seqids 40, 41 and 57, the fields
								// click acts on.
								if(!"41".equals(value.get(i).getSeqid())
										&&!"57".equals(value.get(i).getSeqid())&&!"40".equals(value.get(i).getSeqid())){
									imageview.setVisibility(View.GONE);
								}
								// 获取相关信息
									
								telStr = telStr+value.get(i).getSeqid()+":"+value.get(i).getCname_value()+";";
							
								// 点击事件（如果为联系方式则直接拨打该号码，如果为“地图”则进入地图显示。
								click(rellay,telStr);
								// 设置每个map界面的相关信息
								content.addView(rellay);
							}
						}
						// index counts rows, not fields, so rowContrl compares against rows.
						index++;
					}
				} else if ("getDetailInformation".equals(methodName)) {
					// Reply to the edit request: replaces list_value, sets updateFlag and requests
					// the layout for table 20 with the user's role.
					updateFlag = "true";
					isHide = false;
					list_value = (List<Map<String, Object>>) connMap
							.get("connList");
					list_map = list_value;
					WebServicesMap servicesParameters = new WebServicesMap();
					servicesParameters.put("Integer", "20");
					servicesParameters.put("String", n_roleid);
					new CurrencyTask("getTableFormation", servicesParameters,
							wsh, DataDetailPage_XiaoXi.this) {
						@SuppressWarnings("unchecked")
						@Override
						protected Map<String, Object> doInBackground(Void... params) {
							// Offline, the default map returns at once; otherwise the cache rules
							// above apply to the file OPID_20.
							if (!getNetConnectStatus()) {
								return createDefaultMap();
							}
							String fileName = "OPID_20";
							TableVersionUtil vUtil = new TableVersionUtil();
							String tblStr_xml = null;
							String SDCardRoot = null;
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment.getExternalStorageDirectory()
										.getAbsolutePath();
							}

							File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
									+ fileName);

							List<Map<String, Object>> listMaps = null;
							// 如果本地没有缓存的XML文件
							// 联网取数据
							if (!XMLFile.exists()) {
								currencyMap = getInfos(null, -1); // 默认取值方式（网络）
								if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
									return currencyMap;
								}
							}// 如果本地有缓存的XML文件
							else {
								if (SDCardUtil.checkSDCardPresent()
										&& SDCardUtil.checkSDCardRead()) {
									try {
										tblStr_xml = vUtil.readXMLFile(fileName);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (tblStr_xml != null) {
										currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
										try {
											JsonService jsonService = new JsonService();
											listMaps = JsonService
													.JsontoListMaps(tblStr_xml);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// 如果xml文件内容有误
										if ((listMaps == null || listMaps.size() == 0)) {
											currencyMap = getInfos(null, -1); // 默认取值方式（网络）
											if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
												return currencyMap;
											}
										}// 如果xml文件内容无误
										else {
											currencyMap.put("connXML", tblStr_xml);
											currencyMap.put("connList", listMaps);
											currencyMap.put("methodName",
													"getTableFormation");
										}
									}
									else {
										currencyMap = getInfos(null, -1); // 默认取值方式（网络）
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									}
								}
							}
							return currencyMap;
						}
					}.execute();
				}
			}

		
		// Returns the index of the position-th slash, counting from 1: for a/b/c and 2 it gives 3.
		// With fewer slashes the loop ends on a failed find, and start then throws
		// IllegalStateException.
		public int  getCharacterPosition(String string,int position){    
		    //这里是获取"/"符号的位置    
		    Matcher slashMatcher = Pattern.compile("/").matcher(string);    
		    int mIdx = 0;    
		      
		    while(slashMatcher.find()) {    
		         mIdx++;    
		      
		         //当"/"符号第position次出现时停止    
		         if(mIdx == position){    
		                break;    
		         }    
		    }    
		    return slashMatcher.start();    
		}
		

		// All three failure callbacks hide the map button and the wait layer; only this one shows
		// an error toast.
		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(DataDetailPage_XiaoXi.this, R.string.getDataError,
					Toast.LENGTH_SHORT).show();
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}

			if ("getDetailInformation_souBao".equals(methodName)) {
			}else if ("getTableFormation".equals(methodName)) {
			}
		}

		// Same as the error case, without the toast.
		@Override
		public void noInfos(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}

		}
	};
	private TextView top_Title;
	/**
	 * Acts on "seqid:value" pairs separated by ';'. For 41 and 57, a single number is called
	 * directly. A value holding one of the listed separators is split, and a picker dialog is
	 * shown instead. Seqid 40 opens MapActivity with collect_list_item, or with this record when
	 * none was passed in.
	 */
	private void click(RelativeLayout layout,final String telStr){
		// Each pair is seqid:value; the tap handler acts on every pair in turn.
		final String[] item = telStr.split(";");
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < item.length; i++) {
					if ("41".equals(item[i].split(":")[0].toString()) ||
							"57".equals(item[i].split(":")[0].toString())) {
						// telnumber is a field because extract reads it for the chosen separator.
						telnumber = item[i].trim().split(":")[1].toString();
						if (telnumber.contains(" ")) {
							extract(" ");
						} else if (telnumber.contains(":")) {
							extract(":");
						} else if (telnumber.contains(";")) {
							extract(";");
						} else if (telnumber.contains(",")) {
							extract(",");
						} else if (telnumber.contains("、")) {
							extract("、");
						}
						else{
							// ACTION_CALL places the call straight away, unlike the dialer that
							// extract opens, and needs the call permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
									+ telnumber));
							startActivity(intent);
						}
					}
					if ("40".equals(item[i].split(":")[0].toString())) {
						// Falls back to the loaded record, so the map receives one either way.
						if (collect_list_item == null) {
							collect_list_item = list_value;
						}
						ProgressUtil.show(DataDetailPage_XiaoXi.this, R.string.loading);
						String mapType = UtilTool.getString(DataDetailPage_XiaoXi.this,
								"mapType");
						Intent intentmap1 = new Intent(DataDetailPage_XiaoXi.this, MapActivity.class);
						bundle = new Bundle();
						ArrayList bundlelist = new ArrayList();
						bundlelist.add(collect_list_item);
						bundle.putParcelableArrayList("list_mapapp", bundlelist);
						bundle.putString("OP_ID", OP_ID + "");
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
	 * Copies item i into s0 to s9 and starts a new sb for fill to append to. Location code 0 sets
	 * direction to left and 1 to right; any other code leaves the value the previous field set.
	 */
	private void judge(int i, List<ItemBean> value) {
		sb = new StringBuilder();
		ItemBean item = value.get(i);
		s0 = item.getCname();
		s1 = item.getCname_value();
		s2 = item.getTblisshowcolunmname();
		String s3 = item.getTbllocation();
		s4 = item.getColumnColor();
		s5 = item.getLeftAttachInfo();
		s6 = item.getRightAttachInfo();
		s7 = item.getIsBold();
		s8 = item.getFontSize();
		s9 = item.getSeqid();
		if ("0".equals(s3)) {
			direction = "left";
		} else if ("1".equals(s3)) {
			direction = "right";
		}
	}

	/**
	 * Builds the text only when value and name are neither empty nor the text null and the value
	 * is not the placeholder. Mode 0 shows prefix, value and suffix. Mode 1 shows the name, then
	 * the prefix or, when there is none, a colon, then value and suffix: name Price, value 12, no
	 * prefix and suffix yuan give Price:12yuan. Any other mode leaves the text empty and sets
	 * nothing.
	 */
	private void fill(TextView textview, String s0, String s1, String s2,
			String s4, String s5, String s6, String s7, String s8) {
		String s = "";
		if (!"".equals(s1) && !"".equals(s0) && !"null".equals(s1)
				&& !"请选择".equals(s1) && !"null".equals(s0)) {
			if ("0".equals(s2)) {
				if ("".equals(s5) && "".equals(s6)) {
					s = sb.append(s1).toString();
				} else if ("".equals(s5) && !"".equals(s6)) {
					s = sb.append(s1).append(s6).toString();
				} else if (!"".equals(s5) && "".equals(s6)) {
					s = sb.append(s5).append(s1).toString();
				} else if (!"".equals(s5) && !"".equals(s6)) {
					s = sb.append(s5).append(s1).append(s6).toString();
				}
			} else if ("1".equals(s2)) {
				if ("".equals(s5) && "".equals(s6)) {
					s = sb.append(s0).append(":").append(s1).toString();
				} else if ("".equals(s5) && !"".equals(s6)) {
					s = sb.append(s0).append(":").append(s1).append(s6)
							.toString();
				} else if (!"".equals(s5) && "".equals(s6)) {
					s = sb.append(s0).append(s5).append(s1).toString();
				} else if (!"".equals(s5) && !"".equals(s6)) {
					s = sb.append(s0).append(s5).append(s1).append(s6)
							.toString();
				}
			}
		}
		if (s != null && !"".equals(s)) {
			
			// s9 is the field set by judge, not a parameter. Seqid 65 is shown struck through and
			// without the field name, which yuanjia labels: in mode "1" the name is cut off, with
			// the colon after it when there is no prefix. Its colour, weight and size are applied
			// to yuanjia, not to the given view.
			if (s9.equals("65")) {
				textview.setText("1".equals(s2) ? s.substring(s0.length() + ("".equals(s5) ? 1 : 0)) : s);
				textview.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				if (StrUtils.isNotNull(s4)) {
					// Colours are six hex digits with FF put in front for full opacity: FF0000
					// becomes 0xFFFF0000, and intValue keeps those 32 bits as the negative int
					// Android reads as opaque red.
					BigInteger s41 = new BigInteger("FF"+s4, 16);  
					int i = s41.intValue();
					yuanjia.setTextColor(i);
				}
				TextPaint tp = yuanjia.getPaint(); 
				if ("0".equals(s7)) {
					tp.setFakeBoldText(false);
				} else if ("1".equals(s7)) {
					tp.setFakeBoldText(true);
				}
				if (!"null".equals(s8) && s8 != null) {
					yuanjia.setTextSize(Float.parseFloat(s8));
				}
			}else{
				textview.setText(s);
				if (StrUtils.isNotNull(s4)) {
					BigInteger s41 = new BigInteger("FF"+s4, 16);  
					int i = s41.intValue();
					textview.setTextColor(i);
				}
				TextPaint tp = textview.getPaint(); 
				if ("0".equals(s7)) {
					tp.setFakeBoldText(false);
				} else if ("1".equals(s7)) {
					tp.setFakeBoldText(true);
				}
				if (!"null".equals(s8) && s8 != null) {
					// The size is in scaled pixels, the default unit of setTextSize.
					textview.setTextSize(Float.parseFloat(s8));
				}
			}
			
		}
	}
	/**
	 * Rechecks the collect table each time the page comes back, so the icon and is_collect follow
	 * changes made on other screens.
	 */
	protected void onResume() {
		super.onResume();
		if (DBUtils.selectSearchedByID(DatabaseHelper.Shangjia_TABLE, this, user_id, FID) != null) {
			collect.setBackgroundResource(R.drawable.collected);
			is_collect = false;
		}else {
			collect.setBackgroundResource(R.drawable.collect);
			is_collect = true;
		}
	}
	/**
	 * Builds the scroll body into main_tab_container, wires every button and fills the message
	 * header from list_datail. It runs before any reply arrives, so the views the layout branch
	 * fills already exist then.
	 */
	private void findView() {
		top_lay = (RelativeLayout) findViewById(R.id.main);
		mLinearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mLinearLayout.removeAllViews();
		ScrollView linearlayout = (ScrollView) mInflater.inflate(
				R.layout.linearlayoutforlist, null);
		
		linearLayoutForList = (LinearLayoutForList) linearlayout
				.findViewById(R.id.linearLayoutForList);
		mLinearLayout.addView(linearlayout);

		button_top_map = (Button) findViewById(R.id.maintop_button_right);
		button_top_map.setVisibility(View.VISIBLE);
		button_top_map.setText("地图");
		button_top_map.setOnClickListener(this);
		// The map button stays visible unless hasPoint is false, or hasPoint is true and OP_ID is
		// 9 or 20.
		if (UtilTool
				.getString(DataDetailPage_XiaoXi.this, "hasPoint")
				.equals("true")) {
			if (OP_ID == 9||OP_ID==20) {
				button_top_map.setVisibility(View.GONE);
			}
		} else if (UtilTool.getString(DataDetailPage_XiaoXi.this,
				"hasPoint").equals("false")) {
			button_top_map.setVisibility(View.GONE);
		}
		ScrollView cateshow = (ScrollView) mInflater.inflate(
				R.layout.cateshow, null);
		imagelist = (FrameLayout) cateshow.findViewById(R.id.imagelist);
		number = (TextView) cateshow.findViewById(R.id.number);
		catelist = (ImageView) cateshow.findViewById(R.id.image);
		coast = (LinearLayout) cateshow.findViewById(R.id.coast);
		rellayout = (RelativeLayout) cateshow.findViewById(R.id.rellayout);
		xiaoxi_head_img = (ImageView) cateshow.findViewById(R.id.xiaoxi_head_img);
		xiaoxi_date = (TextView) cateshow.findViewById(R.id.xiaoxi_date);
		xiaoxi_time = (TextView) cateshow.findViewById(R.id.xiaoxi_time);
		xiaoxi_status = (TextView) cateshow.findViewById(R.id.xiaoxi_status);
		
		layout_baomingxinxi = (LinearLayout) cateshow.findViewById(R.id.layout_baomingxinxi);
		layout_xingming = (LinearLayout) cateshow.findViewById(R.id.layout_xingming);
		layout_dianhua = (LinearLayout) cateshow.findViewById(R.id.layout_dianhua);
		layout_youxiang = (LinearLayout) cateshow.findViewById(R.id.layout_youxiang);
		layout_zhiwu = (LinearLayout) cateshow.findViewById(R.id.layout_zhiwu);
		layout_gongsi = (LinearLayout) cateshow.findViewById(R.id.layout_gongsi);
		
		tv_xingming = (TextView) cateshow.findViewById(R.id.tv_xingming);
		tv_dianhua = (TextView) cateshow.findViewById(R.id.tv_dianhua);
		tv_youxiang = (TextView) cateshow.findViewById(R.id.tv_youxiang);
		tv_zhiwu = (TextView) cateshow.findViewById(R.id.tv_zhiwu);
		tv_gongsi = (TextView) cateshow.findViewById(R.id.tv_gongsi);
		
		// Inflated once and reused by the price fields of the layout reply.
		sheng_lay = (RelativeLayout)mInflater.inflate(R.layout.sheng_lay, null);
		
		lingqu_yhj = (RelativeLayout) cateshow.findViewById(R.id.lingqu_yhj);
		
		// The coupon entry shows only for an is_yhq extra of true; a tap opens the coupon page for
		// sj_deptid.
		if (is_yhq!=null&&!"".equals(is_yhq)&&!"null".equals(is_yhq)&&is_yhq.equals("true")) {
			lingqu_yhj.setVisibility(View.VISIBLE);
		}
		lingqu_yhj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataDetailPage_XiaoXi.this,SJ_YouHui_Activity.class);
				intent.putExtra("sj_name", shangJiaName);
				intent.putExtra("deptId", sj_deptid);
				startActivity(intent);
			}
		});
		mLinearLayout.addView(cateshow);
		//消息详情界面
		if (list_datail!=null&&!list_datail.equals("")&&!list_datail.equals("null")) {
			// For 101 and 104 the header shows the requester's name, the V_YTYX text, the
			// interview status and the first of the ###-joined pictures.
			if(OP_ID == 101){
				rellayout.setVisibility(View.VISIBLE);
                xiaoxi_date.setText(list_datail.get(0).get("userName").toString()); 
                xiaoxi_time.setText(list_datail.get(0).get("V_YTYX").toString());
                // Status codes 1, 2 and 3 get the in-progress, agreed and refused labels; any
                // other code leaves the layout's text.
                String stat = list_datail.get(0).get("N_YTZTID").toString();
                if(stat.equals("1")){
                	xiaoxi_status.setText("约谈中");
                }else if(stat.equals("2")){
                	xiaoxi_status.setText("已同意");
                }else if(stat.equals("3")){
                	xiaoxi_status.setText("已拒绝");
                }
				String path = list_datail.get(0).get("userPicture").toString();
				String imgPath = null;
				if (path != null && !path.equals("") && !path.equals("null")) {
					// "a.jpg###b.jpg" yields "a.jpg"; a userPicture without "###" is used whole.
					int sep = path.indexOf("###");
					imgPath = sep >= 0 ? path.substring(0, sep) : path;
				}
				ImgUtil.img(imgPath, xiaoxi_head_img);	
				
			}else if(OP_ID==104){
				rellayout.setVisibility(View.VISIBLE);
				xiaoxi_date.setText(list_datail.get(0).get("userName")
						.toString());
				xiaoxi_time.setText(list_datail.get(0).get("V_YTYX")
						.toString());
				String stat = list_datail.get(0).get("N_YTZTID")
						.toString();
				if (stat.equals("1")) {
					xiaoxi_status.setText("约谈中");
				} else if (stat.equals("2")) {
					xiaoxi_status.setText("已同意");
				} else if (stat.equals("3")) {
					xiaoxi_status.setText("已拒绝");
				}
				// Creates the shared Volley image loader only when no other screen has already
				// created it.
				if (MapApps.imageLoader_2 == null) {
					requestQueue = Volley.newRequestQueue(this);
					MapApps.imageLoader_2 = new ImageLoader(
							requestQueue, ImageCacheManager.getInstance());
				}
				String path = list_datail.get(0).get("userPicture").toString();
				String imgPath = null;
				if (path != null && !path.equals("") && !path.equals("null")) {
					int sep = path.indexOf("###");
					imgPath = sep >= 0 ? path.substring(0, sep) : path;
				}
				ImgUtil.img(imgPath, xiaoxi_head_img);
				
			}else if(OP_ID==105){
				layout_baomingxinxi.setVisibility(View.VISIBLE);
				// Each sign-up field's row is hidden when its value is empty or the text null.
				String xingming = list_datail.get(0).get("V_MC").toString();
				if (xingming != null && !xingming.equals("") && !xingming.equals("null")) {
					tv_xingming.setText(xingming);
				}else{
					layout_xingming.setVisibility(View.GONE);
				}
				String dianhua = list_datail.get(0).get("N_TEL").toString();
				if (dianhua != null && !dianhua.equals("") && !dianhua.equals("null")) {
					tv_dianhua.setText(dianhua);
				}else{
					layout_dianhua.setVisibility(View.GONE);
				}
				String youxiang = list_datail.get(0).get("V_YX").toString();
				if (youxiang != null && !youxiang.equals("") && !youxiang.equals("null")) {
					tv_youxiang.setText(youxiang);
				}else{
					layout_youxiang.setVisibility(View.GONE);
				}
				String zhiwu = list_datail.get(0).get("V_ZW").toString();
				if (zhiwu != null && !zhiwu.equals("") && !zhiwu.equals("null")) {
					tv_zhiwu.setText(zhiwu);
				}else{
					layout_zhiwu.setVisibility(View.GONE);
				}
				String souyou = list_datail.get(0).get("V_SZGS").toString();
				if (souyou != null && !souyou.equals("") && !souyou.equals("null")) {
					tv_gongsi.setText(souyou);
				}else{
					layout_gongsi.setVisibility(View.GONE);
				}
			}
		}
		
		//约谈/参与报名
		yuetandialog = MyDialog.createDialog(this, R.layout.yuetan_dialog);
		// The dialog's send button goes to onClick, which sends the typed text through
		// getTouchAround; the close label only dismisses the dialog.
		tv_guanbi = (TextView)yuetandialog.findViewById(R.id.tv_guanbi);
		head_imgs = (ImageView)yuetandialog.findViewById(R.id.head_imgs);
		tv_name = (TextView)yuetandialog.findViewById(R.id.tv_name);
		et_edit = (EditText)yuetandialog.findViewById(R.id.et_edit);
		btn_fasong = (Button)yuetandialog.findViewById(R.id.btn_fasong);
		
		btn_fasong.setOnClickListener(this);
		
		tv_guanbi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(yuetandialog.isShowing()){
					yuetandialog.dismiss();
				}
			}
		});
		
		// Status 2 shows the approve and reject bar; those buttons send 2 and 3, the same codes
		// the header labels as agreed and refused.
		if(applyStatus!=null&&!applyStatus.equals("")&&!applyStatus.equals("null")
				&&applyStatus.equals("2")){
			layout_shehebohui.setVisibility(View.VISIBLE);
			btn_shenhe.setText("同意约谈");
			btn_bohui.setText("拒绝约谈");
		}
		
		layout_yuetan = (RelativeLayout)findViewById(R.id.layout_yuetan);
		layout_yuetan.setVisibility(View.VISIBLE);
		yuetan = (Button)findViewById(R.id.yuetan);
		yuetan.setVisibility(View.GONE);
		// The label follows OP_ID; a tap goes through onClick, where 101 and 104 open the dialog
		// and 105 sends a sign-up.
		if (OP_ID == 101) {
			yuetan.setText("约谈项目");
		}else if(OP_ID == 104){
			yuetan.setText("约谈投资人");
		}else if(OP_ID==105){
			yuetan.setText("申请报名");
		}else if(OP_ID==117){
			yuetan.setText("约谈孵化器");
		}
		yuetan.setOnClickListener(this);
		
		share = (Button) findViewById(R.id.share);
		collect = (Button) findViewById(R.id.collect_btn);

		login = (Button) findViewById(R.id.login);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new SkipBackListener());
		share.setOnClickListener(new SkipShareListener());
		collect.setOnClickListener(this);
		login.setOnClickListener(new SkipLoginListener());
		// The picture shows at once, while a background thread fetches it again and saves it in
		// FileCache.
		if (path != null && !"".equals(path) && !"null".equals(path)) {
			catelist.setTag(path);
			ImgUtil.img(path, catelist);

			// Fetched and kept in FileCache off the main thread, where a network call throws on a phone.
			new Thread() {
				@Override
				public void run() {
					FileCache f = new FileCache();

					Bitmap bm;
					try {
						bm = FileCache.getBitmapNet(path);
						if(bm!=null){
							f.savaBmpData(path, bm);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			catelist.setImageResource(R.drawable.nopicd);
		}
		// Tapping the top image closes the page.
		catelist.setOnClickListener(new SkipImageListener());
		backLL = (LinearLayout) findViewById(R.id.maintop_button_fh);
		backLL.setVisibility(View.VISIBLE);
		// The back area reacts to touch, not clicks: onTouch finishes the page on ACTION_UP.
		backLL.setOnTouchListener(this);
		
		maintop_btn_right = (Button) findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("修改");
		
		// Role 2 gets the edit button only on table 20, where share and collect are hidden; other
		// roles keep the layout's edit button state.
		if(n_roleid.equals("2")){
			maintop_btn_right.setVisibility(View.VISIBLE);
			if(OP_ID == 20){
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
		
		
		// These checks come after the role ones and can hide share and collect again.
		if (getIntent().getAction()!=null
				&&getIntent().getAction().equals("caipinDetial")) {
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
		
		if (getIntent().getAction()!=null&&getIntent().getAction().equals("my_collect")) {
			collect.setVisibility(View.GONE);
		}
		if(getIntent().getStringExtra("showdetailFlag")!=null){
			imagelist.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_frist_moreimage:
			Intent intent = new Intent(DataDetailPage_XiaoXi.this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("FID", FID);
			// The view's tag must be set, since its text is passed to the image page.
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
		case R.id.yuetan:
			// 101 and 104 open the interview dialog; 105 sends a sign-up for this meeting with
			// code 106.
			if (OP_ID == 101) {
				yuetandialog.show();
			} else if (OP_ID == 104) {
				yuetandialog.show();
			} else if(OP_ID==105){
				getStatusByAply("106", FID);
				 
			} 
			break;
		case R.id.btn_shenhe:
			// 2 agrees to and 3 refuses the interview named by key_id.
			updateApplyStutas("110", key_id, "2");
			break;
		case R.id.btn_bohui:
			updateApplyStutas("110", key_id, "3");
			break;
		case R.id.maintop_myself_denglu:
			ProgressUtil.show(this, R.string.loading);
			getData();
			break;	
		case R.id.collect_btn:
			// Only a logged-in user can collect; otherwise login opens with the idea action.
			// Adding checks the table first so the record is inserted once, and removing deletes
			// by user and FID.
			if (user_id!=null&&!"".equals(user_id)) {
				if (is_collect) {
					List<DataDetailBean2> bean = DBUtils.selectSearchedByID(DatabaseHelper.Shangjia_TABLE, 
							this, user_id, FID);
					if (bean == null) {
						DBUtils.insert(DatabaseHelper.Shangjia_TABLE, this, user_id,
								collect_list_item);
					}
					collect.setBackgroundResource(R.drawable.collected);
					is_collect = false;
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				}else {
					DBUtils.deleteLookedById(this, user_id, FID);
					collect.setBackgroundResource(R.drawable.collect);
					is_collect = true;
					Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "请先登录！", 0)
				.show();
				Intent intent2 = new Intent(DataDetailPage_XiaoXi.this,
						Login.class);
				intent2.setAction("idea");
				startActivity(intent2);
			}
			
			break;
		case R.id.maintop_button_right:
			// mapType google picks GoogleMapActivity and any other value MapActivity; both receive
			// the record, OP_ID and tableName.
			if (collect_list_item == null) {
				collect_list_item = list_value;
			}
			ProgressUtil.show(this, R.string.loading);
			String mapType = UtilTool.getString(DataDetailPage_XiaoXi.this,
					"mapType");
			
			if (mapType.equals("google")) {
				Intent intentmap1 = new Intent(DataDetailPage_XiaoXi.this, GoogleMapActivity.class);
				bundle = new Bundle();
				ArrayList bundlelist = new ArrayList();
				bundlelist.add(collect_list_item);
				bundle.putParcelableArrayList("list_mapapp", bundlelist);
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putString("tableName", tableName);
				bundle.putString("top_button", "false");
				intentmap1.putExtras(bundle);
				startActivity(intentmap1);
			}else {
				Intent intentmap1 = new Intent(DataDetailPage_XiaoXi.this, MapActivity.class);
				bundle = new Bundle();
				ArrayList bundlelist = new ArrayList();
				bundlelist.add(collect_list_item);
				bundle.putParcelableArrayList("list_mapapp", bundlelist);
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putString("tableName", tableName);
				bundle.putString("top_button", "false");
				intentmap1.putExtras(bundle);
				startActivity(intentmap1);
			}
			
			break;
		case R.id.maintop_button_fh:
			finish();
			break;
		case R.id.btn_fasong:
			getTouchAround();
			break;
			
		}

	}
	
	/**
	 * Stores the answer label in applyAction before sending, so the reply's toast can name it.
	 */
	private synchronized void updateApplyStutas(String opid,String keyid,String status){
		applyAction = "2".equals(status) ? "同意约谈" : "拒绝约谈";
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", opid);
		servicesParameters.put("String", keyid);
		servicesParameters.put("String", status);
		
		if (GetNetWork.getDecideNetwork(DataDetailPage_XiaoXi.this)) {
			new CurrencyTask("updateApplyStutas", servicesParameters,
					wsh, DataDetailPage_XiaoXi.this) {

			}.execute();
		} else {
			Intent intenta = new Intent(DataDetailPage_XiaoXi.this,
					NetworkPromptActivity.class);
			startActivity(intenta);
		}
	}
	/**
	 * Edit request: asks getDetailInformation for the user's own record by lssj_qyid, with table
	 * 20 and the role; its reply requests the layout and sets updateFlag.
	 */
	private synchronized void getData(){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", lssj_qyid);
		servicesParameters.put("Integer", "20");
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 150);
		
		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("getDetailInformation",
					servicesParameters, wsh, this) {
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent  = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Sign-up request for meeting huiyiid with the user's dept_id; the reply arrives in wsh as
	 * getStatusByApply.
	 */
	private synchronized void getStatusByAply(String opid,String huiyiid){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", opid);
		servicesParameters.put("String", huiyiid);
		servicesParameters.put("String", dept_id);
		
		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("getStatusByApply",
					servicesParameters, wsh, this) {
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent  = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Sends the dialog's trimmed text as an interview request for this record. The puts repeat the
	 * same type key, so only their order tells the values apart; keep it when changing one.
	 */
	private synchronized void getTouchAround(){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", "110");
		servicesParameters.put("String", et_edit.getText().toString().trim());
		servicesParameters.put("String",  OP_ID+"");
		servicesParameters.put("String",null);
		servicesParameters.put("String",	dept_id);
		servicesParameters.put("String",FID);
		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("getTouchAroundStatus",
				servicesParameters, wsh, DataDetailPage_XiaoXi.this) {
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent  = new Intent(DataDetailPage_XiaoXi.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Back without a repeat finishes the page, and menu is swallowed so no options menu opens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns gprswin when network type 1 (Wi-Fi) or else type 0 (mobile) is connected, and
	 * gprsfail when neither is.
	 */
	public String getDecideNetwork() {
		String s = "";
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(
				this.CONNECTIVITY_SERVICE);
		NetworkInfo.State gprs = connManager.getNetworkInfo(1).getState();
		if (NetworkInfo.State.CONNECTED == gprs) {
			String decidestr = "gprswin";
			s = s + decidestr;
		} else {
			gprs = connManager.getNetworkInfo(0).getState();
			if (NetworkInfo.State.CONNECTED == gprs) {
				String decidestr = "gprswin";
				s = s + decidestr;
			} else {
				String decidestr = "gprsfail";
				s = s + decidestr;
			}
		}
		return s;
	}

	/**
	 * Splits telnumber on str and lists each part in a dialog. The chosen entry keeps only its
	 * digits, so 010-1234 becomes 0101234, and the dialer opens with it instead of calling.
	 */
	private void extract(String str) {
		final String[] hisArray = telnumber.split(str);
		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			sb = new StringBuilder();
			items[i] = sb.append("拨打电话：").append(hisArray[i]).toString();
		}
		dialog = new AlertDialog.Builder(this).setTitle("联系商户")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						String s = items[item].toString();
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						String num = p.matcher(s).replaceAll("").trim()
								.toString(); // 去掉“拨打电话：”和“”,取出电话号码。
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + num));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}
	class SkipBackListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class SkipLoginListener implements OnClickListener {
		public void onClick(View v) {
			Intent intentlogin = new Intent(DataDetailPage_XiaoXi.this,
					Login.class);
			startActivity(intentlogin);
		}
	}

	/**
	 * Shares only with a network connection; the title may already have been replaced by a seqid 2
	 * field.
	 */
	class SkipShareListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (GetNetWork.getDecideNetwork(DataDetailPage_XiaoXi.this)) {
				ShareUtils.initSharePopupWindow(top_lay,
						DataDetailPage_XiaoXi.this, shangJiaName,
						MapApps.share_path, path);
			} else {
				Toast.makeText(DataDetailPage_XiaoXi.this, "请确认网络连接正常！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * Attached to the top image, so a tap there closes the page.
	 */
	class SkipImageListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Returns true for every event, so the back area consumes its touches; only ACTION_UP
	 * finishes.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.maintop_button_fh: // 单点触控
			if(event.getAction() == MotionEvent.ACTION_UP)
				finish();
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * Undoes both registrations made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
		MapApps.removeBuyGoodsActivity(this);
	}
}
