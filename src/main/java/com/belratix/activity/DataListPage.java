/*
 * Shows a paged list of entries fetched from the "getDataList_souBao_lpdc" web service, filtered
 * by area, category and sort order chosen in three drop-down panels built from the local VisitSQL
 * tables. findView turns the intent extras and those tables into the filter fields (areaId,
 * siteId, largeCategoryId, smallCategoryId, OP_ID) and starts the first search. Later choices in
 * onItemClick, onTouch and the sort popup rewrite the same fields and search again. OP_ID picks
 * the request builder: 1 uses searchData and searchDataPage, any other value uses searchDatahuiyi.
 * Every response returns through the wsh handler, which replaces the list for a first page or
 * appends to it when connParam is "page", while page and canFlag pace the requests from onScroll.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ChangeItemColorAdapter;
import com.gs.adapter.DataListPageAdapter;
import com.gs.adapter.LvMenuAdapter;
import com.gs.adapter.MyListViewAdapter;
import com.gs.adapter.SiteLeftLVAdapter;
import com.gs.baidu.util.Location;
import com.gs.custom_ui.PopMenu;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.json.JsonService;
import com.gs.model.DaLei;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.gs.view.MyDialog;
import com.gs.net.ServiceURL;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据列表页面
 */
public class DataListPage extends Activity implements OnClickListener,
		 OnScrollListener,OnItemClickListener,
		 OnItemSelectedListener, OnTouchListener{
	/**
	 * Rows currently shown, replaced on each first-page response; click handlers index it by list
	 * position or by the clickIndex tag, so it must stay aligned with what the adapter displays.
	 */
	private  List<Map<String, Object>> list;// 数据集合
	private  List<Map<String, Object>> listDaLei;// 数据大类集合
	/**
	 * Static, so it is shared by every instance of this activity; it is set to the first-page list
	 * on each fresh load and to the value returned by adapter.setList when a page is appended.
	 */
	public static List<Map<String, Object>> listMapApp = new ArrayList<Map<String, Object>>();
	private  List<Map<String, Object>> list_table;// 数据集合
	private  List<Map<String, Object>> list_value;// 数据集合
	private  List<Map<String, Object>> list_new;// 数据集合
	/**
	 * Built in the getTableFormation branch by combining the form rows with the detail rows; only
	 * its size is checked there.
	 */
	private List<ItemBean> listBean;
	private DataListPageAdapter adapter;// 数据适配器
	/**
	 * layout is reassigned to the footer's inner layout each time getFooterView runs; tv1ll, tv2ll
	 * and tv3ll are the three drop-down headers.
	 */
	private LinearLayout layout,tv3ll, tv2ll, tv1ll;// 拉动加载时所显示的布局
	private LinearLayout footView;// 脚布局
	private LinearLayout layout_shouquancheng;
	private LinearLayout titleLeftBtn;
	private LinearLayout titleRighteBtn;
	/**
	 * leftLV and rightLV are shared by the site and category panels, and their tag ("1" or "2")
	 * tells onItemClick which panel is open; listView holds the results.
	 */
	private ListView mListView, titleLV, leftLV, rightLV, listView,sortLV,mMenuListView;// 定义ListView对象
	private PopupWindow mPopup;// 定义弹出框对象
	private MyListViewAdapter mAdapter;// 定义自定义ListViewAdapter的引用
	private ChangeItemColorAdapter titleLVAdapter;
	private SiteLeftLVAdapter siteLeftLVAdapter;
	private LvMenuAdapter categoryLeftLVAdapter;
	private ChangeItemColorAdapter siteRightLVAdapter,
									categoryRightLVAdapter,
									sortLVAdapter;

	/**
	 * Shown for the site and category panels and hidden for the sort panel, which uses sortLV
	 * instead.
	 */
	private LinearLayout llOverlay;//分类商区的半透明层

	/**
	 * rl2 is the panel container; its visibility is the "panel open" state checked by the back
	 * key, the header clicks and the overlay touch handler.
	 */
	private RelativeLayout rl1,rl2;
	private RelativeLayout titleLayout;// 主页上面的标题布局

	private ImageView imageView_an;
	private ImageView iv_arrows;

	private Intent intent;// 意图对象
	private VisitSQL visitSQL;// sqlite数据库访问对象
    /**
     * Static and reused by several prompts; each prompt sets its own texts and button listeners
     * before or after showing it, so only the most recent listeners apply.
     */
    public static MyDialog is_pay_ment;//提示对话框

	private ImageView iv1, iv2, iv3;//按钮的箭头图标
	private TextView chengshi;
	private WebServicesMap servicesParameters;
	public int uploadingData = 0;

	public int uploadingDataWsh = 0;

	public Map<String, Object> deleteMap = new HashMap<String, Object>();

	private View currentDeleteView;

	private TextView tv1, tv2, tv3;// 按钮上的文本

	private TextView wait_text;
	private ProgressBar wait_img;
	private RelativeLayout wait_lay;

	private TextView maintop_title;// 主页上方标题
	private Button button_top_refresh;// 主页上方刷新按钮

	private List<String> data=new ArrayList<String>();// 单个项的数据集合
	/**
	 * Set from the chosen row before any detail screen or request, and read again when the
	 * getTableFormation response arrives.
	 */
	private String FID;// 某个具体项的标识
	/**
	 * 1 routes searches to searchData and searchDataPage; any other value routes them to
	 * searchDatahuiyi. It also selects the title text and the detail screen opened by setIntent.
	 */
	private int OP_ID;
	private Map<String, String> fids = new HashMap<String, String>();// 某个具体项的标识集合
	private Map<Integer, Integer> deleteIndexs = new HashMap<Integer, Integer>();
	/**
	 * Used to turn the 51 dp header height into pixels when the panel arrow is positioned.
	 */
	private float density;
	private int height;
	private int width;

	private PopupWindow popupWindow=null;//pupoWindow对象

	private int screenWidth;
	public String tableName = "tbl_meishi";// 表名

	/**
	 * Zero-based page index sent as the second request parameter with a page size of 15; the
	 * header clicks reset it to 0 and onScroll increments it.
	 */
	private int page = 0;

	/**
	 * After an appended page, the row count of the first list plus the new rows; compared with
	 * page * 15 to decide whether more pages may follow.
	 */
	private int total = 0;

	/**
	 * Blocks onScroll from sending another page request until a list response arrives: it is
	 * cleared right after a request and set again in successGetInfos.
	 */
	public boolean canFlag = true;// 是否可以拉动加载标识

	private String layerCode;// 图层码
	private boolean canSubmit = false;

	private String showPage = "";

	/**
	 * One params object is shared by all three headers; each header click rewrites both margins
	 * before applying it.
	 */
	private RelativeLayout.LayoutParams arrows_Params = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	/**
	 * Replaced in findView by the stored "shiId" value.
	 */
	private String shiId = "11010000";// 市id

	private TextView tvMore;

	private ProgressBar progressBar;

	/**
	 * Area, site and category ids sent as request parameters; several code paths build them with +
	 * "", so a missing map entry becomes the text "null" rather than a null reference.
	 */
	private String areaId="11010800";//区域id
    private String siteId = null;//商区id
    private String largeCategoryId = "2";//大类id
    private String smallCategoryId = "2";//小类id

	public List<Map<String, Object>> lists = null;
	private ArrayList<String> hotSiteData;//热点商区集合
	private ArrayList<String> siteMenuList = new ArrayList<String>();//商区
	private ArrayList<String> categoryMenuList = new ArrayList<String>();
	private ArrayList<String> confines;//商区距离集合
	private ArrayList<String> sortList;//排序
	private HashMap<String,String> categoryOP_IDMap;
	/**
	 * Counters and the list below are kept as public fields of the activity.
	 */
	public int places = 0;
	public  ArrayList<String> listbd =new ArrayList<String>();
	private int homePage = 0;
	private Button payment_yes,payment_cannel;//对话框按钮
	private TextView tv_payment,tv_wxts;
	public int network = 0;
	/**
	 * "true" sends a null city id in searchData and searchDataPage; any other value sends the
	 * stored shiId.
	 */
	private String ISchengshi = "true";
	private String project;
	private List<String> str_dataList;

	private LayoutInflater mInflater;//映射器

	/**
	 * Current panel labels; findView and onItemClick look them up in the panel lists and maps, so
	 * they must match list entries exactly.
	 */
	private String site = "全部商区";	//商圈
	private String siteMenu = "全部热门商区";	//地区
	private String category = "全部美食";	//小类
	private String categoryMenu = "美食";	//大类
	private String sort = "默认排序";	//排序
	private HashMap<String, Integer> siteMenuMap;

	/**
	 * Highlighted rows passed to the panel adapters; indexOf gives -1 when a label is not in its
	 * list.
	 */
	private int siteMenuSelectedPosition=0;
	private int siteDetailSelectedPosition=0;
	private int categoryMenuSelectedPosition=0;
	private int categoryDetailSelectedPosition=0;
	private int sortSelectedPosition=0;
	private TextView tv_hengxian;
	private ArrayList<String> siteDetailList = new ArrayList<String>();
	private ArrayList<String> categoryDetailList = new ArrayList<String>();

	/**
	 * District name to (site name to id); its key order fixes the order of the district entries in
	 * the site panel.
	 */
	private LinkedHashMap<String,LinkedHashMap<String,Integer>> siteData;//存放商圈数据的容器 hashmap2
	/**
	 * Maps a detail name to its parent menu name; it is queried with both site names and category
	 * names.
	 */
	private HashMap<String,String> detailMenuData;//存放 独立商圈-商区 dhashmap
	private ArrayList<String> hotCategoryDate;//分类菜单（一级）的集合

	/**
	 * Major category name to (minor category name to id); a missing major category makes the
	 * categoryData.get(...) lookups return null.
	 */
	private LinkedHashMap<String,LinkedHashMap<String,Integer>> categoryData;//存放大类-小类data(分类) hashmap3
	private HashMap<String,Integer> categoryMenuMap;//存放分类菜单名（一级）与id的map dhashmap
	private HashMap<String,String> categoryMenuOP_IDMap;//存放分类菜单名（一级）与OPID的map dhashmap

	/**
	 * The three arrays describe the single PopMenu entry; the radio_button0 id is handled in
	 * onClick.
	 */
	private int[] menuImgSource = { R.drawable.tianjia};
	private String[] menuImgName = {  "添加商户"};
	private int[] menuIds = {R.id.radio_button0};
	private PopMenu popMenu;
	private String value ;
	private String mjyf_value ;
	private String zfzt_value ;
	private String qsjg_value;//起送金额
	private String sjdh_value ;
	private String is_yhq;//是否优惠券
	String user_id ;
	String dept_id ;
	String sj_deptid;

	/**
	 * Appended after "#" to the selected sort key in searchData and searchDataPage; the sort popup
	 * sets it to "asc" or "desc".
	 */
	private String paiXu = "asc";//排序方式
	private String CATEGORY = "";
	private String CATEGORY_NAME = "";
	/**
	 * Condition text sent as a request parameter; searchData and searchDataPage restore the
	 * default whenever it is null, blank or "null".
	 */
	private String DCtype = "";

	private boolean mShowing = false;//分类商区是否展开
	private int count_sh=0;//用于判断点击事件
	/**
	 * Created by showDialog on the first update click and reused after that, since ll_img_dialog
	 * can sit in one dialog only.
	 */
	private Dialog dialog = null;

	private LinearLayout ll_img_dialog;
	/**
	 * Row index read from the tag of the clicked row button; the property-edit request and the
	 * getTableFormation handler read list again at this index.
	 */
	private int clickIndex = 0;

	private String Flag_Search="";//是否为搜索
	private String Flag_HomePage="";//是否为主页
	private String home_index = "";
	
	/**
	 * Rows returned by VisitSQL.getSmallId; searchData reads N_SUBID from the first one.
	 */
	private List<Map<String, Object>> smallidValue = new ArrayList<Map<String,Object>>();
	
	/**
	 * "1" when the chosen city equals the located city and "2" otherwise; it is sent as a
	 * parameter and decides the distance parameter.
	 */
	private String localcity = "";//当前城市是否是本地城市
	/**
	 * "true" from onCreate until the first filter or sort choice sets it to "false".
	 */
	private String isTrue = "";

	private SlidingMenu menu;//侧边栏
	private menuAdapter mMenuAdapter;
	/**
	 * Filled from the getAllDaLeiCodeXX response; entries are appended to the list rather than
	 * replacing it.
	 */
	private ArrayList<DaLei> mDaLeiData = new ArrayList<DaLei>();//存放大类名称与id



	/**
	 * Adapter for the side menu of major categories; each row shows the name of one DaLei, and
	 * rows are reused through a ViewHolder kept in the view tag.
	 */
	class menuAdapter extends BaseAdapter {
		private ArrayList<DaLei> mDaLeiData;
		private Context mContext;
		/**
		 * Leaves the list null; getCount then reports 0 rows.
		 */
		public menuAdapter(){
		}

		public menuAdapter(ArrayList<DaLei> mDaLeiData, Context mContext) {
			this.mDaLeiData = mDaLeiData;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return this.mDaLeiData!=null?this.mDaLeiData.size():0;
		}

		@Override
		public Object getItem(int position) {
			return this.mDaLeiData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new holder is created on every call, but for a recycled row it is replaced by the
			// one stored in the tag, so only first inflation keeps it.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				// Inflated without a parent, so layout params from the row's root element are not
				// applied.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.left_menu_item, null);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.daleiName);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.mTextView.setText(this.mDaLeiData.get(position).getName());
			return convertView;
		}

		/**
		 * 存放listview item中的控件
		 */
		class ViewHolder{
			private ImageView mImageView;
			private TextView mTextView;
		}
	}

	/**
	 * Returns whether the current time falls within one or two "H:mm-H:mm" ranges separated by
	 * "/", both ends included. Example: for "9:00-14:00/17:00-21:30" at 18:05, the first range
	 * fails and the second passes, so it returns true. Any other number of ranges and any
	 * ParseException give true.
	 */
	public static boolean ismai(String scsj_value) {//判断是否在营业时间内
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// "H:mm" accepts one- or two-digit hours, so "9:00" and "09:00" parse the same.
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
		String[] str = scsj_value.split("/");
		new ArrayList<String>();
		try {
			// Only the hour and minute are overwritten, so the current seconds and milliseconds
			// remain; at 14:00:30 a range that ends at 14:00 has already passed.
			Date date = new Date();
			date.setHours(hour);
			date.setMinutes(minute);
			if (str.length == 2) {
				String[] str1 = str[0].split("-");
				String[] str2 = str[1].split("-");
				// Each parsed time carries the 1970-01-01 date, so setCurrentDate must move it to
				// today before it is compared with now.
				Date date1 = sdf.parse(str1[0]);
				setCurrentDate(date1);//将date1的日期设置为当前天
				Date date2 = sdf.parse(str1[1]);
				setCurrentDate(date2);//将date2的日期设置为当前天
				Date date3 = sdf.parse(str2[0]);
				setCurrentDate(date3);//将date3的日期设置为当前天
				Date date4 = sdf.parse(str2[1]);
				setCurrentDate(date4);//将date4的日期设置为当前天
				return ((date.getTime()-date1.getTime()>=0) && (date.getTime()-date2.getTime()<=0)) || ((date.getTime()-date3.getTime()>=0) && (date.getTime()-date4.getTime()<=0));
			}else if (str.length == 1) {
				String[] str1 = str[0].split("-");
				Date date1 = sdf.parse(str1[0]);
				setCurrentDate(date1);//将date1的日期设置为当前天
				Date date2 = sdf.parse(str1[1]);
				setCurrentDate(date2);//将date2的日期设置为当前天
				return (date.getTime()-date1.getTime()>=0)&&(date.getTime()-date2.getTime()<=0);
			}
		} catch (ParseException e) {
		}
		return true;
	}

	/**
	 * Keeps the time of day and copies today's year, month and day; the deprecated setYear takes
	 * the year minus 1900, for example 124 for 2024.
	 */
	private static void setCurrentDate(Date date){//设置日期为当前天
		Calendar c = Calendar.getInstance();
		date.setYear(c.get(Calendar.YEAR)-1900);
		date.setMonth(c.get(Calendar.MONTH));
		date.setDate(c.get(Calendar.DAY_OF_MONTH));
	}


	/**
	 * Run when the handler receives message 100: the wait area stops spinning, shows a retry text
	 * and becomes a button that repeats the search that matches OP_ID.
	 */
	private void clickAgainLoadData() {//点击重新加载

		wait_img.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Restores the spinner and the waiting text before the request, so the wait area
				// looks as it did on first load.
				wait_img.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				if(OP_ID==1){
					searchData();
				}else{
					searchDatahuiyi();
				}
			}
		});

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.redian_and_category_detail_content);
		titleLeftBtn = (LinearLayout) findViewById(R.id.maintop_button_fh_1);
		// 0 is View.VISIBLE.
		titleLeftBtn.setVisibility(0);
		titleLeftBtn.setOnClickListener(this);

		titleRighteBtn = (LinearLayout) findViewById(R.id.maintop_button_ditu);
		titleRighteBtn.setVisibility(0);
		titleRighteBtn.setOnClickListener(this);

		layout_shouquancheng = (LinearLayout) findViewById(R.id.layout_shouquancheng);
		layout_shouquancheng.setOnClickListener(this);
		chengshi =(TextView) findViewById(R.id.chengshi);


		// Default condition; the search methods restore it whenever it is blank.
		DCtype = "a.n_zcfs in (1,3)";

		UtilTool.getString(this, "DCStyle");
		// Stores "1" under "DCStyle" each time the screen is created.
		UtilTool.storeString(this, "DCStyle", "1");


		// The dialog and its views must exist before findView, which may show it as the relocation
		// prompt and set its button texts.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_pay_ment);
		payment_cannel =(Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes =(Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment =(TextView) is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts =(TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian =(TextView) is_pay_ment.findViewById(R.id.tv_hengxian);


		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_img = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		// Stays visible until the first response; the wsh callbacks hide it.
		wait_lay.setVisibility(View.VISIBLE);

		// Registered with MapApps here and removed in onDestroy through removeActivity.
		MapApps.addActivity(this);
		MapApps.addBuyGoodsActivity(this);
		homePage = 0;

		mInflater = LayoutInflater.from(this);//映射器

		intent = getIntent();

		WindowManager wm= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// screenWidth positions the panel arrow; width and height from the metrics are passed to
		// the list adapter.
		screenWidth = wm.getDefaultDisplay().getWidth();

		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		height = metric.heightPixels;
		width = metric.widthPixels;
		isTrue = "true";
		// Must be read before findView, which compares it with "APP_JIU" when building the sort
		// list and would throw on null.
		project = getSharedPreferences("IP_Info", MODE_PRIVATE).getString("project","");
		// 获取数据，更新控件状态
		findView();

		// The menu fields are filled before initMenu, which presumably builds the menu from them.
		popMenu = new PopMenu(this,"normal");
		popMenu.menuIds = menuIds;
		popMenu.menuImgName = menuImgName;
		popMenu.menuImgSource = menuImgSource;
		popMenu.initMenu();

	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        MapApps.removeActivity(this);
    }

	/**
	 * Resolves the location prompt, loads the district and category tables, derives the panel
	 * labels, ids and highlight positions from the intent extras, wires the headers and adapters,
	 * sets OP_ID and the title, and sends the first search; when the city was switched it sends a
	 * second one.
	 */
	private void findView() {//初始化控件，数据
		iv_arrows = (ImageView) findViewById(R.id.arrows);
		hotSiteData = new ArrayList<String>();
		siteMenuList = new ArrayList<String>();
		String isLocation =UtilTool.getString(this, "isLocation");
		// Any stored value other than "true" shows the relocation prompt; its confirm button
		// starts a location service and dismisses the dialog.
		if(!"true".equals(isLocation)){
			payment_yes.setText("确定");
			payment_cannel.setText("取消");
			tv_payment.setText("        定位失败，是否重新定位？");
			if(is_pay_ment != null && !is_pay_ment.isShowing()){
				is_pay_ment.show();
			}
			payment_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if("baidu".equals("baidue")){
						Intent intent = new Intent(DataListPage.this, Location.class);
						startService(intent);
					}else{
						Intent intent = new Intent(DataListPage.this, GoogleLocationService.class);
						startService(intent);
					}
					is_pay_ment.dismiss();
				}
			});
			payment_cannel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					is_pay_ment.dismiss();
				}
			});
		}
		// 数据初始化
		shiId = UtilTool.getString(this, "shiId");

		// The VisitSQL object is created and filled once per activity instance; the maps read
		// below come from these two init calls.
		if (visitSQL == null) {

			visitSQL = new VisitSQL();

			visitSQL.initCategoryData(DataListPage.this);

			visitSQL.initStoreData(shiId, DataListPage.this);
		}
		siteData = visitSQL.getSiteData();// 存放商圈数据的容器 linkedHashmap1
		categoryData = visitSQL.getCategoryData();// 存放大类数据的容器 linkedHashmap2

        siteMenuMap = (HashMap) visitSQL.getSiteMenuMap();// 存放独立商圈 hashmap1
        categoryMenuMap = (HashMap) visitSQL.getCategoryMenuMap();// 存放大类菜单 hashmap2
        detailMenuData = (HashMap) visitSQL.getDetailMenuMap();// 存放独立商圈 -商区 hashmap3
        hotCategoryDate = visitSQL.getHotCategoryList();// 存放热门分类 arrayList1
        // The hot list starts with its own "全部商区" entry followed by every district name.
        hotSiteData.add("全部商区");

        hotSiteData.addAll(VisitSQL.changeSetToList(siteData.keySet()));//热点商圈List  arrayList2
        categoryMenuOP_IDMap = (HashMap) visitSQL.getCategoryMenuOP_IDMap();//存放分类菜单名（一级）与OPID的map
        categoryOP_IDMap = (HashMap) visitSQL.getCategoryOP_IDMap();
        // Must be a numeric string: it is parsed with Integer.valueOf and Integer.parseInt below.
        String op_id = intent.getStringExtra("OP_ID");
		// Panel order is "附近", "全部热门商区", then the districts; the positions computed later index
		// into this order.
		siteMenuList.add("附近");
		siteMenuList.add("全部热门商区");//热点商圈
		siteMenuList.addAll(VisitSQL.changeSetToList(siteData.keySet()));//area商圈列表
		categoryMenuList = VisitSQL.changeSetToList(categoryData.keySet());//大类

		// Five distance labels for the "附近" panel; index 4, "不限距离", is the one selected when the
		// screen opens with EXTRA.
		confines = new ArrayList<String>();
		confines.add("500米");
		confines.add("1000米");
		confines.add("2000米");
		confines.add("5000米");
		confines.add("不限距离");
		// With EXTRA the list opens on "附近" with no distance limit and no area or site filter, and
		// the category is found from op_id: major categories are checked first, then minor ones.
		if(intent.getStringExtra("EXTRA") != null){
			siteMenu = "附近";
			site = "不限距离";
			siteId = null;
			areaId = null;
			boolean flag = false;
			for(Map.Entry<String,String> en:categoryMenuOP_IDMap.entrySet()){

				// Entries whose OP_ID is null, empty or "null" are skipped; the rest are compared
				// as integers, so "05" matches an op_id of "5".
				if((en.getValue()!=null)&&(!"".equals(en.getValue()))&&(!"null".equals(en.getValue()))&&(Integer.valueOf(op_id).equals(Integer.valueOf(en.getValue())))){
					flag = true;
					//显示大类
					categoryMenu = en.getKey();
					// A matching major category shows as "全部" plus its name with no minor id, and
					// its minor names fill the right panel.
					category = "全部" + categoryMenu;
					//显示小类
					largeCategoryId = categoryMenuMap.get(categoryMenu)+"";
					smallCategoryId = null;

					categoryMenuList = VisitSQL.changeSetToList(categoryData.keySet());
					if(categoryData.get(categoryMenu)!=null&&categoryData.get(categoryMenu).size()!=0){
						categoryDetailList.addAll(VisitSQL.changeSetToList(categoryData.get(categoryMenu).keySet()));
					}
				}
			}

			// Minor categories are matched by exact string equality; a match sets the category,
			// its parent major category and both ids.
			if(!flag){
				for(Map.Entry<String,String> en:categoryOP_IDMap.entrySet()){

					if(op_id.equals(en.getValue())){

						category = en.getKey();
						categoryMenu = detailMenuData.get(category);
						//显示左侧菜单的大类名称
						largeCategoryId =categoryMenuMap.get(categoryMenu)+"";
						if(categoryData.get(categoryMenu) != null && categoryData.get(categoryMenu).size() != 0){
							smallCategoryId = categoryData.get(categoryMenu).get(category)+"";
							categoryDetailList = VisitSQL.changeSetToList(categoryData.get(categoryMenu).keySet());
						}
						categoryMenuList = VisitSQL.changeSetToList(categoryData.keySet());
					}

				}
			}
		}else{
			// Without EXTRA, CATEGORY says whether NAME is a site ("site") or a category
			// ("category").
			CATEGORY=intent.getStringExtra("CATEGORY");
			CATEGORY_NAME= intent.getStringExtra("NAME");
			//类型(site 还是 category)
			if(CATEGORY != null && CATEGORY.equals("site")){
				if(categoryData.get(categoryMenu) != null && categoryData.get(categoryMenu).size() != 0){
					categoryDetailList.addAll(VisitSQL.changeSetToList(categoryData.get(categoryMenu).keySet()));
				}
				site = CATEGORY_NAME;
				siteMenu = detailMenuData.get(site);
				OP_ID = 1;
			}else if(CATEGORY!=null&&CATEGORY.equals("category")){
				category = CATEGORY_NAME;
				categoryMenu = detailMenuData.get(category);
				// A category gets OP_ID 1 only if its OP_ID entry is present and is neither "" nor
				// "null"; otherwise 0.
				if(!("null".equals(visitSQL.getCategoryOP_IDMap().get(category))) && !("".equals(visitSQL.getCategoryOP_IDMap().get(category))) && visitSQL.getCategoryOP_IDMap().get(category)!=null)
					OP_ID =  1;
				else
					OP_ID =  0;
				categoryDetailList = VisitSQL.changeSetToList(categoryData.get(categoryMenu).keySet());
			}
			//未指定地区时默认全部热门商区
            if(siteMenu == null){
                siteMenu = "全部热门商区";
            }
			// If the lookup fails, the + "" turns null into the text "null", which is what areaId
			// then holds.
			areaId = siteMenuMap.get(detailMenuData.get(site))+"";
			// Labels starting with "全部" stand for no single site.
			if(site.startsWith("全部")){
				siteId=null;
			}else{
                if(detailMenuData.get(site)!=null){
                    siteId=siteData.get(detailMenuData.get(site)).get(site)+"";//计算商圈id
                }else{
                    // A site name that is itself a district key is used as the area, with no site
                    // id.
                    siteId=null;areaId = siteMenuMap.get(site)+"";
                }

            }

            // Both following branches set "2", so the second test alone decides the outcome.
            largeCategoryId =categoryMenuMap.get(detailMenuData.get(category))+"";//计算大类id
            if(siteMenuMap.get(site)!=null && siteMenu.equals("全部热门商区")&&site.equals("全部商区")){
                largeCategoryId = "2";
            }else if(siteMenuMap.get(site)!=null&&siteMenu.equals("全部热门商区")){
                largeCategoryId = "2";
            }

			// A "全部" category sends no minor id; otherwise the minor id is taken from its parent's
			// map.
			if(category.startsWith("全部")){
				smallCategoryId = null;
			}else{
                smallCategoryId = categoryData.get(detailMenuData.get(category)).get(category)+"";
            }

		}
		// A missing extra keeps the current value, "true" by default.
		ISchengshi = 	intent.getStringExtra("ISChengshi") == null ? ISchengshi : intent.getStringExtra("ISChengshi");
		tableName = intent.getStringExtra("tableName");
		layerCode = intent.getStringExtra("layerCode");



		// The right site panel shows distances for "附近", the hot list for "全部热门商区", and otherwise
		// the sites of the chosen district, whose entry must exist in siteData.
		if(siteMenu.equals("附近")){
			siteDetailList = confines;
		}else if(siteMenu.equals("全部热门商区")){
			siteDetailList = hotSiteData;//热点商圈列表
		}else{
			siteDetailList = VisitSQL.changeSetToList(siteData.get(siteMenu).keySet());
		}

		// On the EXTRA path the distance highlight is fixed at index 4, "不限距离"; on the other path
		// the site row is found by name.
		if(intent.getStringExtra("EXTRA") != null ){
			siteDetailSelectedPosition = 4;
			siteMenuSelectedPosition = siteMenuList.indexOf(siteMenu);//siteMenuList  商圈列表index
			categoryMenuSelectedPosition = categoryMenuList.indexOf(categoryMenu);//大类列表
			categoryDetailSelectedPosition = categoryDetailList.indexOf(category);//小类列表
		}else{

			siteMenuSelectedPosition = siteMenuList.indexOf(siteMenu);//siteMenuList  商圈列表index
			siteDetailSelectedPosition = siteDetailList.indexOf(site);//siteDetailList // 商圈详细列表index

			categoryMenuSelectedPosition = categoryMenuList.indexOf(categoryMenu);//大类列表
			categoryDetailSelectedPosition = categoryDetailList.indexOf(category);//小类列表

			categoryMenuSelectedPosition = categoryMenuList.indexOf(categoryMenu);//大类列表
			categoryDetailSelectedPosition = categoryDetailList.indexOf(category);//小类列表

		}

		// Entries are "key#label"; the sort handlers show the part after "#".
		sortList =new ArrayList<String>();
		sortList.add("0#默认排序");
		sortList.add("1#按距离");
		// Unless project is "APP_JIU", the sort options stored for this op_id are added, skipping
		// any field name that contains "等级".
		if(!project.equals("APP_JIU")){
			List<Map<String, Object>> listMap = SouBaoDBManager.getAreaInfos(DataListPage.this, "select * from ini_paixu where op_id = "+Integer.parseInt(op_id));
			for(int i = 0;i < listMap.size();i++){
				if(!listMap.get(i).get("FIELD_NAME").toString().contains("等级")){
					sortList.add(listMap.get(i).get("FNAME")+"#按"+listMap.get(i).get("FIELD_NAME"));
				}
			}
		}

		// Adapters start with the computed highlights, so a -1 from indexOf leaves a panel with
		// nothing highlighted.
		siteLeftLVAdapter = new SiteLeftLVAdapter(this, siteMenuList,siteMenuSelectedPosition);
		siteRightLVAdapter = new ChangeItemColorAdapter(siteDetailList, siteDetailSelectedPosition, this);
		categoryLeftLVAdapter = new LvMenuAdapter(DataListPage.this, categoryMenuList, categoryMenuSelectedPosition);
		categoryRightLVAdapter = new ChangeItemColorAdapter(categoryDetailList, categoryDetailSelectedPosition, this);
		sortLVAdapter = new ChangeItemColorAdapter(sortList, sortSelectedPosition, this);
		// Overrides the position passed in the constructor, so the second entry, "1#按距离", starts
		// highlighted.
		sortLVAdapter.setSelectedPosition(1);
		llOverlay = (LinearLayout) findViewById(R.id.mainCategoryOverlay);
		rl2 = (RelativeLayout) findViewById(R.id.mainContentOverlay);
		// Touches on the panel background go to onTouch, which closes the panel on ACTION_UP.
		rl2.setOnTouchListener(this);
		listView = (ListView) findViewById(R.id.mainDisplayContent);
		leftLV = (ListView) findViewById(R.id.menuList);
		rightLV = (ListView) findViewById(R.id.detailList);
		sortLV = (ListView) findViewById(R.id.sortList);

		iv1 = (ImageView) findViewById(R.id.siteiv1);
		iv2 = (ImageView) findViewById(R.id.siteiv2);
		iv3 = (ImageView) findViewById(R.id.siteiv3);

		tv1ll = (LinearLayout) findViewById(R.id.siteTitle);
		tv1 = (TextView) findViewById(R.id.siteTitle1);
		// On the EXTRA path the full label is shown; otherwise a name longer than 6 characters is
		// cut to its first 6 followed by "...".
		if(intent.getStringExtra("EXTRA") != null){
			tv1.setText(site);
		}else{
			if (site.length() > 6) {
				tv1.setText(site.substring(0, 6) + "...");
			} else {
				tv1.setText(site);
			}
		}

		tv1ll.setOnClickListener(this);



		tv2ll = (LinearLayout) findViewById(R.id.categoryTitle);
		tv2 = (TextView) findViewById(R.id.categoryTitle1);
		//设置分类右上角分类名称
		Flag_HomePage = intent.getStringExtra("Flag_HomePage");
		home_index = intent.getStringExtra("home_index");
		// When opened from the home page with an index, the category header and both category ids
		// come from the "jiedian" extras instead of the values derived above.
		if(Flag_HomePage!=null && Flag_HomePage.equals("true")&&home_index!=null){
			try {
				tv2.setText(getIntent().getStringExtra("jiedian_name"));
				largeCategoryId =  getIntent().getStringExtra("jiedian_ID");
				smallCategoryId =  getIntent().getStringExtra("jiedian_id");
			} catch (Exception e) {
				Intent intent=new Intent ();
				intent.setClass(DataListPage.this, HomeTabLiang.class);
				startActivity(intent);
			}
		}else{
			// Any "全部" category shows just "全部"; a name longer than 5 characters keeps 4, so a
			// 6-character name shows 4 characters and "...".
			if (category.contains("全部")) {
				tv2.setText("全部");
			} else {
				if (category.length() > 5) {
					tv2.setText(category.substring(0, 4) + "...");
				} else {
					tv2.setText(category);
				}
			}
		}

		tv2ll.setOnClickListener(this);

		tv3ll = (LinearLayout) findViewById(R.id.sortTitle);
		tv3 = (TextView) findViewById(R.id.sortTitle1);
		tv3ll.setOnClickListener(this);
		// getFooterView casts the context to OnClickListener, so footer clicks arrive in this
		// activity's onClick.
		footView = (LinearLayout) getFooterView(DataListPage.this);

		listView.setOnScrollListener(this);
		maintop_title = (TextView) findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);
		// Content of the edit dialog; both buttons report to onClick, and btn_wz's id is changed
		// to 765, the case that just closes the dialog.
		ll_img_dialog = (LinearLayout) mInflater.inflate(R.layout.pri_update_img1, null);
		Button btn_sx = (Button) ll_img_dialog.findViewById(R.id.pri_update_shuxing);
		Button btn_wz = (Button) ll_img_dialog.findViewById(R.id.pri_update_weizhi);
		btn_sx.setVisibility(View.VISIBLE);
		btn_wz.setVisibility(View.VISIBLE);
		btn_sx.setOnClickListener(this);
		btn_wz.setOnClickListener(this);
		btn_wz.setId(765);
		// Both of these overwrite what was computed above, except a chosen category's
		// largeCategoryId. Otherwise largeCategoryId becomes the "DIANNAI" extra, which may be
		// null. OP_ID must be a numeric string, or parseInt throws.
		largeCategoryId ="category".equals(CATEGORY) ? largeCategoryId : getIntent().getStringExtra("DIANNAI");
		OP_ID = Integer.parseInt(getIntent().getStringExtra("OP_ID"));

		Flag_Search=intent.getStringExtra("Flag_Search");

		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		UtilTool.getUserStr(this, "N_ROLEID");
		// Only these four OP_ID values set a title here; any other keeps the layout's default
		// text.
		if(OP_ID==101){
			maintop_title.setText("创业者列表");
		}else if(OP_ID==105){
			maintop_title.setText("会议列表");
		}else if(OP_ID ==104){
			maintop_title.setText("投资人列表");
		}else if(OP_ID ==117){
			maintop_title.setText("孵化器列表");
		}

		// Both branches search the same way; the else branch also shows "附近商家" and clears
		// MapApps.dept_id_qx, which every search sends as its fifth parameter.
		if(dept_id!=null && !"".equals(user_id)&&!"null".equals(user_id)){
			if(OP_ID==1){
				searchData();
			}else{
				searchDatahuiyi();
			}
		}else{
			maintop_title.setText("附近商家");
			MapApps.dept_id_qx = "";
			if(OP_ID==1){
				searchData();
			}else{
				searchDatahuiyi();
			}
		}
		str_dataList = new ArrayList<String>();
		str_dataList.add("全部商户");
		str_dataList.add("我的商户");
		initPopup(str_dataList);
		// When the city was switched, the city name is read from ini_shi, which needs at least one
		// row, and a second search is sent after the one above.
		String isChoosen =UtilTool.getString(this, "isChoosen");//是否城市选择列表中切换城市
		if("true".equals(isChoosen)){
			shiId = UtilTool.getString(this, "shiId");
			List<Map<String, Object>> newList = SouBaoDBManager.getAreaInfos(this, "select v_shiname from ini_shi where n_shiid = "+shiId);
			String shiName = (String) newList.get(0).get("V_SHINAME");
			chengshi.setText(shiName);
			if(OP_ID==1){
				searchData();
			}else{
				searchDatahuiyi();
			}
		}

	}

	/**
	 * Builds a full-width popup listing the given strings; it is turned non-focusable after
	 * construction, and a background drawable is set so outside touches can dismiss it.
	 */
	private void initPopup(List<String> datalist) {
		mAdapter = new MyListViewAdapter(this,datalist);
		LinearLayout popupWindow_view = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.mylistview_zlw, null); // 引入弹窗布局
		mListView = (ListView) popupWindow_view
				.findViewById(R.id.mylistview_z);
		mListView.setAdapter(mAdapter);
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		int width = getWindowManager().getDefaultDisplay().getWidth() ;
		mPopup = new PopupWindow(popupWindow_view ,width, height, true);

		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(false);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Inflates a new footer each call and repoints tvMore, progressBar and layout to it;
	 * successGetInfos calls it again for appended pages.
	 */
	private View getFooterView(Context c) {// 得到脚view
		View v = mInflater.inflate(R.layout.footerview, null);

	    tvMore = (TextView) v.findViewById(R.id.footerview_textview);
		progressBar = (ProgressBar) v.findViewById(R.id.footerview_progressbar);
		layout = (LinearLayout) v.findViewById(R.id.footerview_linearlayout);
		layout.setOnClickListener((OnClickListener) c);
		tvMore.setOnClickListener((OnClickListener) c);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {//listView Item点击

		// leftLV and rightLV serve both panels, so for them the parent's tag ("1" site, "2"
		// category) decides the branch.
		switch (parentView.getId()) {
			/*主菜单*/
		case R.id.list_menu:
			// Choosing a major category in the side menu sets its id, searches again and closes
			// the menu.
			DaLei item =(DaLei) mMenuAdapter.getItem(position);
			largeCategoryId = item.getNo();//大类id编号
			if(OP_ID==1){
				searchData();
			}else{
				searchDatahuiyi();
			}
			menu.toggle();
			break;
		case R.id.mainDisplayContent:
			 String sc_or_not = "true";
			 // The row view's R.id.holder tag is passed on through String.valueOf, so an unset tag
			 // becomes "null".
			 setIntent(list, position, sc_or_not,String.valueOf(view.getTag(R.id.holder)));
			break;

		case R.id.menuList:// 一级菜单的商圈列表
			if (String.valueOf(parentView.getTag()).equals("1")) {
				// The previous menu is kept so that reopening "附近" keeps the old distance
				// highlight, while any other switch clears the highlight with -1.
				String lastSiteMenu = siteMenu;
				siteMenu = (String) siteLeftLVAdapter.getItem(position);
				siteLeftLVAdapter.setSelectPosition(position);
				siteLeftLVAdapter.notifyDataSetChanged();
				if("附近".equals(siteLeftLVAdapter.getItem(position))){
					if("附近".equals(lastSiteMenu)){
						siteRightLVAdapter = new ChangeItemColorAdapter(confines, siteDetailSelectedPosition, this);
					}else{
						siteRightLVAdapter = new ChangeItemColorAdapter(confines, -1, this);
					}
				}else if("全部热门商区".equals(siteLeftLVAdapter.getItem(position))){
					siteRightLVAdapter = new ChangeItemColorAdapter(hotSiteData,-1,this);
				}else{
					// A district shows its own sites from siteData.
					siteRightLVAdapter = new ChangeItemColorAdapter(VisitSQL.changeSetToList(siteData.get(siteLeftLVAdapter.getItem(position)).keySet()), -1, this);
				}
				rightLV.setAdapter(siteRightLVAdapter);
                // Scrolls the right panel so that the highlighted row, if any, is in view.
                rightLV.setSelection(siteRightLVAdapter.getSelectedPosition());
                siteMenuSelectedPosition = position;
			} else if (String.valueOf(parentView.getTag()).equals("2")) {
				// Category mode delegates to touch, which rebuilds the right panel for that major
				// category.
				touch(position);
			}
			break;
		case R.id.detailList:// 详细信息商圈列表
			if (String.valueOf(parentView.getTag()).equals("1")) {
				// Choosing a site updates the header, cutting names over 5 characters to 4 plus
				// "...". The position is not saved for the distance list.
				siteRightLVAdapter.setSelectedPosition(position);
				siteRightLVAdapter.notifyDataSetChanged();
				site = (String) siteRightLVAdapter.getItem(position);
				if (site.length() > 5) {
					tv1.setText(site.substring(0, 4) + "...");
				} else {
					tv1.setText(site);
				}
                if(!siteMenu.equals("附近")){
                     siteDetailSelectedPosition = position;
                }
			} else if (String.valueOf(parentView.getTag()).equals("2")) {// 详细信息小类列表
				// Choosing a minor category updates the header the same way; for a "全部X" label the
				// major category is the text after the first two characters, otherwise it is the
				// parent from detailMenuData.
				categoryRightLVAdapter.setSelectedPosition(position);
				categoryRightLVAdapter.notifyDataSetChanged();

				category = (String) categoryRightLVAdapter.getItem(position);
				if (category.length() > 5) {
					tv2.setText(category.substring(0, 4) + "...");
				} else {
					tv2.setText(category);
				}

				if(category.startsWith("全部")){
					categoryMenu = category.substring(2);
				}else{
					categoryMenu = detailMenuData.get(category);
				}
				categoryDetailSelectedPosition = position;
			}

            // Rederives areaId and siteId from siteMenu and site: the hot list with a "全部" site
            // sends neither; a hot site is looked up by district; a district with a "全部" site
            // sends the district only; a district with a site sends both.
            if(!siteMenu.equals("附近")){
                //热点商圈中选择商区,和全部商圈
                if(site.startsWith("全部") && siteMenu.equals("全部热门商区")){
                    areaId=null;siteId=null;
                }else if(!site.startsWith("全部") && siteMenu.equals("全部热门商区") ){
                    if(siteMenuMap.get(site)==null){
                        // A hot site that is not itself a district is credited to the first
                        // district, in siteData key order, whose map contains it.
                        for(String key:siteData.keySet()){
                            if(siteData.get(key).containsKey(site)){
                                areaId = siteMenuMap.get(key)+"";siteId=null;
                                break;
                            }
                        }
                    }else{
                        areaId = siteMenuMap.get(site)+"";
                        siteId=null;
                        largeCategoryId=null;
                        smallCategoryId=null;
                    }

                }else if(site.startsWith("全部") &&  !siteMenu.equals("全部热门商区")){
                    areaId = siteMenuMap.get(siteMenu)+"";siteId=null;
                }else{
                    areaId = siteMenuMap.get(siteMenu)+"";siteId=siteData.get(siteMenu).get(site)+"";
                }

            }else{
                // For "附近" neither id is sent; the distance goes into the request as siteMenu plus
                // site instead, for example "附近500米".
                siteId=null;areaId=null;
            }

			// Both category ids are rebuilt here on every branch; a missing major category makes
			// categoryData.get return null, and the caught exception leaves no minor id.
			largeCategoryId =categoryMenuMap.get(categoryMenu)+"";
			try {
				smallCategoryId = categoryData.get(categoryMenu).get(category)+"";
			} catch (Exception e) {
				e.printStackTrace();
				smallCategoryId = null;
			}

			// OP_ID follows the chosen category: a "全部" label takes the major category's OP_ID or
			// 0, and a specific one takes the minor category's OP_ID or 1. A non-numeric value
			// makes Integer.valueOf throw.
			if(category.startsWith("全部")){
				smallCategoryId =null;
				if(!(categoryMenuOP_IDMap.get(categoryMenu) == null) &&
						!("".equals(categoryMenuOP_IDMap.get(categoryMenu))) &&
						!"null".equals(categoryMenuOP_IDMap.get(categoryMenu))){
					OP_ID = Integer.valueOf(categoryMenuOP_IDMap.get(categoryMenu));
				}else{
					OP_ID =  0;
				}
			}else{
				if((categoryOP_IDMap.get(category) != null) &&
						!("".equals(categoryOP_IDMap.get(category))) && !"null".equals(categoryOP_IDMap.get(category))){
					OP_ID =  Integer.valueOf(categoryOP_IDMap.get(category));
				}else{
					OP_ID =  1;
				}
			}

            //热门商区中选择了独立商圈
            if(siteMenuMap.get(site)!=null && siteMenu.equals("全部热门商区")&&site.equals("全部商区")&&(String.valueOf(parentView.getTag()).equals("1"))){
                areaId=null;
            }else if(siteMenuMap.get(site)!=null &&siteMenu.equals("全部热门商区")&&(String.valueOf(parentView.getTag()).equals("1"))){
                areaId = siteMenuMap.get(site)+"";
            }
			// The panel closes and the progress dialog is shown before the new search; isTrue is
			// cleared so searchData honors the chosen category.
			if(rl2!=null&&rl2.getVisibility()==View.VISIBLE){
				rl2.setVisibility(View.INVISIBLE);
			}
			ProgressUtil.show(this, R.string.loading);
			isTrue ="false";
			if(OP_ID==1){
				searchData();
			}else{
				searchDatahuiyi();
			}

			break;
			case R.id.sortList://排序
				// A sort row click only records the choice; the sort search starts from onTouch or
				// from the asc/desc popup.
				sortLVAdapter.setSelectedPosition(position);
				sortLVAdapter.notifyDataSetChanged();
				sortSelectedPosition = position;
				break;
		}
	}
	/**
	 * Stores the row's coordinates, then opens a screen: with OP_ID 1, an empty data_mbid opens
	 * DataDetailPage and any other value opens GoodsShow2; any other OP_ID opens DataDetailPage
	 * with showdetailFlag. Each key read with toString must be present in the row.
	 */
	private void setIntent(List<Map<String, Object>> list, int position,
			String sc_or_not,String ismai) {
		 String n_roleid = UtilTool.getUserStr(DataListPage.this, "N_ROLEID");
		 UtilTool.storeString(DataListPage.this, "G_latitude_new", list.get(position).get("Y_POINT").toString());
		 UtilTool.storeString(DataListPage.this, "G_longitude_new", list.get(position).get("X_POINT").toString());
		 System.out.println("=============OP_ID"+OP_ID);
		if (OP_ID==1) {
			UtilTool.storeString(DataListPage.this, "mbid", list.get(position).get("data_mbid").toString());
			 UtilTool.storeString(DataListPage.this, "sj_dept_id", list.get(position).get("data_deptId").toString());
			 String iffp_value1 = String.valueOf(list.get(position).get("iffp_value"));
			 FID =	list.get(position).get("FID").toString();

			 // The flag is stored under a key built from the row's FID, so every row keeps its own
			 // value.
			 UtilTool.storeString(DataListPage.this, FID+"iffp_value", iffp_value1);

			 if(list.get(position).get("data_mbid").toString().equals("")){
				 Intent detail = new Intent(DataListPage.this, DataDetailPage.class);// 传值
				  Bundle bundle = new Bundle();
				  bundle.putString("FID", FID);
				  bundle.putString("OP_ID", list.get(position).get("OP_ID").toString());
				  bundle.putString("tableName", "tbl_caidan");
				  bundle.putString("mjyf_value", mjyf_value);
				  bundle.putString("zfzt_value", zfzt_value);
				  bundle.putString("qsjg_value", qsjg_value);
				  // FNAME is split at "#" and then at ":", so "name:Shop#x" gives "Shop"; a first
				  // part without ":" throws.
				  bundle.putString("shangJiaName", list.get(position).get("FNAME").toString().split("#")[0].split(":")[1] );
				  bundle.putString("is_yhq", "");
				  bundle.putString("picture", list.get(position).get("PICNAME").toString());
				  bundle.putString("dept_id", list.get(position).get("data_deptId").toString());
				  bundle.putString("layerCode", "false");
				  bundle.putString("Flag_HomePage", "false");
				  bundle.putString("SHANGJIADEPT_ID", list.get(position).get("data_deptId").toString());
				  ArrayList collect_list_item = new ArrayList();
				  collect_list_item.add(list.get(position));
				  bundle.putParcelableArrayList("collect_list_item", collect_list_item);
				  detail.putExtras(bundle);
				  detail.setAction("detial");
				  startActivity(detail);
			 }else{
				 Intent intent = new Intent(DataListPage.this, GoodsShow2.class);
				 intent.putExtra("OP_ID_PK", list.get(position).get("OP_ID").toString());
				 intent.putExtra("FID", FID);
				 intent.putExtra("SHANGJIADEPT_ID", list.get(position).get("data_deptId").toString());
				 intent.putExtra("SHANGJIAID", list.get(position).get("FID").toString());
				 intent.putExtra("OP_ID", "9");
				 intent.putExtra("scf_value", list.get(position).get("scf_value").toString());
				 intent.putExtra("mjyf_value", list.get(position).get("mjyf_value").toString());
				 intent.putExtra("zfzt_value", list.get(position).get("zfzt_value").toString());
				 intent.putExtra("N_DATETYPE", list.get(position).get("N_DATETYPE").toString());
				 System.out.println("*****1*****"+list.get(position).get("N_DATETYPE").toString());
				 // Stored under a key that includes the dept id, so each merchant keeps its own
				 // N_DATETYPE.
				 UtilTool.storeString(DataListPage.this, "N_DATETYPE_"+list.get(position).get("data_deptId").toString(), list.get(position).get("N_DATETYPE").toString());
				 
				 intent.putExtra("sjdh_value", list.get(position).get("sjdh_value").toString());
				 intent.putExtra("qsjg_value", list.get(position).get("qsjg_value").toString());
				 intent.putExtra("tableName", "tbl_caidan");
				 intent.putExtra("layerCode", "false");
				 intent.putExtra("Flag_HomePage", "false");
				 intent.putExtra("CATEGORY", "");
				 intent.putExtra("DATA", (Serializable) null);
				 intent.putExtra("NAME", list.get(position).get("FNAME").toString().split("#")[0].split(":")[1] );
				 intent.putExtra("shangJiaName", list.get(position).get("FNAME").toString().split("#")[0].split(":")[1] );
				 intent.putExtra("page", 0);
				 intent.putExtra("roleId", n_roleid);
				 intent.putExtra("selectedPosition", 0);
				 intent.putExtra("DATALISTFLAG", "true");
				 intent.setAction("my_collect");
				 intent.putExtra("index", 0);
				 intent.putExtra("sc_or_not", sc_or_not);
				 intent.putExtra("plusminutes", list.get(position).get("n_plusminutes").toString());
				 intent.putExtra("N_WAITTIME", list.get(position).get("N_WAITTIME").toString());
				 intent.putExtra("picture", list.get(position).get("PICNAME").toString());
				 intent.putExtra("ismai", ismai);
				 if(list.get(position).get("distance")!=null){
					 intent.putExtra("distance", list.get(position).get("distance").toString());
				 }
				 if(list.get(position).get("scfw_value")!=null){
					 intent.putExtra("scfw_value", list.get(position).get("scfw_value").toString());
				 }
				 
				 ArrayList collect_list_item = new ArrayList();
				 collect_list_item.add(list.get(position));
				 intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
				 startActivity(intent);
			 }
		} else {
			 FID =	list.get(position).get("FID").toString();
			 Intent detail = new Intent(DataListPage.this, DataDetailPage.class);// 传值
			  Bundle bundle = new Bundle();
			  bundle.putString("FID", FID);
			  bundle.putString("OP_ID", list.get(position).get("OP_ID").toString());
			  bundle.putString("layerCode", "false");
			  bundle.putString("showdetailFlag", "yes");
			  ArrayList collect_list_item = new ArrayList();
			  collect_list_item.add(list.get(position));
			  bundle.putParcelableArrayList("collect_list_item", collect_list_item);
			  detail.putExtras(bundle);
			  startActivity(detail);
		}
	}

	/**
	 * Highlights a major category and shows its minor categories on the right; the old minor
	 * highlight is kept only if this is the current categoryMenu. categoryData must hold the
	 * chosen name.
	 */
	private void touch(int position){

		categoryLeftLVAdapter.setSelectPosition(position);
		categoryLeftLVAdapter.notifyDataSetChanged();
		if (categoryMenu
				.equals(categoryLeftLVAdapter.getItem(position))) {
			categoryRightLVAdapter = new ChangeItemColorAdapter(
					VisitSQL.changeSetToList(categoryData.get(
							categoryLeftLVAdapter.getItem(position)).keySet()),
					categoryDetailSelectedPosition,
					this);
		} else {
			categoryRightLVAdapter = new ChangeItemColorAdapter(
					VisitSQL.changeSetToList(categoryData.get(
							categoryLeftLVAdapter.getItem(position)).keySet()),
					-1,
					this);
		}

		rightLV.setAdapter(categoryRightLVAdapter);
		rightLV.setSelection(categoryRightLVAdapter.getSelectedPosition());
		siteMenuSelectedPosition = position;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键先收起下拉层
		boolean result;
		// While a panel is open, Back only closes it; super is not called, so the activity stays.
		if (keyCode == KeyEvent.KEYCODE_BACK && rl2.getVisibility() == View.VISIBLE) {
			rl2.setVisibility(View.INVISIBLE);
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 765:
			if(dialog != null){
				dialog.dismiss();
			}
			break;
		case R.id.radio_button0:// 添加商户
			Intent intent = new Intent(DataListPage.this, MoreHotCategory.class);
			// Opens the add screen for a result with request code 111; onActivityResult handles
			// result code 123.
			intent.putExtra("VISIT_DATA", visitSQL);
			intent.putExtra("LIST", (Serializable) (List) UtilTool.getInfoFromShare(DataListPage.this, "variable", "list_maplayer", 1));
			intent.putExtra("FLAG", "datalist");
			startActivityForResult(intent, 111);
			break;
		case R.id.maintop_button_fh_1:// 返回按钮

			finish();
			break;
		case R.id.layout_shouquancheng:
			Intent intent8 = new Intent();
			intent8.setClass(DataListPage.this, MainActivityLiang.class);
			startActivity(intent8);
			break;

			case R.id.maintop_button_ditu:// 地图按钮

				// The map screen gets the current OP_ID, table name and large category id as
				// "DIANNAI", the action "ISALL" and the condition text.
				ProgressUtil.show(DataListPage.this, R.string.loading);
				Intent intentmap1 = new Intent(DataListPage.this, MapLabel.class);
				Bundle bundle = new Bundle();
				bundle.putString("top_button", "true");
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putString("tableName", tableName);
				bundle.putString("DIANNAI", largeCategoryId);
				intentmap1.putExtras(bundle);
				intentmap1.setAction("ISALL");
				intentmap1.putExtra("DCStyle", DCtype);
				startActivity(intentmap1);
			break;

		// Toggles the site panel. The arrow sits under the first third: with screenWidth 1080 and
		// a 30 px arrow, leftMargin is (360 - 30) / 2 = 165; at density 3 with a 20 px arrow,
		// topMargin is 153 - 20 = 133.
		case R.id.siteTitle:// 商圈下拉
			page = 0;
			if (rl2.getVisibility() == View.INVISIBLE) {
				rl2.setVisibility(View.VISIBLE);
				iv_arrows.setVisibility(View.VISIBLE);
				llOverlay.setVisibility(View.VISIBLE);
				sortLV.setVisibility(View.INVISIBLE);

				// Setting the adapters and the "1" tags on each open is what lets onItemClick
				// treat the shared lists as the site panel.
				leftLV.setAdapter(siteLeftLVAdapter);
				leftLV.setSelection(siteLeftLVAdapter.getSelectedPosition());
				rightLV.setAdapter(siteRightLVAdapter);
				rightLV.setSelection(siteRightLVAdapter.getSelectedPosition());
				leftLV.setTag("1");
				leftLV.setOnItemClickListener(this);
				rightLV.setTag("1");
				rightLV.setOnItemClickListener(this);
				arrows_Params.leftMargin = (screenWidth / 3
						- iv_arrows.getWidth()) / 2;
				arrows_Params.topMargin = (int) (51 * density)
						- iv_arrows.getHeight();
				iv_arrows.setLayoutParams(arrows_Params);

				iv1.setImageResource(R.drawable.xiajiantouselected);
				iv2.setImageResource(R.drawable.xiajiantou);
				iv3.setImageResource(R.drawable.xiajiantou);
				tv1.setTextColor(0xffff0404);
				tv2.setTextColor(0xff333333);
				tv3.setTextColor(0xff333333);
			} else {
				iv1.setImageResource(R.drawable.xiajiantou);
				iv_arrows.setVisibility(View.GONE);
				tv1.setTextColor(0xff333333);
				rl2.setVisibility(View.INVISIBLE);
			 	iv1.setImageResource(R.drawable.xiajiantou);
			}
			break;
		// Toggles the category panel with the arrow centered: (1080 - 30) / 2 = 525 for a 1080 px
		// screen. touch runs on both open and close, rebuilding the right panel.
		case R.id.categoryTitle:// 分类下拉
			page = 0;
			if (rl2.getVisibility() == View.INVISIBLE) {
				rl2.setVisibility(View.VISIBLE);
				iv_arrows.setVisibility(View.VISIBLE);
				llOverlay.setVisibility(View.VISIBLE);
				sortLV.setVisibility(View.INVISIBLE);
				leftLV.setAdapter(categoryLeftLVAdapter);
				leftLV.setSelection(categoryLeftLVAdapter.getSelectPosition());
				rightLV.setAdapter(categoryRightLVAdapter);
				leftLV.setTag("2");
				leftLV.setOnItemClickListener(this);
				rightLV.setTag("2");
				rightLV.setOnItemClickListener(this);
				arrows_Params.leftMargin = (screenWidth - iv_arrows.getWidth())
						/ 2;
				arrows_Params.topMargin = (int) (51 * density)
						- iv_arrows.getHeight();
				iv_arrows.setLayoutParams(arrows_Params);
				iv1.setImageResource(R.drawable.xiajiantou);
				iv2.setImageResource(R.drawable.xiajiantouselected);
				iv3.setImageResource(R.drawable.xiajiantou);
				tv2.setTextColor(0xffff0404);
				tv1.setTextColor(0xff333333);
				tv3.setTextColor(0xff333333);
			} else {
				tv2.setTextColor(0xff333333);
				iv2.setImageResource(R.drawable.xiajiantou);
				iv_arrows.setVisibility(View.GONE);
				rl2.setVisibility(View.INVISIBLE);
			}
			int position = 0;
			if("62".equals("1")){
				position = categoryLeftLVAdapter.getCount()-1;
			}
			touch(position);

			break;

		// Toggles the sort panel with the arrow under the last third: (360 - 30) / 2 + 720 = 885
		// for a 1080 px screen; the category overlay is hidden here.
		case R.id.sortTitle:// 排序下拉
			page = 0;
			if (rl2.getVisibility() == View.INVISIBLE) {
				iv_arrows.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				llOverlay.setVisibility(View.INVISIBLE);
				sortLV.setVisibility(View.VISIBLE);
				sortLV.setAdapter(sortLVAdapter);
				 arrows_Params.leftMargin =(screenWidth / 3
				 - iv_arrows.getWidth()) / 2 + screenWidth*2/3;
				 arrows_Params.topMargin = (int) (51 * density)
				 - iv_arrows.getHeight();
				 iv_arrows.setLayoutParams(arrows_Params);
				 tv3.setTextColor(0xffff0404);
				 tv1.setTextColor(0xff333333);
				 tv2.setTextColor(0xff333333);
				 iv1.setImageResource(R.drawable.xiajiantou);
				 iv2.setImageResource(R.drawable.xiajiantou);
				 iv3.setImageResource(R.drawable.xiajiantouselected);
			} else {
				iv3.setImageResource(R.drawable.xiajiantou);
				tv3.setTextColor(0xff333333);
				iv_arrows.setVisibility(View.GONE);
				rl2.setVisibility(View.INVISIBLE);
			}
			break;
		case  R.id.updateBtn://修改

			// The button's tag holds the row index; the dialog actions read list at this index
			// later.
			clickIndex = (Integer) v.getTag();

			UtilTool.storeString(DataListPage.this, "ifMyselfData", (String) list.get(clickIndex).get("ifMyselfData"));
			UtilTool.storeString(DataListPage.this, "sj_dept_id", (String) list.get(clickIndex).get("data_deptId"));//商家Dept_id
			UtilTool.storeString(DataListPage.this, "mbid", (String) list.get(clickIndex).get("data_mbid"));
			UtilTool.storeString(DataListPage.this, "mbEname", (String) list.get(clickIndex).get("data_mbName"));
			String fid = list.get(clickIndex).get("FID")+"";
			 String scsj_value = String.valueOf(list.get(clickIndex).get("scsj_value"));
			 String iffp_value = String.valueOf(list.get(clickIndex).get("iffp_value"));
			 UtilTool.storeString(DataListPage.this, fid+"scsj_value", scsj_value);
			 UtilTool.storeString(DataListPage.this, fid+"iffp_value", iffp_value);
			 // is_mai stores the business-hours result of this row as "true" or "false".
			 UtilTool.storeString(DataListPage.this, "is_mai", String.valueOf(DataListPage.ismai((String)list.get(clickIndex).get("scsj_value"))));
			FID = list.get(clickIndex).get("FID")+"";
			// The dialog is built once and only reshown later, because its content view can belong
			// to one dialog at a time.
			if(dialog == null){
				dialog = showDialog(DataListPage.this, "修改");
			}else{
				dialog.show();
			}

			break;
		case  R.id.my_shopproduct:
			clickIndex = (Integer) v.getTag();
			UtilTool.storeString(DataListPage.this, "ifMyselfData", (String) list.get(clickIndex).get("ifMyselfData"));
			UtilTool.storeString(DataListPage.this, "ifChildData", (String) list.get(clickIndex).get("ifChildData"));
			UtilTool.storeString(DataListPage.this, "sj_dept_id", (String) list.get(clickIndex).get("data_deptId"));//商家Dept_id
			UtilTool.storeString(DataListPage.this, "mbid", (String) list.get(clickIndex).get("data_mbid"));
			UtilTool.storeString(DataListPage.this, "mbEname", (String) list.get(clickIndex).get("data_mbName"));
			FID = list.get(clickIndex).get("FID")+"";
			 String scsj_value1 = String.valueOf(list.get(clickIndex).get("scsj_value"));
			 String iffp_value1 = String.valueOf(list.get(clickIndex).get("iffp_value"));
			 UtilTool.storeString(DataListPage.this, FID+"scsj_value", scsj_value1);
			 UtilTool.storeString(DataListPage.this, FID+"iffp_value", iffp_value1);
			value =  list.get(clickIndex).get("scf_value")+"";
			mjyf_value =  list.get(clickIndex).get("mjyf_value")+"";
			zfzt_value =  list.get(clickIndex).get("zfzt_value")+"";
			sjdh_value =  list.get(clickIndex).get("sjdh_value")+"";
			qsjg_value = list.get(clickIndex).get("qsjg_value")+"";
			is_yhq=list.get(clickIndex).get("isYHQ").toString();
			sj_deptid = list.get(clickIndex).get("data_deptId").toString();
			String fname =		list.get(clickIndex).get("FNAME").toString().split("#")[0].split(":")[1]+"";
			
			// The merchant counts as within range only if distance_d is no greater than
			// scfw_value: 3.2 against 3.0 gives "false". Both values must parse as floats.
			float distance = Float.parseFloat(list.get(clickIndex).get("distance_d").toString());
			float scfw = Float.parseFloat(list.get(clickIndex).get("scfw_value").toString());
			String sc_or_not;
			if(distance > scfw){
				sc_or_not = "false";
			}else{
				sc_or_not = "true";
			}
			
			Intent intent_g = new Intent(DataListPage.this, GoodsShow2.class);
			 String n_roleid = UtilTool.getUserStr(DataListPage.this, "N_ROLEID");
			 intent_g.putExtra("FID", FID);
			 intent_g.putExtra("OP_ID_PK", OP_ID+"");
			 intent_g.putExtra("roleId", n_roleid);
			 intent_g.putExtra("shangJiaName", fname);
			 intent_g.putExtra("SHANGJIADEPT_ID", UtilTool.getString(DataListPage.this, "sj_dept_id"));
			 intent_g.putExtra("tableName", tableName);
			 intent_g.putExtra("layerCode", layerCode);
			 intent_g.putExtra("picture", list.get(clickIndex).get("PICNAME")+"");
			 intent_g.putExtra("scf_value", value);
			 intent_g.putExtra("mjyf_value", mjyf_value);
			 intent_g.putExtra("zfzt_value", zfzt_value);
			 intent_g.putExtra("sjdh_value", sjdh_value);
			 intent_g.putExtra("qsjg_value", qsjg_value);
			 intent_g.putExtra("is_yhq", is_yhq);
			 intent_g.putExtra("dept_id", sj_deptid);
			 intent_g.putExtra("Flag_HomePage", Flag_HomePage);
			 intent_g.putExtra("sc_or_not", sc_or_not);
			 // The business-hours flag comes from the button's R.id.shopproduct tag rather than
			 // from ismai.
			 intent_g.putExtra("ismai", String.valueOf(v.getTag(R.id.shopproduct)));
			 intent_g.putExtra("n_plusminutes", list.get(clickIndex).get("n_plusminutes").toString());
			 if(list.get(clickIndex).containsKey("N_WAITTIME")){
				 intent_g.putExtra("N_WAITTIME", list.get(clickIndex).get("N_WAITTIME").toString());
			 }
			 ArrayList collect_list_item = new ArrayList();
			 collect_list_item.add(list.get(clickIndex));
			 intent_g.putParcelableArrayListExtra("collect_list_item", collect_list_item);
			ArrayList arraylist = getIntent().getParcelableArrayListExtra("list");
			intent_g.putParcelableArrayListExtra("list", arraylist);
			startActivity(intent_g);
			break;

		// Closes the dialog and asks for the row's details; the response goes to wsh, which then
		// fetches the table form.
		case R.id.pri_update_shuxing:
			if(dialog != null){
				dialog.dismiss();
			}
			UtilTool.getUserStr(DataListPage.this, "USER_ID");
			String n_roleid2 = UtilTool.getUserStr(DataListPage.this, "N_ROLEID");
			FID = list.get(clickIndex).get("FID")+"";

			ProgressUtil.show(this, R.string.loading);
			WebServicesMap servicesParameters = new WebServicesMap();
			servicesParameters.put("String", FID);
			servicesParameters.put("Integer", OP_ID);
			servicesParameters.put("String", n_roleid2);
			servicesParameters.put("Integer", 150);
			// Without a network, the progress dialog is hidden and the network prompt screen
			// opens.
			if (GetNetWork.getDecideNetwork(DataListPage.this)) {
				new CurrencyTask("getDetailInformation",
						servicesParameters, wsh, DataListPage.this) {

				}.execute();
			} else {
				ProgressUtil.hide();
				Intent intents = new Intent(DataListPage.this, NetworkPromptActivity.class);
				startActivity(intents);
			}
			break;
		
		// Works like the goods button above but reads "distance" instead of "distance_d" and
		// computes the business-hours flag with ismai.
		case R.id.xia_order://下单
			clickIndex = (Integer) v.getTag();
			FID = list.get(clickIndex).get("FID")+"";
			 value =  list.get(clickIndex).get("scf_value").toString();
			boolean ismai =  ismai((String)list.get(clickIndex).get("scsj_value"));
			mjyf_value =  list.get(clickIndex).get("mjyf_value").toString();
			zfzt_value =  list.get(clickIndex).get("zfzt_value").toString();
			sjdh_value =  list.get(clickIndex).get("sjdh_value").toString();
			qsjg_value =  list.get(clickIndex).get("qsjg_value").toString();
			is_yhq =list.get(clickIndex).get("isYHQ").toString();
			sj_deptid =list.get(clickIndex).get("data_deptId").toString();
			UtilTool.storeString(DataListPage.this, "ifMyselfData", (String) list.get(clickIndex).get("ifMyselfData"));
			UtilTool.storeString(DataListPage.this, "ifChildData", (String) list.get(clickIndex).get("ifChildData"));
			UtilTool.storeString(DataListPage.this, "sj_dept_id", (String) list.get(clickIndex).get("data_deptId"));//商家Dept_id
			UtilTool.storeString(DataListPage.this, "mbid", (String) list.get(clickIndex).get("data_mbid"));
			UtilTool.storeString(DataListPage.this, "mbEname", (String) list.get(clickIndex).get("data_mbName"));
			 String scsj_value2 = String.valueOf(list.get(clickIndex).get("scsj_value"));
			 String iffp_value2 = String.valueOf(list.get(clickIndex).get("iffp_value"));
			 UtilTool.storeString(DataListPage.this, FID+"scsj_value", scsj_value2);
			 UtilTool.storeString(DataListPage.this, FID+"iffp_value", iffp_value2);
			String fname1 = list.get(clickIndex).get("FNAME").toString().split("#")[0].split(":")[1]+"";
			
			float distance_ = Float.parseFloat(list.get(clickIndex).get("distance").toString());
			float scfw_ = Float.parseFloat(list.get(clickIndex).get("scfw_value").toString());
			String sc_or_not_;
			if(distance_ > scfw_){
				sc_or_not_ = "false";
			}else{
				sc_or_not_ = "true";
			}
			
			Intent intent1;
			intent1 = new Intent();
			intent1.setClass(DataListPage.this, GoodsShow2.class);
			
			 
			 String n_roleid1 = UtilTool.getUserStr(DataListPage.this, "N_ROLEID");
			 intent1.putExtra("FID", FID);
			 intent1.putExtra("OP_ID_PK", OP_ID+"");
			 intent1.putExtra("roleId", n_roleid1);
			 intent1.putExtra("shangJiaName", fname1);
			 intent1.putExtra("SHANGJIADEPT_ID", UtilTool.getString(DataListPage.this, "sj_dept_id"));
			 intent1.putExtra("tableName", tableName);
			 intent1.putExtra("layerCode", layerCode);
			 intent1.putExtra("scf_value", value);
			 intent1.putExtra("mjyf_value", mjyf_value);
			 intent1.putExtra("zfzt_value", zfzt_value);
			 intent1.putExtra("sjdh_value", sjdh_value);
			 intent1.putExtra("qsjg_value", qsjg_value);
			 intent1.putExtra("is_yhq", is_yhq);
			 intent1.putExtra("dept_id", sj_deptid);
			 intent1.putExtra("ismai", String.valueOf(ismai));
			 intent1.putExtra("picture", list.get(clickIndex).get("PICNAME")+"");
			 if(list.get(clickIndex).containsKey("N_WAITTIME")){
				 intent1.putExtra("N_WAITTIME", list.get(clickIndex).get("N_WAITTIME").toString());
			 }
			 intent1.putExtra("Flag_HomePage", Flag_HomePage);
			 intent1.putExtra("sc_or_not", sc_or_not_);
			 ArrayList collect_list_item2 = new ArrayList();
			 collect_list_item2.add(list.get(clickIndex));
			 intent1.putParcelableArrayListExtra("collect_list_item", collect_list_item2);
			 ArrayList arraylist1 = getIntent().getParcelableArrayListExtra("list");
			 intent1.putParcelableArrayListExtra("list", arraylist1);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds and shows an AlertDialog whose content is ll_img_dialog; the caller keeps it for
	 * reuse.
	 */
	public Dialog showDialog(Context context, String title) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setView(ll_img_dialog).show();
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Only result code 123 is handled: both ids are stored, and a missing, empty or "null" op
		// id shows a toast and returns before super is called.
		if (resultCode == 123) {// 地址数据返回
			String dl_idStr = data.getStringExtra("dl_idStr");
			data.getStringExtra("dl_nameStr");

			String xl_idStr = data.getStringExtra("xl_idStr");
			data.getStringExtra("xl_nameStr");
			String op_id_lb = data.getStringExtra("op_id_lb");
			data.getStringExtra("tablename");
			data.getStringExtra("layerCode");

			UtilTool.storeString(DataListPage.this, "dl_idStr", dl_idStr);
			UtilTool.storeString(DataListPage.this, "xl_idStr", xl_idStr);
			if (op_id_lb == null || "".equals(op_id_lb)
					|| "null".equals(op_id_lb)) {
				Toast.makeText(this, "该表暂时不支持添加数据", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {//滑动列表ListView

		// Fires when the last item is visible, paging is allowed, the list is not empty and the
		// first row is scrolled away. Example: first 10, visible 6, total 16 (15 rows plus footer)
		// gives 16 >= 16, so page 1 is requested.
		if(((firstVisibleItem + visibleItemCount) >= totalItemCount) && canFlag
				&& totalItemCount != 0 && firstVisibleItem != 0){
			page++; // 第几页从0开始
			if(OP_ID==1){
				searchDataPage();
			}else{
				searchDatahuiyi();
			}
			// Cleared after the request so that further scroll callbacks wait for successGetInfos.
			canFlag = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	/**
	 * Builds the positional parameter list for the main list request: page with 15 rows, city,
	 * area, site, both category ids, sort key plus direction, distance, coordinates, condition
	 * text, user dept and localcity. The handler with 100 lets a failed load show the retry area.
	 */
	public void searchData(){// 查询数据

		String xl_text = tv2.getText().toString();//小类
		// isTrue is "true" only until the first user choice, so the first load covers every small
		// category unless the list was opened for a category. Later loads use the tv2 text: a
		// "全部" label clears the id, and otherwise the label is looked up only when no id is set yet.
		if("true".equals(isTrue) && !"category".equals(CATEGORY)){
			smallCategoryId  = null;
			 tv2.setText("全部");
		}else{
			if(xl_text !=null && xl_text.contains("全部")){
				smallCategoryId  =null;
			}else{
				 // A label that is not "全部" is looked up by name, but the found id is used only
				 // when no minor id is set yet; a lookup with no rows clears the id.
				 smallidValue = VisitSQL.getSmallId(DataListPage.this, xl_text);
						if(smallidValue != null && smallidValue.size()>0){
							 String smallidV =(String) smallidValue.get(0).get("N_SUBID");
							
							if(smallCategoryId == null || "".equals(smallCategoryId) ){
								smallCategoryId = smallidV;
							}
						}else{
							smallCategoryId  =null;
						}
				}
		}
		
		if(DCtype == null || (DCtype.trim().equals("")) || ("null".equals(DCtype.trim()) )  ){
			DCtype = "a.n_zcfs in (1,3)";
		}
		
		// Compares the chosen city with the located one; a null stored "shiId" would throw here.
		if(UtilTool.getString(DataListPage.this, "shiId").equals(UtilTool.getString(this,"shiId_location"))){
			
			localcity  = "1";
		}else{
			localcity = "2";
		}

		
		 servicesParameters = new WebServicesMap();
		  	 servicesParameters.put("Integer", 1);
			 servicesParameters.put("Integer", page);//起始页
			 servicesParameters.put("Integer", 15);//页面记录条数
			 servicesParameters.put("String", null);
			 servicesParameters.put("String", MapApps.dept_id_qx);
			if(ISchengshi.equals("true")){
				servicesParameters.put("String", null);//城市id
			}else{
				servicesParameters.put("String", UtilTool.getString(DataListPage.this, "shiId"));//城市id
			}

			servicesParameters.put("String", areaId);// 商圈ID
			servicesParameters.put("String", siteId);// 单个商圈ID
			 servicesParameters.put("String", largeCategoryId);// 大类ID
			 servicesParameters.put("String", smallCategoryId);// 小类ID
		System.out.println("============largeCategoryId===>>>>>>"+largeCategoryId);
		System.out.println("============smallCategoryId===>>>>>>"+smallCategoryId);
			 servicesParameters.put("String", sortLVAdapter.getSelectedEname()+"#"+paiXu);//排序+方式
			// Another city always sends no distance limit; the local city sends "附近" plus the
			// distance label only when "附近" is chosen.
			if("2".equals(localcity)){
				servicesParameters.put("String", "附近不限距离");//距离范围
			}else{
				if("附近".equals(siteMenu)){
					servicesParameters.put("String", siteMenu+site);
				}else{
					servicesParameters.put("String", "附近不限距离");//距离范围
				}
			}
			 // Coordinates are taken from the intent's Longitude and Latitude when both are set,
			 // otherwise from the stored search point, otherwise from the stored G_longitude and
			 // G_latitude; the latitude follows its longitude without its own check.
			 String G_longitude="";
			 String G_latitude="";
			 String lon = UtilTool.getString(this, "SearchPoint_lon");
			 String lat = UtilTool.getString(this, "SearchPoint_lat");
			 if(lon!=null && !lon.equals("") && !lon.equals("null")){
				 G_longitude =lon;
				 G_latitude = lat;
			 }
			 if(getIntent().getStringExtra("Longitude")!=null && getIntent().getStringExtra("Latitude")!=null){
				 G_longitude = getIntent().getStringExtra("Longitude");
				 G_latitude = getIntent().getStringExtra("Latitude");
			 }
			 if(G_longitude!=null &&!"".equals(G_longitude)&& !("null".equals(G_longitude))){
				 servicesParameters.put("String", G_longitude);//原始经度
				 servicesParameters.put("String", G_latitude);//原始纬度
			 }else{
				 servicesParameters.put("String", UtilTool.getString(DataListPage.this, "G_longitude"));//原始经度
				 servicesParameters.put("String", UtilTool.getString(DataListPage.this, "G_latitude"));//原始纬度
			 }
			 servicesParameters.put("String", DCtype);//默认搜索大类
			 servicesParameters.put("Integer", 150);
			 servicesParameters.put("String", UtilTool.getUserStr(DataListPage.this, "DEPT_ID"));
			 servicesParameters.put("String", localcity);
			 servicesParameters.put("String", "0");
			if(GetNetWork.getDecideNetwork(DataListPage.this)){
			
				new CurrencyTask("getDataList_souBao_lpdc", servicesParameters,
						wsh, DataListPage.this,handler,100){
				}.execute();
			}else{
				ProgressUtil.hide();
				Intent intentd = new Intent(DataListPage.this, NetworkPromptActivity.class);
				startActivity(intentd);
			}
	}

	/**
	 * Requests the list for other OP_ID values with fixed filters: OP_ID first, no area, site or
	 * category, sort "1#asc", no distance limit and localcity "1"; only the page and the
	 * coordinates vary.
	 */
	public  void searchDatahuiyi(){

		servicesParameters = new WebServicesMap();
	  	 servicesParameters.put("Integer", OP_ID);
		 servicesParameters.put("Integer", page);//起始页
		 servicesParameters.put("Integer", 15);//页面记录条数
		 servicesParameters.put("String", null);
		 servicesParameters.put("String", MapApps.dept_id_qx);
		 servicesParameters.put("String", "");
		 servicesParameters.put("String", null);
		 servicesParameters.put("String", null);
		 servicesParameters.put("String", null);// 大类ID
		 servicesParameters.put("String", null);// 小类ID
		 servicesParameters.put("String", "1#asc");
		 servicesParameters.put("String", "附近不限距离");//范围
		 String G_longitude="";
		 String G_latitude="";
		 String lon = UtilTool.getString(this, "SearchPoint_lon");
		 String lat = UtilTool.getString(this, "SearchPoint_lat");
		 if(lon!=null && !lon.equals("") && !lon.equals("null")){
			 G_longitude =lon;
			 G_latitude = lat;
		 }
		 if(getIntent().getStringExtra("Longitude")!=null && getIntent().getStringExtra("Latitude")!=null){
			 G_longitude = getIntent().getStringExtra("Longitude");
			 G_latitude = getIntent().getStringExtra("Latitude");
		 }
		 if(G_longitude!=null &&!"".equals(G_longitude)&& !("null".equals(G_longitude))){
			 servicesParameters.put("String", G_longitude);//原始经度
			 servicesParameters.put("String", G_latitude);//原始纬度
		 }else{
			 servicesParameters.put("String", UtilTool.getString(DataListPage.this, "G_longitude"));//原始经度
			 servicesParameters.put("String", UtilTool.getString(DataListPage.this, "G_latitude"));//原始纬度
		 }
		 servicesParameters.put("String", null);
		 servicesParameters.put("Integer", 150);
		 servicesParameters.put("String", UtilTool.getUserStr(DataListPage.this, "DEPT_ID"));
		 servicesParameters.put("String", "1");
		 servicesParameters.put("String", "0");
		if(GetNetWork.getDecideNetwork(DataListPage.this)){
		
			// Captured before the task starts, since page can change while the request runs.
			final boolean appendPage = page > 0;
			new CurrencyTask("getDataList_souBao_lpdc", servicesParameters,
					wsh, DataListPage.this,handler){
				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					Map<String, Object> map = super.doInBackground(params);
					// Later pages are tagged so that successGetInfos appends them.
					if (appendPage && map != null && currencyMessage.arg1 != ServiceURL.CONN_FAILED) {
						map.put("connParam", "page");// 标记为分页数据
					}
					return map;
				}
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intentd = new Intent(DataListPage.this, NetworkPromptActivity.class);
			startActivity(intentd);

		}
	
	}

	/**
	 * Next-page request for OP_ID 1, sent from onScroll. It repeats searchData's parameters
	 * without rederiving the minor id, always shows the progress dialog, and checks the network
	 * inside the task, so no retry area or network prompt appears.
	 */
	public void searchDataPage(){// 分页查询数据

		if(DCtype == null || (DCtype.trim().equals("")) || ("null".equals(DCtype.trim()) )  ){
			DCtype = "a.n_zcfs in (1,3)";

		}
		if(UtilTool.getString(DataListPage.this, "shiId").equals(UtilTool.getString(this,"shiId_location"))){
			
			localcity  = "1";
		}else{
			localcity = "2";
		}

		ProgressUtil.show(this, R.string.loading);

		String dept_id = UtilTool.getUserStr(DataListPage.this, "DEPT_ID");

		servicesParameters = new WebServicesMap();
	  	 servicesParameters.put("Integer", OP_ID);
		 servicesParameters.put("Integer", page);//起始页
		 servicesParameters.put("Integer", 15);//页面记录条数
		 servicesParameters.put("String", null);
		 servicesParameters.put("String", MapApps.dept_id_qx);
			if(ISchengshi.equals("true")){
				servicesParameters.put("String", null);//城市id
			}else{
				servicesParameters.put("String", UtilTool.getString(DataListPage.this, "shiId"));//城市id
			}
			 servicesParameters.put("String", areaId);// 商圈ID
			 servicesParameters.put("String", siteId);// 单个商圈ID
			 servicesParameters.put("String", largeCategoryId);// 大类ID
			 servicesParameters.put("String", smallCategoryId);// 小类ID
			 servicesParameters.put("String", sortLVAdapter.getSelectedEname()+"#"+paiXu); // 排序类型
			if("2".equals(localcity)){
				servicesParameters.put("String", "附近不限距离");//距离范围
			}else{
				 if("附近".equals(siteMenu)){
						servicesParameters.put("String", siteMenu+site);
					}else{
						servicesParameters.put("String", "附近不限距离");//距离范围
					}
			}
			 String G_longitude="";
			 String G_latitude="";
			 String lon = UtilTool.getString(this, "SearchPoint_lon");
			 String lat = UtilTool.getString(this, "SearchPoint_lat");
			 if(lon!=null && !lon.equals("") && !lon.equals("null")){
				 G_longitude =lon;
				 G_latitude = lat;
			 }
			 if(getIntent().getStringExtra("Longitude")!=null && getIntent().getStringExtra("Latitude")!=null){
				 G_longitude = getIntent().getStringExtra("Longitude");
				 G_latitude = getIntent().getStringExtra("Latitude");
			 }
			 if(G_longitude!=null &&!"".equals(G_longitude)&& !("null".equals(G_longitude))){
				 servicesParameters.put("String", G_longitude);//原始经度
				 servicesParameters.put("String", G_latitude);//原始纬度
			 }else{
				 servicesParameters.put("String", UtilTool.getString(DataListPage.this, "G_longitude"));//原始经度
				 servicesParameters.put("String", UtilTool.getString(DataListPage.this, "G_latitude"));//原始纬度
			 }
			 servicesParameters.put("String", DCtype);//默认搜索大类
			 servicesParameters.put("Integer", 150);
			 servicesParameters.put("String", dept_id);
			 servicesParameters.put("String", localcity);
			 servicesParameters.put("String", "0");
			new CurrencyTask("getDataList_souBao_lpdc", servicesParameters,
					wsh, this) {
				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					Map<String, Object> map;
					if (!getNetConnectStatus()) {
						map = createDefaultMap();
					} else {
						currencyMap = getInfos(null, -1);
						// A result with arg1 CONN_FAILED goes back untagged. Any other result gets
						// connParam "page", which makes successGetInfos append it instead of
						// replacing the list.
						if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
							map = currencyMap;
						} else {
							currencyMap.put("connParam", "page");// 标记为分页数据
							map = currencyMap;
						}
					}
					return map;
				}
			}.execute();
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every view, so the overlay and sort rows consume their touches.
		switch (v.getId()) {
		case R.id.paiXu:
			if(event.getAction()==MotionEvent.ACTION_UP){
				int position = Integer.parseInt(v.getTag(R.id.position)+"");
				// Row 0 applies the default sort at once and searches; other rows toggle the
				// asc/desc popup.
				if(position == 0){
					if(rl2!=null&&rl2.getVisibility()==View.VISIBLE){
						rl2.setVisibility(View.INVISIBLE);
					}
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					sortLVAdapter.setSelectedPosition(position);
					sortLVAdapter.notifyDataSetChanged();
					// Shows the label after "#": "0#默认排序" gives "默认排序", 4 characters, shown whole.
					sort  = sortLVAdapter.getItem(position).toString().split("#")[1];
					if (sort.length() > 5) {
						tv3.setText(sort.substring(0, 4)
								+ "...");
					} else {
						tv3.setText(sort);
					}
					sortSelectedPosition = position;

					ProgressUtil.show(this, R.string.loading);
					isTrue = "false";
					if(OP_ID==1){
						searchData();
					}else{
						searchDatahuiyi();
					}
				}else{
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						// The row's R.id.paiXu tag becomes the base label that the popup handler
						// prefixes with an arrow.
						sort = (String) v.getTag(R.id.paiXu);
						// 获取PopupWindow实例

						if(popupWindow == null){
							// The popup is built once; its texts are reset below on every open
							// because they were built from the label at creation time.
							popupWindow = getPopupWindowForPaiXu();
						}

						TextView tv_sheng = (TextView) popupWindow.getContentView().findViewById(R.id.paiXuSheng);
						TextView tv_jiang = (TextView) popupWindow.getContentView().findViewById(R.id.paiXuJiang);
						tv_sheng.setText(v.getTag(R.id.paiXu) + "升序↑");
						tv_jiang.setText(v.getTag(R.id.paiXu) + "降序↓");

						sortLVAdapter.setSelectedPosition(position);
						sortLVAdapter.notifyDataSetChanged();
						sortSelectedPosition = position;

						popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,	(int)event.getRawX(), (int)event.getRawY());
					}
				}
			}

			break;
		// Tapping the panel background closes the panel and hides the arrow on ACTION_UP.
		case R.id.mainContentOverlay:
			if(event.getAction()==MotionEvent.ACTION_UP){
				rl2.setVisibility(View.INVISIBLE);
				iv_arrows.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return true;
	}


	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {


	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}



	/**
	 * Returns "gprswin" when Wi-Fi or mobile data is connected and "gprsfail" otherwise; Wi-Fi is
	 * checked first.
	 */
	public String getDecideNetwork() {
		String Decide = "";
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == state) {
			Decide = "gprswin";
			return "" + Decide;
		}

		state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			Decide = "gprswin";
		} else {
			Decide = "gprsfail";
		}
		return "" + Decide;
	}



	/**
	 * Builds the asc/desc popup; the two views get fixed ids so that onTouch can find them and the
	 * shared listener can switch on them.
	 */
	private PopupWindow getPopupWindowForPaiXu() {
		LinearLayout changeCityLayout = new LinearLayout(this);
		changeCityLayout.setOrientation(LinearLayout.VERTICAL);
		changeCityLayout.setBackgroundResource(R.drawable.paixu_background);
		changeCityLayout.setPadding(5, 5, 5, 5);

		TextView tv_sheng = new TextView(this);
		TextView tv_jiang = new TextView(this);
		tv_sheng.setId(R.id.paiXuSheng);
		tv_sheng.setText(sort + "升序↑");
		tv_sheng.setTextColor(getResources().getColor(R.color.tiltle_grey));
		tv_sheng.getPaint().setFakeBoldText(true);
		tv_sheng.setBackgroundResource(R.drawable.changecity_btn_click);
		tv_sheng.setPadding(10, 10, 10, 10);
		tv_sheng.setShadowLayer(1, 2, -1, Color.BLACK);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final float scale = getResources().getDisplayMetrics().density;
		// The product is rounded down, so a density of 2.75 gives a 13 px
		// margin.
		lp.setMargins(0, 0, 0, (int) (scale * 5));
		tv_sheng.setLayoutParams(lp);

		tv_jiang.setId(R.id.paiXuJiang);
		tv_jiang.setText(sort + "降序↓");
		tv_jiang.setTextColor(getResources().getColor(R.color.tiltle_grey));
		tv_jiang.getPaint().setFakeBoldText(true);
		tv_jiang.setPadding(10, 10, 10, 10);
		tv_jiang.setShadowLayer(1, 2, -1, Color.BLACK);
		tv_jiang.setBackgroundResource(R.drawable.changecity_btn_click);

		// Both choices close the panel and popup, set the direction and search again with the new
		// sort label.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(rl2!=null&&rl2.getVisibility()==View.VISIBLE){
					rl2.setVisibility(View.INVISIBLE);
				}

                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
				ProgressUtil.show(DataListPage.this, R.string.loading);
				switch (v.getId()) {

				case R.id.paiXuSheng:
					paiXu = "asc";//升序
					// The arrow is prefixed once per choice because onTouch resets sort from the
					// row tag before each opening.
					sort = "↑ " + sort;
					break;
				case R.id.paiXuJiang:
					paiXu = "desc";//降序
					sort = "↓ " + sort;
					break;
				}
				// "↑ 按距离" has 5 characters and shows whole; "↑ 按人均消费" has 7 and shows "↑ 按人...".
				if (sort.length() > 5) {
					tv3.setText(sort.substring(0, 4)
							+ "...");
				} else {
					tv3.setText(sort);
				}
				isTrue ="false";
				if(OP_ID==1){
					searchData();
				}else{
					searchDatahuiyi();
				}
			}
		};
		tv_sheng.setOnClickListener(listener);
		tv_jiang.setOnClickListener(listener);
		changeCityLayout.addView(tv_sheng);
		changeCityLayout.addView(tv_jiang);
		PopupWindow popWindow_ = new PopupWindow(changeCityLayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popWindow_.setFocusable(true);// 设置PopunWindow可获得焦点
		popWindow_.setOutsideTouchable(true);// 设置PopunWindow外部区域是否可触摸
		popWindow_.setBackgroundDrawable(new BitmapDrawable());
		return popWindow_;
	}

	/**
	 * Shows the out-of-range prompt; confirming closes it and opens the detail screen through
	 * setIntent with the same arguments, and cancel only closes it.
	 */
	private void setPayment(final List<Map<String, Object>> list, final int position,
			final String sc_or_not, final String ismai) {//超出送餐范围时提示
		is_pay_ment.show();
		tv_payment.setText("        当前地点已经超过送餐范围，送到的时间可能超出30分钟，是否确定订餐?");
		payment_yes.setText("确定");
		payment_cannel.setText("取消");
		payment_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
				setIntent(list, position, sc_or_not, ismai);
			}
		});
		payment_cannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(is_pay_ment != null && is_pay_ment.isShowing()){
					is_pay_ment.dismiss();
				}
			}
		});
	}

	/**
	 * Requests all major categories; the response fills the side menu through the
	 * getAllDaLeiCodeXX branch of wsh.
	 */
	public void getAllDaLeiCode(){//获取所有大类
		servicesParameters = new WebServicesMap();
		if(GetNetWork.getDecideNetwork(DataListPage.this)){
			new CurrencyTask("getAllDaLeiCodeXX", servicesParameters,
					wsh, DataListPage.this){
			}.execute();
		}else{
			Intent intent = new Intent(DataListPage.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}


// 网络异常或者服务器没有返回数据的处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 100, the code searchData passes with this handler, switches the wait area to
			// retry mode; other codes are ignored.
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
	 * Receives every response and dispatches on methodName: details lead to a form request, the
	 * form builds listBean, a delete animates the row out, major categories fill the side menu,
	 * and any other name is a list result.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {// 网络请求接口
		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
									final Map<String, Object> connMap, String methodName) {
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}

			// The details are kept in list_value until the form arrives, then getTableFormation is
			// requested for this OP_ID and role.
			if ("getDetailInformation".equals(methodName)) {// 获取到详细信息
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				 String n_roleid = UtilTool.getUserStr(DataListPage.this,
						"N_ROLEID");
				WebServicesMap servicesParameters2 = new WebServicesMap();
				servicesParameters2.put("Integer", OP_ID);
				servicesParameters2.put("String", n_roleid);
				new CurrencyTask("getTableFormation",
						servicesParameters2, wsh, DataListPage.this) {

					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						Map<String, Object> map;
						if (!getNetConnectStatus()) {// 判断当前网络是否可用
							map = createDefaultMap();
						} else {
							// The form is cached per OP_ID in a file named "OPID_" plus the id
							// under the download folder on external storage.
							String fileName = "OPID_" + OP_ID;
							TableVersionUtil vUtil = new TableVersionUtil();
							String SDCardRoot = null;
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment.getExternalStorageDirectory()
										.getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot
									+ MapApps.SD_DOWNLOAD_DATA + fileName);
							String tblStr_xml = null;// XML格式表
							List<Map<String, Object>> listMaps = null;
							// With no cached file, or when the file is unreadable or parses to no
							// rows, the form comes from the network. A result with arg1 CONN_FAILED is
							// returned at once.
							if (!XMLFile.exists()) {
								currencyMap = getInfos(null, -1);
								if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
									return currencyMap;
								}
							} else {// XMl存在
								if (SDCardUtil.checkSDCardPresent()
										&& SDCardUtil.checkSDCardRead()) {// SDCard存在并且可读
									try {
										tblStr_xml = vUtil.readXMLFile(fileName);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (tblStr_xml != null) {
										// CONN_SUCCESS marks a form taken from the cached file.
										currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
										try {
											new JsonService();
											listMaps = JsonService.JsontoListMaps(tblStr_xml);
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
							}
							map = currencyMap;
						}
						return map;
					}
				}.execute();
			} else if ("getTableFormation".equals(methodName)) {// 获取到表单
				isHide = true;
				String sstrXMl = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				 String fileName = "OPID_" + OP_ID;
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				File xmlFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
						+ fileName);
				// The form is written only when no file exists yet, so an existing cached file is
				// not overwritten here.
				if (!xmlFile.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				 list_table = (List<Map<String, Object>>) connMap
							.get("connList");
					listBean = DealData.getData_T_V_New(list_table, list_value);

					if (listBean.size() == 0) {// 如果该表中没有数据
						Toast.makeText(DataListPage.this, "暂无数据", Toast.LENGTH_SHORT).show();
					} else {
						// list is read again at clickIndex, so the list must not have been
						// reloaded with fewer rows since the click.
						FID = list.get(clickIndex).get("FID")+"";
						String name = (String) list.get(clickIndex).get("name");
					}

			} else if("deleteEntityInfo_SouBao".equals(methodName)){
				Toast.makeText(DataListPage.this, "删除成功!", Toast.LENGTH_SHORT).show();

				// The row position comes from the R.id.add02 tag of currentDeleteView, which must
				// already point at the deleted row's view.
				final int position = (Integer) currentDeleteView.getTag(R.id.add02);
				Animation animation = AnimationUtils.loadAnimation(DataListPage.this, R.anim.push_right_out);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The row is removed only when the slide-out animation ends, so the view
						// is not rebound while it moves.
						adapter.listItems.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
				currentDeleteView.startAnimation(animation);
			}else if ("getAllDaLeiCodeXX".equals(methodName)) {
				listDaLei = (List<Map<String, Object>>) connMap.get("connList");
				for (int i = 0; i < listDaLei.size(); i++) {//大类
					DaLei daLei = new DaLei();
					daLei.setName(listDaLei.get(i)
							.get("v_mainname").toString().trim());
					daLei.setNo(listDaLei.get(i)
							.get("n_mainid").toString().trim());

					mDaLeiData.add(daLei);
				}

				mMenuAdapter = new menuAdapter(mDaLeiData,
						DataListPage.this);
				mMenuListView.setAdapter(mMenuAdapter);
			} else{// 获取到查询列表
				iv_arrows.setVisibility(View.GONE);

				if (wait_lay.getVisibility() == View.VISIBLE) {
					wait_lay.setVisibility(View.GONE);
				}
				int s_op_id = -1;
				if ("getDataList_souBao_lpdc".equals(methodName)) {
					s_op_id = OP_ID;
				}
				listView.setVisibility(View.VISIBLE);
				// Set on every list result so that onScroll may ask for the next page.
				canFlag = true;

				// A result without connParam is a first page and replaces the list; the progress
				// dialog is hidden only when rows came back.
				if (connMap.get("connParam") == null) {// 首页数据
					list = null;
					list = (List<Map<String, Object>>) connMap.get("connList");
                    System.out.println("===========list===DataListPage==>>>>>"+list);
					if (list.size() != 0) {
						ProgressUtil.hide();
					}
					listMapApp = list;
					if(footView != null){
						// The footer is taken off before the new adapter is set and added back
						// only after a full page of 15 rows; a shorter first page also removes the
						// scroll listener, which ends paging.
						listView.removeFooterView(footView);
					}
					 adapter = new DataListPageAdapter(
							DataListPage.this, list,
							s_op_id, listView, tableName, wsh,
							width, height);

					if(list.size()>=15){
						// The footer is added before setAdapter is called, the order that older
						// ListView versions require.
						listView.addFooterView(footView);
						listView.setOnScrollListener(DataListPage.this);
					}else{
						listView.setOnScrollListener(null);
					}
					listView.setAdapter(adapter);
					// Recycles the adapter's static bitmap once the new adapter is set.
					if(DataListPageAdapter.bit!=null && !DataListPageAdapter.bit.isRecycled()){
						DataListPageAdapter.bit.recycle();//回收图片资源
					}
					listView.setOnItemClickListener(DataListPage.this);
				} else if ("page".equals(connMap.get("connParam"))) {// 第二页数据
					list_new = null;
					list_new = (List<Map<String, Object>>) connMap
							.get("connList");
					// Example: first page 15 rows, page 1 brings 15 more, total 30; since 1 * 15 <
					// 30 a new footer is built, and another full page adds it while a short page
					// drops the scroll listener.
					total = list.size() + list_new.size();
					if(footView != null){
						listView.removeFooterView(footView);
					}
					// 分页查询数据
					listMapApp = adapter.setList(list_new);
					adapter.notifyDataSetChanged();

					if ((page * 15) < total) {// 如果还有

						footView = (LinearLayout) getFooterView(DataListPage.this);
						if(list_new.size()>=15){
							listView.addFooterView(footView);
						}else{
							listView.setOnScrollListener(null);
						}
						canFlag = true;
					}

				}
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
			data.clear();
			data.add("暂无数据");
			if (!"page".equals(connMap.get("connParam"))) {
				listView.setAdapter(new MyListViewAdapter(DataListPage.this,
						data));// 将数据加载到 ListView
				listView.setOnItemClickListener(null);
				fids.clear();

			}
			if(footView!=null){
				listView.removeFooterView(footView);
			}
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

		@Override
		public void getDataError(Context context, String methodName) {
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
			if (data.size() == 0) {
				data.add("获取数据失败");
			}
			if(footView!=null){
				listView.removeFooterView(footView);
			}

		}
	};
}
