/*
 * Shows one record's details. onCreate binds the views, then loadData reads the "N_YHID" string
 * extra, checks connectivity and starts a CurrencyTask for "getYHInfo". The reply arrives in wsh,
 * whose successGetInfos fills five text views from the first returned row and hides the wait
 * overlay. A network error, or message 100 sent to handler, calls setClickAgain, which turns the
 * overlay into a retry button that calls loadData again. With no connection the activity opens
 * NetworkPromptActivity and closes itself.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YouHuiDetialActivity extends Activity {
	
	private LinearLayout back;
	private TextView title;
	
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	
	/**
	 * Replaced wholesale by the response's "connList"; the initial empty list is only read after
	 * that reassignment.
	 */
	private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	
	
	//等待界面相关的定义
	private RelativeLayout wait_lay;
	private ProgressBar wait_pro;
	private TextView wait_text;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhuidetial_activity);
		initView();
		// Runs after initView because the request's callbacks write to the views bound there.
		loadData();
		
	}
	
	private void initView(){
		back=(LinearLayout) findViewById(R.id.top_back_left_email);
		title=(TextView) findViewById(R.id.center_title);
		title.setText("详细信息");
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
		text5=(TextView) findViewById(R.id.text5);
		//初始化等待界面控件
		wait_lay=(RelativeLayout) findViewById(R.id.wait_lay);
		wait_pro=(ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text=(TextView) findViewById(R.id.wait_text);
		
		setClick();
	}
	
	//请求任务发回消息100时，提示用户点击重试
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				setClickAgain();
				break;

			default:
				break;
			}
		};
	};
	
	private void setClickAgain(){
		wait_pro.setVisibility(View.GONE);
		wait_text.setText(getResources().getString(R.string.wait_click_again_string));
		// The overlay stays visible and takes taps until a successful load hides it; a tap
		// restores the spinner and waiting text before requesting again.
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wait_pro.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				loadData();
			}
		});
	}
	
	
	
	WebServicesHandler wsh=new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context mContext, Map<String, Object> connMap,String methodName) {
			if("getYHInfo".equals(methodName)){
				// If the reply has no "connList" the list becomes null and the overlay is left
				// showing.
				list=(List<Map<String, Object>>) connMap.get("connList");
				System.err.println("=======list"+list);
				if(list!=null){
					wait_lay.setVisibility(View.GONE);
					// Only the first row is used; it must exist and hold non-null values for all
					// five keys, because toString is called on each.
					String t1=list.get(0).get("V_YHNAME").toString();
					String t2=list.get(0).get("V_YHSJ").toString();
					String t3=list.get(0).get("N_YHTJ").toString();
					String t4=list.get(0).get("N_YHQJE").toString();
					String t5=list.get(0).get("V_YHBZ").toString();
					text2.setText(t2);
					text4.setText(t4+" 元");
					// A value that is empty or the text "null" gets a fixed fallback label
					// instead.
					if(t1==null||t1.equals("")||t1.equals("null")){
						text1.setText("优惠券");
					}else{
						text1.setText(t1);
					}
					
					if(t3==null||t3.equals("")||t3.equals("null")){
						text3.setText("无");
					}else{
						// For example t3 = "100" shows 消费满 100 元使用.
						text3.setText("消费满 "+t3+" 元使用");
					}
					
					if(t5==null||t5.equals("")||t5.equals("null")){
						text5.setText("无");
					}else{
						text5.setText(t5);
					}
				}
			}
		}
		@Override
		public void noInfos(Context mContext, String methodName) {
		}

		@Override
		public void getDataError(Context mContext, String methodName) {
		}
		
		@Override
		public void netWorkError(Context mContext, String methodName) {
			Toast.makeText(YouHuiDetialActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			setClickAgain();
		}
	};
	
	
	private void setClick(){
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				YouHuiDetialActivity.this.finish();
			}
		});
	}
	
	
	
	private synchronized void loadData(){
		//用来传递类型的
		WebServicesMap param=new WebServicesMap();
		param.put("Integer", 88);
		// Integer.parseInt throws if the extra is missing or not numeric, so no request is sent in
		// that case.
		param.put("Integer", Integer.parseInt(getIntent().getStringExtra("N_YHID")));
		
		boolean isNet = false;
		isNet = GetNetWork.getDecideNetwork(YouHuiDetialActivity.this);
		if(isNet){
			// Passes handler and 100, the code that handler answers by showing the retry overlay.
			new CurrencyTask("getYHInfo", param, wsh, YouHuiDetialActivity.this,
					handler, 100) {
			}.execute();
		}else{
			Intent intent = new Intent(YouHuiDetialActivity.this, NetworkPromptActivity.class);
			startActivity(intent);
			YouHuiDetialActivity.this.finish();
		}
	}

}
