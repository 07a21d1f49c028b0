/*
 * Plays a frame animation and shows the distance between a fixed point and the last stored
 * location, read from UtilTool under "G_longitude" and "G_latitude". Tapping either the close area
 * or the car layout opens HomeTabLiang with "firstGo" set to "true", using a zoom transition.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.util.UtilTool;

import java.text.DecimalFormat;

public class CheLiangXianShiActivity extends Activity {
	private AnimationDrawable animationDrawable;
	private ImageView image_xian;
	private RelativeLayout image_guanbi3;//关闭键
	private LinearLayout layout_cheliang;//整个车
	private TextView tv_juli;//离店距离
	
	/**
	 * Fixed point, passed to getDistanceFormTwoPoint in the same argument positions as the stored
	 * longitude and latitude.
	 */
	private double xzjd = 91.124882;
	private double xzwd = 29.661235;
	/**
	 * Stays 0 when no location has been stored.
	 */
	private double dwjd = 0;
	private double dwwd = 0;
	private String distance = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.cheliangxianshi_activity);
		image_xian = (ImageView) findViewById(R.id.image_xian);
		layout_cheliang = (LinearLayout) findViewById(R.id.layout_cheliang);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		
		image_xian.setBackgroundResource(R.anim.tip_list);//设置图片背景资源位置
		// 获得背景动画drawable对象
		animationDrawable = (AnimationDrawable) image_xian.getBackground();
		// Calling the focus callback directly starts the animation in onCreate; the override also
		// restarts it on every later focus change.
		onWindowFocusChanged(true); 
		
		image_guanbi3 = (RelativeLayout) findViewById(R.id.image_guanbi3);
		image_guanbi3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CheLiangXianShiActivity.this,HomeTabLiang.class);
				intent.putExtra("firstGo","true");
				startActivity(intent);
				int version = Integer.valueOf(Build.VERSION.SDK); // 取得SDK版本
				System.out.println("=======version=====>>>>>"+version);
				if (version >= 5) {
					overridePendingTransition(R.anim.zoom_in,
							R.anim.zoom_out); // 动画效果
					CheLiangXianShiActivity.this.finish(); // 要关闭的Activity
				}
			}
		});
		
		layout_cheliang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CheLiangXianShiActivity.this,HomeTabLiang.class);
				intent.putExtra("firstGo","true");
				startActivity(intent);
				int version = Integer.valueOf(Build.VERSION.SDK); // 取得SDK版本
				System.out.println("=======version=====>>>>>"+version);
				if (version >= 5) {
					overridePendingTransition(R.anim.zoom_in,
							R.anim.zoom_out); // 动画效果
					CheLiangXianShiActivity.this.finish(); // 要关闭的Activity
				}
			}
		});
		
		String G_longitude = UtilTool.getString(this, "G_longitude");
		String G_latitude = UtilTool.getString(this, "G_latitude");
		// Only the longitude is checked for empty or "null"; the latitude is parsed on the
		// assumption that it is present too.
		if (G_longitude != null && !"".equals(G_longitude) && !"null".equals(G_longitude)) {
			dwjd = Double.parseDouble(G_longitude);
			dwwd = Double.parseDouble(G_latitude);
		}
		
		double dd = UtilTool.getDistanceFormTwoPoint(xzjd, xzwd, dwjd, dwwd);
		// A result of -1 is skipped, which leaves distance empty and the label blank.
		if (dd != -1) {
			// Both branches divide by 1000 and format to one decimal, so a result of 2345 is shown
			// as "2.3" and 600 as "0.6".
			if (dd > 1000) {
				distance = new DecimalFormat("0.0").format(dd/1000);
			} else {
				distance = new DecimalFormat("0.0").format(dd/1000);
			}
		}
		
		tv_juli.setText(""+distance);
		System.out.println("============dwjd=====>>>"+dwjd);
		System.out.println("============dwjd=====>>>"+dwwd);
		System.out.println("============getDistanceFormTwoPoint=====>>>"+dd);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 
		super.onWindowFocusChanged(hasFocus); 
		// 开始播放动画
		animationDrawable.start();
	} 
	
	
	
	
	/**
	 * Countdown value: each message 0 reschedules itself one second later and decrements min; on
	 * reaching 0, min resets to 60 and pending messages are removed.
	 */
	int min = 60;
	/** 60秒倒计时 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(min > 0){
					handler.sendEmptyMessageDelayed(0, 1000);
					min--;
				}else{
					min = 60;
					handler.removeMessages(0);
				}
				break;
			default:
				break;
			}
		};
	};
	
}
