/*
 * Shows an image that plays the "tip" animation when tapped; when the animation ends,
 * CheLiangXianShiActivity opens in place of this screen. A close area opens HomeTabLiang with
 * "firstGo" set to "true" instead.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CheLiangActivity extends Activity {
	private RelativeLayout image_guanbi;
	private ImageView infoOperating;
	private Animation operatingAnim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.cheliang_activity);
		
		infoOperating = (ImageView) findViewById(R.id.infoOperating);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		
		image_guanbi = (RelativeLayout) findViewById(R.id.image_guanbi2);
		image_guanbi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CheLiangActivity.this,HomeTabLiang.class);
				intent.putExtra("firstGo","true");
				startActivity(intent);
				// Build.VERSION.SDK is a string and is parsed here. The zoom transition and the
				// finish run only when the result is at least 5.
				int version = Integer.valueOf(Build.VERSION.SDK); // 取得SDK版本
				System.out.println("=======version=====>>>>>"+version);
				if (version >= 5) {
					overridePendingTransition(R.anim.zoom_in,
							R.anim.zoom_out); // 动画效果
					CheLiangActivity.this.finish(); // 要关闭的Activity
				}
			}
		});
		
		// 动画匀速播放
		LinearInterpolator lin = new LinearInterpolator(); 
		// A linear interpolator makes the animation play at a constant speed.
		operatingAnim.setInterpolator(lin);
		infoOperating.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (operatingAnim != null) {
					infoOperating.startAnimation(operatingAnim);
               }
			}
		});
		 operatingAnim.setAnimationListener(new AnimationListener() {
             @Override
             public void onAnimationStart(Animation animation) {

             }
             @Override
             public void onAnimationRepeat(Animation animation) {

             }
             @Override
             public void onAnimationEnd(Animation animation) {
            	 // Ending the animation is the only route to the next screen; finishing here keeps
            	 // this screen off the back stack.
            	 Intent in = new Intent(CheLiangActivity.this, CheLiangXianShiActivity.class);
            	 startActivity(in);
            	 CheLiangActivity.this.finish();
             }
         });
	}
}
