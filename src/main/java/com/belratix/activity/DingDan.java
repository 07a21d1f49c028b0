/*
 * Shows the signed-in user's orders on three swipeable pages, each an XListView, and fetches them
 * through CurrencyTask requests whose replies all arrive in the shared handler wsh. The selected
 * page is encoded in mmlx ("1", "9" or "8"), and each list request sends that code with the page
 * counter. The reply is appended to mai1_listMap, which all three adapters are given, and
 * notifyData shows only the list matching mmlx. The flags isClear and is_load_flag span a request
 * and its reply: isClear empties the shared list on the next successful reply, and is_load_flag
 * blocks a further load-more until a reply or error returns. Order status changes and a product
 * lookup go through the same handler, the first reloading the list on success and the second
 * opening a product detail screen.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.DingDanAdapter3;
import com.gs.adapter.DingDanAdapter_XZ;
import com.gs.adapter.DingDanMonthPagerAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.DateFormatUtil;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own touch listener for the top back area, click listener for the tab labels and
 * the ids handled in onClick, and refresh/load-more listener for all three lists.
 */
public class DingDan extends Activity implements View.OnTouchListener, View.OnClickListener, XListView.IXListViewListener {

	private LinearLayout maintop_button_fh;
	private MyDialog is_login_ok;
	private Button bt_login;
	private TextView tv_zhuce;

	private RadioGroup DD_RAGP;

	private ImageView cursor;

	private LinearLayout maintop_dd_search; //搜索

	/**
	 * 判断当前数据是否要清除
	 */
	private boolean isClear = false;

	private AlertDialog dialog;// 确定取消dialog

	private TextView topTextView; // 顶部显示的内容

	private LinearLayout mainLayout; // 中间内容

	private int bmpW;// 动画图片宽度

	private ImageView cursor_month; // 动画图片

	private int offset;// 动画图片偏移量

	private TextView tv_order_day; // 当天订单

	private TextView tv_order_onemonth; // 最近一个月订单

	private TextView tv_order_onemonthago; // 一个月之前订单

	private XListView monthlist1; // 最近一个月订单list

	private ViewPager vp_mj_order;

	private ViewPager vp_mj_order_sell;

	/**
	 * Code of the selected page sent to the order service: "1" for page 0, "9" for page 1, "8" for
	 * page 2, set in onPageSelected; it starts as "0" and onCreate changes it to "1" before the
	 * lists are built.
	 */
	private String mmlx = "0";

	private String shiId = "";

	private List<Map<String, Object>> list_ddxx;

	private LinearLayout linear_maijia;

	private String FID;

	/**
	 * Rows of the selected page, handed to every adapter; replies append to it, and a page switch
	 * sets isClear, so the next reply replaces it rather than extending it.
	 */
	public List<Map<String, Object>> mai1_listMap;

	private int count_f = 0;

	private String month_type = "1";

	private List<View> mListviews;

	/**
	 * Page the cursor currently sits on, used as the start point of the next cursor animation.
	 */
	private int currIndex = 0;

	private LinearLayout view1;

	private LinearLayout view2;

	private LinearLayout view3;

	private XListView monthlist2;

	private XListView monthlist3;

	private TextView zanwu_month1;

	private TextView zanwu_month2;

	private TextView zanwu_month3;

	private boolean isLogin_flag = true;

	private Button shuaXinBtn;

	/**
	 * Zero-based page number sent with list requests; onLoadMore raises it and the error callbacks
	 * lower it again, but not below zero.
	 */
	private int page = 0;

	private DingDanAdapter_XZ adapter1;

	private DingDanAdapter_XZ adapter2;

	private DingDanAdapter_XZ adapter3;

	// 商品详情接入按钮
	private Button maintop_btn_search;

	// 商品详情接入输入框
	private EditText maintop_edt_search;

	// 数据接入所需参数 sheng shi ID
	private String siteId;

	private String smallCategoryId;

	// areaId==县 ，siteId==镇，smallCategoryId小类
	private String areaId;

	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";

	private int index = 0;

	private String shangpinid;

	private DingDanAdapter3 dingDanAdaptermonth1;

	private DingDanAdapter3 dingDanAdaptermonth2;

	private DingDanAdapter3 dingDanAdaptermonth3;

	private String ddztId = "1";

	// 查询商品方式
	private String DCtype = "a.n_zcfs in (1,3)";

	private List<Map<String, Object>> list_cxsp = new ArrayList<Map<String, Object>>();

	private String tableName = "";// 表名

	private String layerCode = "";

	private int OP_ID = 9;

	/**
	 * Registers with MapApps, which onDestroy undoes, and builds the login dialog once so onResume
	 * can show it; mmlx is set to "1" before buyFindView so the adapters are created with the
	 * first page's code.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态条状态
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 退出的时候放入的集合
		MapApps.addActivity(this);
		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		maintop_button_fh.setOnTouchListener(this);
		is_login_ok = MyDialog.createDialog(this, R.layout.login_zhuce_dialog);
		bt_login = (Button) is_login_ok.findViewById(R.id.bt_login);
		tv_zhuce = (TextView) is_login_ok.findViewById(R.id.tv_zhuce);
		tv_zhuce.getPaint().setUnderlineText(true);
		count_f++;
		mmlx = "1";
		/* 绑定 */
		buyFindView();
	}

	/**
	 * 弹出登录注册框
	 */
	private void isLogin() {
		// The listeners are reattached on every call, replacing the previous ones; both buttons
		// close the dialog before starting the login or registration screen.
		is_login_ok.show();
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_login_ok.dismiss();
				Intent intent = new Intent(DingDan.this, Login.class);
				startActivity(intent);
			}
		});

		tv_zhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_login_ok.dismiss();
				Intent intent = new Intent(DingDan.this, RegisterActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取用户信息
	 */
	private void getUser_2() {
		// Reads the stored user, department and role ids; onResume treats a null or empty USER_ID
		// as signed out.
		user_id = UtilTool.getUserStr(DingDan.this, "USER_ID");
		dept_id = UtilTool.getUserStr(DingDan.this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(DingDan.this, "N_ROLEID");
	}

	/**
	 * Order matters: initImagView must run before initViewPager, because the page-change listener
	 * created there computes its step from offset and bmpW when it is constructed.
	 */
	private void buyFindView() {
		topTextView = (TextView) findViewById(R.id.payment_topTitle);
		topTextView.setText("订单详情");
		topTextView.setVisibility(View.VISIBLE);
		mainLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mainLayout.setBackgroundColor(getResources().getColor(R.color.txt_xzzm));
		LinearLayout dingDangLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dingdan3, null);
		mainLayout.addView(dingDangLayout);
		initTextView(dingDangLayout);
		initImagView(dingDangLayout);
		initViewPager(dingDangLayout);

	}

	private void initViewPager(LinearLayout dingDangLayout) {
		vp_mj_order = (ViewPager) dingDangLayout.findViewById(R.id.vp_mj_order_month);
		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);
		// Page 0 hosts monthlist1, page 1 monthlist2 and page 2 monthlist3, matching the mmlx
		// codes "1", "9" and "8" that notifyData and the handler use.
		view1 = (LinearLayout) inflater.inflate(R.layout.order_listview, null);
		view2 = (LinearLayout) inflater.inflate(R.layout.order_listview1, null);
		view3 = (LinearLayout) inflater.inflate(R.layout.order_listview2, null);
		monthlist3 = (XListView) view3.findViewById(R.id.dingDanList_day);
		zanwu_month3 = (TextView) view3.findViewById(R.id.zanwu_day);
		monthlist1 = (XListView) view1.findViewById(R.id.dingDanList_month);
		zanwu_month1 = (TextView) view1.findViewById(R.id.zanwu_month);
		monthlist2 = (XListView) view2.findViewById(R.id.dingDanList_month1);
		zanwu_month2 = (TextView) view2.findViewById(R.id.zanwu_month1);
		// Each adapter receives mmlx at this point, which onCreate has already set to "1".
		adapter1 = new DingDanAdapter_XZ(DingDan.this, mmlx);
		adapter2 = new DingDanAdapter_XZ(DingDan.this, mmlx);
		adapter3 = new DingDanAdapter_XZ(DingDan.this, mmlx);
		setListView(monthlist3, adapter3);
		setListView(monthlist2, adapter2);
		setListView(monthlist1, adapter1);
		mListviews = new ArrayList<View>();
		mListviews.add(view1);
		mListviews.add(view2);
		mListviews.add(view3);
		// The pager's pages are the three layouts in list order, so a page index equals its
		// position in mListviews.
		vp_mj_order.setAdapter(new DingDanMonthPagerAdapter(mListviews));
		vp_mj_order.setCurrentItem(0);
		vp_mj_order.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Gives one list the shared pull-to-refresh setup; all three lists report refresh and
	 * load-more to this activity, which acts on whichever page mmlx names.
	 */
	private void setListView(final XListView monthlist, final DingDanAdapter_XZ adapter) {
		monthlist.setAdapter(adapter);
		// 是否可以加载
		monthlist.setPullLoadEnable(true);
		// 是否可以刷新
		monthlist.setPullRefreshEnable(true);
		// 监听
		monthlist.setXListViewListener(this);
		// 显示头部
		monthlist.setHeadViewVisible(true);
		monthlist.setIsHasData(true);
		// 监听滚动设置
		monthlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When a scroll settles with the second-to-last row as the last visible one,
				// paging and the footer are switched back on; e.g. with getCount() 12, a last
				// visible position of 10 triggers it.
				if (view.getLastVisiblePosition() == (view.getCount() - 2)) {
					monthlist.setPullLoadEnable(true);
					monthlist.setFootViewVisible(true);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Once more than two rows exist and all of them fit on screen, there is nothing to
				// page to, so the footer is hidden; e.g. totalItemCount 5 with visibleItemCount 5.
				if (totalItemCount > 2) {
					if (visibleItemCount == totalItemCount) {
						monthlist.setFootViewVisible(false);
						monthlist.setIsHasData(false);
					}
				}

			}
		});
		// 长按不做处理
		monthlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}

		});
		//listview item的点击事件
		monthlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one ahead of the row index in mai1_listMap, so position
				// 3 opens the order in row 2; the size check rejects positions past the end of the
				// data.
				if (mai1_listMap != null && mai1_listMap.size() > 0) {
					if (mai1_listMap.size() > (position - 1)) {
						Intent intent = new Intent(DingDan.this, DingDanXingQing.class);
						intent.putExtra("ddid", mai1_listMap.get(position - 1).get("N_DINGDANID").toString());
						startActivity(intent);
					}
				}

			}

		});
	}

	private void initImagView(LinearLayout dingDangLayout) {
		cursor_month = (ImageView) dingDangLayout.findViewById(R.id.cursor_month);
		// The cursor bitmap is decoded only to measure its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.dingdancursoriv).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor within one third of the screen: with a 1080-pixel width and a
		// 120-pixel bitmap, offset is (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_month.setImageMatrix(matrix);

	}

	private void initTextView(LinearLayout dingDangLayout) {
		tv_order_day = (TextView) dingDangLayout.findViewById(R.id.tv_order_day);
		tv_order_onemonth = (TextView) dingDangLayout.findViewById(R.id.tv_order_onemonth);
		tv_order_onemonthago = (TextView) dingDangLayout.findViewById(R.id.tv_order_onemonthago);
		tv_order_day.setOnClickListener(this);
		tv_order_onemonth.setOnClickListener(this);
		tv_order_onemonthago.setOnClickListener(this);
	}

	/**
	 * Asks for confirmation before sending status change type for order dd to update_ddzt; cancel
	 * only closes the dialog.
	 */
	private void initDialog(final String dd, final String type) {
		LinearLayout inflate2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dingdan_delete_dialog, null);
		dialog = new AlertDialog.Builder(DingDan.this).create();
		dialog.show();
		// The custom layout is set on the window after show(), replacing the default alert
		// content.
		dialog.getWindow().setContentView(inflate2);
		Button dingdan_delete_ok_btn = (Button) inflate2.findViewById(R.id.dingdan_delete_ok_btn);
		dingdan_delete_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DingDan.this.update_ddzt(dd, type);
				dialog.dismiss();
			}
		});
		Button dingdan_delete_cancel_btn = (Button) inflate2.findViewById(R.id.dingdan_delete_cancel_btn);
		dingdan_delete_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	/**
	 * 事件监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the top back area is acted on, finishing on finger lift; returning true for every
		// view consumes the whole gesture.
		switch (v.getId()) {
			case R.id.maintop_button_fh:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					finish();
				}
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		String address = "";
		switch (v.getId()) {
			// The tab labels only move the pager; onPageSelected then does the reload.
			case R.id.tv_order_day:
				vp_mj_order.setCurrentItem(0);
				break;
			case R.id.tv_order_onemonth:
				vp_mj_order.setCurrentItem(1);
				break;
			case R.id.tv_order_onemonthago:
				vp_mj_order.setCurrentItem(2);
				break;
			// Row delete/cancel button, whose tag holds the row index. Status "1", or status "4"
			// with cash on delivery, sends type "15"; status "9" sends "99" at once; status "8"
			// asks first and then sends "5"; any other status does nothing, e.g. status "4" with
			// another payment method.
			case R.id.tv_shanchu:
				index = (Integer) v.getTag();
				String dingdanzt = mai1_listMap.get(index).get("N_DDZTID").toString();
				String N_ZFFSID = mai1_listMap.get(index).get("N_ZFFSID").toString();
				String indext = index + "";
				if (!dingdanzt.equals("1") && !(N_ZFFSID.equals("货到付款") && dingdanzt.equals("4"))) {
					if (dingdanzt.equals("9")) {
						final String ddid = (String) mai1_listMap.get(index).get("N_DINGDANID");
						update_ddzt(ddid, "99");
					} else if (dingdanzt.equals("8")) {
						final String ddid = (String) mai1_listMap.get(index).get("N_DINGDANID");
						initDialog(ddid, "5");
					}
				} else {
					final String ddid = (String) mai1_listMap.get(index).get("N_DINGDANID");
					update_ddzt(ddid, "15");
				}
				break;
			case R.id.tv_dd_sanbaoCxsp:
				// The row index and the product index inside that row's "sp" list come from two
				// view tags; the product id is kept in shangpinid for the detail screen opened
				// when the lookup succeeds.
				index = (Integer) v.getTag(R.id.dingdan_xq);
				final int dinadanid = (Integer) v.getTag(R.id.dingdan_spi);
				List dd = (List) mai1_listMap.get(index).get("sp");
				shangpinid = (String) ((HashMap) dd.get(dinadanid)).get("N_SPID");
				searchData_cgwc(shangpinid);
				break;

			case R.id.maintop_edt_search:
				maintop_edt_search.setFocusable(true);
				break;
			case R.id.maintop_btn_search:
				if (address.equals("")) {
					Toast.makeText(DingDan.this, "请输入地址", Toast.LENGTH_SHORT).show();
					return;
				}
				page = 0;
				isClear = true;
				break;
		}
	}

	/**
	 * 
	 * @Description 查询商品信息，有结果时跳转到商品详情页
	 * @param shangpinID
	 */
	public void searchData_cgwc(String shangpinID) {
		// Looks up one product by id near the user's stored location; the reply is handled in
		// successGetInfos under getDataList_souBao_lpdcgwc, which opens the detail page.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", "0");
		servicesParameters.put("Integer", 15);

		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", UtilTool.getString(DingDan.this, "shiId"));
		//具体区县的ID
		servicesParameters.put("String", areaId);
		//具体街镇的ID
		servicesParameters.put("String", siteId);

		//具体社区的Id 	Point
		servicesParameters.put("String", null);
		servicesParameters.put("String", smallCategoryId);

		servicesParameters.put("String", "1#asc");

		servicesParameters.put("String", "附近不限距离");

		String G_longitude = "";
		String G_latitude = "";
		if (G_longitude == null || "".equals(G_longitude) || "null".equals(G_longitude)) {
			servicesParameters.put("String", UtilTool.getString(DingDan.this, "G_longitude"));
			servicesParameters.put("String", UtilTool.getString(DingDan.this, "G_latitude"));
		} else {
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}

		servicesParameters.put("String", DCtype);

		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", UtilTool.getUserStr(DingDan.this, "DEPT_ID"));
		servicesParameters.put("String", "1");

		servicesParameters.put("String", "0");

		servicesParameters.put("String", shangpinID);

		// Without a network, the progress indicator is hidden and a prompt screen opens instead of
		// the request; the same pattern repeats in each request method here.
		if (GetNetWork.getDecideNetwork(DingDan.this)) {
			new CurrencyTask("getDataList_souBao_lpdcgwc", servicesParameters, wsh, this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intentd = new Intent(this, NetworkPromptActivity.class);
			startActivity(intentd);
		}
	}

	/**
	 * 获取我买的我卖的信息
	 * @param page
	 */
	public synchronized void getSjddxx(int page, String ddzt, String address, String monthType) {
		// Requests a page of ten orders for this user and department with mmlx, address and month
		// type; a reply under getSjDdxx_newlist_new only re-arms is_load_flag and clears list_ddxx
		// in successGetInfos.
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("Integer", page);
		param.put("Integer", 10);
		param.put("String", user_id);
		param.put("String", dept_id);
		param.put("String", "1");
		param.put("String", null);
		param.put("String", mmlx);
		param.put("String", null);
		param.put("String", address);
		param.put("String", monthType);
		param.put("String", "1");
		param.put("String", "");
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getSjDdxx_newlist_new", param, wsh, this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 西藏APP 获取用户订单
	 * @param mmlx
	 */
	public synchronized void getSjDdxxForXiZangMj(String mmlx) {
		// Requests page number page, ten rows, for the department and the given type code; the
		// parameter shadows the field, and callers here pass mmlx.
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("Integer", page);
		param.put("Integer", 10);
		param.put("String", dept_id);
		param.put("String", null);
		param.put("String", mmlx);
		param.put("String", null);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getSjDdxxForXiZangMj", param, wsh, this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Usage statistics are reported only while a network is available; onPause applies the
		// same check.
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("订单页面"); //统计页面
			MobclickAgent.onResume(this); //统计时长
		}

		getUser_2();
		// Each time the screen comes to the front, a signed-out user gets the login dialog and a
		// signed-in user gets the selected page reloaded from page 0.
		if (user_id == null || "".equals(user_id)) {
			//弹出登录注册框
			isLogin();
		} else {
			page = 0;
			isClear = true;
			getSjDdxxForXiZangMj(mmlx);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("订单页面"); //保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
			MobclickAgent.onPause(this);
		}
	}

	/**
	 * Sends a status change for one order; a reply whose first row has bool "true" reloads the
	 * current page from scratch.
	 */
	public synchronized void update_ddzt(String ddid, String control_type) {
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", ddid);
		param.put("String", user_id);
		param.put("String", control_type);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("update_Ddzt_djz1", param, wsh, this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 获取订单不同状态下的数量
	 * @param dept_id
	 * @param role_type
	 */
	public synchronized void getSjddxxCount(String dept_id, String role_type) {
		// Requests per-state order counts; the reply only updates the tab labels while mmlx is
		// "0".
		WebServicesMap param = new WebServicesMap();
		param.put("String", dept_id);
		param.put("String", role_type);
		param.put("String", "1");
		param.put("String", "");
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getSjDdxxCount_new_djz", param, wsh, this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Single reply handler for every request in this activity; it tells replies apart by the
	 * service method name.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void netWorkError(Context context, String methodName) {
			System.out.println("=========netWorkError===");
			is_load_flag = true;
			// Rolls back the increment made by onLoadMore so the failed page is asked for again:
			// page 2 becomes 1, and the next load-more requests 2. All three lists stop their
			// spinners because the handler does not know which one started the request.
			if (page > 0) {
				page--;
			}
			monthlist1.stopRefresh();
			monthlist2.stopRefresh();
			monthlist3.stopRefresh();
			monthlist1.stopLoadMore();
			monthlist2.stopLoadMore();
			monthlist3.stopLoadMore();
		}

		@Override
		public void noInfos(Context context, String methodName) {
			System.out.println("=========noInfos===");
			// Empty result: the list for the current mmlx stops its spinners; on page 0 the empty
			// text replaces the list, while on later pages a toast says there is no newer data and
			// the rows already shown stay.
			if ("getSjDdxx_newlist_new".equals(methodName) || "getSjDdxxForXiZangMj".equals(methodName)) {
				if (mmlx.equals("1")) {
					monthlist1.stopRefresh();
					monthlist1.stopLoadMore();
					if (page == 0) {
						zanwu_month1.setVisibility(View.VISIBLE);
						monthlist1.setVisibility(View.GONE);
					} else {
						Toast.makeText(DingDan.this, "暂无最新数据", Toast.LENGTH_SHORT).show();
					}
				} else if (mmlx.equals("9")) {
					monthlist2.stopRefresh();
					monthlist2.stopLoadMore();
					if (page == 0) {
						zanwu_month2.setVisibility(View.VISIBLE);
						monthlist2.setVisibility(View.GONE);
					} else {
						Toast.makeText(DingDan.this, "暂无最新数据", Toast.LENGTH_SHORT).show();
					}
				} else if (mmlx.equals("8")) {
					monthlist3.stopRefresh();
					monthlist3.stopLoadMore();
					if (page == 0) {
						zanwu_month3.setVisibility(View.VISIBLE);
						monthlist3.setVisibility(View.GONE);
					} else {
						Toast.makeText(DingDan.this, "暂无最新数据", Toast.LENGTH_SHORT).show();
					}
				}
				is_load_flag = true;
			} else if ("update_Ddzt_djz1".equals(methodName)) {

			}
		}

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			// is_load_flag is re-armed first, so onLoadMore works again whichever method replied.
			is_load_flag = true;
			// The previous reply's list is emptied before list_ddxx is replaced; mai1_listMap
			// keeps its rows because addAll copied the references into its own ArrayList.
			if (list_ddxx != null) {
				list_ddxx.clear();
			}
			if ("getSjDdxx_newlist_new".equals(methodName)) {
			} else if ("getSjDdxxForXiZangMj".equals(methodName)) {
				list_ddxx = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("=========list_ddxxx=====>>>" + list_ddxx);
				if (mai1_listMap == null) {
					mai1_listMap = new ArrayList<Map<String, Object>>();
				}
				// isClear is consumed here: a refresh, page switch, resume or status change
				// empties the shared list once, while load-more replies are appended.
				if (isClear) {
					mai1_listMap.clear();
					isClear = false;
				}
				/**
				 * 给adapter的listmap添加数据
				 */
				mai1_listMap.addAll(list_ddxx);
				// 数量行只用于更新标签，随后从列表中移除
				for (int i = 0; i < mai1_listMap.size(); i++) {
					// E.g. count_wcl 3, count_yjd 2 and count_ywc 7 label the tabs 待处理(3), 待收货(2)
					// and 已完成(7); tv_order_day is page 0, tv_order_onemonth page 1 and
					// tv_order_onemonthago page 2.
					if (mai1_listMap.get(i).containsKey("count_yjd")) {
						tv_order_onemonth.setText("待收货(" + mai1_listMap.get(i).get("count_yjd") + ")");
						tv_order_onemonthago.setText("已完成(" + mai1_listMap.get(i).get("count_ywc") + ")");
						tv_order_day.setText("待处理(" + mai1_listMap.get(i).get("count_wcl") + ")");
						mai1_listMap.remove(i);
					}
				}
				// 刷新列表
				notifyData();
			} else if ("update_Ddzt_djz1".equals(methodName)) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					// A first row with bool "true" resets to page 0 and reloads the selected page,
					// so the changed order shows its new state.
					if (list.get(0).get("bool").equals("true")) {
						page = 0;
						isClear = true;
						getSjDdxxForXiZangMj(mmlx);
					}
				}

			} else if ("getSjDdxxCount_new_djz".equals(methodName)) {
				list_ddxx = (List<Map<String, Object>>) connMap.get("connList");
				if ("0".equals(mmlx)) {
					tv_order_onemonth.setText("最近一个月(" + list_ddxx.get(0).get("count_yyn") + ")");
					tv_order_onemonthago.setText("一个月之前(" + list_ddxx.get(0).get("count_yyq") + ")");
					tv_order_day.setText("今天(" + list_ddxx.get(0).get("count_dt") + ")");
				}
			} else if (("getDataList_souBao_lpdcgwc").equals(methodName)) {
				list_cxsp = (List<Map<String, Object>>) connMap.get("connList");
				// A null result opens nothing; otherwise the first row describes the shop and
				// product, and its location and ids are stored before the detail screen opens.
				if (list_cxsp == null || list_cxsp.equals("") || list_cxsp.equals("null")) {
				} else {
					UtilTool.storeString(DingDan.this, "G_latitude_new", list_cxsp.get(0).get("Y_POINT").toString());
					UtilTool.storeString(DingDan.this, "G_longitude_new", list_cxsp.get(0).get("X_POINT").toString());
					UtilTool.storeString(DingDan.this, "sj_dept_id", list_cxsp.get(0).get("data_deptId").toString());
					UtilTool.storeString(DingDan.this, "mbid", list_cxsp.get(0).get("data_mbid").toString());

					String iffp_value = String.valueOf(list_cxsp.get(0).get("iffp_value"));
					FID = list_cxsp.get(0).get("FID").toString();
					// iffp_value is stored under a key prefixed with the shop's FID, giving one
					// entry per shop.
					UtilTool.storeString(DingDan.this, FID + "iffp_value", iffp_value);

					Intent intent = new Intent(DingDan.this, DataDetailPage_Goods.class);
					intent.setAction("caipinDetial");
					Bundle extras = new Bundle();
					extras.putString("OP_ID", OP_ID + "");
					// The FID extra is the product id that was looked up, while SHANGJIAID and
					// variety carry the shop FID from the reply.
					extras.putString("FID", shangpinid);
					extras.putString("tableName", tableName);
					extras.putString("layerCode", layerCode);
					extras.putString("showdetailFlag", "yes");
					extras.putString("OP_ID_PK", list_cxsp.get(0).get("OP_ID").toString());
					extras.putString("SHANGJIADEPT_ID", UtilTool.getString(DingDan.this, "sj_dept_id"));
					extras.putString("SHANGJIAID", list_cxsp.get(0).get("FID").toString());
					extras.putString("zfzt_value", list_cxsp.get(0).get("zfzt_value").toString());
					extras.putString("scf_value", list_cxsp.get(0).get("scf_value").toString());
					extras.putString("sjdh_value", list_cxsp.get(0).get("sjdh_value").toString());
					// The shop name is the text after the first colon of FNAME's part before "#":
					// "name:Shop#x" gives "Shop".
					extras.putString("shangJiaName", list_cxsp.get(0).get("FNAME").toString().split("#")[0].split(":")[1]);
					extras.putString("mjyf_value", list_cxsp.get(0).get("mjyf_value").toString());
					extras.putString("qsjg_value", list_cxsp.get(0).get("qsjg_value").toString());
					float distance = Float.parseFloat(list_cxsp.get(0).get("distance_d").toString());
					float scfw = Float.parseFloat(list_cxsp.get(0).get("scfw_value").toString());
					String sc_or_not = "";
					// Delivery flag: a distance of 3.5 against a scope of 3.0 gives "false"; a
					// distance equal to or below the scope gives "true".
					if (distance > scfw) {
						sc_or_not = "false";
					} else {
						sc_or_not = "true";
					}
					extras.putString("sc_or_not", sc_or_not);
					extras.putString("plusminutes", list_cxsp.get(0).get("n_plusminutes").toString());
					extras.putString("N_WAITTIME", list_cxsp.get(0).get("N_WAITTIME").toString());
					extras.putString("roleId", n_roleid);
					extras.putString("variety", FID);
					extras.putString("pack", "0.0");
					intent.putExtras(extras);
					startActivity(intent);
				}

			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			System.out.println("==========getDetaError====>>>");
			// Same recovery as netWorkError: re-arm paging, undo the page increment and stop the
			// spinners on all three lists.
			is_load_flag = true;
			if (page > 0) {
				page--;
			}
			monthlist1.stopRefresh();
			monthlist2.stopRefresh();
			monthlist3.stopRefresh();
			monthlist1.stopLoadMore();
			monthlist2.stopLoadMore();
			monthlist3.stopLoadMore();
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		MapApps.removeActivity(this);
	}

	@Override
	public void onRefresh() {
		// 刷新数据
		page = 0;
		// A pull-down restarts the selected page at page 0 and marks the list for clearing; codes
		// 1, 8 and 9 pick monthlist1, monthlist3 and monthlist2 for the refresh time, following
		// the page order.
		isClear = true;
		switch (Integer.parseInt(mmlx)) {
			case 1:
				monthlist1.setRefreshTime(DateFormatUtil.getCurrentDateEN());
				break;
			case 8:
				monthlist3.setRefreshTime(DateFormatUtil.getCurrentDateEN());
				break;
			case 9:
				monthlist2.setRefreshTime(DateFormatUtil.getCurrentDateEN());
				break;
		}
		getSjDdxxForXiZangMj(mmlx);
	}

	@Override
	public void onLoadMore() {
		// 加载数据
		if (is_load_flag) {
			is_load_flag = false;
			page = page + 1;
			getSjDdxxForXiZangMj(mmlx);
		}
	}

	// 退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A back press on a screen opened with the "notification" action finishes it and consumes
		// the key; otherwise a first press returns false without calling the superclass, and held
		// repeats go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getIntent().getAction() != null && ("notification").equals(getIntent().getAction())) {
				finish();
				return true;
			} else {
				if (event.getRepeatCount() == 0) {
					return false;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared with the handler above; true means no load-more request is outstanding.
	 */
	boolean is_load_flag = true;

	/**
	 * viewpager的滑动事件
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Step between tab positions, fixed when the listener is built: offset 120 and bmpW 120
		 * give 360, one third of a 1080-pixel screen.
		 */
		int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The cursor slides from the old tab to the new one and stays there; e.g. page 0 to
			// page 2 moves it from 0 to 720 pixels when one is 360.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true); // True:图片停在动画结束位置
			animation.setDuration(300);
			cursor_month.startAnimation(animation);
			// Each page switch reloads from page 0 with a clear, mapping pages 0, 1 and 2 to mmlx
			// "1", "9" and "8".
			page = 0;
			isClear = true;
			if (arg0 == 0) {
				mmlx = "1";
				getSjDdxxForXiZangMj(mmlx);
			} else if (arg0 == 1) {
				mmlx = "9";
				getSjDdxxForXiZangMj(mmlx);
			} else if (arg0 == 2) {
				mmlx = "8";
				getSjDdxxForXiZangMj(mmlx);
			}
		}
	}

	/**
	 * 刷新/加载 更多
	 */
	public void notifyData() {
		// Only the list for the current mmlx is shown and given mai1_listMap; its empty text is
		// hidden because data has arrived, and the other two lists are hidden.
		if (mmlx.equals("1")) {
			zanwu_month1.setVisibility(View.GONE);
			monthlist1.setVisibility(View.VISIBLE);
			monthlist2.setVisibility(View.GONE);
			monthlist3.setVisibility(View.GONE);
			adapter1.setDataList(mai1_listMap);

			monthlist1.stopRefresh();
			monthlist1.stopLoadMore();
		} else if (mmlx.equals("9")) {
			zanwu_month2.setVisibility(View.GONE);
			monthlist2.setVisibility(View.VISIBLE);
			monthlist1.setVisibility(View.GONE);
			monthlist3.setVisibility(View.GONE);
			adapter2.setDataList(mai1_listMap);

			monthlist2.stopRefresh();
			monthlist2.stopLoadMore();
		} else if (mmlx.equals("8")) {
			zanwu_month3.setVisibility(View.GONE);
			monthlist3.setVisibility(View.VISIBLE);
			monthlist1.setVisibility(View.GONE);
			monthlist2.setVisibility(View.GONE);
			adapter3.setDataList(mai1_listMap);

			monthlist3.stopRefresh();
			monthlist3.stopLoadMore();
		}
	}
}
