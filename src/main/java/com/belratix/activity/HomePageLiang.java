/*
 * Runs the home screen: a banner carousel of three bundled images that advances on its own, a city
 * label with search entries, and five category tiles. onCreate builds the views and starts a
 * scheduled executor. The executor's task posts to a main-thread Handler that moves the pager, and
 * the is_flag field, set in onResume and cleared in onPause, gates that task. onResume requests
 * layer info when a city id is saved and requests category codes every time. The replies arrive
 * through CurrencyTask in the wsh callbacks, which cache the layer rows in shared preferences and
 * fill a category name-to-id map that the tiles read when clicked.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ViewPagerAdapterLiang;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is also the click listener for the five category tiles, and onClick dispatches on
 * the view id.
 */
public class HomePageLiang  extends Activity implements OnClickListener {

/**
 * Drawable ids of the banner images. onCreate adds three entries, and the size of this list sets
 * the number of pages and dots and the modulus of the auto-advance.
 */
private List<Integer> ads = new ArrayList<Integer>();
/**
 * Indicator dots, one per entry in ads and in page order, so index 0 is the first page's dot.
 */
private List<ImageView> imageViews = new ArrayList<ImageView>();
private ViewPager mViewPager;
public ViewPagerAdapterLiang viewPagerAdapter;
private Bitmap defaultbmp;
/**
 * Sent as the first Integer parameter of the mapLayerInfo request. Nothing in this class changes
 * it from 0.
 */
private int page = 0;
private ProgressDialog pDialog;
public String ddIds = null;
private String dalei;

//根据屏幕宽度计算的轮播高度
private int flHeight;

private LinearLayout relativelayout;
private LinearLayout llCity;//定位区
private EditText maintop_search_text;//输入
private Button searchButton;
private TextView llCityText;//展示定位区
private LinearLayout ll_vp_point;//点

private FrameLayout fl;// 轮播bannelr容器

private TextView tv_text1 , tv_text2 , tv_text3 , tv_text4 , tv_text5 ;
private LinearLayout llQuancheng , llDianneidiancan , llWaimaidingcan , llXianshitehui , llGengduo ;

/**
 * Rows of the latest mapLayerInfo reply, or null when the reply carried no connList.
 */
private List<Map<String , Object>> list;
private List<Map<String , Object>> listDaLei;
private WebServicesMap servicesParameters;
// 用户id
private String user_id = "";
// 用户角色id
private String n_roleid = "";
// 当前城市id
private String shiId = "";
public Runnable update=null;
/**
 * Maps a category name to its id, filled from the getAllDaLeiCodeXX reply with both sides trimmed.
 * A repeated name keeps the last id, and the map stays empty until that reply arrives.
 */
private HashMap<String , String> hashlist = new HashMap<String , String>();

// 请求回调
private WebServicesHandler wsh = new WebServicesHandler(this) {

    // Dispatches on the method name given to CurrencyTask. A reply for any other method name
    // matches neither branch and changes nothing.
    @Override
    public void successGetInfos(final Context context,
            Map<String, Object> connMap, String method) {

    	if ("mapLayerInfo".equals(method)) {
            list = (List<Map<String, Object>>) connMap.get("connList");
            UtilTool.storeInfoToShare(HomePageLiang.this,
                    "variable", "list_maplayer", 1, list);
            if (list == null) {
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(HomePageLiang.this, "暂无数据", 1).show();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    // toString() on each value needs every row to carry OP_ID and OP_WHERE. A
                    // missing key yields null and a NullPointerException.
                    String op_id = list.get(i).get("OP_ID").toString();
                    String op_where = list.get(i).get("OP_WHERE").toString();

                    SharedPreferences.Editor shares =
                    HomePageLiang.this.
                    getSharedPreferences(
                            "op_where",
                            Context.MODE_PRIVATE).edit();

                    // Each layer's OP_WHERE is saved in the op_where preferences file under its
                    // OP_ID. The value is committed row by row, and commit writes synchronously on
                    // this thread.
                    shares.putString(op_id + "", op_where);
                    shares.commit();
                    // The project name saved under IP_Info, or an empty string if absent. It is
                    // passed to storeString together with the row's N_TIMETYPE.
                    String project = getSharedPreferences("IP_Info",
                            Context.MODE_PRIVATE).getString("project",
                            "");
                    // 将时间类型存至本地共享文件
                    if (list.get(i).containsKey("N_TIMETYPE")) {
                        UtilTool.storeString(context, project,
                                list.get(i).get("N_TIMETYPE")
                                        .toString());
                    }

                }
            }
        }
    	
    	if("getAllDaLeiCodeXX".equals(method)){
    		listDaLei = (List<Map<String, Object>>) connMap.get("connList");
    		// connList must be non-null here, because size() on null throws.
    		for(int i = 0;i < listDaLei.size(); i++){
    			hashlist.put(listDaLei.get(i).get("v_mainname").toString().trim(), listDaLei.get(i).get("n_mainid").toString().trim());
    		}
    	}

    }

    // The empty-result, data-error and network-error callbacks do nothing, so a failed request
    // leaves list, hashlist and the UI as they were.
    @Override
    public void noInfos(Context context, String method) {
    }

    @Override
    public void getDataError(Context context, String method) {
    }

    @Override
    public void netWorkError(Context context, String method) {
    }
};

/**
 * Created in vpChangeTask and shut down in onDestroy. It holds the single auto-advance schedule.
 */
private ScheduledExecutorService scheduledExecutorService;
private ViewPagerTask task;

/**
 * The page the carousel moves to next. It is written both by ViewPagerTask on the executor thread
 * and by onPageSelected on the main thread.
 */
private int currentItem;

/**
 * Created as a field while the activity is constructed, so it is bound to the main thread's
 * looper. The executor sends message 0 here because the ViewPager may only be changed on the main
 * thread.
 */
Handler handler1 = new Handler() {
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            mViewPager.setCurrentItem(currentItem, true);
            break;
        default:
            break;
        }
    };
};

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.sy_shouye);
    MapApps.addActivity(this);
    MapApps.homePageActivity = this;
    // startTask must run before initView: initView schedules the task field, and
    // scheduleAtFixedRate throws NullPointerException for a null task.
    startTask();
    // 添加图片资源
    ads.add(R.drawable.oyh_banner);
    ads.add(R.drawable.oyh_banner2);
    ads.add(R.drawable.oyh_banner3);
    // 初始化控件，设置图片占的空间
    initView();
    // ads is filled above before initView, which builds one page and one dot per entry. Without a
    // connection the pager is still built, but the tile, search and city listeners are never
    // attached.
    if (!getDecideNetwork()) {
        Toast.makeText(HomePageLiang.this, "目前网络连接不可用", Toast.LENGTH_SHORT)
                .show();
    } else {
    	mViewPager.setVisibility(View.VISIBLE);
        viewPagerAdapter.notifyDataSetChanged();
        setClickListener();

    }

}

@Override
public void onResume() {
    super.onResume();
    // Sets is_flag back to true so the carousel resumes. The executor keeps running the instance
    // scheduled in onCreate, which reads the shared flag. An instance created here after onPause
    // is not scheduled.
    startTask();
    // 得到用户id
    user_id = UtilTool.getUserStr(this, "USER_ID");
    // 得到用户的角色id
    n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
    // 得到当前选择的市
    shiId = UtilTool.getString(this, "shiId");
    // 联网获取所有图层信息
    if (!"".equals(shiId)) {
        servicesParameters = new WebServicesMap();
        // Three parameters, in order: page (0), 15, and a fixed string.
        servicesParameters.put("Integer", page);
        servicesParameters.put("Integer", 15);
        servicesParameters.put("String", "JHXT_GISGLY");
        // 访问网络
        if (GetNetWork.getDecideNetwork(HomePageLiang.this)) {

            // Runs asynchronously, and its result arrives in wsh.successGetInfos under the name
            // mapLayerInfo.
            new CurrencyTask("mapLayerInfo", servicesParameters, wsh,
                    HomePageLiang.this) {

            }.execute();
            
            // Looks up the city name in the local database, with shiId concatenated into the
            // query. get(0) needs at least one matching row and throws IndexOutOfBoundsException
            // when there is none.
            List<Map<String , Object>> list = SouBaoDBManager.getAreaInfos(HomePageLiang.this , "select v_shiname from ini_shi where n_shiid = "+ shiId + "");
        	String cityName = (String) list.get(0).get("V_SHINAME");
        	llCityText.setText(cityName);
        } else {
            // 没有网络时，提示设置网络
            Intent intent = new Intent(HomePageLiang.this,
                    NetworkPromptActivity.class);
            startActivity(intent);
        }
    } 
    //获取大类名称
    getAllDaLeiCode();
}

@Override
public void onPause() {
    super.onPause();
    // Only clears is_flag. The schedule keeps firing every 6 seconds, but the task skips its work
    // until onResume sets the flag again.
    stopTask();
}



@Override
public void onDestroy() {
    super.onDestroy();
    MapApps.removeActivity(this);
    // Stops the periodic banner task so the executor thread does not outlive the activity.
    scheduledExecutorService.shutdownNow();
    if (pDialog != null) {
        pDialog.dismiss();
        pDialog = null;
    }
}


public void getAllDaLeiCode(){
	// Requests the category list with no parameters, and the reply fills hashlist for onClick.
	// Because onResume calls this every time, the map is re-put on each resume.
	servicesParameters = new WebServicesMap();
	
	if (GetNetWork.getDecideNetwork(this)) {

        new CurrencyTask("getAllDaLeiCodeXX", servicesParameters, wsh,
        		HomePageLiang.this) {

        }.execute();
    } else {
        // 没有网络时，提示设置网络
        Intent intent = new Intent(HomePageLiang.this,
                NetworkPromptActivity.class);
        startActivity(intent);
    }
}

// 请求首页搜索数据
public void SEARCH_FIRSTPAGE() {
    // Sends three strings: a fixed string, "1" and an empty string. With no connection it opens
    // the network prompt instead.
    servicesParameters = new WebServicesMap();
    servicesParameters.put("String", "JHXT_GISGLY");
    servicesParameters.put("String", "1");
    servicesParameters.put("String", "");
    // 访问网络
    if (GetNetWork.getDecideNetwork(HomePageLiang.this)) {
        new CurrencyTask("search_firstPage_ty", servicesParameters, wsh,
                HomePageLiang.this) {
        }.execute();
    } else {
        Intent intent = new Intent(HomePageLiang.this,
                NetworkPromptActivity.class);
        startActivity(intent);
    }

}

private void initView() {

	DisplayMetrics dm = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay()
            .getMetrics(dm);
    int screenWidth = dm.widthPixels; // 获取分辨率宽度

    // 主界面标题
    relativelayout = (LinearLayout) findViewById(R.id.title_relativelayout);
    // 城市选择
    llCity = (LinearLayout) findViewById(R.id.ll_sy_city);
    // 展示定位区
    llCityText = (TextView) findViewById(R.id.maintop_textview_city);
    maintop_search_text = (EditText) findViewById(R.id.maintop_search_text);
    searchButton = (Button) findViewById(R.id.maintop_search);
    // 根据屏幕宽度设置viewPage的高度
    fl = (FrameLayout) findViewById(R.id.framlayout_vp);
    double d = 2.286;
    // Keeps a banner width-to-height ratio of 2.286. For example, a 1080-pixel-wide screen gives
    // (int)(1080 / 2.286) = 472 pixels, truncated.
    flHeight = (int)(screenWidth/d);
    mViewPager = new ViewPager(this);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, flHeight);
    mViewPager.setLayoutParams(layoutParams);
    // The pager is added to the FrameLayout first, so the dot overlay that initDots adds later
    // draws on top of it.
    fl.addView(mViewPager);
    List<String> images = new ArrayList<String>();
    for (int ad : ads) {
        images.add("drawable://" + ad);
    }
    viewPagerAdapter = new ViewPagerAdapterLiang(this, images);
    mViewPager.setAdapter(viewPagerAdapter);

    relativelayout.setVisibility(View.VISIBLE);
    // 添加分类入口的布局
    LinearLayout mTabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
    LinearLayout view_buju = (LinearLayout) LayoutInflater.from(this)
            .inflate(R.layout.grid_layoutliang, null);
    mTabContainer.addView(view_buju);

    // Looked up after view_buju is attached, since findViewById on the activity only finds views
    // in its hierarchy.
    llQuancheng = (LinearLayout) findViewById(R.id.home_lin_sqc);
    llDianneidiancan = (LinearLayout) findViewById(R.id.sy_dndcll);
    llWaimaidingcan = (LinearLayout) findViewById(R.id.sy_wmdcll);
    llXianshitehui = (LinearLayout) findViewById(R.id.sy_xsthll);
    llGengduo = (LinearLayout) findViewById(R.id.sy_gdll);

    // Order matters here: initDots needs flHeight and ads, and vpChangeTask needs the task created
    // by startTask.
    initDots();
    // 开始轮播
    vpChangeTask();
    // 设置轮播页切换监听
    setClick();

}

// 圆点的设置
private void initDots() {
    // The overlay is as tall as the banner. A spacer of flHeight - 25 pixels pushes the dot row
    // into the bottom 25 pixels, for example 472 - 25 = 447.
    ll_vp_point = new LinearLayout(this);
    ll_vp_point.setOrientation(LinearLayout.VERTICAL);
    ll_vp_point.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, flHeight));
    ll_vp_point.setGravity(Gravity.CENTER_HORIZONTAL);
    ll_vp_point.removeAllViews();
    TextView tv = new TextView(this);
    tv.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, flHeight - 25));
    ll_vp_point.addView(tv);
    LinearLayout ll = new LinearLayout(this);
    ll.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    // Cleared so that imageViews indexes line up with pages if the dots are rebuilt.
    imageViews.clear();
    for (int i = 0; i < ads.size(); i++) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(3, 3));
        imageView.setBackgroundResource(R.drawable.sy_banner_kongzhiye);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        params2.leftMargin = 3;
        params2.rightMargin = 3;
        // The params passed to addView replace the 3x3 ones set above, so each dot takes its
        // drawable's size with a 3-pixel margin on each side.
        ll.addView(imageView, params2);
        // The first dot starts selected to match page 0.
        if (i == 0) {
            imageView
                    .setBackgroundResource(R.drawable.sy_banner_kongzhiyeselected);
        }
        imageViews.add(imageView);
    }
    ll_vp_point.addView(ll);
    ll_vp_point.setVisibility(View.VISIBLE);
    fl.addView(ll_vp_point);
}

private void setClickListener() {

    // Reached only from onCreate when a connection exists.
    llQuancheng.setOnClickListener(this);
    llDianneidiancan.setOnClickListener(this);
    llWaimaidingcan.setOnClickListener(this);
    llXianshitehui.setOnClickListener(this);
    llGengduo.setOnClickListener(this);
    searchButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// 隐藏输入法
			UtilTool.hiddeSoftInput(HomePageLiang.this, searchButton);
				// 跳转到搜索页面
		    	Intent intent=new Intent();
		    	intent.setClass(HomePageLiang.this, SearchPoint.class);
		    	String cityName=llCityText.getText().toString();
		    	// The button passes the city label as both LOCATION and city_name.
		    	intent.putExtra("LOCATION",cityName);
		    	intent.putExtra("city_name",llCityText.getText().toString());
		    	startActivity(intent);
			
		}
	});
    maintop_search_text.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// 隐藏输入法
			UtilTool.hiddeSoftInput(HomePageLiang.this, llCity);
				// 跳转到搜索页面
		    	Intent intent=new Intent();
		    	intent.setClass(HomePageLiang.this, SearchPoint.class);
		    	String cityName=llCityText.getText().toString();
		    	intent.putExtra("LOCATION",cityName);
		    	intent.putExtra("city_name",maintop_search_text.getText().toString());
		    	startActivity(intent);
			
		}
	});
    llCity.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
				// Opens MainActivityLiang with no extras.
				Intent intent=new Intent();
				intent.setClass(HomePageLiang.this, MainActivityLiang.class);	
				startActivity(intent);
		}
	});
}

private void setClick() {

    if (mViewPager != null) {
        // 对象绑定
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // 控制点移动
                        if (ads.size() != 0) {
                            // draw_Point covers dots 1 and up, and dot 0 is set below. Storing
                            // position in currentItem makes a manual swipe the starting point for
                            // the next tick. For example, swiping to page 2 makes the next tick go
                            // to (2 + 1) % 3 = 0.
                            draw_Point(position);

                            // 第一个点不在draw_Point中处理，单独设置
                            if (position != 0) {
                                imageViews
                                        .get(0)
                                        .setBackgroundResource(
                                                R.drawable.sy_banner_kongzhiye);

                            } else {
                                imageViews
                                        .get(0)
                                        .setBackgroundResource(
                                                R.drawable.sy_banner_kongzhiyeselected);

                            }

                            currentItem = position;
                        }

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
 * 画导航到指定点
 * 
 * @param point
 *            要画的点
 */
public void draw_Point(int point) {
    // Starts at 1 and leaves dot 0 to onPageSelected. For example, point 2 with three dots marks
    // dot 2 selected and dot 1 unselected, while point 0 marks both unselected.
    for (int i = 1; i < imageViews.size(); i++) {
        if (point == i) {
            imageViews.get(i).setBackgroundResource(
                    R.drawable.sy_banner_kongzhiyeselected);
        } else {
            imageViews
                    .get(i)
                    .setBackgroundResource(R.drawable.sy_banner_kongzhiye);
        }
    }
}

boolean is_flag = true;

/**
 * 开始轮播
 */
private void startTask() {
    // Resets the flag and creates a task only when none exists. It schedules nothing itself.
    is_flag = true;
    if (task == null) {
        task = new ViewPagerTask();
    }
}

/**
 * 停止轮播
 */
private void stopTask() {
    is_flag = false;
    // Dropping the reference does not cancel the scheduled instance, so pausing works only through
    // is_flag.
    task = null;
}

/**
 * 判断WIFI或移动网络是否已连接
 */
public boolean getDecideNetwork() {

    boolean Decide = false;
    // 判断WIFI
    ConnectivityManager connManager = (ConnectivityManager) HomePageLiang.this
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Checks Wi-Fi first and checks mobile data only when Wi-Fi is not CONNECTED. The result is
    // true when either one is connected.
    State mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            .getState();
    if (State.CONNECTED == mWifi) {
        Decide = true;
    } else {
        // 判断GPRS
        State gprs = connManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE).getState();
        if (State.CONNECTED == gprs) {
            Decide = true;
        }
    }
    return Decide;
}

/**
 * 播放图片的task
 */
private class ViewPagerTask implements Runnable {
    @Override
    public void run() {
        if (is_flag) {
            // Runs on the executor thread and wraps after the last page: with three ads, 2 becomes
            // (2 + 1) % 3 = 0. ads is filled before scheduling, so the divisor is not zero.
            currentItem = (currentItem + 1) % ads.size();
            handler1.sendEmptyMessage(0);
        }
    }
}

/**
 * 开始循环
 */
private void vpChangeTask() {

    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    // 2秒之后启动任务，周期为6秒
    scheduledExecutorService.scheduleAtFixedRate(task, 2, 6,
            TimeUnit.SECONDS);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The first back press is not passed to the superclass, so the default back action does not
    // run for it. Repeats of a held key go to super.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        return false;
    }
    return super.onKeyDown(keyCode, event);
}

@Override
public void onClick(View view) {
    // Each tile looks up a fixed category name in hashlist and opens DataListPage with that id as
    // DIANNAI and OP_ID "1". Before the category reply arrives, or if the name is absent, DIANNAI
    // is null.
    switch (view.getId()) {

    case R.id.home_lin_sqc:
    	// 跳转到分类列表
        dalei = hashlist.get("珠宝");
    	Intent intent = new Intent(HomePageLiang.this,
    			DataListPage.class);
    	intent.putExtra("DIANNAI", dalei);
    	intent.putExtra("OP_ID", "1");
        startActivity(intent);

        break;
    case R.id.sy_dndcll:
    	// 跳转到分类列表
    	dalei = hashlist.get("服装");
		Intent intent1 = new Intent(HomePageLiang.this,
				DataListPage.class);
		intent1.putExtra("DIANNAI", dalei);
		intent1.putExtra("OP_ID", "1");
        startActivity(intent1);
        break;
    case R.id.sy_xsthll:
    	
    	dalei = hashlist.get("美妆");
    	Intent intent2 = new Intent(HomePageLiang.this,
    			DataListPage.class);
    	intent2.putExtra("DIANNAI", dalei);
    	intent2.putExtra("OP_ID", "1");
    	startActivity(intent2);
        break;
    case R.id.sy_wmdcll:
    	
    	dalei = hashlist.get("箱包");
    	Intent intent3 = new Intent(HomePageLiang.this,
    			DataListPage.class);
    	intent3.putExtra("DIANNAI", dalei);
    	intent3.putExtra("OP_ID", "1");
    	startActivity(intent3);
        break;
    case R.id.sy_gdll:
    	dalei = hashlist.get("其他");
    	Intent intent4 = new Intent(HomePageLiang.this,
    			DataListPage.class);
    	intent4.putExtra("DIANNAI", dalei);
    	intent4.putExtra("OP_ID", "1");
    	startActivity(intent4);
        break;
    

    default:
        break;
    }
}

private void intentLogin() {

    // Opens the Login screen with no extras.
    Intent in = new Intent(HomePageLiang.this, Login.class);
    startActivity(in);

}

}
