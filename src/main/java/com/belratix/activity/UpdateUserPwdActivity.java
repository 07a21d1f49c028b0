/*
 * Lets a logged-in user change their password. The form is inflated into the shared `main` layout.
 * `UpdateUserPwd` validates the three trimmed fields, then sends an `updateUserPwd` request
 * carrying user ID, old password and new password. The `wsh` handler reads the `flag` in the first
 * response row. On success it refreshes a remembered password, opens `Login` with action
 * `changePsw`, closes `PersonalDataActivity` and finishes. The activity adds itself to the
 * `MapApps` collection in `onCreate` and removes itself in `onDestroy`.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class UpdateUserPwdActivity extends Activity implements
		View.OnClickListener {
	private EditText update_edt_ymm;
	private EditText update_edt_xmm;
	private EditText update_edt_qrmm;
	private Button update_btn_save;
	private String user_id = "";
	private String dept_id = "";
	private TextView maintop_title;
	private LinearLayout maintop_button_fh;
	private Button btn_fanhui;//返回
	private WebServicesMap servicesParameters;
	/**
	 * Holds the rows of the last `updateUserPwd` response.
	 */
	private List<Map<String, Object>> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		//将本Activity加入集合
		MapApps.addActivity(this);
		// `dept_id` is loaded too, but only `user_id` goes into the request.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		findView();
	}

	public void findView() {
		// The form is inflated separately and appended to `main_tab_container`, so form fields are
		// looked up on `layoutView` while the title bar views come from the activity.
		LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.updateuserpwd, null);
		LinearLayout linearLayout=(LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
		linearLayout.addView(layoutView);
		
		maintop_title =  (TextView) findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);
		maintop_title.setText("修改密码");
		update_edt_ymm = (EditText) layoutView
				.findViewById(R.id.update_edt_ymm);
		update_edt_xmm = (EditText) layoutView
				.findViewById(R.id.update_edt_xmm);
		update_edt_qrmm = (EditText) layoutView
				.findViewById(R.id.update_edt_qrmm);
		update_btn_save = (Button) layoutView
				.findViewById(R.id.update_btn_save);
		btn_fanhui = (Button) findViewById(R.id.btn_fanhui);
		
		update_btn_save.setOnClickListener(this);
		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		maintop_button_fh.setOnClickListener(this);
		maintop_button_fh.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.maintop_button_fh:
			finish();
			break;
		case R.id.update_btn_save:
			UpdateUserPwd();
			break;
		default:
			break;
		}
	}

	public void UpdateUserPwd() {
		// Trimming means a field of only spaces counts as empty and fails the checks below.
		String ymmStr = update_edt_ymm.getText().toString().trim();
		String xmmStr = update_edt_xmm.getText().toString().trim();
		String qrmmStr = update_edt_qrmm.getText().toString().trim();

		// The checks run in a fixed order: empty fields, then mismatch, then length. Only the
		// first failure is reported.
		if (ymmStr == null || ymmStr.equals("") || ymmStr.length() == 0) {
			Toast.makeText(UpdateUserPwdActivity.this, "原密码不能为空",
					Toast.LENGTH_LONG).show();
		} else if (xmmStr == null || xmmStr.equals("") || xmmStr.length() == 0) {
			Toast.makeText(UpdateUserPwdActivity.this, "新密码不能为空",
					Toast.LENGTH_LONG).show();
		} else if (qrmmStr == null || qrmmStr.equals("") || qrmmStr.length() == 0) {
			Toast.makeText(UpdateUserPwdActivity.this, "确认新密码不能为空",
					Toast.LENGTH_LONG).show();
		} else
		// 两次新密码输入不一致
		if (!xmmStr.equals(qrmmStr)) {
			Toast.makeText(UpdateUserPwdActivity.this, "两次新密码输入不一致",
					Toast.LENGTH_LONG).show();
		} else {
			// Lengths 6 to 16 pass; for example "abc12" (5) or a 17-character entry is rejected
			// with a toast.
			if(xmmStr.length()<6||xmmStr.length()>16||qrmmStr.length()<6||qrmmStr.length()>16){
				Toast.makeText(UpdateUserPwdActivity.this, "请输入6-16位新密码",
						Toast.LENGTH_LONG).show();
				return;
			}
			servicesParameters = new WebServicesMap();
			// in分别为：员工ID 原密码 新密码
			servicesParameters.put("String", user_id);
			servicesParameters.put("String", ymmStr);
			servicesParameters.put("String", xmmStr);
			
			if (GetNetWork
					.getDecideNetwork(UpdateUserPwdActivity.this)) {
				// 取信息
				new CurrencyTask("updateUserPwd", servicesParameters, wsh,
						UpdateUserPwdActivity.this){
					
				} .execute();
			} else {
				// With no connection, nothing is sent and the no-network prompt opens instead.
				Intent intent = new Intent(UpdateUserPwdActivity.this,
						NetworkPromptActivity.class);
				startActivity(intent);
			}
		}
	}

	private WebServicesHandler wsh = new WebServicesHandler(
			UpdateUserPwdActivity.this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
		// Nothing is shown when the response has no `connList`.
		if("updateUserPwd".equals(methodName)){
			list = (List<Map<String, Object>>) connMap.get("connList");
			if (list != null) {
				// A flag of "0" means the old password was wrong and "true" means success. Any
				// other value shows the generic failure toast.
				if (((Map<String, Object>) list.get(0)).get("flag").equals(
						"0")) {
					Toast.makeText(UpdateUserPwdActivity.this, "原密码输入不正确",
							Toast.LENGTH_SHORT).show();
				} else if (((Map<String, Object>) list.get(0)).get("flag")
						.equals("true")) {
					Toast.makeText(UpdateUserPwdActivity.this.getBaseContext(),
							"密码修改成功", Toast.LENGTH_LONG).show();
					//记住了密码时，将用户新密码存入本地
					if (!"".equals(UtilTool.getUserStr(UpdateUserPwdActivity.this, "my_psw"))) {
						UtilTool.storeUser(UpdateUserPwdActivity.this, "my_psw", update_edt_xmm.getText().toString().trim());
					}
					//跳转到登录界面
					Intent intnet = new Intent(UpdateUserPwdActivity.this, Login.class);
					//action为changePsw
					intnet.setAction("changePsw");
					UpdateUserPwdActivity.this.startActivity(intnet);
					//销毁个人中心页面
					MapApps.closeOneActivity(PersonalDataActivity.class.getName().toString());
					UpdateUserPwdActivity.this.finish();
				} else {
					Toast.makeText(UpdateUserPwdActivity.this, "密码修改失败",
							Toast.LENGTH_SHORT).show();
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
	protected void onDestroy() {
		super.onDestroy();
		//将本Activity在集合中移除
		MapApps.removeActivity(this);
	}
}
