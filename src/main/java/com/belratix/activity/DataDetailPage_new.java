/*
 * Shows the detail screen for one record in two requests: first the record's values, then the
 * table structure that describes how each field is laid out. onCreate reads the extras and the
 * stored user settings, findView builds the views, and loadDataFirst starts the detail request.
 * successGetInfos in wsh gets that result, keeps it in list_value, and starts the structure
 * request, whose result comes back to the same callback as "getTableFormation" and is turned into
 * header text and tappable rows. The structure is cached per OP_ID in a file under the SD download
 * folder. judge and fill share the s0 to s9 fields and sb, so judge must run before each fill. The
 * collect button adds or removes a local database entry, and the edit button requests the OP_ID 20
 * data for lssj_qyid.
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
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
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
import com.gs.net.ServiceURL;
import com.belrivia.db.DBUtils;
import com.belrivia.db.DatabaseHelper;
import com.belratix.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener for the collect, map and edit buttons, and its own touch
 * listener for the top back area.
 */
public class DataDetailPage_new extends Activity implements OnClickListener, OnTouchListener {
	/**
	 * Parsed from the "OP_ID" string extra. It names the cached structure file "OPID_<n>", is sent
	 * with both requests, and turns some buttons on or off (9 and 20).
	 */
	private int OP_ID;
	private String FID;
	private String layerCode;
	private String tableName;
	private LayoutInflater mInflater;
	private String format;
	private AlertDialog dialog;
	private StringBuilder sb;
	private LinearLayout mLinearLayout;
	private LinearLayout itemTitle;
	private ImageView iv_web;
	private Button share;
	private Button collect;
	private Button login;
	private Button back;
	private Button button_top_map;
	private RequestQueue requestQueue;
	private LinearLayout left;
	private LinearLayout right;
	private String telnumber;
	private LinearLayout content;
	private Button maintop_btn_right;
	private LinearLayout backLL;
	private LinearLayout coast;
	private FrameLayout detail;
	/**
	 * Replaced by the edit request's connList in the getDetailInformation branch.
	 */
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
	private TextView textView;
	private TextView around;
	private FrameLayout imagelist;
	private TextView number;
	private ImageView catelist;
	private ImageView front;
	private ImageView imageview;
	/**
	 * s0, s1 and s2, then s4 to s9, hold the current item's name, value, show-name flag, colour,
	 * left and right attach text, bold flag, font size and seqid. judge writes them and fill and
	 * the row loop read them, so they always belong to the item judge last loaded.
	 */
	private String s0;
	private String s1;
	private String s2;
	private String longitude = "null";
	private String latitude = "null";
	/**
	 * Set by judge from tbllocation: "0" gives left and "1" gives right. Any other value keeps the
	 * previous item's side, and while it is still "" a plain text item is not added to either
	 * side.
	 */
	private String direction = "";
	private LinearLayoutForList linearLayoutForList;
	private DataDetailPageAdapter adapter;
	private List<Map<String, Object>> appertlist;
	private String path = "";
	private String picname;
	private String s4;
	private String s5;
	private String s6;
	private String s7;
	private String s8;
	private String s9;
	private Bundle bundle;
	private List<ItemBean> list;
	/**
	 * Merchant data from the caller's extras. It is stored as the favourite and sent to the map
	 * screens; when the caller passed none, list_value is used for the map.
	 */
	private List<Map<String, Object>> collect_list_item;
	private RelativeLayout lingqu_yhj;
	private TextView top_Title;
	private String n_roleid = "";
	private String sjshzt="";
	private String user_id = "";
	private String lssj_qyid = "";
	private String dept_id = "";
	private String is_yhq = "";
	private String sj_deptid = "";
	/**
	 * Structure rows from getTableFormation; list_value holds the record rows from the detail
	 * request, and index 0 is the record shown.
	 */
	private List<Map<String, Object>> list_table = null;
	private List<Map<String, Object>> list_value = null;
	TextView yuanjia;
	TextView yuanjia_value;
	RelativeLayout sheng_lay;
	String sheng_value;
	TextView shengjia;
	private RelativeLayout top_lay;
	/**
	 * true while the record is not a favourite, so the next collect tap adds it. onResume sets it
	 * again from the database each time the screen returns.
	 */
	private boolean is_collect = true;
	/**
	 * Message 100 is the code loadDataFirst gives its task together with this handler; it turns
	 * the wait panel into a tap-to-reload prompt.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				clickAgainLoadData();
				break;
			}
		}
	};
	private RelativeLayout wait_lay;
	private ProgressBar wait_img;
	private TextView wait_text;
	private String shangJiaName;
	private List<HashMap<String, Object>> listMap = null;
	private List<Map<String, Integer>> listw = new ArrayList<Map<String, Integer>>();
	/**
	 * Becomes "true" once the edit data has been requested. The structure branch then closes the
	 * screen when OP_ID is 20, instead of drawing rows.
	 */
	private String updateFlag = "";
	
	/**
	 * wsh初始化处理事件
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {

		// The network-error and no-data callbacks both hide the map button and the wait panel,
		// which leaves the screen without rows.
		@Override
		public void netWorkError(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

		// 当出现错误的时候程序调用的方法
		public void getDataError(Context context, String methodName) {
			// Read failures show a toast and clear the map button and the wait panel, whichever
			// request failed.
			Toast.makeText(DataDetailPage_new.this, R.string.getDataError, Toast.LENGTH_SHORT).show();
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
			if ("getDetailInformation_souBao".equals(methodName) || "getTableFormation".equals(methodName)) {

			} else if ("deleteEntityList".equals(methodName)) {
			}
		};

		// Dispatches on the request name. The detail result starts the structure request, the
		// structure result builds the views, and the edit result starts a structure request for
		// OP_ID 20.
		public void successGetInfos(final Context context, Map<String, Object> connMap, String methodName) {
			if ("getDetailInformation_souBao".equals(methodName)) {
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				// Only the first record row feeds the adapter; an empty connList would make get(0)
				// throw here.
				adapter = new DataDetailPageAdapter(list_value.get(0));
				
				// The structure request sends OP_ID and the role code "JHXT_GISGLY", each keyed by
				// its Java type name.
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", OP_ID);
				servicesParameters.put("String", "JHXT_GISGLY");
				new CurrencyTask("getTableFormation", servicesParameters, wsh, DataDetailPage_new.this) {
					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						// The cache file is chosen per operation, so OP_ID 7 reads "OPID_7" under
						// MapApps.SD_DOWNLOAD_DATA.
						String fileName = "OPID_" + OP_ID;
						TableVersionUtil vUtil = new TableVersionUtil();
						List<Map<String, Object>> listMaps = null;
						String SDCardRoot = null;
						String tblStr_xml = null;
						// 取得存放于SD卡中的XML信息
						if (SDCardUtil.checkSDCardPresent()) {
							// Without an SD card the root stays null and is concatenated as
							// "null", so the existence check runs against a path beginning with
							// "null".
							SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
						}
						File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
						if (!XMLFile.exists()) {
							// The structure is read from the cached file when it exists and parses
							// to a non-empty list. A missing file, an unreadable file or an empty
							// parse falls back to the web service. Result code CONN_FAILED from that
							// call returns at once.
							currencyMap = getInfos(null, -1);
							if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
								return currencyMap;
							}
						} else {
							// 判断SD卡是否可用
							if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
								try {
									tblStr_xml = vUtil.readXMLFile(fileName);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 判断SD卡中返回的XML串信息是否有效
								if (tblStr_xml != null) {
									// The result code is marked CONN_SUCCESS before parsing, so a usable
									// cached file reads as a success without a network call.
									currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
									try {
										JsonService JsSer = new JsonService();
										listMaps = JsSer.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (listMaps == null || listMaps.size() == 0) {
										currencyMap = getInfos(null, -1);
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									} else {
										// Fills the keys the getTableFormation branch reads
										// (connXML and connList), so a result from the cache looks
										// the same as one from the service.
										currencyMap.put("connXML", tblStr_xml);
										currencyMap.put("connList", listMaps);
										currencyMap.put("methodName", "getTableFormation");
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
				// From here on, empty, "null" and "请选择" values and seqid 15 are skipped when the
				// body rows are built.
				isHide = true;
				
				// The structure result is the last step of the first load, so the wait panel is
				// removed even if no rows follow.
				wait_lay.setVisibility(View.GONE);
				
				String sstrXMl = (String) connMap.get("connXML");

				// 判断该OP_ID的表结构文件是否已经存在，如果已经存在，将不再保存
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName = "OPID_" + OP_ID;
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
				// The fetched structure is written only when no cache file exists yet. A stale
				// file is never replaced here, and it is read again on the next visit.
				if (!XMLFile.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				list_table = (List<Map<String, Object>>) connMap.get("connList");

				// Walks the structure for PICTURE columns. When there are several, the last one's
				// ename is kept in picname.
				ArrayList<ItemBean> listItemBeans = DealData.getData(list_table);
				for (int i = 0; i < listItemBeans.size(); i++) {
					if ("PICTURE".equals(listItemBeans.get(i).getDataType())) {
						picname = listItemBeans.get(i).getEname();
					}
				}
				// Joins structure and values into ItemBeans. With none, a toast is shown and the
				// screen stays blank.
				list = DealData.getData_T_V_New(list_table, list_value);
				if (list.size() == 0) {
					Toast.makeText(DataDetailPage_new.this, "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				final int op_ID = OP_ID;
				// After the edit request, a screen opened with OP_ID 20 closes once the new data
				// has been read, rather than drawing it.
				if (op_ID == 20 && updateFlag.equals("true")) {
					finish();
					return;
				}
				// Groups items by tblrow. The TreeMap keeps row keys in ascending order, so rows
				// are drawn top to bottom by number.
				Map<Integer, List<ItemBean>> map = new TreeMap<Integer, List<ItemBean>>();
				List<ItemBean> list_ = null;
				List<ItemBean> noRowList = new ArrayList<ItemBean>();
				int max = 0;
				for (int i = 0; i < list.size(); i++) {
					// A tblrow of null, "null", "" or "0" marks an item without a row. Any other
					// value goes through Integer.parseInt, so a non-numeric tblrow throws.
					if (list.get(i).getTblrow() == null || "null".equals(list.get(i).getTblrow()) || "".equals(list.get(i).getTblrow()) || "0".equals(list.get(i).getTblrow())) {
						noRowList.add(list.get(i));
						continue;
					}
					int tblRow = Integer.parseInt(list.get(i).getTblrow());
					if (max < tblRow) {
						max = tblRow;
					}
					if (map.get(tblRow) == null) {
						list_ = new ArrayList<ItemBean>();
						list_.add(list.get(i));
						map.put(tblRow, list_);
					} else {
						list_ = map.get(tblRow);
						list_.add(list.get(i));
					}
				}
				
				// Items without a row each get their own row after the highest numbered one. Rows
				// 1, 1 and 3 plus two items without a row give keys 1, 3, 4 and 5.
				for (int i = 0; i < noRowList.size(); i++) {
					list_ = new ArrayList<ItemBean>();
					list_.add(noRowList.get(i));
					max++;
					map.put(max, list_);
				}
				
				// 以sort排序
				Set<Integer> listRow = map.keySet();
				Iterator<Integer> it = listRow.iterator();
				while(it.hasNext()){
					Integer row = (Integer) it.next();
					List<ItemBean> list_row = map.get(row);
					ItemBean tempBean = null;
					ItemBean tempBean2 = null;
					// Orders each row by its numeric sort value. The swap is done by inserting and
					// then removing: with sorts [3, 1], the item sorted 3 is inserted at index 1
					// and the old copy removed, then the item sorted 1 is inserted at index 0,
					// giving [1, 3].
					for (int i = 0; i < list_row.size() - 1; i++) {
						for (int j = i + 1; j < list_row.size(); j++) {
							if (Integer.parseInt(list_row.get(i).getSort()) > Integer.parseInt(list_row.get(j).getSort())) {
								tempBean = list_row.get(i);
								tempBean2 = list_row.get(j);
								list_row.add(j, tempBean);
								list_row.remove(j + 1);
								list_row.add(i, tempBean2);
								list_row.remove(i + 1);
							}
						}
					}
				}
					
				/**
				 * 判断顶部详情区显示的行数
				 */
				int rowContrl = 2;
				// The first two rows normally go into the header area. With a showdetailFlag extra
				// only one does, and the list and image panels are hidden so the header area takes
				// its natural height.
				if (getIntent().getStringExtra("showdetailFlag") != null) {
					rowContrl = 1;
					linearLayoutForList.setVisibility(View.GONE);
					imagelist.setVisibility(View.GONE);
					coast.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				
				// k counts rows in key order, which decides header or body, and first-row styling.
				int k = 0;
				it = listRow.iterator();
				while (it.hasNext()) {
					Integer key = (Integer) it.next();
					List<ItemBean> value = map.get(key);
					
					// Padding is given in dp and converted with the screen density, so 5 on a
					// density-2 screen becomes 10 pixels.
					float scale = getResources().getDisplayMetrics().density;
					
					// Header rows inflate one vertical container, and each item becomes a
					// multi-line TextView built by judge and fill.
					if (k < rowContrl) {
						LinearLayout linear;
						linear = (LinearLayout) mInflater.inflate(R.layout.detail,null);
						for (int i = 0; i < value.size(); i++) {
							// The item with seqid 2 supplies the merchant name later used by
							// sharing and the coupon screen, replacing the name from the extras.
							if ("2".equals(value.get(i).getSeqid())) {
								shangJiaName = value.get(i).getCname_value();
							}
							TextView text = new TextView(DataDetailPage_new.this);
							text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							text.setGravity(Gravity.LEFT);
							judge(i, value);
							fill(text, s0, s1, s2, s4, s5, s6, s7, s8);
							// The first row is the title: 18sp black text with more bottom
							// padding; later header rows get only a left indent.
							if (k == 0) {
								text.setTextSize(18);
								text.setTextColor(Color.BLACK);
								text.setPadding((int)(3*scale), (int)(5*scale), (int)(5*scale), (int)(10*scale));
							} else {
								text.setPadding((int)(7*scale), 0, (int)(5*scale), 0);
							}
							text.setSingleLine(false);
							linear.addView(text);
						}
						// 设置多张图片展示
						if (getIntent().getStringExtra("showdetailFlag") != null) {
							MyGallery mGallery = new MyGallery(DataDetailPage_new.this);
							String s = (String) list_value.get(0).get("PICNAME");
							String picPath_big = (String) list_value.get(0).get("FORMERPICNAME");
							String[] picArray = null;
							if (picPath_big == null || "".equals(picPath_big.trim())) {
								picArray = new String[0];
							} else {
								// Only a value containing "###" is split. "a.jpg###b.jpg###" gives
								// three parts, the empty last part is dropped, and two URLs
								// remain. A single URL without the separator gives no pictures.
								if (picPath_big.contains("###")) {
									picArray = picPath_big.split("###", -1);
								} else {
									picArray = new String[0];
								}
							}
							ArrayList<String> picUrls = new ArrayList<String>();
							for (int l = 0; l < picArray.length; l++) {
								if (picArray[l] != null && !"".equals(picArray[l])) {
									picUrls.add(picArray[l]);
								}
							}
							
							DetailGalleryAdapter gga = new DetailGalleryAdapter(DataDetailPage_new.this, picUrls, mGallery);
							mGallery.setAdapter(gga);
							mGallery.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
							mGallery.setSpacing(6);
							coast.addView(mGallery);
						}
						coast.addView(linear);
					} else if (k >= rowContrl) {
						for (int i = 0; i < value.size(); i++) {
							if ("2".equals(value.get(i).getSeqid())) {
								shangJiaName = value.get(i).getCname_value();
							}
							judge(i, value);
							
							// Only the structure branch sets isHide, so in this loop the filter is
							// always on and skipped items leave no row.
							if (isHide) {
								if ("请选择".equals(s1) || "".equals(s1) || "null".equals(s1) || s1 == null || "15".equals(s9)) {
									/**
									 * 隐藏---“请选择”、---空串、---"null"、---seqid为15的数据
									 */
									continue;
								}
							}
							
							content = (LinearLayout) findViewById(R.id.content);
							RelativeLayout rellay = (RelativeLayout) mInflater.inflate(R.layout.rellay, null);
							// The "detial" action uses wider padding for the rows than the other
							// entry points.
							if (getIntent().getAction() != null && getIntent().getAction().equals("detial")) {
								rellay.setPadding(10, 8, 10, 8);
							} else {
								rellay.setPadding(20, 3, 10, 3);
							}
							front = (ImageView) rellay.findViewById(R.id.front);
							left = (LinearLayout) rellay.findViewById(R.id.left);
							right = (LinearLayout) rellay.findViewById(R.id.right);
							imageview = (ImageView) rellay.findViewById(R.id.imageview);

							// telStr is started fresh for each item, so each row's click handler
							// sees only its own "seqid:value;" pair.
							String telStr = "";
							// Seqid 59 embeds a WebView with JavaScript on. It loads xiangqing.jsp
							// for this record, passing the URL-encoded FID and the OP_ID.
							if (value.get(i).getSeqid().equals("59")) {
								LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.webview, null);
								WebView wvRef = (WebView) linearLayout.findViewById(R.id.webView);
								wvRef.getSettings().setJavaScriptEnabled(true);

								String ipStr;
								if ("www.host.example:80" != null && !"".equals("www.host.example:80".trim())) {
									ipStr = "www.host.example:80";
									wvRef.loadUrl("http://" + ipStr + "/" + MapApps.XIANGMU + "/xiangqing.jsp?pkId=" + Uri.encode(FID) + "&opId=" + OP_ID);
								} else {
									SharedPreferences ipSharedP = getSharedPreferences("IP_Info", MODE_PRIVATE);
									String ipStr2;
									ipStr = ipSharedP.getString("ip_used", "");
									if (ipStr == null || "".equals(ipStr) || "null".equals(ipStr)) {

									} else {
										ipStr2 = ipStr.substring(0, ipStr.length() - 1);
										wvRef.loadUrl("http://" + ipStr2 + "/" + MapApps.XIANGMU + "/xiangqing.jsp?pkId=" + Uri.encode(FID) + "&opId=" + OP_ID);
									}
								}
								// Zoom controls and a wide viewport let the embedded page be
								// scaled inside the row.
								wvRef.getSettings().setSupportZoom(true);
								// 设置显示缩放按钮
								wvRef.getSettings().setBuiltInZoomControls(true);
								wvRef.getSettings().setUseWideViewPort(true);
								left.addView(linearLayout);
							} else if (value.get(i).getSeqid().equals("65")) {
								yuanjia = (TextView) sheng_lay.findViewById(R.id.yuanjia);
								yuanjia_value = (TextView) sheng_lay.findViewById(R.id.yuanjia_value);
								left.addView(sheng_lay);
								fill(yuanjia_value, s0, s1, s2, s4, s5, s6, s7, s8);
							} else if (value.get(i).getSeqid().equals("68")) {
								shengjia = (TextView) sheng_lay.findViewById(R.id.shengjia);
								shengjia.setVisibility(View.VISIBLE);
								fill(shengjia, s0, s1, s2, s4, s5, s6, s7, s8);
							} else {
								// Any other seqid gets a plain black TextView, put on the left or
								// right according to direction from judge.
								TextView text = new TextView(DataDetailPage_new.this);
								text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
								text.setGravity(Gravity.LEFT);
								text.setTextColor(Color.BLACK);
								text.setPadding(5, 0, 5, 0);
								// Apart from seqid 0, values are kept to one line and cut with an
								// ellipsis at the end.
								if (!"0".equals(value.get(i).getSeqid()) && !"59".equals(value.get(i).getSeqid())) {
									text.setSingleLine(true);
									text.setEllipsize(TextUtils.TruncateAt.END);
								}
								fill(text, s0, s1, s2, s4, s5, s6, s7, s8);
								// 控制图标和相关信息的显示位置，根据tbllocation判断
								if (direction.equals("left")) {
									left.addView(text);
								} else if (direction.equals("right")) {
									// A right-placed item hides the left column and the front
									// icon, so only the right column shows.
									left.setVisibility(View.GONE);
									front.setVisibility(View.GONE);
									right.setVisibility(View.VISIBLE);
									right.addView(text);
								}
	
							}
							// The trailing icon stays only for seqids 41 and 57 (phone) and 40
							// (map), the ones click acts on.
							if (!"41".equals(value.get(i).getSeqid())
									&& !"57".equals(value.get(i).getSeqid())
									&& !"40".equals(value.get(i).getSeqid())) {
								imageview.setVisibility(View.GONE);
							}
							// Encodes the item as "seqid:value;", for example "41:010-1234;",
							// which click splits again.
							telStr += value.get(i).getSeqid() + ":" + value.get(i).getCname_value() + ";";
							click(rellay, telStr);
							content.addView(rellay);
						}
					}
					k = k + 1;
				}
			} else if ("getDetailInformation".equals(methodName)) {
				// Marks that the next structure result comes from the edit request.
				updateFlag = "true";
				isHide = false;
				
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				list_map = list_value;
				
				WebServicesMap servicesParameters = new WebServicesMap();
				// The edit structure is always OP_ID 20 with the user's role id, and it is cached
				// as "OPID_20".
				servicesParameters.put("Integer", "20");
				servicesParameters.put("String", n_roleid);

				new CurrencyTask("getTableFormation", servicesParameters, wsh, DataDetailPage_new.this) {
					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						Map<String, Object> map;
						String fileName = "OPID_20";
						TableVersionUtil vUtil = new TableVersionUtil();
						List<Map<String, Object>> listMaps = null;
						String SDCardRoot = null;
						String tblStr_xml = null;
						// With no connection the task returns createDefaultMap() and skips both
						// the cache and the service.
						if (!getNetConnectStatus()) {
							map = createDefaultMap();
						} else {
							// 取得存放于SD卡中的XML信息
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
							if (!XMLFile.exists()) {
								currencyMap = getInfos(null, -1);
								if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
									return currencyMap;
								}
							} else {
								// 判断SD卡是否可用
								if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
									try {
										tblStr_xml = vUtil.readXMLFile(fileName);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 判断SD卡中返回的XML串信息是否有效
									if (tblStr_xml != null) {
										currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
										try {
											JsonService JsSer = new JsonService();
											listMaps = JsSer.JsontoListMaps(tblStr_xml);
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (listMaps == null || listMaps.size() == 0) {
											currencyMap = getInfos(null, -1);
											if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
												return currencyMap;
											}
										} else {
											currencyMap.put("connXML", tblStr_xml);
											currencyMap.put("connList", listMaps);
											currencyMap.put("methodName", "getTableFormation");
										}
									} else {
										currencyMap = getInfos(null, -1);
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									}
								}
							}
							map = currencyMap;
						}
						return map;
					}
				}.execute();
			}

		}
	};

	/**
	 * 重复记载 数据，当数据加载失败时，需要在点击重新加载
	 */
	private void clickAgainLoadData() {
		// Hides the spinner and makes the wait panel a button that starts the detail request
		// again.
		wait_img.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wait_img.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				// Restores the spinner and the waiting text before loading again, so repeated taps
				// show progress each time.
				loadDataFirst();
			}
		});
	}

	/***
	 * 数据加载
	 */
	private synchronized void loadDataFirst() {
		// Entries are added in this order: FID, OP_ID, the role code and 150, each keyed by its
		// Java type name.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", "JHXT_GISGLY");
		servicesParameters.put("Integer", 150);
		// Without a network the progress dialog is closed and a network prompt screen is opened
		// instead of a request.
		if (GetNetWork.getDecideNetwork(this)) {
			 new CurrencyTask("getDetailInformation_souBao", servicesParameters, wsh, DataDetailPage_new.this, handler, 100) { }.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage_new.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/***
	 * Load数据
	 * 
	 * @param web
	 * @param url
	 */
	public void loadUrl(WebView web, String url) {
		// Loads the URL into the given WebView and then reloads it; a null view is ignored.
		System.out.println("=====================================loadUrl");
		if (web != null) {
			web.loadUrl(url);
			web.reload();
		}
	}

	/***
	 * 用来设置布局的加载，并获取数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_img = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		wait_lay.setVisibility(View.VISIBLE);
		top_Title = (TextView) findViewById(R.id.maintop_title);
		// The intent action sets the top title: "caipinDetial" for goods and "detial" for
		// merchants. Other actions leave the layout's title.
		String title = getIntent().getAction();
		if (title != null && title.equals("caipinDetial")) {
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商品详情");
		}else if (title != null && title.equals("detial")) {
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商家详情");
		}
		
		// Registered with MapApps' activity lists here and removed in onDestroy.
		MapApps.addActivity(this);
		MapApps.addBuyGoodsActivity(this);
		mInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// The extras must hold "OP_ID" as a numeric string; a missing bundle or value throws here.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		FID = bundle.getString("FID");
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");
		path = bundle.getString("picture");
		shangJiaName = bundle.getString("shangJiaName");// 商户名称
		is_yhq = bundle.getString("is_yhq");// 是否可以领取优惠券
		sj_deptid = bundle.getString("dept_id");// 商家的部门id
		collect_list_item = new ArrayList<Map<String, Object>>();
		ArrayList arraylist = bundle.getParcelableArrayList("collect_list_item");
		collect_list_item = arraylist;// 商户详细页面的数据集合
		// User id, department, role, review status and company id are read from stored user
		// settings. findView and the requests read them later.
		user_id = UtilTool.getUserStr(DataDetailPage_new.this, "USER_ID"); // 获得用户id
		dept_id = UtilTool.getUserStr(DataDetailPage_new.this, "DEPT_ID"); // 获得用户部门信息
		n_roleid = UtilTool.getUserStr(DataDetailPage_new.this, "N_ROLEID");// 获得用户角色id
		sjshzt = UtilTool.getUserStr(DataDetailPage_new.this, "SJSHZT");// 获取商家审核状态
		lssj_qyid = UtilTool.getUserStr(DataDetailPage_new.this, "LSSJ_QYID");
		// findView needs is_yhq, path and n_roleid, and loadDataFirst needs FID and OP_ID, so both
		// run after the fields above are set.
		findView();
		loadDataFirst();
	}

	/**
	 * Parses the "seqid:value;" pairs. Seqid 41 or 57 dials the value, and a value holding one of
	 * the listed separators first opens a chooser. Seqid 40 opens the map with the merchant data,
	 * or with this record when none was passed in.
	 */
	private void click(RelativeLayout layout, String telStr) {
		final String[] item = telStr.split(";");
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < item.length; i++) {
					// For "41:010 123", the value "010 123" holds a space, so a chooser offers
					// "010" and "123". Without any of the listed separators the dialer opens with
					// the whole value.
					if ("41".equals(item[i].split(":")[0].toString()) || "57".equals(item[i].split(":")[0].toString())) {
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
						} else {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telnumber));
							startActivity(intent);
						}
					}
					if ("40".equals(item[i].split(":")[0].toString())) {
						// With no merchant data from the caller, the record rows are sent to the
						// map instead.
						if (collect_list_item == null) {
							collect_list_item = list_value;
						}
						ProgressUtil.show(DataDetailPage_new.this, R.string.loading);
						UtilTool.getString(DataDetailPage_new.this, "mapType");
						Intent intentmap1 = new Intent(DataDetailPage_new.this, MapActivity.class);
						// Overwrites the shared bundle field with a new bundle for the map intent;
						// the list is wrapped in an ArrayList under "list_mapapp".
						bundle = new Bundle();
						ArrayList bundlelist = new ArrayList();
						bundlelist.add(collect_list_item);
						bundle.putParcelableArrayList("list_mapapp" , bundlelist);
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
	 * Loads item i into the s-fields and starts a new sb, so the following fill builds text from
	 * an empty buffer.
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
		// Only "0" or "1" in tbllocation changes direction. Other values leave the previous item's
		// side in place.
		if ("0".equals(s3)) {
			direction = "left";
		} else if ("1".equals(s3)) {
			direction = "right";
		}
	}

	/**
	 * Builds the shown text from name, value and attach texts, then sets the colour, bold and
	 * size. Nothing is shown when the name or value is empty or "null", or the value is "请选择".
	 */
	private void fill(TextView textview, String s0, String s1, String s2, String s4, String s5, String s6, String s7, String s8) {
		String s = "";
		if (!("".equals(s1) || "".equals(s0) || "null".equals(s1) || "请选择".equals(s1) || "null".equals(s0))) {
			// s2 "0" shows the value alone with the attach texts around it: s5 "¥", s1 "20", s6
			// "元" give "¥20元".
			if ("0".equals(s2)) {
				// 0表示只显示数据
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
				// 1表示显示数据以前显示栏位名称
				if ("".equals(s5) && "".equals(s6)) {
					// s2 "1" puts the field name first. With no left attach text a colon is added,
					// so "电话" and "123" give "电话:123"; with one, the attach text replaces the
					// colon. Any other s2 leaves the view unchanged.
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

		if (s != null && !"".equals(s)) {
			// Seqid 65 shows the text without the field name, which yuanjia labels: with s2 "1"
			// the name is cut off, with the colon after it when s5 is empty. Colour, bold and size
			// go to the yuanjia label, not to the value view.
			if (s9.equals("65")) {
				textview.setText("1".equals(s2) ? s.substring(s0.length() + ("".equals(s5) ? 1 : 0)) : s);
				textview.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				if (StrUtils.isNotNull(s4)) {
					// Colour comes from "FF" plus the six hex digits in s4, giving an opaque ARGB
					// value: "FF0000" gives 0xFFFF0000, which is red.
					int bigint = new BigInteger("FF" + s4, 16).intValue();
					yuanjia.setTextColor(bigint);
				}

				TextPaint tp = yuanjia.getPaint();
				// Bold is set only for "0" or "1"; other values leave the paint as it was.
				if ("0".equals(s7)) {
					tp.setFakeBoldText(false);
				} else if ("1".equals(s7)) {
					tp.setFakeBoldText(true);
				}
				// Font size is parsed from s8 in sp. A non-numeric value other than "null" would
				// throw in parseFloat.
				if (!"null".equals(s8) && s8 != null) {
					yuanjia.setTextSize(Float.parseFloat(s8));
				}

			} else {
				textview.setText(s);
				if (StrUtils.isNotNull(s4)) {
					int bigint = new BigInteger("FF" + s4, 16).intValue();
					textview.setTextColor(bigint);
				}
				TextPaint tp = textview.getPaint();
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
		super.onResume();

		// 判断是否已经收藏过改店铺，如果已经收藏了，则收藏的按钮变为收藏成功
		List<DataDetailBean2> bean = DBUtils.selectSearchedByID(DatabaseHelper.Shangjia_TABLE, DataDetailPage_new.this, user_id, FID);
		// A stored entry for this user and FID shows the collected icon and makes the next tap
		// remove it.
		if (bean != null) {
			collect.setBackgroundResource(R.drawable.collected);
			is_collect = false;
		} else {
			collect.setBackgroundResource(R.drawable.collect);
			is_collect = true;
		}
	}

	// 控件初始化
	private void findView() {
		// Clears the tab container, then stacks the list scroll view and the detail scroll view in
		// that order.
		top_lay = (RelativeLayout) findViewById(R.id.main);
		mLinearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mLinearLayout.removeAllViews();

		ScrollView linearlayout;
		linearlayout = (ScrollView) mInflater.inflate(R.layout.linearlayoutforlist, null);
		linearLayoutForList = (LinearLayoutForList) linearlayout.findViewById(R.id.linearLayoutForList);
		mLinearLayout.addView(linearlayout);

		button_top_map = (Button) findViewById(R.id.maintop_button_right);
		button_top_map.setVisibility(View.VISIBLE);
		button_top_map.setText("地图");
		button_top_map.setOnClickListener(this);
		// 判断顶部的在地图上查看按钮是否可见
		if (UtilTool.getString(this, "hasPoint").equals("true")) {
			if (OP_ID == 9 || OP_ID == 20) {
				button_top_map.setVisibility(View.GONE);
			} else {
				
			}
		} else if (UtilTool.getString(this, "hasPoint").equals("false")) {
			button_top_map.setVisibility(View.GONE);
		}

		ScrollView cateshow;
		// cateshow holds the picture panel, the header area coast and the coupon row.
		cateshow = (ScrollView) mInflater.inflate(R.layout.cateshow, null);
		imagelist = (FrameLayout) cateshow.findViewById(R.id.imagelist);
		number = (TextView) cateshow.findViewById(R.id.number);
		catelist = (ImageView) cateshow.findViewById(R.id.image);
		coast = (LinearLayout) cateshow.findViewById(R.id.coast);
		iv_web = (ImageView) cateshow.findViewById(R.id.iv_web);
		// Inflated but not attached here; the first seqid 65 row adds it.
		sheng_lay = (RelativeLayout) mInflater.inflate(R.layout.sheng_lay, null);
		
		
		lingqu_yhj = (RelativeLayout) cateshow.findViewById(R.id.lingqu_yhj);
		// The coupon row shows only when the "is_yhq" extra is exactly "true".
		if (is_yhq != null && !"".equals(is_yhq) && !"null".equals(is_yhq) && is_yhq.equals("true") ) {
			lingqu_yhj.setVisibility(View.VISIBLE);
		}
		lingqu_yhj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the coupon screen for the merchant with its name and department id.
				// shangJiaName may already be replaced by the seqid 2 value.
				Intent intent = new Intent(DataDetailPage_new.this,SJ_YouHui_Activity.class);
				intent.putExtra("sj_name", shangJiaName);
				intent.putExtra("deptId", sj_deptid);
				startActivity(intent);
			}
		});
		mLinearLayout.addView(cateshow);
		share = (Button) findViewById(R.id.share);
		collect = (Button) findViewById(R.id.collect_btn);
		login = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new SkipBackListener());
		share.setOnClickListener(new SkipShareListener());
		collect.setOnClickListener(this);
		login.setOnClickListener(new SkipLoginListener());
		// A usable picture path is shown with ImgUtil and also fetched again in the background
		// into FileCache; otherwise a placeholder is shown.
		if (path != null && !"".equals(path) && !"null".equals(path)) {
			catelist.setTag(path);
			ImgUtil.img(path, catelist);
			// Fetched and kept in FileCache off the main thread, where a network call throws on a phone.
			new Thread() {
				@Override
				public void run() {
					FileCache f = new FileCache();
					try {
						Bitmap bm = FileCache.getBitmapNet(path);
						if (bm != null) {
							// Only a bitmap that decodes is cached; a download error is printed
							// and ignored.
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
		catelist.setOnClickListener(new SkipImageListener());
		// The back area is handled in onTouch, not by a click listener.
		backLL = (LinearLayout) findViewById(R.id.maintop_button_fh);
		backLL.setVisibility(View.VISIBLE);
		backLL.setOnTouchListener(this);
		maintop_btn_right = (Button) findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("修改");
		// Role "2" with OP_ID 20 shows the edit button and hides share and collect; role "2" with
		// any other OP_ID does the opposite.
		if (n_roleid.equals("2")) {
			maintop_btn_right.setVisibility(View.VISIBLE);
			if (OP_ID == 20) {
				maintop_btn_right.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				collect.setVisibility(View.GONE);
			} else {
				maintop_btn_right.setVisibility(View.GONE);
				share.setVisibility(View.VISIBLE);
				collect.setVisibility(View.VISIBLE);
			}
		} else {
			share.setVisibility(View.VISIBLE);
			collect.setVisibility(View.VISIBLE);
		}
		// These checks run after the role checks, so the "caipinDetial" and "my_collect" actions
		// and showdetailFlag can still hide share and collect.
		if (getIntent().getAction() != null && getIntent().getAction().equals("caipinDetial")) {
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
		if (getIntent().getAction() != null && getIntent().getAction().equals("my_collect")) {
			collect.setVisibility(View.GONE);
		}
		// 有showdetailFlag时，将下面的控件隐藏
		if (getIntent().getStringExtra("showdetailFlag") != null) {
			imagelist.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The view's tag becomes the "text" extra, and the adapter's string and URL go in as a
		// two-item list once the detail has loaded.
		case R.id.item_frist_moreimage: {
			Intent intent = new Intent(DataDetailPage_new.this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("FID", FID);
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
		}
		case R.id.maintop_myself_denglu:
			// Shows a progress dialog and requests the edit data; the structure branch later
			// closes the screen for OP_ID 20.
			ProgressUtil.show(this, R.string.loading);
			getData();
			break;
		case R.id.collect_btn:
			// Collecting needs a stored user id; without one a toast is shown and the login screen
			// opens with action "idea".
			if (user_id == null || "".equals(user_id)) {

				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
				Intent intent2 = new Intent(this, Login.class);
				intent2.setAction("idea");
				startActivity(intent2);
			} else {
				if (is_collect) {// 执行收藏操作
					// The database is checked again, so a second tap with the flag out of date
					// doesn't insert a duplicate row.
					List<DataDetailBean2> bean = DBUtils.selectSearchedByID(DatabaseHelper.Shangjia_TABLE, DataDetailPage_new.this, user_id, FID);
					if (bean == null) {
						DBUtils.insert(DatabaseHelper.Shangjia_TABLE, this, user_id, collect_list_item);
					}
					collect.setBackgroundResource(R.drawable.collected);
					is_collect = false;
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {// 执行取消收藏操作
					// Removes the entry for this user and FID, and the button switches back to the
					// add state.
					DBUtils.deleteLookedById(DataDetailPage_new.this, user_id, FID);
					collect.setBackgroundResource(R.drawable.collect);
					is_collect = true;
					Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Opens the Google map screen with the same bundle layout that click builds for seqid 40.
		case R.id.maintop_button_right: {// 查看电子地图
			if (collect_list_item == null) {
				collect_list_item = list_value;
			}
			ProgressUtil.show(this, R.string.loading);
			Intent intentmap1 = new Intent(DataDetailPage_new.this, GoogleMapActivity.class);
			bundle = new Bundle();
			ArrayList bundlelist = new ArrayList();
			bundlelist.add(collect_list_item);
			bundle.putParcelableArrayList("list_mapapp" , bundlelist);
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("tableName", tableName);
			bundle.putString("top_button", "false");
			intentmap1.putExtras(bundle);
			startActivity(intentmap1);
		}
			break;
		}
	}

	/**
	 * The edit request sends lssj_qyid, the fixed id "20", the user's role id and 150, in that
	 * order.
	 */
	private synchronized void getData() {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", lssj_qyid);
		servicesParameters.put("Integer", "20");
		servicesParameters.put("String", n_roleid);// 传递用户身份
		servicesParameters.put("Integer", 150);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getDetailInformation", servicesParameters, wsh, DataDetailPage_new.this) { }.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage_new.this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	/*** 后退键的控制事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only on the first key event, not repeats; Menu is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;

		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns "gprswin" when Wi-Fi or mobile data is connected, and "gprsfail" otherwise.
	 */
	public String getDecideNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		String networkState;

		if (NetworkInfo.State.CONNECTED == state) {
			networkState = "gprswin";
		} else {
			state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			networkState = NetworkInfo.State.CONNECTED == state ? "gprswin" : "gprsfail";
		}
		return "" + networkState;
	}

	

	/**
	 * Splits telnumber on the separator found and offers each part as "拨打电话：<part>" in a dialog
	 * titled "联系商户".
	 */
	private void extract(String str) {
		final String[] hisArray = telnumber.split(str);
		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			sb = new StringBuilder();
			items[i] = sb.append("拨打电话：").append(hisArray[i]).toString();
		}
		dialog = new AlertDialog.Builder(this).setTitle("联系商户").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String s = items[item].toString();
				// Every non-digit is stripped from the chosen text, including the prefix, so
				// "拨打电话：010-1234" dials "0101234".
				String regEx = "[^0-9]";
				Pattern p = Pattern.compile(regEx);
				String num = p.matcher(s).replaceAll("").trim().toString();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
				startActivity(intent);
			}
		}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	// 按钮点击后，改变按钮的背景颜色
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While a touch stays inside the back area its icon is highlighted, and lifting inside
		// closes the screen. Moving outside restores the normal icon without closing.
		switch (v.getId()) {
		case R.id.maintop_button_fh:
			Rect r = new Rect();
			v.getLocalVisibleRect(r);
			if (r.contains((int) event.getX(), (int) event.getY())) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.btn_fanhui).setBackgroundResource(R.drawable.zc_fanhui);
				} else {
					v.findViewById(R.id.btn_fanhui).setBackgroundResource(R.drawable.zc_fanhui_selected);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {// 点击事件
					finish();
				}
			} else {
				v.findViewById(R.id.btn_fanhui).setBackgroundResource(R.drawable.zc_fanhui);
			}
			break;
		default:
			break;
		}
		// Returns true for every view, so touches on the back area never reach its click handling.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the screen from the MapApps lists it joined in onCreate.
		MapApps.removeActivity(this);
		MapApps.removeBuyGoodsActivity(this);
	}

	class SkipBackListener implements OnClickListener {
		public void onClick(View view) {
			finish();
		}
	}

	/**
	 * Tapping the main picture closes the screen, just like the back button.
	 */
	class SkipImageListener implements OnClickListener {
		public void onClick(View view) {
			finish();
		}
	}

	class SkipShareListener implements OnClickListener {
		public void onClick(View view) {
			if (GetNetWork.getDecideNetwork(DataDetailPage_new.this)) {
				// Sharing needs a network connection and uses the merchant name, the share path
				// and the picture path.
				ShareUtils.initSharePopupWindow(top_lay, DataDetailPage_new.this, shangJiaName, MapApps.share_path, path);
			} else {
				Toast.makeText(DataDetailPage_new.this, "请确认网络连接正常！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class SkipLoginListener implements OnClickListener {
		public void onClick(View view) {
			// Opens the login screen with no action set, unlike the collect path, which uses
			// "idea".
			Intent intentlogin = new Intent(DataDetailPage_new.this, Login.class);
			startActivity(intentlogin);
		}
	}

}
