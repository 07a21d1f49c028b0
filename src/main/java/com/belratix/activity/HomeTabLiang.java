/*
 * Builds an alternative main tabbed screen: a custom iTab bar over a TabHost of four activity
 * tabs, with an update check run first in onCreate. The views live in static fields that onDestroy
 * nulls, and each method touching them re-fetches them from the activity when null. onResume can
 * jump to the second tab when isShowDingDan is set and, while isCurrent is set, re-applies
 * currentIndex once. Back must be pressed twice within two seconds to close the tracked activities
 * and end the process; a partial wake lock is held from resume to destroy.
 */
package com.belratix.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.Toast;

import com.gs.UpdateVersion.UpdateMain;
import com.gs.baidu.util.Location;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.util.GetNetWork;
import com.gs.util.VisitSQL;
import com.gs.view.iTab;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTabLiang extends TabActivity{
	
	// tab标签
	private static final int TAB_ONE = 1;
	/**
	 * Ids 1 to 4 are matched in onTabClick; each is one more than the TabHost position of the tag
	 * it selects.
	 */
	private static final int TAB_TWO = 2;
	private static final int TAB_THREE = 3;
	private static final int TAB_FOUR = 4;

	public static TabHost host;
	public static iTab tab;
	
	/**
	 * Public static flag other classes can set; the next onResume then selects position 1 and
	 * clears it.
	 */
	public static boolean isShowDingDan = false;
	
	/**
	 * Static and rewritten by each getHost call from the launching intent's currentIndex extra,
	 * default 0.
	 */
	public static int currentIndex = 0;
	public static boolean isCurrent = true;
	
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	private int touchTwoCount = 0;
	
	private PowerManager.WakeLock wakeLock = null;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hometabhost);
		MapApps.addActivity(this);
		// Order matters: getTab fills the static bar before getHost sets its active member and
		// adds the tabs, and host must hold the built TabHost before setCurrentTab runs.
		update();
		getTab();
		host = getHost();
		host.setCurrentTab(currentIndex);
		tab.setOnTabClickListener(new iTab.OnTabClickListener() {
			@Override
			public void onTabClick(int index) {
				switch (index) {
				// host is null after any instance's onDestroy clears the static field; getTabHost
				// then restores it. Tags are only lookup keys shared with getHost: FUJIN holds
				// DingDan and DINGDAN holds MySelfActivity.
				case TAB_ONE: 
					if(host != null){
						host.setCurrentTabByTag("SHOUYE");
					}else{
						host = getTabHost();
						host.setCurrentTabByTag("SHOUYE");
					}			
					break;
				case TAB_TWO: 
					if(host != null){
						host.setCurrentTabByTag("FUJIN");
					}else{
						host = getTabHost();
						host.setCurrentTabByTag("FUJIN");
					}			
					break;	
				case TAB_THREE: 
					if(host != null){
						host.setCurrentTabByTag("DINGDAN");
					}else{
						host = getTabHost();
						host.setCurrentTabByTag("DINGDAN");
					}			
					break;
				case TAB_FOUR: 
					if(host != null){
						host.setCurrentTabByTag("MY");
					}else{
						host = getTabHost();
						host.setCurrentTabByTag("MY");
					}			
					break;
				default:
					break;
				}
			}
		});
	}

	private void getTab() {
		tab = (iTab)findViewById(R.id.Tabs);
		tab.addTabMember(new iTab.TabMember(TAB_ONE,"首页",R.drawable.sy_shouye,R.drawable.sy_shouyeselected));
		tab.addTabMember(new iTab.TabMember(TAB_TWO,"我的订单",R.drawable.sy_wodedingdan,R.drawable.sy_wodedingdanselected,0));
		tab.addTabMember(new iTab.TabMember(TAB_THREE,"我的",R.drawable.sy_wodeliangpiao,R.drawable.sy_wodeliangpiaoselected));
		tab.addTabMember(new iTab.TabMember(TAB_FOUR,"更多",R.drawable.sy_gengduo1,R.drawable.sy_gengduo1_selected));
	}

	/**
	 * Assigns the static host, reads currentIndex, writes mCurrentTab so it differs from
	 * currentIndex (currentIndex 2 stores 0, 0 stores 1) and the later setCurrentTab is not
	 * ignored, highlights the bar, then adds SHOUYE, FUJIN, DINGDAN and MY at positions 0 to 3.
	 */
	private TabHost getHost() {
		host = getTabHost();
		
		currentIndex = getIntent().getIntExtra("currentIndex",0);
		System.out.println("==info==HomeTab==currentIndex==1==>"+currentIndex);
		
		try {
			Class<? extends TabHost> cls = host.getClass();
			Field idCurrent = cls.getDeclaredField("mCurrentTab"); //Class.getDeclaredField(String name)：根据名称获取指定成员变量。
			idCurrent.setAccessible(true);
			idCurrent.setInt(host, currentIndex-1 >= 0 ? 0 : 1);
			//Field对象的setInt方法：将指定对象变量上此 Field 对象表示的字段设置为指定的 int 值。
		} catch (Exception e) {
		}
		
		if(tab != null){
			tab.mActiveTab = currentIndex;
		}else{
			tab = (iTab)findViewById(R.id.Tabs);
			tab.mActiveTab = currentIndex;
		}
		
		TabHost.TabSpec tabSearch = host.newTabSpec("SHOUYE");
		tabSearch.setIndicator("SHOUYE");
		Intent inSearch = new Intent(HomeTabLiang.this, HomePageXiJiu.class);
		tabSearch.setContent(inSearch);
		host.addTab(tabSearch);
		
		TabHost.TabSpec tab11 = host.newTabSpec("FUJIN");
		tab11.setIndicator("FUJIN");
		Intent inMore = new Intent(HomeTabLiang.this, DingDan.class);
		inMore.putExtra("flag", "search");
		tab11.setContent(inMore);
		host.addTab(tab11);		
				
		TabHost.TabSpec tab1 = host.newTabSpec("DINGDAN");
		tab1.setIndicator("DINGDAN");
		Intent inMore1 = new Intent(HomeTabLiang.this, MySelfActivity.class);
		tab1.setContent(inMore1);
		host.addTab(tab1);
		
		TabHost.TabSpec tab111 = host.newTabSpec("MY");
		tab111.setIndicator("MY");
		Intent inMore11 = new Intent(HomeTabLiang.this, MoreActivity.class);
		tab111.setContent(inMore11);
		host.addTab(tab111);
		return host;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ //返回键进行二次提示
			if(!isExit){
				isExit = true;
				Toast.makeText(HomeTabLiang.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				if(hasTask == false){
					// A TimerTask can run only once, so each press schedules a new one; hasTask
					// stops a second schedule while one is pending.
					hasTask = true;
					task = newExitTask();
					tExit.schedule(task, 2000);
				}
			}else if(isExit == true){
				// Clears MapApps.isRun and closes the tracked activities first, then ends this
				// app's process.
				MapApps.isRun = false;
				MapApps.closeActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				System.exit(0);
				finish();
			}
		}
		return false;
	}
	/**
	 * Per-instance timer, cancelled in onDestroy; task holds the latest reset scheduled by
	 * onKeyDown.
	 */
	Timer tExit = new Timer();
	TimerTask task = newExitTask();
	private TimerTask newExitTask() {
		return new TimerTask() { //退出程序用于判断按两次返回键退出
			@Override
			public void run() {
				isExit = false; //还原
				hasTask = false;
			}
		};
	}
	
	/**
	 * Instance method, unlike HomeTab's static one: re-fetches the bar or host when onDestroy has
	 * nulled them, then highlights and selects position i and redraws the bar.
	 */
	@SuppressWarnings("deprecation")
	public void selectBiaoQian(int i){
		if(tab != null){
			tab.mActiveTab = i;
		}else{
			tab = (iTab)findViewById(R.id.Tabs);
			tab.mActiveTab = i;
		}
		if(host != null){
			host.setCurrentTab(i);
		}else{
			host = getTabHost();
			host.setCurrentTab(i);
		}
		tab.invalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Position 1 is the FUJIN tab holding DingDan; clearing the flag first makes the jump
		// happen once per setting.
		if(isShowDingDan){
			isShowDingDan = false;
			selectBiaoQian(1);
		}
		// isCurrent starts true, so the first resume after the class loads repeats the onCreate
		// selection of currentIndex; it then stays false until some code sets it again.
		if(isCurrent){
			isCurrent = false;
			try {
				Class<? extends TabHost> cls = host.getClass();
				Field idCurrent = cls.getDeclaredField("mCurrentTab"); //Class.getDeclaredField(String name)：根据名称获取指定成员变量。
				idCurrent.setAccessible(true);
				idCurrent.setInt(host, currentIndex-1 >= 0 ? 0 : 1);
				//Field对象的setInt方法：将指定对象变量上此 Field 对象表示的字段设置为指定的 int 值。
			} catch (Exception e) {
			}
			
			if(tab != null){
				tab.mActiveTab = currentIndex;
			}else{
				tab = (iTab)findViewById(R.id.Tabs);
				tab.mActiveTab = currentIndex;
			}
			
			if(host != null){
				host.setCurrentTab(currentIndex);
			}else{
				tab = (iTab)findViewById(R.id.Tabs);
				host = getTabHost();
				host.setCurrentTab(currentIndex);
			}
			
		}
		// Called on every resume, but a lock is created only while none exists, and it is held
		// until onDestroy.
		acquireWakeLock();	// 获取唤醒锁
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("首页");
			MobclickAgent.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("首页");
			MobclickAgent.onPause(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Nulling the static views before super.onDestroy makes NumBroadcastReciver skip the
		// destroyed bar and makes later calls re-fetch the views.
		releaseWakeLock();	// 释放唤醒锁
		tab = null;
		host = null;
		tExit.cancel();
		// The cancelled timer can no longer reset the static back-press flags, so they are cleared
		// here for the next instance.
		isExit = false;
		hasTask = false;
		if("baidu".equals("baidue")){
			Intent startIntent = new Intent(this,Location.class);
			stopService(startIntent);
		}else{
			Intent startIntenty = new Intent(this,GoogleLocationService.class);
			stopService(startIntenty);
		}
		super.onDestroy();
	}
	
	/**
	 * Gives the static bar the Num extra (0 when absent) with 2 as setMemberNum's second argument;
	 * nothing happens while tab is null, for example after onDestroy.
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
	
	/**
	 * 获取唤醒锁
	 */
	@SuppressWarnings("deprecation")
	private void acquireWakeLock(){
		// Creates and acquires a partial wake lock only when none exists, so repeated resumes take
		// a single lock.
		if(null == wakeLock){
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
			if(null != wakeLock){
				wakeLock.acquire();
			}
		}
	}
	
	/**
	 * 释放唤醒锁
	 */
	private void releaseWakeLock(){
		// Releases only a lock that is still held and clears the field so the next resume creates
		// a new one.
		if(null != wakeLock && wakeLock.isHeld()){
			wakeLock.release();
			wakeLock = null;
		}
	}
	private VisitSQL visitSQL;
	private UpdateMain updataMain;
	/**
	 * 检测新版本方法
	 */
	private void update(){
		// Runs from onCreate before the tabs are built, keeping the UpdateMain instance in
		// updataMain.
		updataMain = new UpdateMain();
		updataMain.Update(this);
	}
}
