/*
 * Lets a user set a new password for the account whose name arrives in the launching intent's
 * "forget_user_name" extra. onCreate builds the screen, initView binds the views, and setClick
 * attaches the listeners. The submit listener checks both fields in a fixed order and calls
 * loadData only when every check passes. loadData sends the name, the new password and a constant
 * through a "setNewPassword" CurrencyTask whose results go to wsh. wsh closes the screen only when
 * the first returned row reports success.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.List;
import java.util.Map;

public class NewPswSetActivity extends Activity {
	// 页面控件
	private EditText new_psw;// 新密码
	private EditText new_psw_again;// 新密码确认
	private Button btn;//提交
	private LinearLayout top_back;
	private TextView top_title;
	// 数据对象信息
	private List<Map<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_psw_set_activity);
		initView();
	}

	// 初始化控件
	private void initView() {
		top_back = (LinearLayout)findViewById(R.id.top_back_left_email);
		top_title = (TextView)findViewById(R.id.center_title);
		top_title.setText("新密码");
		new_psw = (EditText)findViewById(R.id.new_psw);
		new_psw_again = (EditText)findViewById(R.id.new_psw_again);
		btn = (Button)findViewById(R.id.new_psw_btn);
		setClick();
	}
	
	// 设置监听
	private void setClick(){
		// 顶部返回按钮
		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// 底部提交按钮
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String new_Psw = new_psw.getText().toString();
				String again = new_psw_again.getText().toString();
				// Checks run in order and only the first failure shows a toast. Example: "abc12"
				// passes the empty check, then fails the 6 to 16 length check (length 5), and the
				// confirm field is never inspected. Only when both fields are 6 to 16 characters
				// and identical is loadData called.
				if(new_Psw==null || new_Psw.equals("")){
					Toast.makeText(NewPswSetActivity.this, "新密码不为空！", Toast.LENGTH_SHORT).show();
				}else if(new_Psw.length()<6 || new_Psw.length()>16){
					Toast.makeText(NewPswSetActivity.this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
				}else if(again==null || again.equals("")){
					Toast.makeText(NewPswSetActivity.this, "确认密码不为空！", Toast.LENGTH_SHORT).show();
				}else if(again.length()<6 || again.length()>16){
					Toast.makeText(NewPswSetActivity.this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
				}else if(!new_Psw.equals(again)){
					Toast.makeText(NewPswSetActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				}else{
					loadData();
				}
			}
		});
		
		// Gives an early length warning when the confirm field is tapped. It fires only if the
		// first field is non-empty and outside 6 to 16 characters, for example 17 characters; an
		// empty first field stays silent here.
		new_psw_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(new_psw.getText().toString()!=null && (!"".equals(new_psw.getText().toString())) && (new_psw.getText().toString().length()>16||new_psw.getText().toString().length()<6)){
					Toast.makeText(NewPswSetActivity.this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 重置密码
	private synchronized void loadData() {
		// The progress indicator is shown before the network check, so the no-network branch below
		// must hide it itself.
		ProgressUtil.show(this, "正在验证输入信息...");
		WebServicesMap servicesParameters = new WebServicesMap();
		// Values are added in this order, each under the key "String": user name, new password,
		// then "2". The password is read again from the field, not from the validated local value.
		servicesParameters.put("String", getIntent().getStringExtra("forget_user_name")); //用户名
		servicesParameters.put("String", new_psw.getText().toString());// 新密码
		servicesParameters.put("String", "2");

		// 网络判断
		if (GetNetWork.getDecideNetwork(this)) {
			// 执行异步任务
			new CurrencyTask("setNewPassword",servicesParameters, wsh, NewPswSetActivity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			// 无网络显示网络设置
			Intent intent = new Intent(NewPswSetActivity.this,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	//定义WebService连接返回对象信息
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,String methodName) {
			if ("setNewPassword".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				// Success requires a non-null connList whose first row has a "bool" value equal to
				// the string "true". Anything else shows the failure toast and leaves the screen
				// open for another try.
				if (list != null && list.get(0).get("bool").equals("true")) {
					Toast.makeText(NewPswSetActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(NewPswSetActivity.this, "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		// For no-data, data-error and network-error outcomes, no toast or other feedback comes
		// from this screen.
		@Override
		public void noInfos(Context context, String methodName) {
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}
	};
}
