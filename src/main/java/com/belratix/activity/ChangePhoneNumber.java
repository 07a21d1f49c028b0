/*
 * Lets the user replace their bound phone number in two network steps. First the
 * "registerByTel_soubao" task asks the server to send a verification code and keeps the code it
 * returns. Then the code the user types is checked against it on the device before "updateUserTel"
 * sends the user id, the old number and the new number. Both tasks report to the shared handler
 * wsh, which tells them apart by tag name and re-arms the isYzm and isOnclick flags so the buttons
 * work again. A Handler runs a 60-second countdown on the code button once a code has been sent.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePhoneNumber extends Activity
{
	private TextView title;
    private LinearLayout back;
	
	private WebServicesMap servicesParameters;
	private List<Map<String, Object>> list;
	/**
	 * Filled from the "user_id" and "OldNumber" intent extras in initView; getStringExtra gives
	 * null when an extra is absent.
	 */
	private String user_id = "";
	private String oldNumber = "";
	
	private EditText register_num;
	private EditText register_yzm;
	private Button get_yzm;
	private Button register_btn;
	
	/**
	 * Code returned by the server. The submit check needs the typed text to equal it exactly, and
	 * it rejects empty input, so nothing matches before a code arrives.
	 */
	private String yzm_value = "";
	/**
	 * Gates the get-code button: cleared while a code request is pending and set again by each wsh
	 * callback.
	 */
	private boolean isYzm;
	/**
	 * Gates the submit button the same way: cleared on tap, and set again by a failed check or by
	 * a wsh callback.
	 */
	private boolean isOnclick = true;
	
	private WebServicesHandler wsh = new WebServicesHandler(this)
	{
		
		@Override
		public void netWorkError(Context context, String tag_name)
		{
			ProgressUtil.hide();
			if("updateUserTel".equals(tag_name)){
				isOnclick = true;
				isYzm= true;
			}else if("registerByTel_soubao".equals(tag_name)){
				isOnclick = true;
				isYzm= true;
			}
		}
		
		@Override
		public void noInfos(Context context, String tag_name)
		{
			ProgressUtil.hide();
			if("updateUserTel".equals(tag_name)){
				isOnclick = true;
				isYzm= true;
				
				Toast.makeText(ChangePhoneNumber.this, R.string.registerError, Toast.LENGTH_SHORT).show();
			}else if("registerByTel_soubao".equals(tag_name)){
				isOnclick = true;
				isYzm= true;
			}
		}
		
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String tag_name)
		{
			if("updateUserTel".equals(tag_name)){
				ProgressUtil.hide();
				isOnclick = true;
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null)
				{ // 判断是否为空
					if (list.get(0).get("flag").equals("true"))
					{
						Toast.makeText(getBaseContext(), "更新成功", Toast.LENGTH_LONG).show();
						isOnclick = true;
						
						// Started with action "toLogin": the new number is stored as
						// "my_user_name" and the screen simply closes. Otherwise Login opens with
						// the number in "userName_reg".
						if(getIntent().getAction()!= null && getIntent().getAction().equals("toLogin")){
							UtilTool.storeUser(ChangePhoneNumber.this, "my_user_name", register_num.getText().toString());
							finish();
						}else{
							Intent intent = new Intent(ChangePhoneNumber.this, Login.class);
							intent.putExtra("userName_reg", register_num.getText().toString().trim());
							
							String str= getIntent().getStringExtra("CHECKED");
							// "CHECKED" is forwarded only when it is non-empty and not the literal
							// text "null".
							if(str!=null && !"".equals(str) && !"null".equals(str)){
								intent.putExtra("CHECKED", str);
							}
							
							startActivity(intent);
							finish();
						}
						
					}
					else if(list.get(0).get("flag").equals("1")){
						Toast.makeText(context, "该号码已经被注册，请更换号码重试！", Toast.LENGTH_LONG).show();
					}else if (list.get(0).get("flag").equals("0"))
					{
						Toast.makeText(context, "网络连接失败，请重新登录再试！", Toast.LENGTH_LONG).show();
					}else{
						// 更新不成功
						Toast.makeText(ChangePhoneNumber.this, "更新手机号失败，请稍后再试！", Toast.LENGTH_LONG).show();
					}
				}else{
					// 网络出错
					Toast.makeText(ChangePhoneNumber.this, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
				}
			}else if("registerByTel_soubao".equals(tag_name)){
				// For a code request, "flag1" must be "true" (the number is not yet registered)
				// and "flag2" must be "true" (the code was sent) before "yzm" is saved.
				list = (List<Map<String, Object>>) connMap.get("connList");
				isOnclick = true;
				isYzm= true;
				
				if (list != null)
				{
					if (list.get(0).get("flag1").equals("true"))
					{
						if (list.get(0).get("flag2").equals("true"))
						{
							// 保存验证码信息
							yzm_value = list.get(0).get("yzm")
									.toString();
	
							Toast.makeText(ChangePhoneNumber.this, "验证码已发送至您的手机，请注意查收！",
									Toast.LENGTH_SHORT).show();
							// Message 0 starts the countdown that locks the get-code button.
							handler.sendEmptyMessage(0);
	
						}
						else
						{
							Toast.makeText(ChangePhoneNumber.this, "验证码发送失败，请重试！",
									Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(ChangePhoneNumber.this, "此手机号已经注册过！",
								Toast.LENGTH_SHORT).show();
					}
	
				}
			}
		}
		
		@Override
		public void getDataError(Context context, String tag_name)
		{
			ProgressUtil.hide();
			if("updateUserTel".equals(tag_name)){
				isOnclick = true;
				isYzm= true;
			}else if("registerByTel_soubao".equals(tag_name)){
				isOnclick = true;
				isYzm= true;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_phone_number);
		
		// Lets the first tap on the get-code button send a request.
		isYzm=true;
		
		initView();
	}
	
	@Override
	protected void onDestroy()
	{
		// Drops any pending countdown messages so none run against this screen's views after it is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initView(){
		title = (TextView) findViewById(R.id.center_title);
		title.setText("修改绑定手机");
		back = (LinearLayout) findViewById(R.id.top_back_left_email);
		
		register_num = (EditText) findViewById(R.id.register_num);
		register_yzm = (EditText) findViewById(R.id.register_yzm);
		get_yzm = (Button) findViewById(R.id.get_yzm);
		register_btn = (Button) findViewById(R.id.register_btn);
		
		setClick();
		
		back.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		Intent intent = this.getIntent();
		user_id = intent.getStringExtra("user_id");
		oldNumber = intent.getStringExtra("OldNumber");
	}
	
	private void setClick(){
		get_yzm.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(isYzm){
					if(register_num.getText().toString().trim() != null && isMobileNO(register_num.getText().toString().trim())){
						// Cleared before the request so repeated taps are ignored until a wsh
						// callback sets it again.
						isYzm=false;
						loadYzm();
						isYzm=false;
					}else{
						isYzm=true;
						Toast.makeText(ChangePhoneNumber.this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		register_btn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Cleared at once so a double tap cannot send two updates; each rejection branch
				// below restores it.
				if(isOnclick){
					isOnclick=false;
					if(register_num.getText().toString().trim() != null 
							&& !register_num.getText().toString().trim().equals("") 
							&& isMobileNO(register_num.getText().toString().trim())){
						// The code is compared without trimming, so stray spaces make it fail.
						if(register_yzm.getText().toString() != null 
								&& !register_yzm.getText().toString().equals("") 
								&& register_yzm.getText().toString().equals(yzm_value )){
							updataPhoneNumber();
						}else{
							// A wrong code also re-enables the get-code button so a new code can
							// be requested.
							isYzm=true;
							Toast.makeText(ChangePhoneNumber.this, "请输入正确验证码！", Toast.LENGTH_SHORT).show();
							isOnclick = true;
						}
					}else{
						Toast.makeText(ChangePhoneNumber.this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
						isOnclick = true;
					}
				}
			}
		});
	}
	
	/**
	 * 发送验证码
	 */
	private synchronized void loadYzm()
	{

		// Four positional values go to the server: the entered number, "0", "1" and an empty
		// string.
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", register_num.getText().toString());
		servicesParameters.put("String", "0");
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "");

		// With no network no task runs; NetworkPromptActivity is shown instead.
		if (GetNetWork.getDecideNetwork(this))
		{ // 判断网络是否连接
			new CurrencyTask("registerByTel_soubao", servicesParameters, wsh, this)
			{
			}.execute();
		}
		else
		{
			Intent intent = new Intent(ChangePhoneNumber.this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}
	
	/**
	 * 修改手机号
	 */
	private synchronized void updataPhoneNumber(){
		// The dialog is hidden by a wsh callback or by the offline branch below.
		ProgressUtil.show(this, "正在验证用户信息，请稍候...");
		
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", oldNumber);
		servicesParameters.put("String", register_num.getText().toString().trim());
		
		if (GetNetWork.getDecideNetwork(this))
		{
			new CurrencyTask("updateUserTel", servicesParameters, wsh, this)
			{
				
			}.execute();
		}
		else
		{
			ProgressUtil.hide();
			Intent intent = new Intent(ChangePhoneNumber.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Accepts exactly 11 digits: a prefix from the listed patterns followed by eight digits. For
	 * example, "13912345678" matches, because "139" fits 13[0-9] and "12345678" is eight digits.
	 * "14912345678" fails, because no pattern starts with 14.
	 */
	public static boolean isMobileNO(String mobiles)
	{
		Pattern p = Pattern
		.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9])|(17[0,7])|(18[2,3]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * Seconds left on the countdown; it lives outside the Handler so each message sees the
	 * previous tick.
	 */
	int min = 60;
	
	/** 60秒倒计时 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Each message 0 shows min on the disabled button, schedules the next message one
			// second later and decrements min. At 0 it restores the button and resets min to 60.
			// The labels run 60, 59 … 1 over about a minute.
			case 0:
				if (min > 0)
				{
					get_yzm.setClickable(false);
					get_yzm.setWidth(130);
					get_yzm.setText(min + "");
					
					handler.sendEmptyMessageDelayed(0, 1000);
					min--;
					
				}
				else
				{
					get_yzm.setClickable(true);
					get_yzm.setText("获取验证码");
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
