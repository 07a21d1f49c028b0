/*
 * Shows a three-page message screen, each page a pull list filled from the "getSjMessage" web
 * call. Choosing a page, by swiping or by tapping one of the three header texts, sets opid and
 * OP_ID, clears the shared row list and calls getmjMessage. The reply reaches the handler wsh,
 * which appends the rows to mai1_listMap (emptying it first when isClear is set). notifyData then
 * shows the one list that matches OP_ID. On each resume the stored user id is read again: without
 * it a login/register dialog opens, otherwise the first page loads unless a detail page has been
 * opened. Tapping a row sends fields chosen by OP_ID to DataDetailPage_XiaoXi.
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
import android.view.WindowManager;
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

import com.gs.adapter.DingDanAdapterXiaoXi;
import com.gs.adapter.DingDanMonthPagerAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class DingDanXiaoXi extends Activity implements View.OnTouchListener, View.OnClickListener,XListView.IXListViewListener {
	private LinearLayout back;
	private Button maintop_btn_search;
	private LinearLayout maintop_button_fh;
	private LinearLayout maintop_dd_search;

	private EditText maintop_edt_search;
	/**
	 * Selects both the page being served and which row fields a tap forwards: 101 is page 0
	 * (monthlist3), 104 is page 1 (monthlist1), 105 is page 2 (monthlist2). Being static, it is
	 * shared by every instance of this activity and survives between them.
	 */
	public static String OP_ID = "101";
	private RadioGroup DD_RAGP;
	/**
	 * When true, the next getSjMessage result replaces mai1_listMap instead of being appended to
	 * it; the handler resets it to false after clearing.
	 */
	private boolean isClear = false;
	private Button shuaXinBtn;
	/**
	 * Passed to every adapter and to getSjddxx; a successful status update reloads the list only
	 * while this is "0".
	 */
	private String mmlx = "0";
	private String ddztId = "1";
	private String shiId = "";
	private int count_f = 0;
	private LinearLayout linear_maijia;
	private ViewPager vp_mj_order_sell;
	private TextView tv_order_day;
	private TextView tv_order_onemonth;
	private TextView tv_order_onemonthago;

	private ViewPager vp_mj_order;// 页卡内容
	private String month_type = "3";

	private MyDialog is_login_ok;
	private TextView topTextView;
	private LinearLayout mainLayout;
	private int bmpW;// 动画图片宽度
	private LinearLayout view1, view2,view3;// 各个页卡
	private XListView monthlist1,monthlist2,monthlist3;

	/** 动画图片偏移量 */
	private int offset;
	private ImageView cursor;
	/** 动画图片 */
	private ImageView cursor_month;
	/** 当前页卡编号 */
	private int currIndex = 0;
	private boolean isLogin_flag = true;

	private TextView zanwu_month3,zanwu_month1,zanwu_month2;
	private int page = 0;
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String opid = "106";
	/** 页面间切换集合 **/
	private List<View> mListviews;

	/**
	 * Holds the rows of the most recent reply, before they are copied into mai1_listMap.
	 */
	private List<Map<String, Object>> list_ddxx;

	/**
	 * Rows of the page now shown. The item-click handler indexes into this list, and notifyData
	 * passes this same list object to whichever adapter matches OP_ID.
	 */
	public List<Map<String, Object>> mai1_listMap;
	private AlertDialog dialog;
	private DingDanAdapterXiaoXi adapter1,adapter2,adapter3;
	private DingDanAdapterXiaoXi dingDanAdaptermonth1,dingDanAdaptermonth2,dingDanAdaptermonth3;
	private TextView tv_zhuce;
	private Button bt_login;
	/**
	 * Set when a row opens the detail page; once true, onResume skips its reload of page 0, so
	 * returning from the detail page keeps the list as it was.
	 */
	private Boolean IsData= false;
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance the cursor travels per page, read once when the listener is built.
		 * initViewPager builds it after initImagView has set offset and bmpW. Example: a 1080 px
		 * screen and a 120 px image give offset 120 and one = 360, a third of the width.
		 */
		int one = offset * 2 + bmpW;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// Slides the cursor from the old page's slot to the new one, e.g. from 0 to 360 px
			// when moving from page 0 to page 1 in the example above.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor_month.startAnimation(animation);
			// Rows of the previous page are dropped at once, and isClear makes sure a reply to an
			// earlier request is not appended to the new page.
			isClear = true;
			if(mai1_listMap != null){
				mai1_listMap.clear();
			}
			// Page order follows mListviews (view3, view1, view2), so index 0 loads 101 with opid
			// 110, index 1 loads 104 with 110, and index 2 loads 105 with 106.
			if (arg0 == 0) {
				opid = "110";
				OP_ID = "101";
				getmjMessage(opid, dept_id, OP_ID);
			} else if (arg0 == 1) {
				opid = "110";
				OP_ID = "104";
				getmjMessage(opid, dept_id, OP_ID);
			} else if (arg0 == 2) {
				opid = "106";
				OP_ID = "105";
				getmjMessage(opid, dept_id, OP_ID);

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);

		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		maintop_button_fh.setOnTouchListener(this);
		// The dialog is built once here and reused by isLogin on every resume that finds no user
		// id.
		is_login_ok = MyDialog.createDialog(this, R.layout.login_zhuce_dialog);

		bt_login = (Button) is_login_ok.findViewById(R.id.bt_login);
		tv_zhuce = (TextView) is_login_ok.findViewById(R.id.tv_zhuce);
		tv_zhuce.getPaint().setUnderlineText(true);

		count_f++;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mmlx = "0";
		// 初始化界面
			buyFindView();
	}

	/**
	 * Re-binds both listeners each time the dialog is shown; either choice dismisses the dialog
	 * before starting the login or register activity.
	 */
	private void isLogin() {
		is_login_ok.show();
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_login_ok.dismiss();
				Intent intent = new Intent(DingDanXiaoXi.this, Login.class);
				startActivity(intent);
			}
		});

		tv_zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_login_ok.dismiss();
				Intent intent = new Intent(DingDanXiaoXi.this, RegisterActivity.class);
				startActivity(intent);
			}
		});


	}

	// 获取用户登录信息
	private void getUser_2() {
		user_id = com.gs.util.UtilTool.getUserStr(this, "USER_ID");
		dept_id = com.gs.util.UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = com.gs.util.UtilTool.getUserStr(this, "N_ROLEID");
	}

	/**
	 * Order matters: initImagView must fill offset and bmpW before initViewPager creates the page
	 * listener that reads them.
	 */
	private void buyFindView() {
		topTextView = (TextView) findViewById(R.id.payment_topTitle);
		topTextView.setText("消息");
		topTextView.setVisibility(View.VISIBLE);
		mainLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mainLayout.setBackgroundColor(getResources().getColor(R.color.mise));
		LinearLayout dingDangLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dingdanxiaoxi, null);
		mainLayout.addView(dingDangLayout);
		initTextView(dingDangLayout);// 初始化文本视图
		initImagView(dingDangLayout);// 初始化图片视图
		initViewPager(dingDangLayout);
	}

	/**
	 * 初始化ViewPager控件
	 */
    private void initViewPager(LinearLayout dingDangLayout) {
        vp_mj_order = (ViewPager)dingDangLayout. findViewById(R.id.vp_mj_order_month);

        getLayoutInflater();
        LayoutInflater mLi = LayoutInflater.from(this);
        view1 = (LinearLayout) mLi.inflate(R.layout.order_listview, null);
        view2 = (LinearLayout) mLi.inflate(R.layout.order_listview1, null);
        view3 = (LinearLayout) mLi.inflate(R.layout.order_listview2, null);
        monthlist3 = (XListView) view3.findViewById(R.id.dingDanList_day);
        zanwu_month3 = (TextView) view3.findViewById(R.id.zanwu_day);
        monthlist1 = (XListView) view1.findViewById(R.id.dingDanList_month);
        zanwu_month1 = (TextView) view1.findViewById(R.id.zanwu_month);
        monthlist2 = (XListView) view2.findViewById(R.id.dingDanList_month1);
        zanwu_month2 = (TextView) view2.findViewById(R.id.zanwu_month1);
        adapter1 = new DingDanAdapterXiaoXi(this,mmlx);
        adapter2 = new DingDanAdapterXiaoXi(this,mmlx);
        adapter3 = new DingDanAdapterXiaoXi(this,mmlx);
		this.setListView(monthlist3,adapter3);
		this.setListView(monthlist2,adapter2);
		this.setListView(monthlist1,adapter1);

        // The page order is view3, view1, view2, which fixes the index-to-OP_ID mapping in
        // MyOnPageChangeListener and the list used by notifyData.
        mListviews = new ArrayList<View>();
        mListviews.add(view3);
		mListviews.add(view1);
        mListviews.add(view2);

        vp_mj_order.setAdapter(new DingDanMonthPagerAdapter(mListviews));
        vp_mj_order.setCurrentItem(0);
        vp_mj_order.setOnPageChangeListener(new MyOnPageChangeListener());
    }

	/**
	 * Gives each list pull-refresh and load-more with this activity as the listener, plus footer
	 * handling and row taps. All three lists share the same tap logic, which reads mai1_listMap
	 * and OP_ID rather than the list it is attached to.
	 */
	private void setListView(final XListView monthlist, DingDanAdapterXiaoXi adapter) {
		monthlist.setAdapter(adapter);
		monthlist.setPullLoadEnable(true);
		monthlist.setPullRefreshEnable(true);
		monthlist.setXListViewListener(this);
		monthlist.setHeadViewVisible(true);
		monthlist.setIsHasData(true);
		monthlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 当ListView在滑动或静止停止时调用改方法
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当滑到最后一个item
				if (view.getLastVisiblePosition() == (view.getCount() - 2)) {
					monthlist.setPullLoadEnable(true);
					monthlist.setFootViewVisible(true);
				}
			}

			/**
			 * 当ListView在滑动时调用改方法 firstVisibleItem 表示在现时屏幕第一个ListItem visibleItemCount
			 * 表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算) totalItemCount 表示ListView中ListItem
			 * 的总数(如果一个item中有多个控件是不会影响这里的数值)
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When all items fit on screen (e.g. 5 visible of 5 total), the footer is hidden
				// and the list is marked as having no more data; lists with 2 or fewer items are
				// left alone.
				if (totalItemCount > 2) {
					if (visibleItemCount == totalItemCount) {
						monthlist.setFootViewVisible(false);
						monthlist.setIsHasData(false);
					}
				}
			}
		});

		monthlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
				// Returning true consumes long presses, so they never fall through to the click
				// listener.
				return true;

			}
		});

		monthlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (mai1_listMap != null && mai1_listMap.size() > 0) {
					// Rows are read at position - 1. Example: with 3 rows, position 3 reads row
					// index 2, and position 4 fails this check and does nothing.
					if (mai1_listMap.size() > position - 1) {
						Intent intent1 = new Intent(DingDanXiaoXi.this,
								DataDetailPage_XiaoXi.class);
						Bundle bundle = new Bundle();
											// The keys sent depend on the page. 101 sends N_XMID
											// and the row's own OP_ID. 105 sends N_HYID with a
											// fixed 105. 104 sends DEPT_ID_BYR, N_YTID and
											// applyStatus with a fixed 104.
											if (OP_ID.equals("101")) {
                                                IsData = true;
                                                bundle.putString("FID", mai1_listMap
										.get(position - 1).get("N_XMID")
										.toString());
								bundle.putString("OP_ID", mai1_listMap
										.get(position - 1).get("OP_ID")
										.toString());
											} else if (OP_ID.equals("105")) {
                                                IsData = true;
                                                bundle.putString("FID", mai1_listMap
										.get(position - 1).get("N_HYID")
										.toString());
								bundle.putString("OP_ID", "105");
											} else if (OP_ID.equals("104")) {
                                                IsData = true;
                                                bundle.putString("FID", mai1_listMap
										.get(position - 1)
										.get("DEPT_ID_BYR").toString());
								bundle.putString("N_YTID", mai1_listMap
										.get(position - 1).get("N_YTID")
										.toString());
								bundle.putString("applyStatus", mai1_listMap
										.get(position - 1).get("applyStatus")
										.toString());
								bundle.putString("OP_ID", "104");
											}

						// The tapped row alone is passed, as a one-row list, as the single element of "list_datail".
						ArrayList list = new ArrayList();
											list.add(new ArrayList(mai1_listMap.subList(position - 1, position)));
											bundle.putParcelableArrayList("list_datail",
													list);

											bundle.putString("layerCode", "false");
						bundle.putString("showdetailFlag", "yes");
						intent1.putExtras(bundle);
						startActivity(intent1);
					}
				}
			}
		});
	}

	/**
	 * 顶部图片
	 *
	 * @param dingDangLayout
	 */
	private void initImagView(LinearLayout dingDangLayout) {
		cursor_month = (ImageView) dingDangLayout.findViewById(R.id.cursor_month);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.dingdancursoriv).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ScreenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in the first third of the screen. Example: width 1080 and image 120
		// give (360 - 120) / 2 = 120 px on each side.
		offset = ((ScreenW / 3) - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_month.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 顶部文本视图
	 *
	 * @param dingDangLayout
	 */
	private void initTextView(LinearLayout dingDangLayout) {
		tv_order_day = (TextView) dingDangLayout.findViewById(R.id.tv_order_day);
		tv_order_onemonth = (TextView) dingDangLayout.findViewById(R.id.tv_order_onemonth);
		tv_order_onemonthago = (TextView) dingDangLayout
				.findViewById(R.id.tv_order_onemonthago);
		tv_order_day.setOnClickListener(this);
		tv_order_onemonth.setOnClickListener(this);
		tv_order_onemonthago.setOnClickListener(this);
	}

	/************** 系统弹出框 ***************/
	private void initDialog(final String dd, final String type) {
		LinearLayout inflate = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dingdan_delete_dialog, null);
		dialog = new android.app.AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(inflate);

		Button dingdan_delete_ok_btn = (Button) inflate
				.findViewById(R.id.dingdan_delete_ok_btn);
		dingdan_delete_ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				update_ddzt(dd, type);
				dialog.dismiss();
			}
		});

		Button dingdan_delete_cancel_btn = (Button) inflate
				.findViewById(R.id.dingdan_delete_cancel_btn);
		dingdan_delete_cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
	}

	/**
	 * Finishes only on ACTION_UP of the back area. Returning true consumes every touch event so
	 * the down event is not lost and the up event arrives.
	 */
	public boolean onTouch(View v, MotionEvent event) {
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

	/**
	 * Header texts only move the pager; the load happens in MyOnPageChangeListener.onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_day:
			vp_mj_order.setCurrentItem(0);
			break;
		case R.id.tv_order_onemonth:
			vp_mj_order.setCurrentItem(1);
			break;
		case R.id.tv_order_onemonthago:
			vp_mj_order.setCurrentItem(2);
			break;
		case R.id.maintop_edt_search:
			maintop_edt_search.setFocusable(true);
			break;

		default:
			break;
		}

	}

	/** 获取订单列表 */

	public synchronized void getSjddxx(int page, String ddztID, String address,
			String monthtype) {
		// The progress indicator shown here is hidden on the offline path. Values are put in
		// sequence under their type names: page and a page size of 10 first, then the user and
		// department ids, fixed strings, mmlx, address and monthtype.
		ProgressUtil.show(DingDanXiaoXi.this, R.string.loading);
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
		param.put("String", monthtype);
		param.put("String", "1");
		param.put("String", "");
		// Each of the four request methods follows this pattern: online, a CurrencyTask sends the
		// call and wsh receives the result under the same method name; offline, the progress is
		// hidden and NetworkPromptActivity opens.
		if (GetNetWork.getDecideNetwork(DingDanXiaoXi.this)) {
			new CurrencyTask("getSjDdxx_newlist_new", param, wsh,DingDanXiaoXi.this){}.execute();
		}else {
			ProgressUtil.hide();
			Intent intent = new Intent(DingDanXiaoXi.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking runs only while a network is available; onPause checks the same
		// condition for the matching end call.
		if (GetNetWork.getDecideNetwork(DingDanXiaoXi.this)) {
			MobclickAgent.onPageStart("订单页面");
			MobclickAgent.onResume(this);
		}
		// The user is read on every resume, so logging in through the dialog's Login screen and
		// returning here loads data without recreating the activity.
		getUser_2();
		if (user_id != null && !"".equals(user_id)) {
			if(!IsData ){
				OP_ID = "101";
				getmjMessage("110", dept_id, "101");
					isClear = true;
				}
		} else {
			isLogin();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(DingDanXiaoXi.this)) {
			MobclickAgent.onPageEnd("订单页面");
			MobclickAgent.onPause(this);
		}
	}

	/** 更新订单状态 */

	public synchronized void update_ddzt(String ddid, String control_type) {
		ProgressUtil.show(DingDanXiaoXi.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", ddid);
		param.put("String", user_id);
		param.put("String", control_type);
		if (GetNetWork.getDecideNetwork(DingDanXiaoXi.this)) {
			new CurrencyTask("update_Ddzt_djz1", param, wsh,DingDanXiaoXi.this){}.execute();
		}else {
			ProgressUtil.hide();
			Intent intent = new Intent(DingDanXiaoXi.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Unlike getSjddxx this shows no progress; its reply is only stored in list_ddxx by the
	 * handler.
	 */
	public synchronized void getSjddxxCount(String dept_id, String role_type) {
		WebServicesMap param = new WebServicesMap();
		param.put("String", dept_id);
		param.put("String", role_type);
		param.put("String", "1");
		param.put("String", "");
		if (GetNetWork.getDecideNetwork(DingDanXiaoXi.this)) {
			new CurrencyTask("getSjDdxxCount_new_djz", param, wsh,DingDanXiaoXi.this){}.execute();
		}else {
			ProgressUtil.hide();
			Intent intent = new Intent(DingDanXiaoXi.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Sends opid, the department id, op_id and two empty strings; the rows come back through the
	 * getSjMessage branch of wsh.
	 */
	public synchronized void getmjMessage(String opid, String dept_id, String op_id) {
		WebServicesMap param = new WebServicesMap();
		param.put("String", opid);
		param.put("String", dept_id);
		param.put("String", op_id);
		param.put("String", "");
		param.put("String", "");
		if (GetNetWork.getDecideNetwork(DingDanXiaoXi.this)) {
			new CurrencyTask("getSjMessage", param, wsh,DingDanXiaoXi.this){}.execute();
		}else {
			ProgressUtil.hide();
			Intent intent = new Intent(DingDanXiaoXi.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);

	}

	boolean is_load_flag = true;
	/**
	 * One handler serves all four calls and tells them apart by methodName. Its callbacks read the
	 * current OP_ID and page, so they act on whichever page is selected when the reply arrives.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			is_load_flag = true;
			// Clearing the previous reply does not affect mai1_listMap, which received the rows
			// themselves through addAll.
			if(list_ddxx != null){
				list_ddxx.clear();
			}
			if (("getSjMessage").equals(methodName)) {
				list_ddxx = (List<Map<String, Object>>) connMap.get("connList");
				if(mai1_listMap == null){
					mai1_listMap = new ArrayList<Map<String, Object>>();
				}
				// Without isClear the reply is appended: 10 rows on screen plus 5 new ones gives
				// 15.
				if(isClear){
					mai1_listMap.clear();
					isClear = false;
				}
				mai1_listMap.addAll(list_ddxx);
				System.out.println("=========list_ddxxxiaoxi======"+list_ddxx);
				notifyData();
			}else if (("update_Ddzt_djz1").equals(methodName)) { // 删除订单状态
				List<Map<String, Object>> list_mai = (List<Map<String, Object>>) connMap.get("connList");
				if (list_mai != null) {
					// Success is read from the "bool" field of the first row. On success with mmlx
					// "0", the list reloads from page 0 with isClear set, so it is replaced rather
					// than extended.
					if (list_mai.get(0).get("bool").equals("true")) {
						Toast.makeText(DingDanXiaoXi.this, "订单删除成功",
								Toast.LENGTH_SHORT).show();
						if ("0".equals(mmlx)) {
							page = 0;
							isClear = true;
							getSjddxx(page, null, null, month_type);
						}
					} else {
						Toast.makeText(DingDanXiaoXi.this, "订单删除失败",
								Toast.LENGTH_SHORT).show();
					}

				}
			} else if (("getSjDdxxCount_new_djz").equals(methodName)) {
				// Count replies are only stored here and not shown.
				list_ddxx = (List<Map<String, Object>>) connMap.get("connList");
			}

		}

		/** 没有数据 */
		@Override
		public void noInfos(Context context, String methodName) {
			// An empty answer shows the "no data" text of the current page: 104 on monthlist1,
			// 105 on monthlist2 and 101 on monthlist3, as notifyData fills them.
			if (("getSjMessage").equals(methodName)){
				if(OP_ID.equals("104")){
					monthlist1.stopRefresh();
					monthlist1.stopLoadMore();
				// An empty first page hides the list and shows its "no data" text; an empty later
				// page keeps the rows and only toasts.
				if(page == 0){
					zanwu_month1.setVisibility(View.VISIBLE);
					monthlist1.setVisibility(View.GONE);
				}else{
					Toast.makeText(DingDanXiaoXi.this,
							"暂无最新数据", Toast.LENGTH_SHORT)
							.show();
				}
			}else if(OP_ID.equals("105")){
					monthlist2.stopRefresh();
					monthlist2.stopLoadMore();
				if(page == 0){
					zanwu_month2.setVisibility(View.VISIBLE);
					monthlist2.setVisibility(View.GONE);
				}else{
					Toast.makeText(DingDanXiaoXi.this,
							"暂无最新数据", Toast.LENGTH_SHORT)
							.show();
				}
			}else if(OP_ID.equals("101")){
					monthlist3.stopRefresh();
					monthlist3.stopLoadMore();
				if(page == 0){
					zanwu_month3.setVisibility(View.VISIBLE);
					monthlist3.setVisibility(View.GONE);
				}else{
					Toast.makeText(DingDanXiaoXi.this,
							"暂无最新数据", Toast.LENGTH_SHORT)
							.show();
				}
			}
				// Rolling page back means the next load asks for the same page again; it never
				// goes below 0.
				is_load_flag = true;
				if(page>0){
					page--;
				}
			}else if (("update_Ddzt_djz1").equals(methodName)) {

			}

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			// Which list made the request is not known here, so all three lists stop their refresh
			// and load-more animations.
			is_load_flag = true;
			if(page>0){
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
		public void getDataError(Context context, String methodName) {
			is_load_flag = true;
			if(page>0){
				page--;
			}

				monthlist1.stopRefresh();
				monthlist2.stopRefresh();
				monthlist3.stopRefresh();
				monthlist1.stopLoadMore();
				monthlist2.stopLoadMore();
				monthlist3.stopLoadMore();
		}
	};

	/**
	 * Pull gestures on any list land in these two methods, which do nothing, so rows arrive only
	 * through page changes and resumes.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
	}

	// 返回键处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the activity was started with the action "notification", Back finishes it and the
		// key is consumed. Otherwise a first, unrepeated press returns false without reaching
		// super, and repeated presses fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (getIntent().getAction() != null
					&& ("notification").equals(getIntent().getAction())) {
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
	 * Shows only the list tied to OP_ID, hides the other two and that page's "no data" text, then
	 * gives the shared mai1_listMap to the matching adapter. An OP_ID outside 101, 104 and 105
	 * changes nothing.
	 */
	public void notifyData() {
			if(OP_ID.equals("104")){
				zanwu_month1.setVisibility(View.GONE);
				monthlist1.setVisibility(View.VISIBLE);
				monthlist2.setVisibility(View.GONE);
				monthlist3.setVisibility(View.GONE);
				adapter1.setDataList(mai1_listMap,OP_ID);
				monthlist1.stopRefresh();
				monthlist1.stopLoadMore();
			}else if(OP_ID.equals("105")){
				zanwu_month2.setVisibility(View.GONE);
				monthlist2.setVisibility(View.VISIBLE);
				monthlist1.setVisibility(View.GONE);
				monthlist3.setVisibility(View.GONE);
				adapter2.setDataList(mai1_listMap,OP_ID);
				monthlist2.stopRefresh();
				monthlist2.stopLoadMore();
			}else if(OP_ID.equals("101")){
				zanwu_month3.setVisibility(View.GONE);
				monthlist3.setVisibility(View.VISIBLE);
				monthlist1.setVisibility(View.GONE);
				monthlist2.setVisibility(View.GONE);
				adapter3.setDataList(mai1_listMap,OP_ID);

				monthlist3.stopRefresh();
				monthlist3.stopLoadMore();
			}
		}
	}
