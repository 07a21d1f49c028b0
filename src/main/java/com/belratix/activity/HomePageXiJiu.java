/*
 * Builds a home screen of goods for a city. At creation it sends three requests: one for banner
 * images, one for the category list, and one for the current city. It then shows recommended goods
 * for the selected category. Each request is a CurrencyTask that names a service method, and each
 * successful reply reaches the shared handler wsh. That handler uses the method name to rebuild
 * the category grid, side menu and tab strip, fill the banner pager, fill the goods grid or list,
 * or open a detail screen. Tab changes, scroll-to-end paging and item taps call searchData,
 * searchData4 and searchData_cgwc again. The fields page, op_id, daleiid and the al lists carry
 * state between requests and replies. The banner advances on a scheduled executor gated by
 * is_flag, which onResume sets and onPause clears.
 */
package com.belratix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.gs.DataBean.CaiLieBean;
import com.gs.adapter.MainMenuAdapter;
import com.gs.adapter.ViewPagerAdapterLiang;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.GetNetWork;
import com.gs.util.GoodsProperty;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.gs.util.Utility;
import com.gs.view.AutoLoadListenerForXiJiu;
import com.gs.view.MyDialog;
import com.gs.view.MyRadioButton3;
import com.gs.view.SyncHorizontalScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import imageLoader.ImageCacheManager;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener. onClick serves the title-bar views, and onItemClick
 * serves the side menu, the category grid and the goods grid, which it tells apart by view id.
 */
public class HomePageXiJiu extends FragmentActivity implements OnClickListener,
		OnItemClickListener {

	private ListView mMenuListView;
	private MainMenuAdapter mainMenuAdapter;
	private SlidingMenu menu;

	private LinearLayout relativelayout;

	private TextView shangJiaNameTv;
	private String areaId;
	private String siteId;
	private String Dalei;
	private String smallCategoryId;
	private String V_PARENTID;
	private String LocationName;
	/**
	 * Category id read from hashlist in onClick and passed to DataListPage as DIANNAI.
	 */
	private String dalei;
	/**
	 * The n_mainid of the selected category. It is set from the first category on the category
	 * reply and from the checked tab in clickButton, and it is sent by searchData when op_id is
	 * "1" and by searchData_cgwc.
	 */
	private String daleiid;
	private ProgressDialog pDialog;
	private Intent intent;

	private EditText maintop_search_text;
	private Button searchButton;
	private TextView main_tv_menu;

	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private RelativeLayout rl_nav;
	private ViewPager viewPager;
	private TextView goodsShowLine;
	private LayoutInflater inflater;
	private LayoutInflater mInflater;
	private GridView gridView_goods;

	private FrameLayout fl;
	private FrameLayout framlayout_dalei;
	private RelativeLayout wait_lay;
	private ProgressBar wait_pro;
	private TextView wait_text;
	/**
	 * Banner height in pixels: screen width divided by 1.894. For a 1080 px wide screen, 1080 /
	 * 1.894 is about 570.2, so the height is 570.
	 */
	private int flHeight;
	private int huiOP_ID;
	private int textViewWidth;
	/**
	 * Static, so the tab buttons are shared by every instance. initNavigationHSV clears and
	 * refills it in tab order, and setScroll recolors by index, so entry i is the button whose id
	 * is i.
	 */
	private static List<MyRadioButton3> btns = new ArrayList<MyRadioButton3>();
	private List<Integer> ads = new ArrayList<Integer>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Page index sent by searchData and loadCity. A tab change resets it to 0, and the auto-load
	 * callback increments it before requesting the next page.
	 */
	private int page = 0;
	public String ddIds = null;
	private String user_id = "";
	private String n_roleid = "";
	private String shiId = "";
	private String oldShiID = "";
	public Runnable update = null;
	private HashMap<String, String> hashlist = new HashMap<String, String>();
	private TextView layout_title;
	private WebServicesMap servicesParameters;

	private RequestQueue requestQueue;

	private TextView tv_wxts;
	private TextView tv_hengxian;

	private DisplayMetrics dm = new DisplayMetrics();
	private DisplayMetrics metrics = new DisplayMetrics();
	private GridViewAdapter_Tujie gvAdapter;
	private Bitmap defaultbmp;
	/**
	 * Goods groups parsed from the latest grid-mode reply, one map per group with LABEL, OPID,
	 * TABLENAME, LAYERCODE and CHILDINFO keys.
	 */
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<String> titleName = new ArrayList<String>();
	private ArrayList<String> titleId = new ArrayList<String>();
	private String OP_ID = "";
	private String tableName = "";
	private String layerCode = "";
	private int currentIndicatorLeft = 0;
	/**
	 * goodsId, goodsDeptId, viewPagerGoodsInfo and detailPictureUrl are parallel: entry i of each
	 * belongs to group i of goodsData, and the inner lists hold one entry per goods item in that
	 * group.
	 */
	private ArrayList<ArrayList<String>> goodsId = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> goodsDeptId = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> viewPagerGoodsInfo = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> detailPictureUrl = new ArrayList<ArrayList<ArrayList<String>>>();
	private static RelativeLayout shopLayout;
	int index = 0;
	private String ismai = "false";

	private String Datatype = "";
	private LinearLayout layout_titu;
	public ViewPagerAdapterLiang viewPagerAdapter;
	private ViewpagersAdapter viewpagers;
	private ListView lv_item;
	private TextView noDataTv;
	private ViewPager mViewPager;
	private LinearLayout ll_vp_point;
	private List<Map<String, Object>> list_date;
	private List<Map<String, Object>> listDaLei;
	private List<Map<String, Object>> list_goods;
	private List<Map<String, Object>> list_cxsp = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list_image;
	private List<Map<String, Object>> lists;
	/**
	 * Static FID of the last shop opened from a shop-search reply. It prefixes the stored
	 * "iffp_value" key.
	 */
	private static String FID = "1";
	private List<String> images = new ArrayList<String>();
	/**
	 * Starts true. It is set false on every startup path that uses or offers the stored previous
	 * city. It is passed on as the text "true" or "false" to DataListPage and Activity_menu.
	 */
	private Boolean ISChengshi = true;
	private static MyDialog is_pay_ment;
	private Button payment_cannel;
	private Button payment_yes;
	private TextView tv_payment;
	private static RadioGroup rg_nav_content;
	/**
	 * The id of the first category, set each time the tab strip is rebuilt.
	 */
	public static String caipinID = "";
	private CaiLieBean bean;
	private static List<CaiLieBean> beans;

	private GridView grid;

	/**
	 * Width in pixels of one tab and of the sliding indicator. It is a third of the screen when
	 * there are three or more categories, otherwise the screen width divided by the category
	 * count.
	 */
	private int indicatorWidth;
	/**
	 * Index of the checked tab, written by setScroll. The arrow logic in handler and the re-check
	 * after a grid reply read it.
	 */
	private static int pos = 0;

	/**
	 * Per-category badge values keyed by category id. A category with no entry gets "0" on its
	 * tab.
	 */
	private static Map<String, String> idMap_flag = new HashMap<String, String>();

	public static Map<String, Map<String, String>> totalMap = new HashMap<String, Map<String, String>>();

	private float density;

	private int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xijiu_shouye);
		// Only sends the banner request. Its reply uses mViewPager and fl, which initView creates
		// further down, so the reply must arrive after initView has run.
		getFirstPage();
		MapApps.addActivity(this);
		MapApps.homePageActivity = this;
		// Creates the banner runnable and sets is_flag. vpChangeTask, called from the banner
		// reply, schedules the task only when it is non-null, so this call must come first.
		startTask();
		ads.add(R.drawable.banner_1);
		// Read before getAllDaLeiCode and searchData, which both send V_PARENTID.
		V_PARENTID = UtilTool.getUserStr(HomePageXiJiu.this, "V_PARENTID");
		initView();

		// A stored value of exactly "true" stops GoogleLocationService. Any other value, including
		// a missing one, starts it.
		String isLocation = UtilTool.getString(HomePageXiJiu.this,
				"isLocation");
		if (isLocation != null && !isLocation.equals("")
				&& !isLocation.equals("null") && isLocation.equals("true")) {
			intent = new Intent(HomePageXiJiu.this, GoogleLocationService.class);
			stopService(intent);
		} else {
			intent = new Intent(HomePageXiJiu.this, GoogleLocationService.class);
			startService(intent);
		}

		inflater = LayoutInflater.from(HomePageXiJiu.this);

		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_pro = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);

		getAllDaLeiCode();
		// shiId is the current city id and oldShiID the previously chosen one, both from stored
		// strings. Together with isChoosen they decide which city loadCity gets.
		shiId = UtilTool.getString(HomePageXiJiu.this, "shiId");
		oldShiID = UtilTool.getString(HomePageXiJiu.this, "oldShiId");

		String isChoosen = UtilTool.getString(HomePageXiJiu.this, "isChoosen");

		// The city is chosen this way. If isChoosen is "true", the old city is reloaded. Otherwise
		// a blank old id means the current city is used. An old id equal to the current one is
		// reloaded. A different old id leads to a name comparison and possibly a confirm dialog.
		if (isChoosen != null && !isChoosen.equals("")
				&& !isChoosen.equals("null") && isChoosen.equals("true")) {
			loadCity(oldShiID);
			UtilTool.storeString(HomePageXiJiu.this, "shiId", oldShiID);
			ISChengshi = false;
		} else {
			if (oldShiID != null && !oldShiID.equals("")
					&& !oldShiID.equals("null")) {
				if (oldShiID.equals(shiId)) {
					loadCity(oldShiID);
					ISChengshi = false;
					UtilTool.storeString(HomePageXiJiu.this, "shiId", oldShiID);
				} else {
					ISChengshi = false;
					is_pay_ment = MyDialog.createDialog(HomePageXiJiu.this,
							R.layout.is_pay_ment);

					payment_cannel = (Button) is_pay_ment
							.findViewById(R.id.pay_cannel);
					payment_yes = (Button) is_pay_ment
							.findViewById(R.id.pay_yes);
					tv_payment = (TextView) is_pay_ment
							.findViewById(R.id.tv_payment);
					tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
					tv_hengxian = (TextView) is_pay_ment
							.findViewById(R.id.tv_hengxian);

					// Both ids are turned into city names from the local ini_shi table, using the
					// first row of each. The code relies on each id having at least one row.
					List<Map<String, Object>> newList = SouBaoDBManager.getAreaInfos(
							HomePageXiJiu.this,
							"select v_shiname from ini_shi where n_shiid = "
									+ shiId);
					String shiName = (String) newList.get(0).get("V_SHINAME");

					List<Map<String, Object>> newList1 = SouBaoDBManager.getAreaInfos(
							HomePageXiJiu.this,
							"select v_shiname from ini_shi where n_shiid = "
									+ oldShiID);
					String shiName1 = (String) newList1.get(0).get("V_SHINAME");

					payment_yes.setText("确定");

					payment_cannel.setText("取消");

					// Two ids with the same name count as the same city, so the old id is loaded
					// without asking.
					if (shiName1.equals(shiName)) {
						loadCity(oldShiID);
						UtilTool.storeString(HomePageXiJiu.this, "shiId",
								oldShiID);
					} else {

						tv_payment.setText("      您选择的城市是" + shiName1
								+ ",您要切换到当前的城市" + shiName);

						// Confirming clears oldShiId, so the next start takes the plain
						// current-city path, and switches to the current city.
						payment_yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								is_pay_ment.cancel();
								UtilTool.storeString(HomePageXiJiu.this,
										"oldShiId", "");
								UtilTool.storeString(HomePageXiJiu.this,
										"shiId", shiId);
								loadCity(shiId);
							}
						});

						// Cancelling keeps the previously chosen city and stores it as shiId
						// again.
						payment_cannel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								is_pay_ment.cancel();
								UtilTool.storeString(HomePageXiJiu.this,
										"shiId", oldShiID);
								loadCity(oldShiID);
							}
						});

						// Any exception thrown while showing the dialog is caught and ignored.
						if (is_pay_ment != null && !is_pay_ment.isShowing()) {
							try {
								is_pay_ment.show();
							} catch (Exception e) {

							}
						}

					}

				}
			} else {
				// No previous city is stored: load the current one and persist it as shiId.
				loadCity(shiId);
				UtilTool.storeString(HomePageXiJiu.this, "shiId", shiId);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// startTask sets is_flag again, so the banner resumes advancing. The user id and role are
		// refreshed on each resume because the detail launches pass n_roleid.
		startTask();
		user_id = UtilTool.getUserStr(HomePageXiJiu.this, "USER_ID");
		n_roleid = UtilTool.getUserStr(HomePageXiJiu.this, "N_ROLEID");
	}

	@Override
	public void onPause() {
		super.onPause();
		// stopTask clears is_flag, so the scheduled runnable keeps firing but no longer advances
		// the banner. The executor itself is stopped only in onDestroy.
		stopTask();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
		// shutdownNow ends the banner executor, so no further runs post to handler1 after the
		// activity is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Requests the banner images under getFirstPageRunningImage. With no network it hides the
	 * progress view and opens NetworkPromptActivity instead of sending anything.
	 */
	public synchronized void getFirstPage() {
		ProgressUtil.show(HomePageXiJiu.this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1000);
		servicesParameters.put("String", "1");
		servicesParameters.put("String", null);

		if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
			new CurrencyTask("getFirstPageRunningImage", servicesParameters,
					wsh, HomePageXiJiu.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(HomePageXiJiu.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 加载城市图层信息并显示城市名称
	 */

	private void loadCity(String shiId) {
		// A blank id or the text "null" is replaced by a fixed default city id before anything is
		// sent.
		if ("".equals(shiId) || "null".equals(shiId)) {
			shiId = "11010000";
		}
		if (!"".equals(shiId)) {
			servicesParameters = new WebServicesMap();
			servicesParameters.put("Integer", page);
			servicesParameters.put("Integer", 15);
			servicesParameters.put("String", "JHXT_GISGLY");

			if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
				new CurrencyTask("mapLayerInfo", servicesParameters, wsh,
						HomePageXiJiu.this) {
				}.execute();
				List<Map<String, Object>> newList = SouBaoDBManager.getAreaInfos(
						HomePageXiJiu.this,
						"select v_shiname from ini_shi where n_shiid = "
								+ shiId);
				String shiName = (String) newList.get(0).get("V_SHINAME");
				layout_title.setText(shiName);
			} else {
				Intent intent = new Intent(HomePageXiJiu.this,
						NetworkPromptActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 服务端交互
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		// Children of the last group that had any, kept across replies. The empty-state check in
		// the grid branch reads it.
		private String[] eachChildInfo;

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(final Context context,
				Map<String, Object> connMap, String methodName) {
			// Category list reply. It sizes the horizontal category grid, builds the side menu and
			// tab strip, and starts the first goods query.
			if ("getAllDaLeiCodeXX".equals(methodName)) {
				listDaLei = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("======czm======信息2222====>>>>>>"
						+ String.valueOf(listDaLei));
				int size = listDaLei.size();
				int length = 120;

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// The grid is one row wide enough for all categories. With 5 categories at density
				// 3, the width is 5 * (120 + 4) * 3 = 1860 px and each column is 120 * 3 = 360 px.
				int gridviewWidth = (int) (size * (length + 4) * density);
				int itemWidth = (int) (length * density);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
				grid.setLayoutParams(params);
				grid.setColumnWidth(itemWidth);
				grid.setHorizontalSpacing(5);
				grid.setStretchMode(GridView.NO_STRETCH);
				grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
				grid.setNumColumns(size);

				MainMenuAdapter adapter = new MainMenuAdapter(
						listDaLei, getApplicationContext());
				grid.setAdapter(adapter);
				// initMenu reads listDaLei, so it must run after listDaLei is assigned above.
				initMenu();

				// The first category becomes the selected one. An op_id other than "1" queries
				// goods by op_id, and "1" queries by the category's n_mainid.
				daleiid = listDaLei.get(0).get("n_mainid").toString();
				op_id = listDaLei.get(0).get("op_id").toString();

				if (!op_id.equals("1")) {
					searchData(op_id, "opid");

				} else {
					searchData(daleiid, "1");

				}

				// beans is rebuilt with one entry per category, holding its n_mainid and
				// v_queryname, for the tab strip.
				beans = new ArrayList<CaiLieBean>();

				wait_lay.setVisibility(View.GONE);
				for (int i = 0; i < listDaLei.size(); i++) {
					bean = new CaiLieBean();

					String cailei = (String) listDaLei.get(i).get("n_mainid");
					String caileiname = (String) listDaLei.get(i).get(
							"v_queryname");

					bean.setCailei_ID(cailei);
					bean.setCaileiName(caileiname);

					beans.add(bean);
				}

				// With a 1080 px screen and 5 categories the width is 1080 / 3 = 360. With 2
				// categories it is 1080 / 2 = 540.
				if (beans.size() >= 3) {
					indicatorWidth = metrics.widthPixels / 3;
				} else {
					indicatorWidth = metrics.widthPixels / beans.size();
				}
				initNavigationHSV();
			} else if ("getDataList_souBao".equals(methodName)) {
				list_goods = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("======czm======77777777777777>>>>>>"
						+ String.valueOf(list_goods));
				UtilTool.storeString(HomePageXiJiu.this, "G_latitude_new",
						list_goods.get(0).get("Y_POINT").toString());
				UtilTool.storeString(HomePageXiJiu.this, "G_longitude_new",
						list_goods.get(0).get("X_POINT").toString());
				UtilTool.storeString(HomePageXiJiu.this, "sj_dept_id", list_goods.get(0).get("data_deptId").toString());
				UtilTool.storeString(HomePageXiJiu.this, "mbid",
						list_goods.get(0).get("data_mbid").toString());

				// The flag is stored under the shop's FID followed by "iffp_value". For FID "88"
				// the key is "88iffp_value".
				String iffp_value1 = String.valueOf(list_goods.get(0).get(
						"iffp_value"));
				FID = list_goods.get(0).get("FID").toString();
				UtilTool.storeString(HomePageXiJiu.this, FID+"iffp_value",
						iffp_value1);
				if (list_goods != null && !list_goods.equals("") && !list_goods.equals("null")) {
					Intent gooint = new Intent(HomePageXiJiu.this, GoodsShow2.class);
					gooint.putExtra("scf_value", list_goods.get(0).get("scf_value").toString());
					gooint.putExtra("mjyf_value", list_goods.get(0).get("mjyf_value").toString());
					gooint.putExtra("zfzt_value", list_goods.get(0).get("zfzt_value").toString());
					gooint.putExtra("sjdh_value", list_goods.get(0).get("sjdh_value").toString());
					gooint.putExtra("qsjg_value", list_goods.get(0).get("qsjg_value").toString());
					// The shop counts as in range when distance_d is not above scfw_value. A
					// distance of 2.5 with a range of 3 gives "true", and 3.5 gives "false".
					float distance = Float.parseFloat((list_goods.get(0).get("distance_d").toString()));
					float scfw = Float.parseFloat(list_goods.get(0).get("scfw_value").toString());
					String sc_or_not;
					if(distance > scfw){
						sc_or_not = "false";
					}else{
						sc_or_not = "true";
					}
					gooint.putExtra("sc_or_not", sc_or_not);
					// The date type is stored per dept, under "N_DATETYPE_" followed by
					// data_deptId.
					UtilTool.storeString(HomePageXiJiu.this, "N_DATETYPE_" + list_goods.get(0).get("data_deptId").toString(), list_goods.get(0).get("N_DATETYPE").toString());
					gooint.putExtra("n_plusminutes", list_goods.get(0).get("n_plusminutes").toString());
					gooint.putExtra("N_WAITTIME", list_goods.get(0).get("N_WAITTIME").toString());
					gooint.putExtra("FID", list_goods.get(0).get("FID").toString());
					gooint.putExtra("OP_ID_PK", list_goods.get(0).get("OP_ID").toString());
					gooint.putExtra("roleId", n_roleid);

					ArrayList collect_list_item = new ArrayList();
					collect_list_item.add(list_goods.get(0));

					gooint.putParcelableArrayListExtra("collect_list_item",
							collect_list_item);
					// The shop name is the text between the first ':' and the first '#'. For
					// "x:Name#more", splitting on "#" gives "x:Name" and splitting that on ":"
					// gives "Name".
					gooint.putExtra(
							"shangJiaName",
							list_goods.get(0).get("FNAME").toString()
									.split("#")[0].split(":")[1]);
					gooint.putExtra("SHANGJIADEPT_ID",
							list_goods.get(0).get("data_deptId").toString());
					gooint.putExtra("picture", list_goods.get(0).get("PICNAME")
							.toString());
					gooint.putExtra("SHANGJIAID", list_goods.get(0).get("FID")
							.toString());
					gooint.putExtra("tableName", "tbl_meishi");

					startActivity(gooint);
				}

			} else if ("getDataList_souBao_lpdcgwc".equals(methodName)) {
				list_cxsp = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("======list_cxsp======>>>"
						+ String.valueOf(list_cxsp));
				if (list_cxsp != null) {
					UtilTool.storeString(HomePageXiJiu.this, "G_latitude_new", list_cxsp.get(0).get("Y_POINT").toString());
					UtilTool.storeString(HomePageXiJiu.this, "G_longitude_new", list_cxsp.get(0).get("X_POINT").toString());
					
					UtilTool.storeString(HomePageXiJiu.this, "sj_dept_id", list_cxsp.get(0).get("data_deptId").toString());
					UtilTool.storeString(HomePageXiJiu.this, "mbid", list_cxsp.get(0).get("data_mbid").toString());

					String iffp_value1 = String.valueOf(list_cxsp.get(0).get("iffp_value"));
					FID = list_cxsp.get(0).get("FID").toString();
					UtilTool.storeString(HomePageXiJiu.this, FID+"iffp_value", iffp_value1);
					Intent intent = new Intent(HomePageXiJiu.this, DataDetailPage_Goods.class);
					intent.setAction("caipinDetial");
					Bundle bundle = new Bundle();
					// OP_ID, tableName and layerCode are the selected group's values from the last
					// grid-mode reply, so a detail opened before any such reply sends empty
					// strings.
					bundle.putString("OP_ID", OP_ID);
					bundle.putString("FID", tuijieshangpinID);
					bundle.putString("tableName", tableName);
					bundle.putString("layerCode", layerCode);
					bundle.putString("showdetailFlag", "yes");
					bundle.putString("OP_ID_PK", list_cxsp.get(0).get("OP_ID").toString());
					// Reads back the sj_dept_id stored a few lines above, so the store must stay
					// before this read.
					bundle.putString("SHANGJIADEPT_ID", UtilTool.getString(HomePageXiJiu.this, "sj_dept_id"));
					bundle.putString("SHANGJIAID", list_cxsp.get(0).get("FID").toString());
					UtilTool.storeString(HomePageXiJiu.this, "N_DATETYPE_" + list_cxsp.get(0).get("data_deptId").toString(), list_cxsp.get(0).get("N_DATETYPE").toString());
					bundle.putString("zfzt_value", list_cxsp.get(0).get("zfzt_value").toString());
					UtilTool.storeString(HomePageXiJiu.this, "ZFZT", list_cxsp.get(0).get("zfzt_value").toString());
					bundle.putString("scf_value", list_cxsp.get(0).get("scf_value").toString());
					bundle.putString("sjdh_value", list_cxsp.get(0).get("sjdh_value").toString());
					bundle.putString("shangJiaName", list_cxsp.get(0).get("FNAME").toString().split("#")[0].split(":")[1]);
					bundle.putString("mjyf_value", list_cxsp.get(0).get("mjyf_value").toString());
					bundle.putString("qsjg_value", list_cxsp.get(0).get("qsjg_value").toString());
					float distance = Float.parseFloat((list_cxsp.get(0).get("distance_d").toString()));
					float scfw = Float.parseFloat(list_cxsp.get(0).get("scfw_value").toString());
					String sc_or_not;
					if(distance > scfw){
						sc_or_not = "false";
					}else{
						sc_or_not = "true";
					}
					bundle.putString("sc_or_not", sc_or_not);
					bundle.putString("plusminutes", list_cxsp.get(0).get("n_plusminutes").toString());
					bundle.putString("N_WAITTIME", list_cxsp.get(0).get(
							"N_WAITTIME").toString());
					bundle.putString("roleId", n_roleid);
					bundle.putString("variety", daleiid);
					bundle.putString("pack", "0.0");
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}else if ("getFirstPageRunningImage".equals(methodName)) {
				list_image = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("===========list_image====>>>>"
						+ String.valueOf(list_image));

				if (list_image != null) {
					// Only rows whose FNAME2 text after the first ':' equals "1" add their
					// PICNAME. For example, "show:1" is kept and "show:0" is skipped.
					for (int i = 0; i < list_image.size(); i++) {
						if (list_image.get(i).get("FNAME2").toString()
								.split(":")[1].equals("1")) {
							images.add(list_image.get(i).get("PICNAME")
									.toString());
						}
					}
				}

				mViewPager.setVisibility(View.VISIBLE);

				// Banner taps are indexed into list_image. ADDRESS_TYPE "1" fetches a single
				// record, which the getOnlyOneDataList branch opens in GoodsShow2. "2" runs
				// searchData_cgwc with ADDRESSID. Any other type does nothing.
				AdapterListener listener = new AdapterListener() {

					@Override
					public void click(int position) {
						String ADDRESS_TYPE = list_image.get(position)
								.get("ADDRESS_TYPE").toString();
						String ADDRESSID = list_image.get(position)
								.get("ADDRESSID").toString();
						System.out.println("====+++:" + position
								+ "ADDRESS_TYPE:" + ADDRESS_TYPE + "ADDRESSID:"
								+ ADDRESSID);
						WebServicesMap servicesParameters = new WebServicesMap();
						if (ADDRESS_TYPE.equals("1")) {
							servicesParameters.put("String", ADDRESSID);
							if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
								new CurrencyTask("getOnlyOneDataList", servicesParameters,HomePageXiJiu.this.wsh,HomePageXiJiu.this) {
								}.execute();
							} else {
								Intent intent = new Intent(HomePageXiJiu.this,
										NetworkPromptActivity.class);
								startActivity(intent);
							}

						} else {
							if (ADDRESS_TYPE.equals("2")) {

								searchData_cgwc(ADDRESSID);

							}

						}

					}
				};

				viewPagerAdapter = new ViewPagerAdapterLiang(HomePageXiJiu.this, images, list_image, listener);
				mViewPager.setAdapter(viewPagerAdapter);
				viewPagerAdapter.notifyDataSetChanged();
				// The dots are built from images, so initDots must run after the loop above has
				// filled it. vpChangeTask then schedules auto-advance, and setClick keeps the dots
				// in step with swipes.
				initDots();

				vpChangeTask();
				setClick();

			} else if ("queryRecommendProduct".equals(methodName)) {

				if (list_date != null) {
					list_date.clear();
				}

				list_date = (List<Map<String, Object>>) connMap.get("connList");

				if (!op_id.equals("1")) {

					if (dd != null) {
						dd.clear();
					}

					// Only the last "@@@@" section of the first row's childInfo is used. Its "~~"
					// pieces, all but the last, go into dd. For "X@@@@A~~B~~C", dd gets A and B.
					String childInfo = (String) list_date.get(0).get("childInfo");
					String[] ff = childInfo.split("@@@@");
					String hh = ff[ff.length - 1];
					String[] kk = hh.split("~~");

					for (int i = 0; i < kk.length - 1; i++) {
						dd.add(kk[i]);
					}

					// The adapter gets dd itself, so later changes to dd show on the next refresh
					// of this adapter.
					viewpagers = new ViewpagersAdapter(HomePageXiJiu.this, dd);
					viewpagers.notifyDataSetChanged();
					lv_item.setAdapter(viewpagers);
					Utility.setListViewHeightBasedOnChildren(lv_item);
					lv_item.setVisibility(View.VISIBLE);
					gridView_goods.setVisibility(View.GONE);
				}

				else {
					List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
							.get("connList");
					System.out
							.println("============list===HomePageXiJiu===>>>>"
									+ list);
					ArrayList<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
					goodsData.clear();
					goodsDataFirst.clear();
					// Groups are separated by "@#@". Within a group, "@@" separates label, OPID,
					// table name, layer code and children. The -1 limit keeps empty trailing
					// fields, so index 4 exists even when a group has no children.
					String childInfo = (String) list.get(0).get("childInfo");
					if (childInfo != null && !"".equals(childInfo)
							&& !"null".equals(childInfo)) {
						String[] eachInfo = childInfo.split("@#@");
						for (int i = 0; i < eachInfo.length; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("LABEL", eachInfo[i].split("@@", -1)[0]);
							map.put("OPID", eachInfo[i].split("@@", -1)[1]);
							map.put("TABLENAME",
									eachInfo[i].split("@@", -1)[2]);
							map.put("LAYERCODE",
									eachInfo[i].split("@@", -1)[3]);
							if (eachInfo[i].split("@@", -1)[4] != null
									&& !"".equals(eachInfo[i].split("@@", -1)[4])
									&& !"null".equals(eachInfo[i].split("@@",
											-1)[4])) {
								List<HashMap<String, Object>> child = new ArrayList<HashMap<String, Object>>();
								child.clear();
								// Children are separated by "~~", and each child's fields by "&&":
								// FID, picture paths and display info. For example,
								// "f1&&p1###p2&&info" gives FID f1.
								eachChildInfo = eachInfo[i].split(
										"@@", -1)[4].split("~~");
								for (int j = 0; j < eachChildInfo.length; j++) {
									String[] fidChildInfo = eachChildInfo[j]
											.split("&&", -1);
									HashMap<String, Object> newMap = new HashMap<String, Object>();
									String fid = fidChildInfo[0];
									String picPath = fidChildInfo[1];
									String showInfo = fidChildInfo[2];
									newMap.put("FID", fid);
									newMap.put("PICPATH", picPath);
									newMap.put("SHOWINFO", showInfo);
									// Only groups whose OPID is "9" have children with two extra
									// fields, a type and a dept id. For other groups CAIDEPTID
									// stays null, and goodsDeptId holds nulls for them.
									if ("9".equals(eachInfo[i].split("@@", -1)[1])) {
										String caiType = fidChildInfo[3];
										String caiDept_id = fidChildInfo[4];
										newMap.put("CAITYPE", caiType);
										newMap.put("CAIDEPTID", caiDept_id);
									}
									child.add(newMap);
								}
								map.put("CHILDINFO", child);
							} else {
								// The marker "123" stands for a group without children. The loop
								// below tests for it and adds empty lists for that group.
								map.put("CHILDINFO", "123");
							}
							listMap.add(map);
						}
					}
					wait_lay.setVisibility(View.GONE);
					goodsData = listMap;
					goodsDataFirst = goodsData;
					goodsId.clear();
					goodsDeptId.clear();
					viewPagerGoodsInfo.clear();
					detailPictureUrl.clear();
					// OP_ID, tableName and layerCode are overwritten for each group here. They are
					// then reset to the selected group's values after the loop.
					for (HashMap<String, Object> map : goodsData) {
						titleName.add((String) map.get("LABEL"));
						titleId.add((String) map.get("OPID"));
						OP_ID = (String) map.get("OPID");
						tableName = (String) map.get("TABLENAME");
						layerCode = (String) map.get("LAYERCODE");
						if (map.get("CHILDINFO").equals("123")) {
							goodsId.add(new ArrayList<String>());
							goodsDeptId.add(new ArrayList<String>());
							viewPagerGoodsInfo
									.add(new ArrayList<String>());
							detailPictureUrl
									.add(new ArrayList<ArrayList<String>>());
						} else {
							ArrayList<String> everyGoodsId = new ArrayList<String>();
							ArrayList<String> everyGoodsDeptId = new ArrayList<String>();
							ArrayList<ArrayList<String>> pagePictureUrl = new ArrayList<ArrayList<String>>();
							ArrayList<String> pageGoodsInfo = new ArrayList<String>();
							for (HashMap<String, Object> childMap : (List<HashMap<String, Object>>) map
									.get("CHILDINFO")) {
								everyGoodsId.add((String) childMap.get("FID"));
								everyGoodsDeptId.add((String) childMap
										.get("CAIDEPTID"));
								pageGoodsInfo.add((String) childMap
										.get("SHOWINFO"));
								String s = (String) childMap.get("PICPATH");
								ArrayList<String> everyPictureUrl = new ArrayList<String>();
								// Picture paths are separated by "###". "p1###p2" gives [p1, p2],
								// and only the first becomes the cell image.
								for (String picPath : ((String) childMap
										.get("PICPATH")).split("###")) {
									everyPictureUrl.add(picPath);
								}
								pagePictureUrl.add(everyPictureUrl);
							}
							goodsId.add(everyGoodsId);
							goodsDeptId.add(everyGoodsDeptId);
							viewPagerGoodsInfo.add(pageGoodsInfo);
							detailPictureUrl.add(pagePictureUrl);
						}
					}

					// isClear is set only by a tab change, so a reply for a new tab replaces the
					// shown goods. A paging reply leaves it false and appends to them.
					if (isClear) {
						alID.clear();
						alDeptID.clear();
						alINFO.clear();
						alURLS.clear();
						al.clear();
						isClear = false;
					}

					// Appends the goods of group selectPosition. That field is private and never
					// reassigned in this class, so the first group is always the one shown.
					if (goodsId != null && goodsId.size() > 0) {
						alID.addAll(goodsId.get(selectPosition));
					}

					if (goodsDeptId != null && goodsDeptId.size() > 0) {
						alDeptID.addAll(goodsDeptId.get(selectPosition));
					}

					if (viewPagerGoodsInfo != null
							&& viewPagerGoodsInfo.size() > 0) {
						alINFO.addAll(viewPagerGoodsInfo.get(selectPosition));
					}

					if (detailPictureUrl != null && detailPictureUrl.size() > 0) {
						alURLS.addAll(detailPictureUrl.get(selectPosition));

						// al receives the first picture of each goods item, or null when the item
						// has none. This keeps al index-aligned with alID and alINFO, which the
						// grid and onItemClick depend on.
						for (ArrayList<String> arr : detailPictureUrl
								.get(selectPosition)) {
							if (arr.size() != 0) {
								al.add(arr.get(0));
							} else {
								al.add(null);
							}
						}
					}

					if (goodsData != null && goodsData.size() > 0) {
						OP_ID = (String) goodsData.get(selectPosition).get(
								"OPID");
						tableName = (String) goodsData.get(selectPosition).get(
								"TABLENAME");
						layerCode = (String) goodsData.get(selectPosition).get(
								"LAYERCODE");
					}

					// wait_lay, the loading overlay, is reused as the "no goods" notice. Its
					// spinner is hidden and a fixed message is shown when no group, no dept list
					// or no children were parsed.
					if (eachChildInfo == null || eachChildInfo.length == 0
							|| goodsDeptId == null || goodsDeptId.size() == 0
							|| goodsDeptId == null || goodsDeptId.size() == 0
							|| goodsData == null || goodsData.size() == 0) {
						wait_lay.setVisibility(View.VISIBLE);
						wait_lay.setBackgroundColor(getResources().getColor(
								R.color.zanwucolor));
						wait_pro.setVisibility(View.GONE);
						wait_text.setText("暂无商品！");
						wait_text.setTextSize(21);
						wait_text.setTextColor(0xFF6C6C6C);
					}

					lv_item.setVisibility(View.GONE);
					gridView_goods.setVisibility(View.VISIBLE);

					// The adapter gets the activity's own lists, so the appends above are what it
					// shows after notifyDataSetChanged.
					gvAdapter.setDataGridview_Tujie(
							(ArrayList<String>) al, alINFO, alID);
					// Re-checks the tab at pos so the highlighted tab matches the shown goods
					// after a reply.
					if (rg_nav_content.getChildAt(pos) != null
							&& rg_nav_content != null && pos != -1) {
						((RadioButton) rg_nav_content.getChildAt(pos))
								.setChecked(true);

					}
				}
			} else if ("getOnlyOneDataList".equals(methodName)) {
				lists = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("======czm======77777777777777>>>>>>" + String.valueOf(lists));
				UtilTool.storeString(HomePageXiJiu.this, "G_latitude_new",
						lists.get(0).get("Y_POINT").toString());
				UtilTool.storeString(HomePageXiJiu.this, "G_longitude_new",
						lists.get(0).get("X_POINT").toString());
				UtilTool.storeString(HomePageXiJiu.this, "sj_dept_id",
						lists.get(0).get("data_deptId").toString());
				UtilTool.storeString(HomePageXiJiu.this, "mbid",
						lists.get(0).get("data_mbid").toString());
				String iffp_value1 = String.valueOf(lists.get(0).get(
						"iffp_value"));
				String FID = lists.get(0).get("FID").toString();
				UtilTool.storeString(HomePageXiJiu.this, FID + "iffp_value",
						iffp_value1);
				if (lists != null && !lists.equals("") && !lists.equals("null")) {
					Intent gooint = new Intent(HomePageXiJiu.this, GoodsShow2.class);

					gooint.putExtra("scf_value", lists.get(0).get("scf_value")
								.toString());
					gooint.putExtra("mjyf_value", lists.get(0).get("mjyf_value")
									.toString());
					gooint.putExtra("zfzt_value", lists.get(0).get("zfzt_value")
								.toString());
					gooint.putExtra("sjdh_value", lists.get(0).get("sjdh_value")
									.toString());
					gooint.putExtra("qsjg_value", lists.get(0).get("qsjg_value")
									.toString());
					float distance = Float.parseFloat((lists.get(0).get("distance_d").toString()));
					float scfw = Float.parseFloat(lists.get(0).get("scfw_value").toString());
					String sc_or_not;
					if(distance > scfw){
						sc_or_not = "false";
					}else{
						sc_or_not = "true";
					}
					gooint.putExtra("sc_or_not", sc_or_not);
					UtilTool.storeString(HomePageXiJiu.this, "N_DATETYPE_" + lists.get(0).get("data_deptId").toString(), lists.get(0).get("N_DATETYPE").toString());
					gooint.putExtra("n_plusminutes",
									lists.get(0).get("n_plusminutes").toString());
					gooint.putExtra("N_WAITTIME", lists.get(0)
							.get("N_WAITTIME").toString());
					gooint.putExtra("FID", lists.get(0).get("FID").toString());
					gooint.putExtra("OP_ID_PK", lists.get(0).get("OP_ID")
							.toString());
					gooint.putExtra("roleId", n_roleid);

					ArrayList collect_list_item = new ArrayList();
					collect_list_item.add(lists.get(0));

					gooint.putParcelableArrayListExtra("collect_list_item",
							collect_list_item);
					gooint.putExtra(
							"shangJiaName",
							lists.get(0).get("FNAME").toString().split("#")[0]
									.split(":")[1]);
					gooint.putExtra("SHANGJIADEPT_ID",
							lists.get(0).get("data_deptId").toString());
					gooint.putExtra("picture", lists.get(0).get("PICNAME")
							.toString());
					gooint.putExtra("SHANGJIAID", lists.get(0).get("FID")
							.toString());
					gooint.putExtra("tableName", "tbl_meishi");

					startActivity(gooint);
				}
			}
		}

		@Override
		public void getDataError(Context context, String func) {
			if ("mapLayerInfo".equals(func)) {
			}
			System.out.println("========getDataError???????_+_++");

		}

		@Override
		public void noInfos(Context context, String func) {
			if ("mapLayerInfo".equals(func)) {
			}
			System.out.println("========noInfos???????_+_++");
		}

		@Override
		public void netWorkError(Context context, String func) {
			if ("mapLayerInfo".equals(func)) {
			}
			System.out.println("========netWorkError???????_+_++");
		}
	};

	/**
	 * 初始化菜单
	 */
	private void initMenu() {
		menu = new SlidingMenu(HomePageXiJiu.this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// The content stays visible by a third of the screen width when the menu opens. For a 1080
		// px screen that is 360 px.
		menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 3);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		View view = LayoutInflater.from(HomePageXiJiu.this).inflate(R.layout.right_menu, null);
		menu.setMenu(view);
		mMenuListView = (ListView) view.findViewById(R.id.list_menu);
		mMenuListView.setDividerHeight(2);
		mainMenuAdapter = new MainMenuAdapter(listDaLei, HomePageXiJiu.this);
		mMenuListView.setAdapter(mainMenuAdapter);
		mMenuListView.setOnItemClickListener(this);
	}

	/**
	 * 查询商品所在商家信息并进入商品详情
	 */
	public void searchData_cgwc(String shangpinID) {
		// The goods id is kept so the reply branch can pass it on as FID to the detail screen.
		tuijieshangpinID = shangpinID;
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", "0");
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", UtilTool.getString(HomePageXiJiu.this, "shiId"));
		servicesParameters.put("String", areaId);
		servicesParameters.put("String", siteId);
		servicesParameters.put("String", daleiid);
		servicesParameters.put("String", smallCategoryId);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", "附近不限距离");
		String G_longitude = "";
		String G_latitude = "";
		// Coordinates come from the launching intent only when both extras are present and the
		// longitude is not blank or "null". Otherwise the stored G_longitude and G_latitude are
		// sent.
		if(getIntent().getStringExtra("Longitude") != null && getIntent().getStringExtra("Latitude") != null){
			G_longitude = getIntent().getStringExtra("Longitude");
			G_latitude = getIntent().getStringExtra("Latitude");
		}
		if(!(G_longitude == null || "".equals(G_longitude) || "null"
				.equals(G_longitude))){
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}else{
			servicesParameters.put("String", UtilTool.getString(
					HomePageXiJiu.this, "G_longitude"));
			servicesParameters.put("String", UtilTool.getString(
					HomePageXiJiu.this, "G_latitude"));
		}
		servicesParameters.put("String", DCtype);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", UtilTool.getUserStr(
				HomePageXiJiu.this, "DEPT_ID"));
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "0");
		servicesParameters.put("String", shangpinID);
		if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
			new CurrencyTask("getDataList_souBao_lpdcgwc", servicesParameters,
					wsh, HomePageXiJiu.this, handler, 100) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intentd = new Intent(HomePageXiJiu.this,
					NetworkPromptActivity.class);
			startActivity(intentd);
		}
	}

	// 搜宝接口类型参数
	private String DCtype = "a.n_zcfs in (1,3)";

	/**
	 * Requests the category list under getAllDaLeiCodeXX. The reply builds the grid, menu and tabs
	 * and starts the first goods query.
	 */
	public void getAllDaLeiCode() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", V_PARENTID);
		servicesParameters.put("String", null);
		if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
			new CurrencyTask("getAllDaLeiCodeXX", servicesParameters, wsh,
					HomePageXiJiu.this) {
			}.execute();
		} else {
			Intent intent = new Intent(HomePageXiJiu.this,
					NetworkPromptActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Sends search_firstPage_ty with three fixed strings and goes to NetworkPromptActivity when
	 * offline.
	 */
	public void SEARCH_FIRSTPAGE() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", "JHXT_GISGLY");
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
			new CurrencyTask("search_firstPage_ty", servicesParameters, wsh,
					HomePageXiJiu.this) {
			}.execute();
		} else {
			Intent intent = new Intent(HomePageXiJiu.this,
					NetworkPromptActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// metrics is filled here and read later by the category reply to size the tabs, so
		// initView must run before that reply arrives.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		density = metrics.density;
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		relativelayout = (LinearLayout) findViewById(R.id.title_relativelayout);
		layout_title = (TextView) findViewById(R.id.layout_title);
		ImageView shouye_iv_saoyisao = (ImageView) findViewById(R.id.shouye_iv_saoyisao);
		shouye_iv_saoyisao.setOnClickListener(HomePageXiJiu.this);
		maintop_search_text = (EditText) findViewById(R.id.maintop_search_text);
		searchButton = (Button) findViewById(R.id.maintop_search);
		fl = (FrameLayout) findViewById(R.id.framlayout_vp);

		System.out.println("===========width=-====>>>" + width);
		flHeight = (int) (width / 1.894);
		// The banner pager is created in code at flHeight pixels tall and added to fl. initDots
		// later layers the dots above it in the same frame.
		mViewPager = new ViewPager(this);
		mViewPager.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, flHeight));

		fl.addView(mViewPager);

		relativelayout.setVisibility(View.VISIBLE);
		grid = (GridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(HomePageXiJiu.this);

		layout_titu = (LinearLayout) findViewById(R.id.layout_titu);
		layout_titu.setOnClickListener(HomePageXiJiu.this);
		main_tv_menu = (TextView) findViewById(R.id.main_tv_menu);
		main_tv_menu.setOnClickListener(HomePageXiJiu.this);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.grid_layoutliang, null);
		linearLayout.addView(layoutView);

		viewPager = (ViewPager) findViewById(R.id.goodShow_ViewPager);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);

		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		goodsShowLine = (TextView) findViewById(R.id.goodsShowLine);
		lv_item = (ListView) findViewById(R.id.lv_item);

		gridView_goods = (GridView) findViewById(R.id.gridView_goods_XiJiu);
		// When the auto-load listener calls back, callBack requests the next page of the current
		// category.
		AutoLoadListenerForXiJiu autoloadListener = new AutoLoadListenerForXiJiu(
				callBack, this);
		gridView_goods.setOnScrollListener(autoloadListener);
		gridView_goods.setOnItemClickListener(HomePageXiJiu.this);
		// The adapter starts with the activity's al list, which is empty, so no cells are drawn
		// until setDataGridview_Tujie supplies the info and id lists.
		gvAdapter = new GridViewAdapter_Tujie(HomePageXiJiu.this, al);
		gridView_goods.setAdapter(gvAdapter);

		lv_item.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A row's FID is the text before its first "&&". Only op_ids "101", "105" and
				// "104" open DataDetailPage, and rows of any other op_id ignore taps.
				if (dd.size() > 0) {

					if (op_id.equals("101")) {
						Intent detail = new Intent(HomePageXiJiu.this,
								DataDetailPage.class);

						Bundle bundles = new Bundle();
						bundles.putString("FID",
								(String) dd.get(position).split("&&")[0]);
						bundles.putString("OP_ID", op_id);
						bundles.putString("layerCode", "false");
						bundles.putString("showdetailFlag", "yes");

						detail.putExtras(bundles);
						startActivity(detail);
					} else if (op_id.equals("105")) {
						Intent detail = new Intent(HomePageXiJiu.this,
								DataDetailPage.class);

						Bundle bundles = new Bundle();
						bundles.putString("FID",
								(String) dd.get(position).split("&&")[0]);
						bundles.putString("OP_ID", op_id);
						bundles.putString("layerCode", "false");
						bundles.putString("showdetailFlag", "yes");

						detail.putExtras(bundles);
						startActivity(detail);

					} else if (op_id.equals("104")) {
						Intent detail = new Intent(HomePageXiJiu.this,
								DataDetailPage.class);

						Bundle bundles = new Bundle();
						bundles.putString("FID",
								(String) dd.get(position).split("&&")[0]);
						bundles.putString("OP_ID", op_id);
						bundles.putString("layerCode", "false");
						bundles.putString("showdetailFlag", "yes");

						detail.putExtras(bundles);
						startActivity(detail);
					}
				}

			}
		});

		clickButton();

	}

	/**
	 * 分页查询回调方法
	 */
	AutoLoadListenerForXiJiu.AutoLoadCallBack callBack = new AutoLoadListenerForXiJiu.AutoLoadCallBack() {
		@Override
		public void execute(String url) {
			page++;
			if (!op_id.equals("1")) {
				searchData(op_id, "opid");
			} else {
				searchData(daleiid, "1");
			}
		}
	};

	/**
	 * Text entries shown in lv_item, one per row, each holding "&&"-separated fields.
	 */
	List<String> dd = new ArrayList<String>();

	/**
	 * 查询推荐商品
	 */

	public synchronized void searchData(String OP_ID, String opid) {
		ProgressUtil.show(HomePageXiJiu.this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 150);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", 8);
		servicesParameters.put("String", "0");
		servicesParameters.put("String", OP_ID);
		// The location string is "nearestSj_" plus longitude, latitude and V_PARENTID joined by
		// "_". With stored 10.5 and 20.25 and parent 7 it is "nearestSj_10.5_20.25_7". With no
		// stored longitude, fixed coordinates are used.
		if (UtilTool.getString(HomePageXiJiu.this, "G_longitude") == null
				|| UtilTool.getString(HomePageXiJiu.this, "G_longitude")
						.equals("")
				|| UtilTool.getString(HomePageXiJiu.this, "G_longitude")
						.equals("null")) {
			servicesParameters.put("String", "nearestSj_" + "116.260682"
					+ "_" + "39.906859" + "_" + V_PARENTID);

		} else {
			servicesParameters.put("String", "nearestSj_"
					+ UtilTool.getString(HomePageXiJiu.this, "G_longitude")
					+ "_"
					+ UtilTool.getString(HomePageXiJiu.this, "G_latitude") + "_"
					+ V_PARENTID);
		}
		if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
			new CurrencyTask("queryRecommendProduct", servicesParameters, wsh,
					HomePageXiJiu.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(HomePageXiJiu.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 搜宝接口
	 */
	public void searchData4() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", "0");
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);
		servicesParameters.put("String", areaId);
		servicesParameters.put("String", siteId);
		servicesParameters.put("String", Dalei);// 大类Dalei
		servicesParameters.put("String", smallCategoryId);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", "附近不限距离");
		String G_longitude = "";
		String G_latitude = "";
		if(getIntent().getStringExtra("Longitude") != null && getIntent().getStringExtra("Latitude") != null){
			G_longitude = getIntent().getStringExtra("Longitude");
			G_latitude = getIntent().getStringExtra("Latitude");
		}
		if(!(G_longitude == null || "".equals(G_longitude) || "null"
				.equals(G_longitude))){
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", null);
			servicesParameters.put("String", null);
			servicesParameters.put("Integer", 150);
			servicesParameters.put("String", G_latitude);
		}else{
			servicesParameters.put("String", UtilTool.getString(
					HomePageXiJiu.this, "G_longitude"));
			servicesParameters.put("String", null);
			servicesParameters.put("String", null);
			servicesParameters.put("Integer", 150);
			servicesParameters.put("String", UtilTool.getString(
					HomePageXiJiu.this, "G_latitude"));
		}
		if (GetNetWork.getDecideNetwork(HomePageXiJiu.this)) {
			new CurrencyTask("getDataList_souBao", servicesParameters, wsh,
					HomePageXiJiu.this, handler, 100) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intentd = new Intent(HomePageXiJiu.this,
					NetworkPromptActivity.class);
			startActivity(intentd);
		}
	}

	/**
	 * Both the side menu and the category grid index listDaLei by the tapped position. n_datatype
	 * "2" opens the list page, and on the grid "1" runs a shop search for that category. The goods
	 * grid opens the tapped goods by its id in alID.
	 */
	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		switch (parentView.getId()) {
		case R.id.list_menu:
			Datatype = listDaLei.get(position).get("n_datatype").toString();

			if (Datatype != null && !Datatype.equals("")
					&& !Datatype.equals("null") && Datatype.equals("2")) {
				Intent in = new Intent(HomePageXiJiu.this, DataListPage.class);
				in.putExtra("OP_ID",
						listDaLei.get(position).get("op_id").toString());
				in.putExtra("DIANNAI",
						listDaLei.get(position).get("n_mainid").toString());
				in.putExtra("ISChengshi", ISChengshi + "");
				startActivity(in);
			}

			break;

		case R.id.grid:
			Datatype = listDaLei.get(position).get("n_datatype").toString();

			if (Datatype != null && !Datatype.equals("")
					&& !Datatype.equals("null")) {
				if (Datatype.equals("2")) {
					Intent in = new Intent(HomePageXiJiu.this,
							DataListPage.class);
					in.putExtra("OP_ID",
							listDaLei.get(position).get("op_id").toString());
					in.putExtra("DIANNAI",
							listDaLei.get(position).get("n_mainid").toString());
					in.putExtra("ISChengshi", ISChengshi + "");
					startActivity(in);
				} else if (Datatype.equals("1")) {
					Dalei = listDaLei.get(position).get("n_mainid").toString();
					searchData4();
				}
			}
			break;

		case R.id.gridView_goods_XiJiu:
			// The grid position indexes alID directly, because al, which the grid shows, is filled
			// in step with alID.
			searchData_cgwc(alID.get(position));
			break;

		default:
			break;
		}
	}

	/**
	 * Overlays the banner with a full-height column. A spacer of flHeight - 25 px pushes the dot
	 * row to the bottom 25 px. With a height of 570, the spacer is 545.
	 */
	private void initDots() {
		ll_vp_point = new LinearLayout(HomePageXiJiu.this);
		ll_vp_point.setOrientation(LinearLayout.VERTICAL);
		ll_vp_point.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, flHeight));
		ll_vp_point.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_vp_point.removeAllViews();
		TextView tv = new TextView(HomePageXiJiu.this);
		tv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				flHeight - 25));
		ll_vp_point.addView(tv);
		LinearLayout ll = new LinearLayout(HomePageXiJiu.this);
		ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		imageViews.clear();
		if (images == null || images.equals("") || images.equals("null")) {
		} else {
			for (int i = 0; i < images.size(); i++) {
				ImageView imageView = new ImageView(HomePageXiJiu.this);
				// The params passed to addView below replace these 3 by 3 ones. Each dot takes its
				// drawable's size with 3 px side margins.
				imageView.setLayoutParams(new LayoutParams(3, 3));
				imageView
						.setBackgroundResource(R.drawable.sy_banner_kongzhiye);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 3;
				layoutParams.rightMargin = 3;
				ll.addView(imageView, layoutParams);
				// The first dot starts selected, matching page 0 of the pager.
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.sy_banner_kongzhiyeselected);
				}
				imageViews.add(imageView);
			}
		}
		ll_vp_point.addView(ll);
		ll_vp_point.setVisibility(View.VISIBLE);
		// Added after mViewPager, so the frame draws the dots above the banner.
		fl.addView(ll_vp_point);
	}

	/**
	 * Tab changes move the indicator, pick the category at that index and restart its goods query
	 * from page 0.
	 */
	private void clickButton() {

		rg_nav_content
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// When the activity was started with the "fenlei" action, a tab change
						// only moves the indicator and loads nothing.
						if (getIntent().getAction() != null
								&& !getIntent().getAction().equals("")
								&& "fenlei".equals(getIntent().getAction())) {
							setScroll(checkedId);
						} else {
							if (rg_nav_content.getChildAt(checkedId) != null) {
								setScroll(checkedId);

								// Radio ids equal their indices, as set in initNavigationHSV, so
								// checkedId picks the matching listDaLei entry.
								op_id = listDaLei.get(checkedId).get("op_id")
										.toString();

								daleiid = listDaLei.get(checkedId)
										.get("n_mainid").toString();
								page = 0;
								isClear = true;

								// Updates the arrows after setScroll has stored the new pos.
								handler.sendEmptyMessage(1);

								if (!op_id.equals("1")) {
									searchData(op_id, "opid");
								} else {
									searchData(daleiid, "1");
								}
							}
						}

					}
				});

	}

	/**
	 * Slides the indicator to the checked tab. The target is indicatorWidth * checkedId +
	 * checkedId, which adds the 1 px right margin of each earlier button. With a width of 360 and
	 * tab 2 the target is 722 px. fillAfter keeps the indicator there.
	 */
	private void setScroll(int checkedId) {

		// 指示条动画及各标题颜色处理
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, indicatorWidth * checkedId + checkedId,
				0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		pos = checkedId;
		iv_nav_indicator.startAnimation(animation);
		currentIndicatorLeft = indicatorWidth * checkedId + checkedId;
		for (int i = 0; i < btns.size(); i++) {
			if (i == checkedId) {
				btns.get(i).setTextColor(
						getResources().getColor(R.color.txt_xzzm));
			} else {
				btns.get(i).setTextColor(
						getResources().getColor(R.color.gray_two));
			}
		}
	}

	/**
	 * Rebuilds the tab strip from beans. Each button gets its index as id, a fixed width of
	 * indicatorWidth and a 1 px right margin. With four or fewer tabs both arrows are hidden, and
	 * otherwise only the right arrow is shown.
	 */
	private void initNavigationHSV() {

		caipinID = beans.get(0).getCailei_ID();

		if (beans.size() <= 4) {
			iv_nav_left.setVisibility(View.GONE);
			iv_nav_right.setVisibility(View.GONE);

		} else {
			iv_nav_left.setVisibility(View.GONE);
			iv_nav_right.setVisibility(View.VISIBLE);
		}
		rg_nav_content.removeAllViews();
		btns.clear();

		RelativeLayout.LayoutParams cursor_Params = (RelativeLayout.LayoutParams) iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 根据具体的分类多少来定

		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = LayoutInflater.from(this);
		for (int i = 0; i < beans.size(); i++) {
			MyRadioButton3 rb = (MyRadioButton3) mInflater.inflate(
					R.layout.main_top_items, null);
			rb.setId(i);
			rb.setText(beans.get(i).getCaileiName());
			if (idMap_flag.containsKey(beans.get(i).getCailei_ID())) {
				rb.addTabMember(new MyRadioButton3.TitleQuantity(beans
						.get(i).getCailei_ID(), idMap_flag.get(beans
						.get(i).getCailei_ID())));
			} else {
				rb.addTabMember(new MyRadioButton3.TitleQuantity(beans
						.get(i).getCailei_ID(), "0"));
			}
			rb.setTextColor(getResources().getColor(R.color.gray_two));// 改变字体颜色
			RadioGroup.LayoutParams pa = new RadioGroup.LayoutParams(
					indicatorWidth, LayoutParams.FILL_PARENT);
			pa.setMargins(0, 0, 1, 0); // 设置间距
			rb.setBackgroundColor(getResources().getColor(R.color.white));// 改变背景
			rb.setLayoutParams(pa);
			btns.add(rb);

			rg_nav_content.addView(rb);
		}
	}

	/**
	 * Message 1 sets the scroll arrows from pos. With 6 tabs: pos 5 shows only the left arrow, pos
	 * 3 and 4 show both, and pos 0 to 2 show only the right arrow. Four or fewer tabs hide both.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (beans.size() > 4) {
					if (pos == beans.size() - 1) {
						iv_nav_left.setVisibility(View.VISIBLE);
						iv_nav_right.setVisibility(View.GONE);
					} else if (pos >= 3 && pos <= beans.size() - 2) {
						iv_nav_left.setVisibility(View.VISIBLE);
						iv_nav_right.setVisibility(View.VISIBLE);
					} else if (pos >= 0 && pos < 3) {
						iv_nav_left.setVisibility(View.GONE);
						iv_nav_right.setVisibility(View.VISIBLE);
					}
				} else {
					iv_nav_left.setVisibility(View.GONE);
					iv_nav_right.setVisibility(View.GONE);
				}
				break;
			}

		}
	};

	/**
	 * Keeps the dots and currentItem in step with manual swipes, so auto-advance continues from
	 * the page the user reached.
	 */
	private void setClick() {
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

					if (images.size() != 0) {
						// The modulo maps a page to a dot. With 3 images, page 7 lights dot 1.
						draw_Point(position % images.size());
						currentItem = position;
					}
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int position) {

				}
			});
		}
	}

	/**
	 * Lights the dot at index and resets all others. An index outside the list leaves every dot
	 * unselected.
	 */
	public void draw_Point(int index) {
		for (int i = 0; i < imageViews.size(); i++) {
			if (index == i) {
				(imageViews.get(i))
						.setBackgroundResource(R.drawable.sy_banner_kongzhiyeselected);
			} else {
				(imageViews.get(i))
						.setBackgroundResource(R.drawable.sy_banner_kongzhiye);
			}
		}
	}

	/**
	 * The page the banner moves to next. ViewPagerTask increments it, and swipes overwrite it.
	 */
	private int currentItem;
	private ViewPagerTask task;

	private void startTask() {
		is_flag = true;
		if (task == null) {
			task = new ViewPagerTask();
		}
	}

	/**
	 * Clearing task does not unschedule the runnable already given to the executor. is_flag is
	 * what stops it advancing.
	 */
	private void stopTask() {
		is_flag = false;
		task = null;
	}

	/**
	 * Reports true when the Wi-Fi network is connected, otherwise when the mobile network is
	 * connected, and false when neither is.
	 */
	public boolean getDecideNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean Decide = false;
		State state = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (State.CONNECTED == state) {
			Decide = true;
		} else {
			state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			if (State.CONNECTED == state) {
				Decide = true;
			} else {
				Decide = false;
			}
		}
		return Decide;
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Starts a single-thread executor that runs the banner task repeatedly. Nothing is scheduled
	 * if startTask has not created the task yet.
	 */
	private void vpChangeTask() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		if (task != null && !task.equals("null") && !task.equals("null")) {
			// 首次延迟2秒，之后每6秒切换一次图片
			scheduledExecutorService.scheduleAtFixedRate(task, 2, 6,
					TimeUnit.SECONDS);
		}
	}

	boolean is_flag = true;

	/**
	 * A first Back press returns false without reaching super.onKeyDown, so the activity's default
	 * Back handling is not started by it. Repeats and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the executor thread. It only increments currentItem and posts message 0, leaving the
	 * page change to handler1 on the main thread.
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			if (HomePageXiJiu.this.is_flag) {
				currentItem = currentItem + 1;
				handler1.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages move the
	 * banner on that thread.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mViewPager.setCurrentItem(currentItem, true);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Several ids look up a category in hashlist by a fixed label and open DataListPage with
		// it as DIANNAI. The rest open the image page, the scanner or the menu page.
		switch (v.getId()) {
		case R.id.home_lin_sqc:
			dalei = hashlist.get("珠宝");
			Intent intent = new Intent(HomePageXiJiu.this, DataListPage.class);
			intent.putExtra("DIANNAI", dalei);
			startActivity(intent);
			break;
		case R.id.sy_dndcll:
			dalei = hashlist.get("服装");
			Intent intent1 = new Intent(HomePageXiJiu.this, DataListPage.class);
			intent1.putExtra("DIANNAI", dalei);
			startActivity(intent1);
			break;
		case R.id.sy_xsthll:
			dalei = hashlist.get("美妆");
			Intent intent3 = new Intent(HomePageXiJiu.this, DataListPage.class);
			intent3.putExtra("DIANNAI", dalei);
			startActivity(intent3);
			break;

		case R.id.sy_wmdcll:
			dalei = hashlist.get("箱包");
			Intent intent2 = new Intent(HomePageXiJiu.this, DataListPage.class);
			intent2.putExtra("DIANNAI", dalei);
			startActivity(intent2);
			break;
		case R.id.sy_gdll:
			dalei = hashlist.get("其他");
			Intent intent4 = new Intent(HomePageXiJiu.this, DataListPage.class);
			intent4.putExtra("DIANNAI", dalei);
			startActivity(intent4);
			break;
		case R.id.layout_titu:
			Intent intentt = new Intent(HomePageXiJiu.this,
					MainActivityLiang.class);
			startActivity(intentt);
			break;
		case R.id.shouye_iv_saoyisao:
			Intent s = new Intent(HomePageXiJiu.this, SaoYiSao.class);
			startActivity(s);
			break;
		case R.id.main_tv_menu:
			Intent m = new Intent(HomePageXiJiu.this, Activity_menu.class);
			Bundle bundle = new Bundle();
			// The cast requires the list the reply handler stored in listDaLei to be Serializable
			// at run time.
			m.putExtra("lists", (Serializable) listDaLei);
			m.putExtra("ISChengshi", ISChengshi + "");
			startActivity(m);
			break;

		}
	}

	/**
	 * Copies the row keys into a list so they can be sorted before the rows are laid out.
	 */
	public ArrayList<Float> changeSetToList(Set<Float> set) {
		ArrayList<Float> al = new ArrayList<Float>();

		for (Float i : set) {
			al.add(i);
		}

		return al;
	}

	/**
	 * Orders properties by ascending getSort value, so equal values compare as 0 and keep no fixed
	 * order between them.
	 */
	class MyCompatator implements Comparator<GoodsProperty> {
		public int compare(GoodsProperty pro1, GoodsProperty pro2) {

			return pro1.getSort() < pro2.getSort() ? -1 : (pro1.getSort() > pro2
					.getSort() ? 1 : 0);
		}
	}

	/**
	 * Goods shown in the grid: first picture path per item, ids, dept ids, display info and all
	 * picture lists. The lists are appended in step, one entry per item, and cleared together on a
	 * tab change.
	 */
	private ArrayList<String> al = new ArrayList<String>();
	private ArrayList<String> alID = new ArrayList<String>();
	private ArrayList<String> alDeptID = new ArrayList<String>();
	private ArrayList<String> alINFO = new ArrayList<String>();
	private ArrayList<ArrayList<String>> alURLS = new ArrayList<ArrayList<String>>();
	private boolean isClear = false;
	private int selectPosition = 0;
	/**
	 * Starts as "1", which selects the grid mode and queries by category id until a category reply
	 * or a tab change sets it.
	 */
	String op_id = "1";
	private ArrayList<HashMap<String, Object>> goodsDataFirst = new ArrayList<HashMap<String, Object>>();

	/**
	 * Grid cells for the recommended goods. Each cell shows the first picture and the name and
	 * price lines parsed from that item's info text, using al, alINFO and alID supplied by the
	 * activity.
	 */
	public class GridViewAdapter_Tujie extends BaseAdapter {
		Context context;
		ArrayList<String> al;
		ArrayList<String> alID;

		private Bitmap bitmap;
		String goodsInfo;
		ArrayList<String> alINFO;
		LayoutInflater inflater;

		/**
		 * The nopic drawable's bitmap is kept as the placeholder shown until ImgUtil loads each
		 * picture.
		 */
		public GridViewAdapter_Tujie(Context context, ArrayList<String> al) {
			this.context = context;
			this.al = al;
			inflater = LayoutInflater.from(context);
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.nopic);
			bitmap = bd.getBitmap();
		}

		/**
		 * Replaces the three lists and redraws. The activity passes its own lists, so later
		 * appends show on the next notify.
		 */
		public void setDataGridview_Tujie(ArrayList<String> al,
				ArrayList<String> alINFO, ArrayList<String> alID) {
			this.al = al;
			this.alINFO = alINFO;
			this.alID = alID;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// The cell count follows al. alINFO must be at least as long, because getView reads it
			// at the same position.
			return al.size();
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A position equal to the info list size gets a loading placeholder instead of a goods
			// cell.
			if (position != alINFO.size()) {
				goodsInfo = alINFO.get(position);
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					// The four per-group lists are cleared once before the loop, so they hold one
					// entry per group in order. A group without children ("123") adds empty lists.
					convertView = inflater.inflate(R.layout.grid_item, null);
					viewHolder.iv = (ImageView) convertView
							.findViewById(R.id.goodsShow_iv);
					viewHolder.sj_name = (TextView) convertView
							.findViewById(R.id.sj_name);
					viewHolder.new_jia = (TextView) convertView
							.findViewById(R.id.new_jia);
					viewHolder.old_jia = (TextView) convertView
							.findViewById(R.id.old_jia);
					viewHolder.sheng = (TextView) convertView
							.findViewById(R.id.sheng_jia);

					viewHolder.reduce = (ImageView) convertView
							.findViewById(R.id.del_img);
					viewHolder.number = (TextView) convertView
							.findViewById(R.id.buy_num);
					viewHolder.plus = (ImageView) convertView
							.findViewById(R.id.add_img);
					viewHolder.parcelimage = (ImageView) convertView
							.findViewById(R.id.parcel);
					viewHolder.real_buy = (RelativeLayout) convertView
							.findViewById(R.id.real_buy);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// The buy controls are hidden, and the placeholder is set first so a recycled cell
				// does not show the previous picture while the new one loads.
				viewHolder.real_buy.setVisibility(View.GONE);
				viewHolder.iv.setImageBitmap(bitmap);

				String price = "";
				String pack = "0.0";
				String yuanjia = "0.0";
				String chajia = "0.0";
				String cha_value = "";

				// Info segments are separated by "^^". Comma field 8 of each segment is its code,
				// and the value is the text after the first ':' up to the next ','. For a segment
				// coded 42, a value "12.5" becomes the price.
				String[] eachGoodsInfo = goodsInfo.split("\\^\\^");

				for (int j = 0; j < eachGoodsInfo.length; j++) {
					if ("2".equals(eachGoodsInfo[j].split(",")[8].trim())) {
						String some = eachGoodsInfo[j].split(":")[1]
								.split(",")[0].trim();
					}
					if ("42".equals(eachGoodsInfo[j].split(",")[8].trim())) {
						price = eachGoodsInfo[j].split(":")[1].split(",")[0]
								.trim();
					}
					if ("58".equals(eachGoodsInfo[j].split(",")[8].trim())) {
						pack = eachGoodsInfo[j].split(":")[1].split(",")[0]
								.trim();
					}
					if ("68".equals(eachGoodsInfo[j].split(",")[8].trim())) {
						cha_value = eachGoodsInfo[j].split(":")[1].split(",")[0]
								.trim();
					}
				}
				// Each value is cut at the first fixed unit character. The text before it is kept
				// and trimmed.
				if (pack.contains("元")) {
					pack = pack.split("元")[0].trim();
				}
				if (price.contains("元")) {
					price = price.split("元")[0].trim();
				}
				if (yuanjia.contains("元")) {
					yuanjia = yuanjia.split("元")[0];
				}

				// The parcel icon shows only when pack is non-empty and not "0" or "0.0".
				if (!"".equals(pack) && !"0.0".equals(pack)
						&& !"0".equals(pack)) {
					viewHolder.parcelimage.setVisibility(View.VISIBLE);
				} else {
					viewHolder.parcelimage.setVisibility(View.GONE);
				}

				ArrayList<GoodsProperty> pros = new ArrayList<GoodsProperty>();
				// 分割，组装list
				for (String s : goodsInfo.split("\\^\\^")) {
					// Empty segments and those containing a fixed label are skipped, so they never
					// reach the layout.
					if (s == null || "".equals(s) || s.contains("打包盒")) {
						continue;
					}
					pros.add(new GoodsProperty(s));
				}

				// 根据行号分类，组装成map
				HashMap<Float, ArrayList<GoodsProperty>> hm = new HashMap<Float, ArrayList<GoodsProperty>>();
				for (GoodsProperty pro : pros) {
					if (hm.get(pro.getRow()) != null) {
						hm.get(pro.getRow()).add(pro);
					} else {
						ArrayList<GoodsProperty> alist = new ArrayList<GoodsProperty>();
						alist.add(pro);
						hm.put(pro.getRow(), alist);
					}
				}
				// 行号排序
				ArrayList<Float> keyList = changeSetToList(hm.keySet());
				Collections.sort(keyList);
				for (Float inte : keyList) {
					ArrayList<GoodsProperty> itemData = hm.get(inte);
					if (itemData.size() != 0) {
						// 每行内顺序排序
						Collections.sort(itemData, new MyCompatator());

						for (GoodsProperty pro : itemData) {
							if (pro.getSqID() == 2.0f) {
								addText(viewHolder.sj_name, pro);
							} else if (pro.getSqID() == 65.0f) {
								if (pro.getNameValue() != null
										&& !"".equals(pro.getNameValue())) {
									viewHolder.old_jia
											.setVisibility(LinearLayout.VISIBLE);
									addText(viewHolder.old_jia, pro);
								}

							} else if (pro.getSqID() == 42.0f) {
								addText(viewHolder.new_jia, pro);
							}
						}
					}
				}

				// The saving text shows only when cha_value, yuanjia and chajia are all non-empty
				// and not zero. Otherwise the saving view, and in most cases the old price, is
				// hidden.
				if (cha_value != null && !"".equals(cha_value)) {
					if (yuanjia != null && !"".equals(yuanjia)
							&& !"0".equals(yuanjia) && !"0.0".equals(yuanjia)
							&& !"null".equals(yuanjia)) {
						if (chajia != null && !"".equals(chajia)
								&& !"null".equals(chajia)
								&& !"0.0".equals(chajia)
								&& !"0".equals(chajia)) {
							viewHolder.sheng.setText("省" + chajia);
						} else {
							viewHolder.sheng
									.setVisibility(LinearLayout.GONE);
							viewHolder.old_jia
									.setVisibility(LinearLayout.GONE);
						}
					} else {
						viewHolder.sheng.setVisibility(LinearLayout.GONE);
						viewHolder.old_jia.setVisibility(LinearLayout.GONE);
					}
				} else {
					viewHolder.sheng.setVisibility(LinearLayout.GONE);

				}
				if ("0".equals(chajia) || "0.0".equals(chajia)) {
					viewHolder.old_jia.setVisibility(LinearLayout.GONE);
				}

				String path = al.get(position).toString();

				// The shared Volley ImageLoader is created once, on the first cell drawn, with
				// this activity's request queue. Later cells reuse it.
				if (MapApps.imageLoader_2 == null) {
					requestQueue = Volley.newRequestQueue(context);
					MapApps.imageLoader_2 = new ImageLoader(requestQueue,
							ImageCacheManager.getInstance());
				}

				ImgUtil.img(path, viewHolder.iv);
				return convertView;
			} else {
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				layout.setBackgroundColor(getResources().getColor(
						R.color.gray_item));
				layout.setGravity(Gravity.CENTER);
				TextView lodingTV = new TextView(context);
				lodingTV.setText("加载中，请稍候...");
				lodingTV.setBackgroundColor(Color.BLACK);

				layout.addView(lodingTV);
				return layout;
			}
		}

		/**
		 * Applies a property's style. Thick 1 makes the text fake-bold. A color "336699" becomes
		 * 0xFF336699, which is opaque. Display flag 0 shows only the text after ':', so "Name:Tea"
		 * shows "Tea".
		 */
		public void addText(TextView tv, GoodsProperty gp) {

			if (gp.getThick() == 1.0f) {
				TextPaint tp = tv.getPaint();
				tp.setFakeBoldText(true);
			}
			tv.setTextSize(gp.getTextSize());
			tv.setTextColor(0xff7c7c7c);
			if (StrUtils.isNotNull(gp.getTextColor())) {
				BigInteger big = new BigInteger("FF" + gp.getTextColor(), 16);
				tv.setTextColor(big.intValue());
			}

			if (gp.getDisplayClumName() == 0.0f) {
				tv.setText(gp.getNameValue().split(":")[1].trim());
			} else {
				tv.setText(gp.getNameValue());
			}
		}
	}

	/**
	 * Callback the banner adapter invokes with the tapped page position.
	 */
	public interface AdapterListener {
		void click(int position);
	}

	/**
	 * Goods id of the last searchData_cgwc call, sent as FID when its reply opens the detail page.
	 */
	private String tuijieshangpinID;

	/**
	 * Rows for lv_item. Each entry holds an id, picture paths and text lines, separated by "&&".
	 */
	class ViewpagersAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<String> list;
		private Bitmap defaultBmp;
		private AsyncImageLoader asyncImageLoader;
		private RequestQueue requestQueue;

		public ViewpagersAdapter(Context context, List<String> list) {

			this.list = list;
			this.context = context;

			inflater = LayoutInflater.from(context);
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.nopic);
			defaultBmp = bd.getBitmap();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			LinearLayout si_ll2s;
			ImageView si_image;
			LinearLayout serchlayitem_rls;

		}

		@SuppressWarnings({ "unchecked", "deprecation" })
		@Override
		public View getView(final int pos, View convertView, ViewGroup group) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.searchlayitem_item,
						null);

				viewHolder.serchlayitem_rls = (LinearLayout) convertView
						.findViewById(R.id.serchlayitem_rls);

				viewHolder.si_image = (ImageView) convertView
						.findViewById(R.id.si_image);
				viewHolder.si_ll2s = (LinearLayout) convertView
						.findViewById(R.id.si_ll2s);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// For "f1&&p1###p2&&Tea,...^^Milk,...", the picture is p1 and each "^^" line adds one
			// single-line row. Comma field 0 of a line is its text and field 7 its text size. The
			// loop stops at the first empty line.
			String[] gg = list.get(pos).split("&&");
			String imgPath = gg[1].split("###")[0];
			String[] uu = gg[2].split("\\^\\^");
			for (int i = 0; i < uu.length && uu[i].length() > 0; i++) {
				String[] bb = uu[i].split(",");

				LinearLayout y = new LinearLayout(context);
				y.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				// As an ARGB int, 0xFF0000 has alpha 0, so the row background is transparent.
				y.setBackgroundColor(0xFF0000);// 背景颜色

				TextView tv = new TextView(context);
				tv.setEllipsize(TruncateAt.END);
				tv.setTextSize(Float.parseFloat(bb[7]));
				tv.setText(bb[0]);
				tv.setLines(1);
				y.addView(tv);
				viewHolder.si_ll2s.addView(y);
			}

			ImgUtil.img(imgPath, viewHolder.si_image);

			return convertView;
		}
	}

	/**
	 * Holds a goods cell's views so recycled cells skip the lookups in getView.
	 */
	class ViewHolder {
		ImageView iv;
		LinearLayout ll;
		private TextView sj_name;
		private TextView new_jia;
		private TextView old_jia;
		private TextView sheng;
		private ImageView reduce;
		private TextView number;
		private ImageView plus;
		private ImageView parcelimage;
		private RelativeLayout real_buy;
	}

	/**
	 * Opens the Login screen.
	 */
	private void intentLogin() {
		Intent in = new Intent(this, Login.class);
		startActivity(in);

	}

}
