/*
 * Shows an invite screen with two tabs that swap the code image in lay_image and the tab styling,
 * and a top-right button that opens a share popup. initView looks up the views, stores lay_image's
 * initial background in app_code and then installs the listeners, so that the app tab can later
 * restore that image. The share button works only when the network check passes; otherwise it
 * opens the network prompt screen.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.util.GetNetWork;
import com.gs.util.ShareUtils;

/**
 * 邀请朋友页面
 */
public class InviteFriendActivity extends Activity{
	private LinearLayout down;
	private LinearLayout weixin;
	private ImageView lay_image;
	/**
	 * The layout's original code image, saved before any tab click can replace it.
	 */
	private Drawable app_code;
	private ImageView app_img;
	private TextView app_txt;
	private ImageView weixin_img;
	private TextView weixin_txt;
	private RelativeLayout back ;
	private RelativeLayout right_btn ;
	private LinearLayout top_lay ;
	/** 当界面第一次被创建时自动执行的方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.invite_friend_activity);
		initView();
	}
	/**初始化控件*/
	private void initView() {
		top_lay = (LinearLayout)findViewById(R.id.invite_lay);
		back = (RelativeLayout)findViewById(R.id.top_back_left);
		right_btn = (RelativeLayout)findViewById(R.id.top_back_right);
		app_img = (ImageView)findViewById(R.id.app_img);
		app_txt = (TextView)findViewById(R.id.app_text);
		weixin_img = (ImageView)findViewById(R.id.weixin_img);
		weixin_txt = (TextView)findViewById(R.id.weixin_text);
		down = (LinearLayout)findViewById(R.id.down_app);
		weixin = (LinearLayout)findViewById(R.id.weixin_app);
		lay_image = (ImageView)findViewById(R.id.lay_image);
		// Captured before setClick so that it still holds the layout's own background.
		app_code = lay_image.getBackground();
		setClick();
	}
	

	/**
	 *  点击事件
	 */
	private void setClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//返回
				InviteFriendActivity.this.finish();
			}
		});
		down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//APP下载
				// The selected tab gets the "selected" background, the "_s" icon and white text,
				// and the other tab is reset to its default look.
				lay_image.setBackgroundDrawable(app_code);
				down.setBackgroundResource(R.drawable.app_img_selected);
				weixin.setBackgroundResource(R.drawable.weixin_img_default);
				app_img.setImageResource(R.drawable.app_img_s);
				app_txt.setTextColor(getResources().getColor(R.color.white));
				weixin_img.setImageResource(R.drawable.weixin_img_d);
				weixin_txt.setTextColor(getResources().getColor(R.color.in_txt_bg));
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//微信下载
				// The WeChat tab shows its code in lay_image, and the app tab restores the initial one.
				lay_image.setBackgroundResource(R.drawable.weixin_code);
				down.setBackgroundResource(R.drawable.app_img_default);
				weixin.setBackgroundResource(R.drawable.weixin_img_selected);
				app_img.setImageResource(R.drawable.app_img_d);
				app_txt.setTextColor(getResources().getColor(R.color.in_txt_bg));
				weixin_img.setImageResource(R.drawable.weixin_img_s);
				weixin_txt.setTextColor(getResources().getColor(R.color.white));
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//右边标题按钮
				// The popup is anchored to top_lay and shares the app name and MapApps.share_path.
				if(GetNetWork.getDecideNetwork(InviteFriendActivity.this)){
					ShareUtils.initSharePopupWindow(top_lay, InviteFriendActivity.this, InviteFriendActivity.this.getResources().getString(R.string.app_name), MapApps.share_path, "");
				}else{
					Intent intent = new Intent(InviteFriendActivity.this,
							NetworkPromptActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}

}
