/*
 * Builds the main tabbed screen: a custom iTab bar drawn over a TabHost whose four tabs each host
 * another activity, with bar clicks mapped to tab tags. onCreate reads the starting index from the
 * launching intent, wires a re-login dialog and registers a broadcast receiver that can show that
 * dialog. onResume may force a tab for notification intents, holds a partial wake lock, reports
 * page analytics, and after a fresh login asks a web service whether the saved token still
 * matches. The static host and tab fields let the static selectBiaoQian and NumBroadcastReciver
 * reach the latest instance's views. onDestroy releases the lock, resets the back-press state and
 * stops the two location services.
 */
package com.belratix.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import com.gs.baidu.util.Location;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.iTab;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTab extends TabActivity {
	
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	// tab标签
	private static final int TAB_ONE = 1;
	/**
	 * Ids 1 to 4 are given to each iTab.TabMember and matched in onTabClick; each is one higher
	 * than the TabHost position of the tag it selects.
	 */
	private static final int TAB_TWO = 2;
	private static final int TAB_THREE = 3;
	private static final int TAB_FOUR = 4;


	/**
	 * Starting tab position, taken from the launching intent's currentIndex extra (0 when absent);
	 * onResume sets it to 3 for a notification intent.
	 */
	private int currentIndex = 0;

	/**
	 * Static so that selectBiaoQian and NumBroadcastReciver, which have no instance, can reach the
	 * views; each onCreate overwrites them with the newest instance's.
	 */
	public static TabHost host;
	
	// 自定义Tabs
	public static iTab tab;
	
	/**
	 * Suppresses the re-login dialog for the first token-mismatch result after onCreate; wsh
	 * clears it on that first result and shows the dialog on later ones.
	 */
	public boolean isOnce = true;

	/**
	 * Static back-press state shared by all instances: isExit arms the second press and hasTask
	 * marks a pending reset timer; onDestroy clears both.
	 */
	private static Boolean isExit = false;
	
	private static Boolean hasTask = false;
	
	private List<Map<String, Object>> list;
	
	/**
	 * Read once in onCreate from stored user data; a null or empty value keeps onResume from
	 * calling loadData.
	 */
	private String user_id = "";
	
	
	private MyDialog login_dialog;
	private Button login_cannel;
	private Button login_yes;
	private PowerManager.WakeLock wakeLock = null;
	private EditText msgText;	
	/**
	 * Creates at most one lock per instance: while wakeLock is non-null further calls do nothing.
	 * Taken in onResume, the lock keeps the CPU running and stays held through onPause until
	 * onDestroy.
	 */
	private void acquireWakeLock()
	{
		if (null == wakeLock)
		{
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
			if (null != wakeLock)
			{
				wakeLock.acquire();
			}
		}
	}
	/**
	 * Releases only a lock that is still held and then drops the reference, so a later
	 * acquireWakeLock creates a new one.
	 */
	private void releaseWakeLock()
	{
		if (null != wakeLock && wakeLock.isHeld())
		{
			wakeLock.release();wakeLock = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// 填充视图
		setContentView(R.layout.hometabhost);
		// 设置activity
		MapApps.addActivity(this);

		// Reset for each new instance, so the first token-mismatch result after creation is
		// skipped again.
		isOnce = true;

		tab = (iTab)findViewById(R.id.Tabs);

		host = getTabHost();
		
		currentIndex = getIntent().getIntExtra("currentIndex",0);
		
		// Writes TabHost's private mCurrentTab before any tab is added, storing 0 when
		// currentIndex is 1 or more and 1 when it is 0, so it never equals currentIndex and the
		// later setCurrentTab(currentIndex) is not ignored as already current. Example:
		// currentIndex 3 stores 0, then position 3 is selected. Any reflection failure is
		// swallowed.
		try {
			Class<? extends TabHost> cls = host.getClass();
			Field idCurrent = cls.getDeclaredField("mCurrentTab"); //Class.getDeclaredField(String name)：根据名称获取指定成员变量。
			idCurrent.setAccessible(true);
			idCurrent.setInt(host, currentIndex-1 >= 0 ? 0 : 1);
			//Field对象的setInt方法：将指定对象变量上此 Field 对象表示的字段设置为指定的 int 值。
		} catch (Exception e) {
		}
		
		user_id = UtilTool.getUserStr(this, "USER_ID");
		
		// Built once here and reused by the cancel and confirm buttons, by wsh and by the refresh
		// receiver.
		login_dialog = MyDialog.createDialog(this, R.layout.login_again_dialog);
		login_cannel = (Button) login_dialog.findViewById(R.id.login_cannel);
		login_yes = (Button) login_dialog.findViewById(R.id.login_yes);
		
		login_cannel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only while the dialog is showing; cancelling logs the user out locally by
				// storing empty strings for each saved user and credential key, without opening
				// the login screen.
				if (login_dialog != null && login_dialog.isShowing()) {
					login_dialog.dismiss();
					UtilTool.storeUser(HomeTab.this,"USER_NAME","");
					UtilTool.storeUser(HomeTab.this,"USER_ID","");
					UtilTool.storeUser(HomeTab.this,"DEPT_ID","");

					UtilTool.storeUser(HomeTab.this,"REAL_NAME","");
					UtilTool.storeUser(HomeTab.this,"DEPT_NAME","");

					UtilTool.storeUser(HomeTab.this,"N_ROLEID","");
					UtilTool.storeUser(HomeTab.this,"V_EXTENSIONID","");
					UtilTool.storeUser(HomeTab.this,"my_psw","");
					UtilTool.storeUser(HomeTab.this,"my_user_name","");
				}
			}
		});
		
		login_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming keeps the stored user data and just opens Login over this screen.
				login_dialog.dismiss();
				Intent intent = new Intent(HomeTab.this,Login.class);
				startActivity(intent);
			}
		});
		
		// Highlights the bar member from the same index later passed to setCurrentTab, so bar and
		// host start in step.
		tab.mActiveTab = currentIndex;
		tab.addTabMember(new iTab.TabMember(TAB_ONE,"身边店铺",R.drawable.cz,R.drawable.cz_selected));
		tab.addTabMember(new iTab.TabMember(TAB_TWO,"一键下单",R.drawable.dingdan,R.drawable.dingdan_selected));
		tab.addTabMember(new iTab.TabMember(TAB_THREE,"我的订单",R.drawable.wd,R.drawable.wd_selected,0));
		tab.addTabMember(new iTab.TabMember(TAB_FOUR,"我的柏翠",R.drawable.gd,R.drawable.gd_selected));
		
		
		// Adding order fixes the TabHost positions: SEARCH 0, MY 1, DINGDAN 2, MORE 3, which
		// setCurrentTab, selectBiaoQian and the notification path in onResume rely on.
		TabHost.TabSpec tabSearch = host.newTabSpec("SEARCH");
		tabSearch.setIndicator("SEARCH");
		Intent inSearch = new Intent(HomeTab.this, MapLabel.class);
		// Passes the firstGo extra of the launching intent on to MapLabel unchanged.
		inSearch.putExtra("firstGo", getIntent().getStringExtra("firstGo"));
		tabSearch.setContent(inSearch);
		host.addTab(tabSearch);
				
		TabHost.TabSpec tabmy = host.newTabSpec("MY");
		tabmy.setIndicator("MY");
		Intent inmy = new Intent(HomeTab.this, YiJianXiaDanActivity.class);
		tabmy.setContent(inmy);
		host.addTab(tabmy);
		
		TabHost.TabSpec tab11 = host.newTabSpec("DINGDAN");
		tab11.setIndicator("DINGDAN");
		Intent inMore = new Intent(HomeTab.this, DingDanXiaoXi.class);
		inMore.putExtra("flag", "search");
		tab11.setContent(inMore);
		host.addTab(tab11);		
		
		TabHost.TabSpec tab111 = host.newTabSpec("MORE").setIndicator("MORE");
		Intent inMore11 = new Intent(HomeTab.this, MySelfActivity.class);
		inMore11.putExtra("flag", "biaoqian");
		tab111.setContent(inMore11);
		host.addTab(tab111);
		
		try {
			// Any exception from selecting the start tab is swallowed, leaving the host on its own
			// selection.
			host.setCurrentTab(currentIndex);
		} catch (Exception e) {
		}
		
		tab.setOnTabClickListener(new iTab.OnTabClickListener() {
			
			@Override
			public void onTabClick(int index) {
				// Maps bar ids to tags, not positions; an unknown id does nothing, and exceptions
				// from switching tabs are ignored.
				switch (index) {
				case TAB_ONE:
					try {
						host.setCurrentTabByTag("SEARCH");
					} catch (Exception e) {
					}			
					break;
				case TAB_TWO:
					try {
						host.setCurrentTabByTag("MY");
					} catch (Exception e) {
					}			
					break;	
				case TAB_THREE:
					try {
						host.setCurrentTabByTag("DINGDAN");
					} catch (Exception e) {
					}			
					break;
				case TAB_FOUR:
					try {
						host.setCurrentTabByTag("MORE");
					} catch (Exception e) {
					}			
					break;
				default:
					break;
				}
			}
		});
		// Registered after login_dialog exists, since the receiver's onReceive shows that dialog.
		enroll();
	}

	/**
	 * Back must be pressed twice: the first press arms isExit and a 2-second timer clears it. A
	 * TimerTask runs once and cannot be scheduled again, so each press schedules a new one;
	 * hasTask stops a second schedule while one is pending.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ //返回键
			if(!isExit){
				isExit = true;
				Toast.makeText(HomeTab.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				if(hasTask == false){
					// 两秒后还原退出标记
					hasTask = true;
					task = newExitTask();
					tExit.schedule(task, 2000);
				}
			}else if(isExit == true){
				// A second press while isExit is still set goes to the home screen, closes the
				// activities MapApps tracks and finishes this one.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				MapApps.closeActivity();
				finish();
			}
		}
		return false;
	}
	/**
	 * One Timer per instance, cancelled in onDestroy; task holds the most recently scheduled
	 * reset.
	 */
	Timer tExit = new Timer();
	TimerTask task = newExitTask();
	private TimerTask newExitTask() {
		return new TimerTask() {
			@Override
			public void run() {
				isExit = false; //还原
				hasTask = false;
			}
		};
	}
	
	/**
	 * Selects position i on the static host, highlights i on the static bar and redraws it; it
	 * acts on whichever instance last ran onCreate.
	 */
	public static void selectBiaoQian(int i){
		host.setCurrentTab(i);
		tab.mActiveTab = i;
		tab.invalidate();
	}

	@Override
	protected void onResume() {
		
		// A notification intent forces position 3, the MORE tab, using the same mCurrentTab write
		// as onCreate so setCurrentTab(3) is not skipped. getIntent keeps returning the launching
		// intent, so this runs on each resume of an instance started that way.
		if(getIntent().getAction() != null && "notification".equals(getIntent().getAction())){
			currentIndex = 3;
			try {
				Class<? extends TabHost> cls = host.getClass();
				Field idCurrent = cls.getDeclaredField("mCurrentTab"); //Class.getDeclaredField(String name)：根据名称获取指定成员变量。
				idCurrent.setAccessible(true);
				idCurrent.setInt(host, currentIndex-1 >= 0 ? 0 : 1);
				//Field对象的setInt方法：将指定对象变量上此 Field 对象表示的字段设置为指定的 int 值。
			} catch (Exception e) {
			}
			tab.mActiveTab = currentIndex;
			host.setCurrentTab(currentIndex);
		}
		acquireWakeLock();
		// Analytics calls are made only when GetNetWork reports a network; onPause repeats the
		// same check.
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("首页");
			MobclickAgent.onResume(this);
		}
		// Validates the token once per login: Splashy_New.is_login is cleared right after the
		// request starts, and a null or empty user_id skips it.
		if(user_id != null && Splashy_New.is_login && !user_id.equals("")){
			loadData();
			Splashy_New.is_login = false;
		}
		super.onResume();
	}
	/**
	 * The user id and then the saved token are both put under the key String for the
	 * judgeUser_TokenOrNull call, whose result arrives at wsh; without a network
	 * NetworkPromptActivity opens instead.
	 */
	private synchronized void loadData(){
		final WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		String token = UtilTool.getString(this, "Splashy_New_Token_Lp_new");
		servicesParameters.put("String", token);
		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("judgeUser_TokenOrNull",servicesParameters,wsh,HomeTab.this) {
				
			}.execute();
		}else{
			Intent intent = new Intent(HomeTab.this,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Only the judgeUser_TokenOrNull success path acts; no-data, network-error and data-error
	 * callbacks are ignored.
	 */
	WebServicesHandler wsh = new WebServicesHandler(HomeTab.this) {

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if("judgeUser_TokenOrNull".equals(methodName)){
				list = (List<Map<String, Object>>) connMap.get("connList");
				if(list != null){
					// Only the first row is checked, and only the string value 1 counts; the first
					// such result after onCreate just clears isOnce, later ones show the dialog.
					if(list.get(0).get("token").equals("1")){//填写的token 与后台保存的token不一致， 提示重新登录
						if(!isOnce){
							login_dialog.show();
						}else{
							isOnce = false;
						}
					}
				}
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {

		}

		@Override
		public void netWorkError(Context context, String methodName) {

		}

		@Override
		public void getDataError(Context context, String methodName) {

		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("首页");
			MobclickAgent.onPause(this);
		}
	}
	/**
	 * Listens for the com.mj.refresh.do action; the receiver created at field initialisation is
	 * replaced here with a fresh one.
	 */
	private void enroll(){
		receiver = new MyFilterBroadcastReciver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.mj.refresh.do");
		registerReceiver(receiver, intentFilter);
	}
	private MyFilterBroadcastReciver receiver = new MyFilterBroadcastReciver();
	private class MyFilterBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the re-login dialog only when the Refresh extra equals show; any other value
			// or a missing extra is ignored.
			String author = intent.getStringExtra("Refresh");
			if("show".equals(author)){//提示重新登陆
				login_dialog.show();
			}
		}
	}
	/**
	 * Static so it can be created without a HomeTab instance; it gives the static bar the Num
	 * extra (0 when absent) with 2 as setMemberNum's second argument, and does nothing while tab
	 * is null.
	 */
	public static class NumBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int num = intent.getIntExtra("Num",0);
			if(tab != null){
				tab.setMemberNum(num, 2);
				tab.invalidate();
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseWakeLock();	// 释放唤醒锁
		// Cancelling the Timer drops any pending reset, so the static flags are cleared here to
		// leave the next instance unarmed.
		tExit.cancel();
		isExit = false;
		hasTask = false;
		Intent startIntenty = new Intent(this,GoogleLocationService.class);
		stopService(startIntenty);
		Intent startIntent = new Intent(this,Location.class);
		stopService(startIntent);
	}

	
}
