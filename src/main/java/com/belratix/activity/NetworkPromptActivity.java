/*
 * Guides the user back online when no network is available: tapping the Wi-Fi or mobile-data rows
 * switches that radio on, tapping the airplane row switches airplane mode off, and each tap can
 * start a background polling thread. The pollers post message codes to handler, which runs on the
 * main thread and either finishes the screen once connected or swaps between the connect panel
 * (conn_notify), the failure notice (non_notify) and the airplane panel (layout_feixing). The
 * flags isRun, isThread and isFeiRun are shared between the main thread and the pollers and decide
 * whether a poller keeps looping or a new one starts. Leaving through the close button or Back
 * stores NET_WORK as "8".
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络提示页面
 * 
 */

public class NetworkPromptActivity extends Activity implements View.OnClickListener{
	private LinearLayout layout_wifi,layout_netdata,layout_fei;
	private ImageView iv_wifi,iv_netdata,iv_feixing;
	private Button btn_wifi,btn_netdata,btn_feixing;
	private TextView btn_quxiao,btn_queding,btn_guanbi;
	/**
	 * Loop condition of the network poller; handler clears it when a result arrives, and the
	 * confirm button or the airplane follow-up sets it again so the next poller can loop.
	 */
	private boolean isRun = true;
	/**
	 * True while a network poller is active, so repeated taps on the Wi-Fi or data rows do not
	 * start a second thread; only a timed-out poll (10010) resets it.
	 */
	private boolean isThread = false;
	/**
	 * Set from inside the airplane poller; once true, further airplane taps change the setting
	 * without starting another poller.
	 */
	private boolean isFeiThread = false;
	/**
	 * Volatile because the airplane poller reads it in its loop while handler and onDestroy clear
	 * it on the main thread.
	 */
	private volatile boolean isFeiRun = true;
	private LinearLayout conn_notify,non_notify,layout_feixing;
	/**
	 * Timeout counters: nettime counts 2.5 s network polls, feitime counts 0.5 s airplane polls.
	 */
	private int nettime,feitime;
	private Message message;
	private int isAirplaneMode;
	/**是否是飞行模式**/
	boolean isFeixin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.networkprompt);
		initView();
		// When airplane mode is already on, the airplane panel replaces the Wi-Fi/data panel from
		// the start.
		if(getAirplaneMode(this)){
			conn_notify.setVisibility(View.GONE);
			layout_feixing.setVisibility(View.VISIBLE);
		}
	}
	private void initView(){
		iv_wifi = (ImageView) findViewById(R.id.iv_wifi);
		iv_netdata = (ImageView) findViewById(R.id.iv_netdata);
		btn_wifi = (Button) findViewById(R.id.btn_wifi);
		btn_netdata = (Button) findViewById(R.id.btn_netdata);
		btn_quxiao = (TextView) findViewById(R.id.btn_quxiao);
		layout_wifi = (LinearLayout) findViewById(R.id.layout_wifi);
		layout_netdata = (LinearLayout) findViewById(R.id.layout_netdata);
		btn_queding = (TextView) findViewById(R.id.btn_queding);
		btn_guanbi = (TextView) findViewById(R.id.btn_guanbi);
		conn_notify = (LinearLayout) findViewById(R.id.conn_notify);
		non_notify = (LinearLayout) findViewById(R.id.non_notify);
		
		layout_fei = (LinearLayout) findViewById(R.id.layout_fei);
		layout_feixing = (LinearLayout) findViewById(R.id.layout_feixing);
		btn_queding.setOnClickListener(this);
		layout_wifi.setOnClickListener(this);
		layout_netdata.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
		layout_fei.setOnClickListener(this);
		btn_guanbi.setOnClickListener(this);
		iv_feixing = (ImageView) findViewById(R.id.iv_feixing);
		btn_feixing = (Button) findViewById(R.id.btn_feixing);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.layout_wifi:
				//WIFI转换
				toggleWiFi(this,true);
				// Only the first tap starts a poller; the on-state art is shown right away, before
				// any connection is confirmed.
				if(!isThread){
					getNetState();
				}
				//设置打开背景
				iv_wifi.setBackgroundResource(R.drawable.wifiselected);
				btn_wifi.setBackgroundResource(R.drawable.kai);
				break;
			case R.id.layout_netdata:
				//手机数据流量转换
				toggleMobileData(this,true);
				if(!isThread){
					getNetState();
				}
				iv_netdata.setBackgroundResource(R.drawable.yidongwangluoselected);
				btn_netdata.setBackgroundResource(R.drawable.kai);
				break;
			case R.id.btn_quxiao:
				this.finish();
				break;
			case R.id.layout_fei:
				//关闭飞行模式
				setAirplaneModeOn(this,false);
				if(!isFeiThread){
					getFeiXin();
				}
				// Art switches to airplane-off immediately; if the poller still finds it on, case
				// 10012 restores the on-state art.
				iv_feixing.setBackgroundResource(R.drawable.feixingmoshi);
				btn_feixing.setBackgroundResource(R.drawable.guan);
				break;
			case R.id.btn_guanbi:
				//保存NET_WORK标志后关闭页面
				UtilTool.storeString(this, "NET_WORK", "8");
				this.finish();
				break;
			case R.id.btn_queding:
				non_notify.setVisibility(View.GONE);
				// Confirm on the failure notice returns to the panel that failed: the airplane
				// panel when the last airplane check found it still on, otherwise the Wi-Fi/data
				// panel.
				if(isFeixin){
					isFeixin = false;
					layout_feixing.setVisibility(View.VISIBLE);
					conn_notify.setVisibility(View.GONE);
				}else{
					//进行wifi 和手机数据流量设置
					conn_notify.setVisibility(View.VISIBLE);
					layout_feixing.setVisibility(View.GONE);
				}
				// Re-armed so that the next tap's network poller enters its loop, since handler
				// cleared it on timeout.
				isRun = true;
				break;
		}
	}
	
	private void getNetState(){
		// Polls connectivity every 2500 ms until isRun is cleared. A connected check posts 10086;
		// the eighth poll without a connection, about 20 s in (8 × 2.5 s), posts 10010.
		nettime = 0;
		isThread = true;
		new Thread(new Runnable(){
			public void run(){
				while(isRun){
					nettime++;
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {}
					if(GetNetWork.getDecideNetwork(NetworkPromptActivity.this)){
						Message message = new Message();
						message.what = 10086;
						handler.sendMessage(message);
					}else{
						if(nettime==8){
							Message message = new Message();
							message.what = 10010;
							handler.sendMessage(message);
						}
						
					}
				}
			}
		}).start();
	}
	
	private void getFeiXin(){
		// Polls the airplane setting every 500 ms: once it reads off, 10011 is posted; if it still
		// reads on at the second poll, about 1 s in, 10012 is posted once while polling continues
		// until isFeiRun is cleared.
		feitime = 0;
		new Thread(new Runnable(){
			public void run(){
				while(isFeiRun){
					isFeiThread = true;
					feitime++;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {}
					if(!getAirplaneMode(NetworkPromptActivity.this)){
						Message message = new Message();
						message.what = 10011;
						handler.sendMessage(message);
					}else{
						if(feitime==2){
							Message message = new Message();
							message.what = 10012;
							handler.sendMessage(message);
						}
						
					}
				}
			}
		}).start();
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 10086:
				// 10086: connected, so the network poller is stopped and the screen closes.
				isRun = false;
				Toast.makeText(NetworkPromptActivity.this, "网络连接成功", Toast.LENGTH_SHORT).show();
				NetworkPromptActivity.this.finish();
				break;
			case 10010:
				isRun = false;
				// 10010: the network poll timed out; clearing isThread lets a later tap start a
				// new poller, the radio art returns to off and the failure notice replaces the
				// connect panel.
				isThread = false;
				//wifi无法连接，重新设置按钮样式
				iv_wifi.setBackgroundResource(R.drawable.wifi);
				btn_wifi.setBackgroundResource(R.drawable.guan);
				iv_netdata.setBackgroundResource(R.drawable.yidongwangluo);
				btn_netdata.setBackgroundResource(R.drawable.guan);
				conn_notify.setVisibility(View.GONE);
				non_notify.setVisibility(View.VISIBLE);
				break;
			case 10011:
				// 10011: airplane mode is off, so the airplane poller stops. After 4000 ms a Timer
				// thread checks the network once; if still offline it re-arms isRun, posts 10013
				// so the panel swap runs on the main thread, and starts a network poller.
				isFeiRun = false;
				Toast.makeText(NetworkPromptActivity.this, "飞行模式已关闭，正在打开网络", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						//仍无网络时再次检测网络状态
						if(!GetNetWork.getDecideNetwork(NetworkPromptActivity.this)){
							isRun = true;
							Message message = new Message();
							message.what = 10013;
							handler.sendMessage(message);
							getNetState();
						}
					}
				}, 4000);
				
				break;
			case 10012:
				// 10012: airplane mode is still on; isFeixin makes confirm return to the airplane
				// panel, and the on-state art is restored while the failure notice shows.
				isFeixin = true;//是飞行模式标志
				conn_notify.setVisibility(View.GONE);
				non_notify.setVisibility(View.VISIBLE);
				iv_feixing.setBackgroundResource(R.drawable.feixingmoshiselected);
				btn_feixing.setBackgroundResource(R.drawable.kai);
				layout_feixing.setVisibility(View.GONE);
				break;
			case 10013:
				// 10013: swaps the airplane panel for the Wi-Fi/data panel while the follow-up
				// network poller runs.
				layout_feixing.setVisibility(View.GONE);
				conn_notify.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
		}
		
	};
	/**
	 * context是已经初始化的Context实例
	 * bEnable参数，true打开wifi，false关闭wifi
	 * **/
	private void toggleWiFi(Context context, boolean bEnable) {
        // The boolean returned by setWifiEnabled is not checked; whether Wi-Fi came up is learned
        // only by the network poller.
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(bEnable);
    }
	
	/**
	 * context是已经初始化的Context实例
	 * enabled参数，true打开手机数据流量，false关闭手机数据流量
	 * **/
	private void toggleMobileData(Context context, boolean enabled) {
		// Reads ConnectivityManager's private mService field by reflection and invokes
		// setMobileDataEnabled(boolean) on that object. Each reflection exception is caught and
		// ignored, so when the field or method is absent the call does nothing and the network
		// poller eventually times out.
		ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
            Field iConMgrField;
            iConMgrField = Class.forName(
                    conMgr.getClass().getName()).getDeclaredField("mService");
            iConMgrField.setAccessible(true);
            Object iConMgr = iConMgrField.get(conMgr);
            Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
            Method setMobileDataEnabledMethod = iConMgrClass
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConMgr, enabled);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }
	
	private void setAirplaneModeOn(Context context, boolean enabling) {
		// Writes AIRPLANE_MODE_ON as 1 or 0, then broadcasts the airplane-mode action with the new
		// state; if sending is refused with a SecurityException, the system airplane settings
		// screen opens so the user can switch it there.
		Settings.System.putInt(context.getContentResolver(),
	            Settings.System.AIRPLANE_MODE_ON, enabling?1:0);
	    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
	    intent.putExtra("state", enabling);
	    try {
	    	context.sendBroadcast(intent);
	    } catch (SecurityException e) {
	    	// 无法直接切换时打开系统飞行模式设置页面
	    	context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
	    }
	}
	
	private boolean getAirplaneMode(Context context){
		// Reads AIRPLANE_MODE_ON with a default of 0, so an absent setting counts as off and only
		// the value 1 means on; the raw value is also kept in isAirplaneMode.
		isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
			return isAirplaneMode == 1?true:false;
	}
	
	@Override
	protected void onDestroy() {
		// 页面销毁时停止飞行模式检测线程
		isFeiRun = false;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stores the same NET_WORK value as the close button before the default key handling
		// runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// 按返回键时同样保存NET_WORK标志
			UtilTool.storeString(this, "NET_WORK", "8");
		}
		return super.onKeyDown(keyCode, event);
	}
}
