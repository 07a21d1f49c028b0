/*
 * Shows one goods item: its pictures in a swipeable pager, name, price, struck-through original
 * price, address, sales count and a list of comments. onCreate reads the launching intent's extras
 * and the stored user values, builds the views in findView, then calls loadDataFirst and
 * getPingJiaXinXi. Every request is a CurrencyTask that reports back to the shared
 * WebServicesHandler wsh, whose successGetInfos branches on the method name and fills the views
 * and the dbMap row. The cart and buy buttons work in two taps: the first opens the quantity panel
 * and the second writes the chosen quantity to the local DBUtils tables or starts Payment.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.adapter.ChildViewPage;
import com.gs.adapter.ChildViewPage.OnSingleTouchListener;
import com.gs.adapter.DataDetailPageAdapter;
import com.gs.adapter.ViewPagerAdapterGoods;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.LinearLayoutForList;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.ShareUtils;
import com.gs.util.StrUtils;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;
import com.gs.view.MyDialog;
import com.gs.net.ServiceURL;
import com.belrivia.db.DBUtils;
import com.belrivia.db.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Views registered with `this` are dispatched by id in onClick; onTouch handles only the back
 * layout. Most other listeners are anonymous or inner classes set up in findView.
 */
public class DataDetailPage_Goods extends Activity implements OnClickListener,
		OnTouchListener {
	private LinearLayout content, itemTitle, left, right, backLL;
	private FrameLayout detail, imagelist, fl;
	private LinearLayout ll_vp_point;
	private AlertDialog dialog;
	private Button back, share, collect, login, button_top_map, bt_login;
	private LayoutInflater mInflater;
	private LinearLayout mLinearLayout;
	/**
	 * Row for the local goods table, filled from the first detail record in successGetInfos. Only
	 * its "number" entry changes later: the cart branch sets it from buy_num just before the
	 * DBUtils calls read it.
	 */
	private Map<String, String> dbMap = new HashMap<String, String>();
	private List<Map<String, Integer>> listw = new ArrayList<Map<String, Integer>>();
	private List<Map<String, Object>> list_table = null;
	private List<Map<String, Object>> list_value = null;
	private List<Map<String, Object>> appertlist;
	private List<HashMap<String, Object>> listMap = null;
	private DataDetailPageAdapter adapter;
	/**
	 * updateFlag becomes "true" once a getDetailInformation reply arrives; with OP_ID 20, the
	 * getTableFormation reply that follows then closes this screen.
	 */
	private String latitude = "null", longitude = "null", caiPinId = "",
			direction = "", path = "", updateFlag = "";
	private String user_id = "", dept_id = "", n_roleid = "", sjshzt = "",
			lssj_qyid = "", is_yhq = "", shangJiaName, sj_deptid = "",
			siteId, areaId, smallCategoryId, FID;
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
	private LinearLayoutForList linearLayoutForList;
	private ImageButton btn_shopCar;
	private RelativeLayout top_lay, rel_geshu, wait_lay,
			lingqu_yhj, real_buy_num;
	RelativeLayout sheng_lay;
	private ProgressBar wait_img;
	private TextView wait_text;
	private List<Map<String, Object>> collect_list_item;
	private MyDialog is_login_ok;
	private TextView btn_gouwuchegeshu, top_Title, tv_xianjia, tv_guanzhu, tv_zhuce,
			textView, tv_shangpin, tv_address, tv_xiaoliang, buy_num;
	TextView shengjia;
	/**
	 * is_collect is true while the item is not in the local collected table, so the next collect
	 * tap inserts it; onResume works it out again from the database. showRealBuyNum records
	 * whether the quantity panel is open, which turns the cart and buy buttons into two-tap
	 * actions.
	 */
	private boolean is_collect = Boolean.TRUE, showRealBuyNum = false;
	/**
	 * geshu is the zero-based page index passed to layout; zong is the picture count as text,
	 * which layout and the pager listener both print as the total.
	 */
	private String geshu = "0", zong;
	/**
	 * Sent as paging values with the comment request in getPingJiaXinXi; they are not changed
	 * anywhere in this class.
	 */
	private int page = 0, pageCount = 1;
	private List<Map<String, Object>> listPingLun = null;
	private ListView lv_pingjia;
	private PingLunAdapter pinglunAdapter;
	public String[] yuanjia1, xianjia, name;
	public String yuanjia2, xianjia1, name1;
	private String telnumber, tableName, picname;
	String sheng_value;
	private ImageView cancel_img_num, reduce, plus, iv_web, catelist,
			front, iv_guanzhu, imageview;
	private int OP_ID;
	int width, Height;
	private Button mBtn_Buy, mBtn_gouwuche, btnjingrudianpu, maintop_btn_right,
			btn_lianxishangjia, btn_gengduo;
	private LinearLayout mBtn_kefu, coast, layout_yuanjia;
	private ChildViewPage mViewPager;
	public ViewPagerAdapterGoods viewPagerAdapter;
	TextView yuanjia_value, tv_v, yuanjia;
	private TextView tv_yuanjia, number, around;
	private RelativeLayout Rel_shangpinname;
	/**
	 * Shared builder: judge and extract each replace it with a new one, and fill appends to
	 * whichever builder judge made last, so fill must follow judge for the same item.
	 */
	private StringBuilder sb;
	/**
	 * DCtype is sent as one of the string parameters of the shop search in searchData_cgwc.
	 */
	private String s0, s1, s2, s4, s5, s6, s7, s8, s9, format, layerCode,
			DCtype = "a.n_zcfs in (1,3)";
	/**
	 * FID of the first detail record, set by the getDetailInformation_souBao reply;
	 * searchData_cgwc sends it, so the shop search depends on that reply having arrived.
	 */
	String SPFID;
	private List<Map<String, Object>> list_collection, list_goods = new ArrayList<Map<String, Object>>();
	private List<ItemBean> list;
	private Bundle bundle;
	private int flHeight;
	private RequestQueue requestQueue;
	/**
	 * The tasks built with this handler and code 100 (detail, comments, follow) can post here;
	 * what 100 leads to the retry state of the waiting panel, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:// 重新加载
				clickAgainLoadData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击重新加载
	 */
	private void clickAgainLoadData() {
		// Swaps the spinner for retry text and makes the whole waiting panel clickable; a tap
		// restores the spinner and text and calls loadDataFirst again. The listener stays on the
		// panel, so any later tap on it also reloads.
		wait_img.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wait_img.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				loadDataFirst();
			}
		});
	}
	/**
	 * Every request in this class passes wsh, so all replies arrive here and methodName tells them
	 * apart. The network-error, no-data and data-error callbacks all hide the map button and, if
	 * shown, the waiting panel.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void netWorkError(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			if(wait_lay.getVisibility()==View.VISIBLE){
						wait_lay.setVisibility(View.GONE);
					}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			if(wait_lay.getVisibility()==View.VISIBLE){
						wait_lay.setVisibility(View.GONE);
					}
		}

		// Dispatches on the request name: goods detail, table layout, editable detail, follow
		// toggle, shop search and comments. Any other name is ignored.
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("getDetailInformation_souBao".equals(methodName)) {
				isHide = Boolean.FALSE;
				// The first record of connList drives the whole page; the DataDetailPageAdapter
				// built from it is read later by the more-images click.
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				adapter = new DataDetailPageAdapter(list_value.get(0));
				System.out.println("==========DataDateil====list_value>>>"
						+ list_value);
				ArrayList<String> picUrls = new ArrayList<>();
				String picPath_big = (String) list_value.get(0).get("FORMERPICNAME");
				
				System.out.println("======53453543====>>>"+picPath_big);
				// Picture addresses are joined with "###": "a###b###" splits with limit -1 into
				// "a", "b", "", the empty part is dropped and two pages result. A value without
				// "###" gives an empty array, so the pager is still added but has no pages.
				if (picPath_big != null && !picPath_big.equals("")
						&& !picPath_big.equals("null")) {
					String[] pictureUrl_big;
					// 只有包含"###"分隔符时才拆分图片地址
					if (!"".equals(picPath_big.trim()) && picPath_big.contains("###")) {
						pictureUrl_big = picPath_big.split("###", -1);
					} else {
						pictureUrl_big = new String[0];
					}

					for (int l = 0; l < pictureUrl_big.length; l++) {
						if (pictureUrl_big[l] != null
								&& !"".equals(pictureUrl_big[l])) {
							picUrls.add(pictureUrl_big[l]);
						}
					}
					
					// A new pager is created for each reply and added into fl; the page label from
					// layout is added over it afterwards.
					mViewPager = new ChildViewPage(DataDetailPage_Goods.this);
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					mViewPager.setLayoutParams(params);
					fl.addView(mViewPager);
					mViewPager.setVisibility(View.VISIBLE);
					viewPagerAdapter = new ViewPagerAdapterGoods(DataDetailPage_Goods.this, picUrls,
							width);
					mViewPager.setAdapter(viewPagerAdapter);
					// A single tap on a picture opens GoodsDetailsActivity with OP_ID and FID, the
					// same as tapping the name row.
					mViewPager
							.setOnSingleTouchListener(new OnSingleTouchListener() {
								@Override
								public void onSingleTouch() {

									Intent intent = new Intent(
											DataDetailPage_Goods.this,
											GoodsDetailsActivity.class);
									intent.putExtra(
											"OP_ID",
											new StringBuilder(String
													.valueOf(OP_ID)).toString());
									intent.putExtra("FID", FID);
									startActivity(intent);
								}
							});
                    // layout must run before pageinit: layout creates tv_v, and the page listener
                    // set by pageinit writes "position+1/zong" into it.
                    zong = new StringBuilder(String.valueOf(picUrls.size())).toString();
					layout(geshu, zong);
					pageinit();
				}

				// Only the first "#" segment of V_CAIMING is shown; name[0] is also the name
				// stored in dbMap below.
				name1 = (String) list_value.get(0).get("V_CAIMING");
				if (name1 != null && !name1.equals("") && !name1.equals("null")) {
						name = name1.split("#", -1);
						tv_shangpin.setText(name[0]);
				}
					// xianjia[0] is the price used for the dbMap row, chajia, cart totals and the
					// buy order.
					xianjia1 = (String) list_value.get(0).get("N_CAIJIA");
					if ( xianjia1!= null && ! xianjia1.equals("")
							&& ! xianjia1.equals("null")) {
						xianjia =xianjia1.split("#", -1);
						tv_xianjia.setText(xianjia[0]);
					} 
					yuanjia2 = (String) list_value.get(0).get("N_YUANJ");
					if (yuanjia2 != null && !yuanjia2.equals("")
							&& !yuanjia2.equals("null")) {
						yuanjia1 = yuanjia2.split("#", -1);
						// The original price is shown only when its first segment is non-empty,
						// the raw value does not start with "null", and it differs from the shown
						// price: "12.5#x" against "9.9#y" shows "12.5元" struck through, while
						// equal first segments keep the row hidden.
						if (yuanjia1 != null && !yuanjia1[0].equals("")&& !yuanjia2.startsWith("null")&& (xianjia == null || !yuanjia1[0].equals(xianjia[0]))) {
							layout_yuanjia.setVisibility(View.VISIBLE);
							tv_yuanjia.getPaint().setStrikeThruText(true);
							tv_yuanjia.setText(yuanjia1[0]+"元");
						}
					}
					
				// Address text is set only when it is neither empty nor the text "null".
				String v_dizhi = list_value.get(0).get("v_dizhi").toString();						
				if (v_dizhi != null && !v_dizhi.equals("") && !v_dizhi.equals("null")) {
				tv_address.setText(v_dizhi);
				}
				
				// A count of "7" shows "销量7笔"; an empty or "null" value shows a count of zero.
				String saleGoodsNum = list_value.get(0).get("saleGoodsNum").toString();
				if (saleGoodsNum != null && !saleGoodsNum.equals("") && !saleGoodsNum.equals("null")) {
					tv_xiaoliang.setText("销量"+saleGoodsNum+"笔");
				} else {					
					tv_xiaoliang.setText("销量0笔");
				}

				String N_CAIDANID = (String) list_value.get(0).get("N_CAIDANID");
				if (N_CAIDANID != null &&  ! N_CAIDANID.equals("")
						&& ! N_CAIDANID.equals("null")) {
					String s=N_CAIDANID.split("#", -1)[0];
					// 函数说明：split 的作用是分割字符串，也就是将str 用指定的分隔符格式化为一个字符串数组。
				}
				String N_YUANJ = (String) list_value.get(0).get("N_YUANJ");
				// YUANJ defaults to "0.0", so with no N_YUANJ, chajia is zero minus the price: a
				// price of "9.9" gives "-9.9"; "12.5" against "10" gives "2.5".
				String  YUANJ="0.0";
				if (N_YUANJ != null &&  ! N_YUANJ.equals("") && ! N_YUANJ.equals("null")) {
					YUANJ = N_YUANJ.split("#", -1)[0];
					// 函数说明：split 的作用是分割字符串，也就是将str 用指定的分隔符格式化为一个字符串数组。
				}
				String chajia = "0";
				if (YUANJ != null &&  ! YUANJ.equals("") && ! YUANJ.equals("null")) {
					chajia = String.valueOf(Float.parseFloat(YUANJ)-Float.parseFloat(xianjia[0]));
				}
				
				String FORMERPICNAME = (String) list_value.get(0).get("FORMERPICNAME");
				SPFID = (String) list_value.get(0).get("FID");
				String FORMERPIC = "";
				if (FORMERPICNAME != null &&  ! FORMERPICNAME.equals("") && ! FORMERPICNAME.equals("null")) {
					// FORMERPIC keeps the text before the first "@" of FORMERPICNAME and becomes
					// the row's "path".
					FORMERPIC = FORMERPICNAME.split("@", -1)[0];
					// 函数说明：split 的作用是分割字符串，也就是将str 用指定的分隔符格式化为一个字符串数组。
				}
				
				// The row starts with quantity "1" and package "0.0"; OP_ID is the launching
				// intent's string extra, not the parsed field.
				dbMap.put("Shangpinname", name[0].trim());
				dbMap.put("price", xianjia[0]);
				dbMap.put("OP_ID",
						DataDetailPage_Goods.this.getIntent()
								.getStringExtra("OP_ID"));
				dbMap.put("variety", caiPinId);
				dbMap.put("chajia",chajia);
				dbMap.put("number", "1");
				dbMap.put("path", FORMERPIC);
				dbMap.put("FID", SPFID);
				dbMap.put("package", "0.0");

				
				// hasCollected is compared as text, so only the exact string "true" marks the
				// follow icon and colour.
				if (list_value.get(0).get("hasCollected").equals("true")) {
					iv_guanzhu.setBackgroundResource(R.drawable.my_collected_img);
					tv_guanzhu.setTextColor(0xffff7875);
				}
			} else if ("getTableFormation".equals(methodName)) {
				// Reply to the table-layout request chained from the getDetailInformation branch;
				// it merges the layout rows with list_value from the earlier detail reply.
				isHide = true;
				wait_lay.setVisibility(View.GONE);
				String sstrXMl = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				// The reply text is written to "OPID_"+OP_ID under the download folder only if
				// that file does not exist yet, so the first reply is kept and later ones do not
				// overwrite it. Without a card, SDCardRoot stays empty and the path starts at the
				// MapApps folder constant.
				String fileName = "OPID_" + OP_ID;
				String SDCardRoot = "";
				// get SD card root path
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				// locate to the SD card data file
				File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
						+ fileName);
				if (!file.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				list_table = (List<Map<String, Object>>) connMap
						.get("connList");
				DealData.getData(list_table);
				list = DealData.getData_T_V_New(list_table, list_value);

				// An empty merge shows a toast; otherwise only OP_ID 20 with updateFlag "true"
				// finishes the activity.
				if (list.size() == 0) {
					Toast.makeText(DataDetailPage_Goods.this, "暂无数据",
							Toast.LENGTH_SHORT).show();
				} else {
					if (OP_ID == 20 && updateFlag.equals("true")) {
						DataDetailPage_Goods.this.finish();
					}
				}

			} else if ("getDetailInformation".equals(methodName)) {
				// Reply to the edit button's request: it stores the record in list_value and
				// list_map, sets updateFlag, and then starts a getTableFormation task whose
				// background step prefers a cached file.
				updateFlag = "true";
				isHide = Boolean.FALSE;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				list_map = list_value;

				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", "20");
				servicesParameters.put("String", n_roleid);
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						DataDetailPage_Goods.this) {

					@Override
					protected Map<String, Object> doInBackground(Void... arg0) {
						Map<String, Object> connMap;
						// Without a connection the task returns createDefaultMap() instead of
						// calling the service.
						if (!getNetConnectStatus()) {
							connMap = createDefaultMap();
						} else {
							// The cache name is fixed at "OPID_20", while the reply handler writes
							// "OPID_"+OP_ID, so the two files are the same only when OP_ID is 20.
							String fileName = "OPID_" + "20";
							TableVersionUtil vUtil = new TableVersionUtil();
							String SDCardRoot = null;
							// get SD card root path
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot
									+ MapApps.SD_DOWNLOAD_DATA + fileName);
							String tblStr_xml = null;
							List<Map<String, Object>> listMaps = null;
							// With no cache file the service is called; a failed call returns its
							// map as it is.
							if (!XMLFile.exists()) {
								currencyMap = getInfos(null, -1);
								// When getInfos leaves arg1 at CONN_FAILED, its map is returned as is
								// and no further checks run.
								if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
									return currencyMap;
								}
							} else if (SDCardUtil.checkSDCardPresent()
									&& SDCardUtil.checkSDCardRead()) {
								try {
									tblStr_xml = vUtil
											.readXMLFile(fileName);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// A successful read marks the message as successful and parses the
								// JSON; an empty or failed parse, or a failed read, falls back to
								// the service call. If the file exists but the card checks fail,
								// currencyMap is returned as it stands.
								if (tblStr_xml != null) {
									currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
									try {
										JsonService js = new JsonService();
										listMaps = js
												.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (listMaps == null
											|| listMaps.size() == 0) {
										currencyMap = getInfos(null, -1);
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									} else {
										currencyMap.put("connXML", tblStr_xml);
										currencyMap.put("connList", listMaps);
										currencyMap.put("methodName",
												"getTableFormation");
									}
								} else {
									currencyMap = getInfos(null, -1);
									if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
										return currencyMap;
									}
								}
							}
							connMap = currencyMap;
						}
						return connMap;
					}

				}.execute();

			} else if ("addCollections".equals(methodName)) {
				// The server toggles the follow state: "insertSuccess" sets the followed icon and
				// colour, "deleteSuccess" restores the plain ones, and any other status changes
				// nothing.
				list_collection = (List<Map<String, Object>>) connMap
						.get("connList");
				if (list_collection != null && !list_collection.equals("")
						&& !list_collection.equals("null")) {
					if (list_collection.get(0).get("status")
							.equals("insertSuccess")) {
						Toast.makeText(DataDetailPage_Goods.this, "关注成功！",
								1000).show();
						iv_guanzhu
								.setBackgroundResource(R.drawable.my_collected_img);
						tv_guanzhu.setTextColor(0xffff7875);
					} else if (list_collection.get(0).get("status")
							.equals("deleteSuccess")) {
						Toast.makeText(DataDetailPage_Goods.this, "取消关注成功！",
								1000).show();
						iv_guanzhu
								.setBackgroundResource(R.drawable.collect_img);
						tv_guanzhu.setTextColor(Color.BLACK);
					}
				}
			} else if ("getDataList_souBao_lpdcgwc".equals(methodName)) {
				// Reply to the shop search: the first record's coordinates, department and mbid
				// are stored through UtilTool, and its invoice flag is stored under FID plus
				// "iffp_value", for example "F1iffp_value".
				list_goods = (List<Map<String, Object>>) connMap.get("connList");

				UtilTool.storeString(DataDetailPage_Goods.this, "G_latitude_new",
						list_goods.get(0).get("Y_POINT").toString());
				UtilTool.storeString(DataDetailPage_Goods.this,
						"G_longitude_new", list_goods.get(0).get("X_POINT")
								.toString());
				UtilTool.storeString(DataDetailPage_Goods.this, "sj_dept_id",
						list_goods.get(0).get("data_deptId").toString());
				UtilTool.storeString(DataDetailPage_Goods.this, "mbid",
						list_goods.get(0).get("data_mbid").toString());
				
				String iffp_value1 = String.valueOf(list_goods.get(0).get("iffp_value"));//是否发票
				FID = list_goods.get(0).get("FID").toString();
				UtilTool.storeString(DataDetailPage_Goods.this, FID+"iffp_value",
						iffp_value1);
				
				if (list_goods == null || list_goods.equals("")
						|| list_goods.equals("null")) {
				} else {
					// Builds the GoodsShow2 intent from the same first record and finishes this
					// screen after starting it.
					Intent gooint = new Intent(DataDetailPage_Goods.this,
							GoodsShow2.class);
					gooint.putExtra("scf_value",
							list_goods.get(0).get("scf_value").toString());
					gooint.putExtra("mjyf_value",
							list_goods.get(0).get("mjyf_value").toString());
					gooint.putExtra("zfzt_value",
							list_goods.get(0).get("zfzt_value").toString());
					// 联系方式
					gooint.putExtra("sjdh_value",
							list_goods.get(0).get("sjdh_value").toString());
					// 起送价格
					gooint.putExtra("qsjg_value",
							list_goods.get(0).get("qsjg_value").toString());
					// 图片
					gooint.putExtra("picture",
							list_goods.get(0).get("PICNAME").toString());
					String sc_or_not;

					float distance = Float.parseFloat(list_goods.get(0)
							.get("distance_d").toString());
					float scfw = Float.parseFloat(list_goods.get(0)
							.get("scfw_value").toString());// 送餐范围
					// Dividing by 1 leaves the distance as it is: 3.5 against a range of 3 gives
					// "false", while 3 against 3 gives "true".
					if (distance / 1 > scfw) {
						sc_or_not = "false";
					} else {
						sc_or_not = "true";
					}
					gooint.putExtra("sc_or_not", sc_or_not);
					// 平均配送时间
					gooint.putExtra("n_plusminutes",
							list_goods.get(0).get("n_plusminutes").toString());
					// 送餐所需时间
					gooint.putExtra("N_WAITTIME",
							list_goods.get(0).get("N_WAITTIME").toString());
					gooint.putExtra("FID", list_goods.get(0).get("FID")
							.toString());

					gooint.putExtra("OP_ID_PK", list_goods.get(0).get("OP_ID")
							.toString());
					// roleid
					gooint.putExtra("roleId", n_roleid);
					// The record is wrapped in a one-element list. The shop name extra after it
					// takes FNAME's first "#" segment and then the text after its first ":", so
					// "k:Shop#x" gives "Shop".
					ArrayList collect_list_item = new ArrayList();
					collect_list_item.add(list_goods.get(0));
					gooint.putParcelableArrayListExtra("collect_list_item",
							collect_list_item);
					
					// 店铺的名
					gooint.putExtra(
							"shangJiaName",
							list_goods.get(0).get("FNAME").toString()
									.split("#")[0].split(":")[1]);
					// Reads back the sj_dept_id value stored a few lines above, so that store must
					// come first.
					gooint.putExtra("SHANGJIADEPT_ID", UtilTool.getString(
							DataDetailPage_Goods.this, "sj_dept_id"));
					gooint.putExtra("SHANGJIAID", list_goods.get(0).get("FID")
							.toString());
					gooint.putExtra("tableName", "tbl_meishi");
					DataDetailPage_Goods.this.startActivity(gooint);
					DataDetailPage_Goods.this.finish();
				}
			} else if ("getPingJiaXinXi".equals(methodName)) {
				listPingLun = (List<Map<String, Object>>) connMap
						.get("connList");
				System.out.println("==========listPingLun=====>>>>"+listPingLun);
				// The comment adapter is created only for a non-null list; a null reply leaves the
				// list view as it was.
				if (listPingLun != null) {
					pinglunAdapter = new PingLunAdapter(
							DataDetailPage_Goods.this, listPingLun);
					lv_pingjia.setAdapter(pinglunAdapter);
				}
			}
		}

		// Shows the error toast and hides the map button and waiting panel; the per-method
		// branches do nothing more.
		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(DataDetailPage_Goods.this, R.string.getDataError,
					Toast.LENGTH_SHORT).show();
			button_top_map.setVisibility(View.GONE);
			if(wait_lay.getVisibility()==View.VISIBLE){
						wait_lay.setVisibility(View.GONE);
					}
			if ("getDetailInformation_souBao".equals(methodName)) {
			} else if ("getTableFormation".equals(methodName)) {
			} else if ("deleteEntityList".equals(methodName)) {
			}
		}
	};

	/**
	 * 加载商品详细信息
	 */
	private synchronized void loadDataFirst() {
		// Sends FID, OP_ID, fixed values and the user id for the goods detail. synchronized only
		// covers building and starting the task, which then runs in the background. Offline, it
		// hides the progress and opens NetworkPromptActivity instead.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", "JHXT_GISGLY");
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", null);
		boolean b = GetNetWork.getDecideNetwork(DataDetailPage_Goods.this);
		if (b) {
			CurrencyTask currencyTask = new CurrencyTask(
					"getDetailInformation_souBao", servicesParameters, wsh,
					this, handler, 100) {
			};
			currencyTask.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage_Goods.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Loads the address and then reloads it; a null view is ignored.
	 */
	public void loadUrl(WebView web, String url) {
		System.out.println("=====================================loadUrl");
		if (web != null) {
			web.loadUrl(url);
			web.reload();
		}
	}

	/**
	 * Order matters: views are found before the requests start, because the replies write into
	 * them. OP_ID must arrive as a numeric string extra, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 屏幕宽度（像素）
		Height = dm.heightPixels; // 屏幕高度（像素）
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_img = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		btn_shopCar = ((ImageButton) this.findViewById(R.id.btn_shopCar));
		btn_shopCar.setOnClickListener(this);
		btn_shopCar.setVisibility(View.VISIBLE);
		rel_geshu = (RelativeLayout) this.findViewById(R.id.rel_geshu);
		btn_gouwuchegeshu = (TextView) this
				.findViewById(R.id.btn_gouwuchegeshu);
		top_Title = (TextView) findViewById(R.id.maintop_title);

		// The intent action picks the title: "caipinDetial" and "detial" each show a title; any
		// other action keeps it hidden.
		String title = this.getIntent().getAction();
		if (title != null && title.equals("caipinDetial")) {
			// 商品详情
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商品详情");
		} else if (title != null && title.equals("detial")) {
			// 商家详情
			top_Title.setVisibility(View.VISIBLE);
			top_Title.setText("商家详情");
		}
		// Registered here and removed again in onDestroy.
		MapApps.addActivity(this);
		MapApps.addBuyGoodsActivity(this);
		mInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		caiPinId = bundle.getString("variety");
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		FID = bundle.getString("FID"); // 数据FID
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");
		path = bundle.getString("picture");
		shangJiaName = bundle.getString("shangJiaName");
		is_yhq = bundle.getString("is_yhq");
		sj_deptid = bundle.getString("SHANGJIADEPT_ID");

		// collect_list_item from the extras is what the collect button inserts locally and what
		// the map screens receive.
		ArrayList collect_list_item = new ArrayList();
		collect_list_item = bundle.getParcelableArrayList("collect_list_item");
		this.collect_list_item = collect_list_item;
		// 用户id
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		sjshzt = UtilTool.getUserStr(this, "SJSHZT");
		lssj_qyid = UtilTool.getUserStr(this, "LSSJ_QYID");
		findView();
		loadDataFirst();
		getPingJiaXinXi();
	}

	/**
	 * telStr holds ";"-separated "code:value" pairs. Codes "41" and "57" dial, and "40" opens
	 * MapActivity; for "41:123 456;40:x", one tap offers both numbers and also starts the map.
	 */
	private void click(RelativeLayout layout, final String telStr) {


		final String[] item = telStr.split(";");
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				for (int i = 0; i < item.length; i++) {
					if ("41".equals(item[i].split(":")[0].toString())
							|| "57".equals(item[i].split(":")[0].toString())) {
						telnumber = item[i].trim().split(":")[1].toString();
						// 根据不同的分隔符拆分号码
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
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + telnumber));
							startActivity(intent);
						}
					}
					if ("40".equals(item[i].split(":")[0].toString())) {
						ProgressUtil.show(DataDetailPage_Goods.this,
								R.string.loading);
						Intent intentmap1 = new Intent(
								DataDetailPage_Goods.this, MapActivity.class);
						// The map receives collect_list_item wrapped in a one-element list, with
						// OP_ID as text.
						bundle = new Bundle();
						ArrayList bundlelist = new ArrayList();
						bundlelist.add(collect_list_item);
						bundle.putParcelableArrayList("list_mapapp", bundlelist);
						bundle.putString("OP_ID",
								new StringBuilder(String.valueOf(OP_ID))
										.toString());
						bundle.putString("tableName", tableName);
						bundle.putString("top_button", "false");
						intentmap1.putExtras(bundle);
						startActivity(intentmap1);
					}
				}
			}
		});
	}

	// tbllocation==0,表示left
	// tbllocation==1,表示right
	private void judge(int i, List<ItemBean> value) {
		// Copies one ItemBean's display settings into the s-fields and resets sb for the fill that
		// follows. A location of "0" or "1" sets direction; any other value leaves the previous
		// direction.
		sb = new StringBuilder();
		ItemBean item = value.get(i);
		// 字段名称
		s0 = item.getCname();
		// 字段值
		s1 = item.getCname_value();
		// 是否显示字段名
		s2 = item.getTblisshowcolunmname();
		// 0左边或者1右边
		String s3 = item.getTbllocation();
		// 显示颜色
		s4 = item.getColumnColor();
		// 左边附加
		s5 = item.getLeftAttachInfo();
		// 右边附加
		s6 = item.getRightAttachInfo();
		// 是否加粗
		s7 = item.getIsBold();
		// 字体大小
		s8 = item.getFontSize();
		s9 = item.getSeqid();
		// 根据不同位置赋值
		if ("0".equals(s3)) {
			direction = "left";
		} else if ("1".equals(s3)) {
			direction = "right";
		}

	}

	/**
	 * Builds the display text for one field in sb and styles the view. It takes the values judge
	 * read, and fill must run right after judge because it appends to judge's builder.
	 */
	private void fill(TextView textview, String s0, String s1, String s2,
			String s4, String s5, String s6, String s7, String s8) {
		String s = "";
		// 为空时不拼接
		if ("".equals(s1) || "".equals(s0) || "null".equals(s1)
				|| "请选择".equals(s1) || "null".equals(s0)) {
		} else {
			// 0字段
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
					s=sb.append(s0).append(":").append(s1).toString();
				} else if ("".equals(s5) && !"".equals(s6)) {
					s=sb.append(s0).append(":").append(s1).append(s6).toString();
				} else if (!"".equals(s5) && "".equals(s6)) {
					s =sb.append(s0).append(s5).append(s1).toString();
				} else if (!"".equals(s5) && !"".equals(s6)) {
					s =sb.append(s0).append(s5).append(s1).append(s6).toString();	
				}
				
			}
		}
		// Field 65 is the original price. It is shown struck through and without the field name
		// (cut off with the ":" after it when s2 is "1" and there is no prefix), and its colour,
		// weight and size go to the yuanjia view rather than textview.
		if (s != null && !"".equals(s)) {
			// 设置原价格
			if (s9.equals("65")) {
				// For the "65" field, "Price:10元" from the example above becomes "10元" after
				// cutting the name and colon.
				textview.setText("1".equals(s2) ? s.substring(s0.length() + ("".equals(s5) ? 1 : 0)) : s);
				textview.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 设置原价格中间线
				if (StrUtils.isNotNull(s4)) {
					// s4 is six hex digits with "FF" placed in front for full opacity: "FF0000"
					// becomes 0xFFFF0000, opaque red, and intValue keeps those low 32 bits. A
					// value that is not hex makes BigInteger throw NumberFormatException.
					BigInteger bigint = new BigInteger("FF" + s4, 16);
					int a = bigint.intValue();
					yuanjia.setTextColor(a);
				}
				// 设置字体样式
				TextPaint tp = yuanjia.getPaint();
				if ("0".equals(s7)) {
					tp.setFakeBoldText(false);// 设置是否为粗体文字
				} else if ("1".equals(s7)) {
					tp.setFakeBoldText(true);// 设置是否为粗体文字
				}
				// 设置字体大小
				if (!"null".equals(s8) && null != s8) {
					yuanjia.setTextSize(Float.parseFloat(s8));
				}
			} else {
				textview.setText(s);
				if (StrUtils.isNotNull(s4)) {
					BigInteger bigint = new BigInteger("FF" + s4, 16);
					int a = bigint.intValue();
					textview.setTextColor(a);
				}
				// 设置字体样式
				TextPaint tp = textview.getPaint();
				if ("0".equals(s7)) {
					tp.setFakeBoldText(false);// 设置是否为粗体文字
				} else if ("1".equals(s7)) {
					tp.setFakeBoldText(true);// 设置是否为粗体文字
				}
				// 设置字体大小
				if (!"null".equals(s8) && null != s8) {
					textview.setTextSize(Float.parseFloat(s8));
				}
			}
		}
	}

	/**
	 * Reads the shop-list count and the collected state back from the local database; the cart
	 * branch of onClick also calls it directly to refresh both after a write.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		int ss = DBUtils.selectGetShuLiang(DatabaseHelper.TABLE_NAME, this,
				user_id);
		// The badge is only made visible here, never hidden, so a count of zero leaves it as it
		// was.
		if (ss > 0) {
			rel_geshu.setVisibility(View.VISIBLE);
			btn_gouwuchegeshu.setText(new StringBuilder(String.valueOf(ss))
					.toString());
		}
		// A found record means already collected, so is_collect becomes false and the next tap
		// deletes it.
		if (DBUtils
				.selectSearchedByID(DatabaseHelper.Shangjia_TABLE, this,
						user_id, FID) != null) {
			// 已经收藏
			collect.setBackgroundResource(R.drawable.collected);
			is_collect = false;
		} else {
			collect.setBackgroundResource(R.drawable.collect);
			is_collect = true;
		}
	}

	/**
	 * 获得评价信息
	 */
	private synchronized void getPingJiaXinXi() {
		// Requests the comments for FID with page 0 and pageCount 1; the reply fills lv_pingjia
		// through PingLunAdapter in the getPingJiaXinXi branch.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", "95");
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", pageCount);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", sj_deptid);
		boolean b = GetNetWork.getDecideNetwork(DataDetailPage_Goods.this);
		if (b) {
			CurrencyTask currencyTask = new CurrencyTask("getPingJiaXinXi",
					servicesParameters, wsh, this, handler, 100) {
			};
			currencyTask.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage_Goods.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Inflates the detail layout into the tab container, finds every view the replies and clicks
	 * use, and wires the listeners. The top bar buttons then get their visibility from the role,
	 * OP_ID and intent action.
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
		button_top_map = ((Button) findViewById(R.id.maintop_button_right));
		button_top_map.setVisibility(View.VISIBLE);
		button_top_map.setText("地图");
		button_top_map.setOnClickListener(this);

		// A stored "true" hides the map button only for OP_ID 9 or 20, "false" always hides it,
		// and any other value keeps it visible.
		if (UtilTool.getString(this, "hasPoint").equals("true")) {
			if (OP_ID == 9 || OP_ID == 20) {
				button_top_map.setVisibility(View.GONE);
			}
		} else if (UtilTool.getString(this, "hasPoint").equals("false")) {
			button_top_map.setVisibility(View.GONE);
		}
		final RelativeLayout cateshow = (RelativeLayout) mInflater.inflate(
				R.layout.cateshow_goods, null);
		imagelist = (FrameLayout) cateshow.findViewById(R.id.imagelist);

		number = (TextView) cateshow.findViewById(R.id.number);
		catelist = (ImageView) cateshow.findViewById(R.id.image);
		coast = (LinearLayout) cateshow.findViewById(R.id.coast);
		
		iv_web=(ImageView) cateshow.findViewById(R.id.iv_web);
		tv_shangpin = (TextView) cateshow.findViewById(R.id.tv_shangpin);
		tv_xianjia = (TextView) cateshow.findViewById(R.id.tv_xianjia);
		fl = (FrameLayout) cateshow.findViewById(R.id.framlayout_vp);
		layout_yuanjia = (LinearLayout) cateshow.findViewById(R.id.layout_yuanjia);
		tv_yuanjia = (TextView) cateshow.findViewById(R.id.tv_yuanjia);
		btn_lianxishangjia = (Button) cateshow
				.findViewById(R.id.btn_lianxishangjia);
		btnjingrudianpu = (Button) cateshow.findViewById(R.id.btnjingrudianpu);
		tv_address = (TextView) cateshow.findViewById(R.id.tv_address);
		tv_xiaoliang = (TextView) cateshow.findViewById(R.id.tv_xiaoliang);
		Rel_shangpinname = (RelativeLayout) cateshow
				.findViewById(R.id.Rel_shangpinname);
		mBtn_Buy = (Button) cateshow.findViewById(R.id.btn_buy);
		mBtn_gouwuche = (Button) cateshow.findViewById(R.id.btn_gouwuche);
		mBtn_kefu = (LinearLayout) cateshow.findViewById(R.id.btn_kefu);
		lv_pingjia = (ListView) cateshow.findViewById(R.id.lv_pingjia);
		btn_gengduo = (Button) cateshow.findViewById(R.id.btn_gengduo);
		iv_guanzhu = (ImageView) cateshow.findViewById(R.id.iv_guanzhu);
		tv_guanzhu = (TextView) cateshow.findViewById(R.id.tv_guanzhu);
		real_buy_num = (RelativeLayout) cateshow
				.findViewById(R.id.real_buy_num);
		cancel_img_num = (ImageView) cateshow
				.findViewById(R.id.cancel_img_num);
		reduce = (ImageView) cateshow.findViewById(R.id.del_img_num);
		buy_num = (TextView) cateshow.findViewById(R.id.buy_num_num);
		plus = (ImageView) cateshow.findViewById(R.id.add_img_num);

		cancel_img_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				real_buy_num.setVisibility(View.GONE);
				showRealBuyNum = false;
			}
		});

		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Keeps the quantity at 1 or more; there is no upper bound when adding.
				if (Integer.parseInt(buy_num.getText().toString()) > 1) {
					int totalnum;
					totalnum = Integer.parseInt(buy_num.getText().toString()) - 1;
					buy_num.setText(String.valueOf(totalnum));
				}

			}
		});

		plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int totalnum;
				totalnum = Integer.parseInt(buy_num.getText().toString()) + 1;
				buy_num.setText(String.valueOf(totalnum));

			}
		});

		btn_gengduo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The full comment screen opens only when at least one comment has loaded.
				if (listPingLun == null || listPingLun.size() < 1) {
					Toast.makeText(DataDetailPage_Goods.this, "没有更多的评论了！！",
							1000).show();
				} else {
					Intent intents = new Intent(DataDetailPage_Goods.this,
							SearchPingLunActivity.class);

					intents.putExtra("FID", FID);
					startActivity(intents);
				}
			}
		});
		btnjingrudianpu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The argument is passed as null; the search itself sends SPFID, so it needs the
				// detail reply first.
				searchData_cgwc(null);

			}
		});
		mBtn_Buy.setOnClickListener(this);
		mBtn_gouwuche.setOnClickListener(this);
		mBtn_kefu.setOnClickListener(this);
		Rel_shangpinname.setOnClickListener(this);
		btn_lianxishangjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number comes from the launching intent's sjdh_value extra; an empty or
				// "null" value makes the tap do nothing.
				String shangjiadianhua = DataDetailPage_Goods.this.getIntent().getStringExtra("sjdh_value");
				if ((shangjiadianhua != null && !shangjiadianhua.equals(""))&&!shangjiadianhua.equals("null")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ shangjiadianhua));
				startActivity(intent);
				}
				
			}
		});
		sheng_lay = (RelativeLayout) mInflater.inflate(R.layout.sheng_lay,
				null);
		mLinearLayout.addView(cateshow);
		share = (Button) findViewById(R.id.share);
		collect = (Button) findViewById(R.id.collect_btn);
		login = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new SkipBackListener());
		share.setOnClickListener(new SkipShareListener());
		collect.setOnClickListener(this);
		login.setOnClickListener(new SkipLoginListener());
		backLL = (LinearLayout) findViewById(R.id.maintop_button_fh);
		backLL.setVisibility(View.VISIBLE);
		backLL.setOnTouchListener(this);
		maintop_btn_right = (Button) findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("修改");

		// Role "2" with OP_ID 20 shows the edit button in place of share and collect, and other
		// OP_IDs do the reverse; other roles show share and collect and leave the edit button as
		// the layout has it.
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
		// These intent actions apply after the role rules and can hide share and collect again.
		if (this.getIntent().getAction()!=null&&this.getIntent().getAction().equals("caipinDetial")) {
			share.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
		}
		if (this.getIntent().getAction()!=null&&this.getIntent().getAction().equals("my_collect")) {
			collect.setVisibility(View.GONE);
		}

		// The login dialog is made once here; isLogin shows it and attaches its click handlers.
		is_login_ok = MyDialog.createDialog(this,
				R.layout.login_zhuce_dialog);
		bt_login = (Button) is_login_ok.findViewById(R.id.bt_login);
		tv_zhuce = (TextView) is_login_ok.findViewById(R.id.tv_zhuce);
		tv_zhuce.getPaint().setUnderlineText(true);
	}

	/**
	 * Handles the views registered with `this`, by id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Rel_shangpinname: 
			Intent intent9 = new Intent(DataDetailPage_Goods.this,
					GoodsDetailsActivity.class);
			intent9.putExtra("OP_ID", new StringBuilder(String.valueOf(OP_ID))
					.toString());
			intent9.putExtra("FID", FID);
			startActivity(intent9);
			break;
		// A missing user id goes to Login and closes this screen; otherwise it sends the follow
		// toggle, whose reply updates the follow icon.
		case R.id.btn_kefu:
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(DataDetailPage_Goods.this, "请先登录！",
						1000).show();
				Intent intent3 = new Intent(DataDetailPage_Goods.this,
						Login.class);
				intent3.setAction("idea");
				startActivity(intent3);
				DataDetailPage_Goods.this.finish();
			} else {

				addCollections();

			}
			break;
		case R.id.btn_gouwuche:

			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(this, "请先登录！", 1000).show();
				Intent intent3 = new Intent(this, Login.class);
				intent3.setAction("idea");
				startActivity(intent3);
				this.finish();
			} else {
				// The first tap opens the quantity panel at "1"; the second writes that quantity
				// and closes the panel.
				if (!showRealBuyNum) {
					real_buy_num.setVisibility(View.VISIBLE);
					buy_num.setText("1");
					showRealBuyNum = true;
				} else {
					// Looks up an existing row by user, SHANGJIAID and FID from the intent extras;
					// found rows get an updated total and quantity, and new ones are inserted.
					if (DBUtils.selectISHasGoods(DatabaseHelper.TABLE_NAME,
							DataDetailPage_Goods.this, user_id, this.getIntent()
									.getExtras().getString("SHANGJIAID"), this
									.getIntent().getExtras().getString("FID"))) {
						dbMap.put("number", buy_num.getText().toString());
						// 获得消费额
						double consume = DBUtils.selectGetConsume(
								DatabaseHelper.TABLE_NAME,
								DataDetailPage_Goods.this, user_id, this
										.getIntent().getExtras()
										.getString("SHANGJIAID"));
						// Both branches end with the stored amount plus price times quantity: 20
						// stored, price "9.9" and quantity 2 give 39.8. A price that is not
						// numeric throws NumberFormatException.
						if (consume != 0) {
							consume += Double.parseDouble(xianjia[0])
									* Integer.parseInt(buy_num.getText()
											.toString());

						} else {
							consume = Double.parseDouble(xianjia[0])
									* Integer.parseInt(buy_num.getText().toString());

						}

						DBUtils.upDateConsume(DatabaseHelper.TABLE_NAME,
								DataDetailPage_Goods.this, this
										.getIntent().getExtras()
										.getString("SHANGJIAID"), new StringBuilder(String.valueOf(consume)).toString());
						
						DBUtils.updateBuyGoodNumber(DatabaseHelper.TABLE_NAME,
								DataDetailPage_Goods.this, user_id, this
										.getIntent().getExtras()
										.getString("SHANGJIAID"), this
										.getIntent().getExtras().getString("FID"),buy_num.getText().toString());

						// Refreshes the badge count and collected state right after the write.
						onResume();
						
						Toast.makeText(
								DataDetailPage_Goods.this,
								"恭喜，宝贝成功加入购物车", Toast.LENGTH_SHORT)
								.show();

					} else {
						// The row's quantity is set before insertGoodsByOne reads dbMap; the total
						// is then increased by price times quantity and stored for the same shop.
						dbMap.put("number", buy_num.getText().toString());
						
						double consume = DBUtils.selectGetConsume(
								DatabaseHelper.TABLE_NAME,
								DataDetailPage_Goods.this, user_id, this
										.getIntent().getExtras()
										.getString("SHANGJIAID"));

						DBUtils.insertGoodsByOne(DatabaseHelper.TABLE_NAME,
								DataDetailPage_Goods.this, dbMap, user_id, this
										.getIntent().getExtras()
										.getString("SHANGJIAID"), shangJiaName,
								this.getIntent().getExtras()
										.getString("OP_ID_PK"), this
										.getIntent().getExtras()
										.getString("SHANGJIADEPT_ID"),
								getIntent().getStringExtra("sjdh_value"),
								getIntent().getStringExtra("scf_value"),
								getIntent().getStringExtra("zfzt_value"),
								getIntent().getStringExtra("mjyf_value"),
								getIntent().getStringExtra("qsjg_value"),
								String.valueOf(xianjia[0]),
								getIntent().getStringExtra("sc_or_not"),
								getIntent().getStringExtra("plusminutes"),
								getIntent().getStringExtra("N_WAITTIME")

						);
						consume+=Double.parseDouble(xianjia[0])
								* Integer.parseInt(buy_num.getText().toString());
						DBUtils.upDateConsume(DatabaseHelper.TABLE_NAME,
								DataDetailPage_Goods.this, this
										.getIntent().getExtras()
										.getString("SHANGJIAID"), new StringBuilder(String.valueOf(consume)).toString());


						onResume();

						Toast.makeText(DataDetailPage_Goods.this,
								"恭喜，宝贝成功加入购物车", Toast.LENGTH_SHORT).show();

					}
					real_buy_num.setVisibility(View.GONE);
					showRealBuyNum = false;
				}
			}
			break;
		case R.id.btn_buy:
			// Read again so that a login finished after onCreate is seen here.
			user_id = UtilTool.getUserStr(this, "USER_ID");
			if (user_id == null || "".equals(user_id)) {
				isLogin();
			} else {
				// Same two-tap flow as the cart: the first tap opens the panel, and the second
				// starts Payment and closes it.
				if (!showRealBuyNum) {
					real_buy_num.setVisibility(View.VISIBLE);
					buy_num.setText("1");
					showRealBuyNum = true;

				} else {
					Intent intent = new Intent(this, Payment.class);
					//正式订单号
					intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));
					// 店铺名称
					intent.putExtra("NAME",
							shangJiaName);
					Bundle extras = DataDetailPage_Goods.this.getIntent()
							.getExtras();
					// With OP_ID_PK "5", SHANGJIADEPT_ID "7", SHANGJIAID "9", OP_ID "3", FID "F1",
					// quantity 2 and price "9.9", this gives "5,7,9,3,1,0.0,F1@,2@,9.9@#".
					String beizhu1 = extras.getString("OP_ID_PK") + ","
							+ extras.getString("SHANGJIADEPT_ID") + ","
							+ extras.getString("SHANGJIAID") + ","
							+ extras.getString("OP_ID") + "," + "1,"
							+ "0.0,"+ extras.getString("FID") + "@,"
							+ buy_num.getText().toString() + "@,"
							+ xianjia[0] + "@#";
					intent.putExtra("SHOPINFO", beizhu1);
					// Price times quantity as a double string: "9.9" times 2 gives "19.8". NUMBER,
					// the fees and the times are fixed values.
					intent.putExtra("PRICE", String.valueOf(Double.parseDouble(xianjia[0])
							* Integer.parseInt(buy_num.getText().toString())));
					intent.putExtra("NUMBER", "1");	
					intent.putExtra("zfzt_value", getIntent().getStringExtra("zfzt_value"));
					intent.putExtra("FID", extras
							.getString("SHANGJIAID"));
					// 包装费0.0
					intent.putExtra("Parcel", "0.0");
					// 配送费0.0
					intent.putExtra("Deliver", "0.0");
					intent.putExtra("plusminutes", "20");
					intent.putExtra("telnum", getIntent().getStringExtra("sjdh_value"));
					intent.putExtra("n_waittime", "30");
					startActivity(intent);
					real_buy_num.setVisibility(View.GONE);
					showRealBuyNum = false;
				}
			}
			break;
		// The view's tag must be set, since toString is called on it; the image lists are added
		// only after the detail reply has created adapter.
		case R.id.item_frist_moreimage: // 点击图片传递值
			Intent intent2 = new Intent(this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("OP_ID", new StringBuilder(String.valueOf(OP_ID))
					.toString());
			bundle.putString("FID", FID);
			bundle.putString("text", v.getTag().toString());
			if (adapter != null) {
				ArrayList array = new ArrayList();
				array.add(adapter.getString());
				array.add(adapter.getURL());
				bundle.putParcelableArrayList("listSmallImgUrl", array);
			}
			// 将Bundle对象assign给Intent
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		// Shows progress and requests the editable record; the reply chains the table request.
		case R.id.maintop_myself_denglu:
			ProgressUtil.show(DataDetailPage_Goods.this, R.string.loading);
			getData();
			break;
		case R.id.collect_btn:

			// Without a user id it opens Login but, unlike the cart button, keeps this screen.
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(DataDetailPage_Goods.this, "请先登录！", Toast.LENGTH_SHORT).show();
				Intent intent3 = new 	Intent(DataDetailPage_Goods.this,Login.class);
				intent3.setAction("idea");
				startActivity(intent3);
				return;
			}
			// A local toggle: it inserts only when no record exists, deletes otherwise, and flips
			// the icon and is_collect to match.
			if (is_collect) {
				if (DBUtils.selectSearchedByID(DatabaseHelper.Shangjia_TABLE,
						DataDetailPage_Goods.this, user_id, FID) == null) {
					DBUtils.insert(DatabaseHelper.Shangjia_TABLE,
							DataDetailPage_Goods.this, user_id,
							collect_list_item);
				}
				collect.setBackgroundResource(R.drawable.collected);
				is_collect = false;
				Toast.makeText(DataDetailPage_Goods.this, "收藏成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				DBUtils.deleteLookedById(DataDetailPage_Goods.this, user_id,
						FID);
				collect.setBackgroundResource(R.drawable.collect);
				is_collect = true;
				Toast.makeText(DataDetailPage_Goods.this, "取消收藏",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.maintop_button_right:
			// getData runs in the background, so the map screen starts at once with whatever
			// collect_list_item holds now.
			if(collect_list_item==null){
				getData();
			}
				ProgressUtil.show(this, R.string.loading);
				// 跳到地图中查看详细
				Intent intentmap1 = new Intent(this, GoogleMapActivity.class);
				bundle = new Bundle();
				ArrayList bundlelist = new ArrayList();
				bundlelist.add(collect_list_item);
				bundle.putParcelableArrayList("list_mapapp", bundlelist);
				bundle.putString("OP_ID", new StringBuilder(String.valueOf(OP_ID))
						.toString());
				bundle.putString("tableName", tableName);
				bundle.putString("top_button", "false");
				intentmap1.putExtras(bundle);
				startActivity(intentmap1);
			break;
		// Opens the shop list with fixed flags.
		case R.id.btn_shopCar:
				Intent intent10 = new Intent(DataDetailPage_Goods.this,
						ShopList2.class);
				intent10.putExtra("SHOPED", "CHECKED");
				intent10.putExtra("IsShow", "YES");
				intent10.putExtra("BACK", "false");
				startActivity(intent10);
				break;
		default:
			break;
		}
	}

	// 设置图片页码
	public void pageinit() {

		// Updates the page label on every page change; nothing happens if no pager was created
		// yet.
		if (mViewPager != null) {
			mViewPager
					.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int postion) {
						tv_v.setText((postion + 1) + "/" + zong);
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		}

	}

	/**
	 * Sends the fixed search values with the cached city, area, site, category and coordinates,
	 * then SPFID last. The reply starts GoodsShow2 and finishes this screen.
	 */
	public void searchData_cgwc(String shangpinID) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", "0");
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);// 搜索内容
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", UtilTool.getString(this, "shiId")); // 市级部门id
		servicesParameters.put("String", areaId);
		servicesParameters.put("String", siteId);
		servicesParameters.put("String", null);
		servicesParameters.put("String", smallCategoryId);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", "附近不限距离");

		// 默认使用缓存的经纬度
		String G_longitude = "";
		String G_latitude = "";
		if ((G_longitude == null || "".equals(G_longitude) || "null"
				.equals(G_longitude))) {
			servicesParameters.put("String",
					UtilTool.getString(this, "G_longitude"));
			servicesParameters.put("String",
					UtilTool.getString(this, "G_latitude"));
		} else {
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}
	
		servicesParameters.put("String", DCtype);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String",
				UtilTool.getUserStr(DataDetailPage_Goods.this, "DEPT_ID"));
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "0");
		servicesParameters.put("String", SPFID);
		boolean b = GetNetWork.getDecideNetwork(this);
		if (b) {
			CurrencyTask currencyTask = new CurrencyTask(
					"getDataList_souBao_lpdcgwc", servicesParameters, wsh, this) {
			};
			currencyTask.execute();
		} else {
			ProgressUtil.hide();
			Intent intentd = new Intent(this, NetworkPromptActivity.class);
			startActivity(intentd);
		}

	}

	/**
	 * Adds a right-aligned, full-screen-sized layer over the pictures with a 30sp label: index "0"
	 * and total "3" show "1/3". index must be numeric or Integer.valueOf throws.
	 */
	public void layout(String index, String total) {
		ll_vp_point = new LinearLayout(this);
		ll_vp_point.setOrientation(LinearLayout.VERTICAL);
		ll_vp_point.setLayoutParams(new LayoutParams(width - 5, Height - 20));
		ll_vp_point.setGravity(Gravity.RIGHT);
		ll_vp_point.removeAllViews();
		tv_v = new TextView(DataDetailPage_Goods.this);
		tv_v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tv_v.setTextSize(30);
		int c = Integer.valueOf(index) + 1;
		tv_v.setText(c + "/" + total);
		ll_vp_point.addView(tv_v);
		fl.addView(ll_vp_point);
	}

	/**
	 * Sends the stored lssj_qyid, a fixed 20 and the role; the reply sets updateFlag and starts
	 * the table request.
	 */
	private synchronized void getData() {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", lssj_qyid);
		servicesParameters.put("Integer", "20");
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 150);
		boolean b = GetNetWork
				.getDecideNetwork(DataDetailPage_Goods.this);
		if (b) {
			CurrencyTask currencyTask = new CurrencyTask(
					"getDetailInformation", servicesParameters, wsh,
					DataDetailPage_Goods.this) {
			};
			currencyTask.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage_Goods.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 加入收藏
	 */
	private synchronized void addCollections() {
		// Sends OP_ID, FID and the user; the server toggles the follow state and the reply branch
		// updates the icon.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", OP_ID);
		servicesParameters.put("String", FID);
		servicesParameters.put("String", user_id);
		boolean b = GetNetWork
				.getDecideNetwork(DataDetailPage_Goods.this);
		if (b) {
			CurrencyTask currencyTask = new CurrencyTask("addCollections",
					servicesParameters, wsh, this, handler, 100) {
			};
			currencyTask.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(DataDetailPage_Goods.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * A first Back press finishes the screen and Menu is swallowed; a repeated Back press and all
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键不处理
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}

	/**
	 * Returns "gprswin" when Wi-Fi or mobile data is connected, checking Wi-Fi first, and
	 * "gprsfail" otherwise.
	 */
	public String getDecideNetwork() {
		String Decide = "";
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		State mobile = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (State.CONNECTED == mobile) {
			Decide = "gprswin";
		} else {
			mobile = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			if (State.CONNECTED == mobile) {
				Decide = "gprswin";
			} else {
				Decide = "gprsfail";
			}
		}
		return "" + Decide;
	}

	/**
	 * Splits telnumber on the given separator and lists each part behind a "拨打电话：" prefix in a
	 * chooser dialog.
	 */
	private void extract(String temstr) {
		String[] hisArray = telnumber.split(temstr);
		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			sb = new StringBuilder();
			items[i] = sb.append("拨打电话：").append(hisArray[i]).toString();
		}
		dialog = new AlertDialog.Builder(this).setTitle("联系商户").setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						String s = items[item].toString();
						// Removing every non-digit drops the prefix along with separators:
						// "拨打电话：123-456" dials "123456".
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(s);
						String num = m.replaceAll("").trim().toString();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + num));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * Swaps the back image while a touch is inside the layout, resets it when the touch moves out,
	 * and finishes on a release inside. Returning true consumes every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.maintop_button_fh:
			Rect r = new Rect();
			v.getLocalVisibleRect(r);
			if (r.contains((int) event.getX(), (int) event.getY())) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.btn_fanhui).setBackgroundResource(
							R.drawable.zc_fanhui);
				} else {
					v.findViewById(R.id.btn_fanhui).setBackgroundResource(
							R.drawable.zc_fanhui_selected);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					finish();
				}
			} else {
				v.findViewById(R.id.btn_fanhui).setBackgroundResource(
						R.drawable.zc_fanhui);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Rows come from the comment list held by reference; defaultBmp is the avatar for rows without
	 * a picture.
	 */
	class PingLunAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list2;
		private AsyncImageLoader asyncImageLoader;
		private Bitmap defaultBmp;

		public PingLunAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list2 = list;
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.nopicname);
			defaultBmp = bd.getBitmap();
		}

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.pinglunshangpin, null);
				viewHolder.iv_pinglunrentupain = (CircleImageView) convertView
						.findViewById(R.id.pl_head_img);
				viewHolder.commit_start = (ImageView) convertView
						.findViewById(R.id.commit_start);
				viewHolder.tv_pinglunmingc = (TextView) convertView
						.findViewById(R.id.tv_pinglunmingc);
				viewHolder.tv_pinglunneirong = (TextView) convertView
						.findViewById(R.id.tv_pinglunneirong);
				viewHolder.myHorizontalScrollView = (HorizontalScrollView) convertView
						.findViewById(R.id.pinglun_hsv);
				viewHolder.layout_pingluntupian = (LinearLayout) viewHolder.myHorizontalScrollView
						.findViewById(R.id.layout_pingluntupian);
				viewHolder.tv_datetime = (TextView) convertView
						.findViewById(R.id.tv_datetime);
				viewHolder.layout_huifu = (LinearLayout) convertView
						.findViewById(R.id.layout_huifu);
				viewHolder.tv_shangjiahuifu = (TextView) convertView
						.findViewById(R.id.tv_shangjiahuifu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String userPicture = list2.get(position).get("userPicture")
					.toString();
			if (userPicture != null && !userPicture.equals("")
					&& !userPicture.equals("null")) {
				// The avatar is the text before the first "###", or the whole value without one.
				int sep = userPicture.indexOf("###");
				String user_picture = sep >= 0 ? userPicture.substring(0,
						sep) : userPicture;
				ImgUtil.img(user_picture,viewHolder.iv_pinglunrentupain);
			} else {
				viewHolder.iv_pinglunrentupain.setImageBitmap(defaultBmp);
			}

			String datetime = list2.get(position).get("D_PJSJ").toString();

			if (datetime != null && !datetime.equals("")
					&& !datetime.equals("null")) {
				// Only the part before the first space is shown: "d t" shows "d". A value without
				// a space leaves date empty and clears the text.
				String[] s = datetime.split(" ");
				String date = "";
				String time = "";
				if (s.length >= 2) {
					date = s[0];
					time = s[1];
				}
				viewHolder.tv_datetime.setText(date);
			}

			String pinglunname = list2.get(position).get("userName").toString();
			if (pinglunname != null && !pinglunname.equals("null")
					&& !pinglunname.equals("")) {
				viewHolder.tv_pinglunmingc.setText(pinglunname);
			}

			String starts1 = list2.get(position).get("N_XJPJ").toString();
			if (starts1 != null && !starts1.equals("")
					&& !starts1.equals("null")) {
				// Non-numeric text throws NumberFormatException; visibility is reset first because
				// a recycled row may have been hidden by -1.
				int srarts = Integer.parseInt(starts1);
				// -1 hides the stars and 0–5 choose an image. Other values leave the image as it
				// was.
				viewHolder.commit_start.setVisibility(View.VISIBLE);
				switch (srarts) {
				case -1:
					viewHolder.commit_start.setVisibility(View.GONE);
					break;
				case 0:
					viewHolder.commit_start.setImageResource(R.drawable.start0);
					break;
				case 1:
					viewHolder.commit_start.setImageResource(R.drawable.start1);
					break;
				case 2:
					viewHolder.commit_start.setImageResource(R.drawable.start2);
					break;
				case 3:
					viewHolder.commit_start.setImageResource(R.drawable.start3);
					break;
				case 4:
					viewHolder.commit_start.setImageResource(R.drawable.start4);
					break;
				case 5:
					viewHolder.commit_start.setImageResource(R.drawable.start5);
					break;
				}
			}

			String pinglunneirong = list2.get(position).get("V_PJNR")
					.toString();
			if (pinglunneirong != null && !pinglunneirong.equals("")
					&& !pinglunneirong.equals("null")) {
				// Carriage returns become line feeds before the text is set.
				String tmpneirong = pinglunneirong.replace("\r", "\n");
				viewHolder.tv_pinglunneirong.setText(tmpneirong);
			}

			// Hidden first so a recycled row does not keep another comment's reply.
			viewHolder.layout_huifu.setVisibility(View.GONE);
			if (list2.get(position).containsKey("V_SJHFPJNR")) {
				String V_SJHFPJNR = list2.get(position).get("V_SJHFPJNR")
						.toString();
				if (V_SJHFPJNR != null && !V_SJHFPJNR.equals("")
						&& !V_SJHFPJNR.equals("null")) {
					viewHolder.layout_huifu.setVisibility(View.VISIBLE);
					viewHolder.tv_shangjiahuifu.setText(V_SJHFPJNR);
				}
			}

			String pinglunpicture = list2.get(position).get("picture")
					.toString();

			if (pinglunpicture != null && !pinglunpicture.equals("")
					&& !pinglunpicture.equals("null")) {
				// "u1###u2" gives two thumbnails, and empty parts are skipped. Clearing the old
				// views first makes the child count 0, so the loop always runs.
				String[] tp = pinglunpicture.split("###");
				ArrayList<String> picUrls = new ArrayList<String>();
				for (int i = 0; i < tp.length; i++) {
					if (tp[i] != null && !"".equals(tp[i])) {
						picUrls.add(tp[i]);
					}
				}
				viewHolder.layout_pingluntupian.setVisibility(View.VISIBLE);
				viewHolder.layout_pingluntupian.removeAllViews();
				if (viewHolder.layout_pingluntupian.getChildCount() <= 0) {
					for (int j = 0; j < picUrls.size(); j++) {
						ImageView iv = new ImageView(context);
						iv.setScaleType(ScaleType.MATRIX);
						// Thumbnails are square at a third of the screen width minus 10: a width
						// of 1080 gives 350 pixels.
						iv.setLayoutParams(new LinearLayout.LayoutParams(width
								/ 3 - 10, width / 3 - 10));
						ImgUtil.img(picUrls.get(j),iv);
						iv.setPadding(10, 0, 5, 0);
						viewHolder.layout_pingluntupian.addView(iv);
					}
				}
			} else {
				viewHolder.layout_pingluntupian.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Cached views of one comment row, stored in the row's tag by getView.
	 */
	class ViewHolder {
		CircleImageView iv_pinglunrentupain;
		ImageView commit_start;
		TextView tv_pinglunmingc, tv_pinglunneirong, tv_datetime,
				tv_shangjiahuifu;
		LinearLayout layout_pingluntupian, layout_huifu;
		HorizontalScrollView myHorizontalScrollView;
	}
	/**
	 * Removes the registrations made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
		MapApps.removeBuyGoodsActivity(this);
	}

	// 返回
	class SkipBackListener implements OnClickListener {
		/**
		 * Closes this screen.
		 */
		@Override
		public void onClick(View view) {
			finish();
		}
	}

	/**
	 * Closes this screen.
	 */
	class SkipImageListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			finish();
		}
	}

	// 分享
	class SkipShareListener implements OnClickListener {
		/**
		 * Opens the share popup with the shop name and picture extras only when a network is
		 * available; otherwise it shows a toast.
		 */
		@Override
		public void onClick(View view) {
			// 初始化分享
			if(GetNetWork.getDecideNetwork(DataDetailPage_Goods.this)){
				ShareUtils.initSharePopupWindow(top_lay,
						DataDetailPage_Goods.this, shangJiaName,
						MapApps.share_path, path);
			}else{
				Toast.makeText(DataDetailPage_Goods.this, "请确认网络连接正常！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the login dialog and attaches its two handlers on every call: one opens Login and the
	 * other opens RegisterActivity, each dismissing the dialog first.
	 */
	private void isLogin() {
		is_login_ok.show();
		bt_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				is_login_ok.dismiss();
				Intent intent = new Intent(DataDetailPage_Goods.this,
						Login.class);
				startActivity(intent);

			}
		});
		tv_zhuce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				is_login_ok.dismiss();
				Intent intent = new Intent(DataDetailPage_Goods.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	// 登陆
	class SkipLoginListener implements OnClickListener {
		/**
		 * Opens Login without closing this screen.
		 */
		@Override
		public void onClick(View view) {
			Intent intentlogin = new Intent(DataDetailPage_Goods.this, Login.class);
			startActivity(intentlogin);
		}
	}
	
}
