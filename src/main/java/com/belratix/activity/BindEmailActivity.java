/*
 * Binds an email address to the signed-in user's account through the "addYx" web service. The bind
 * button checks that the account and email fields are filled and that the email contains "@".
 * loadData then shows a progress dialog and starts a CurrencyTask whose replies go to wsh. wsh
 * reads the first reply row's "isuser", "isyx" and "bool" flags in that order, shows a toast for
 * each outcome, and closes the screen only when all three are "true".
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
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class BindEmailActivity extends Activity {

	private LinearLayout top_back;
	private TextView top_title;
	private EditText bind_user_name;
	private EditText bind_email_num;
	private Button bind_btn;
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bind_email_activity);
		// Read once here, and loadData sends this stored value, so a change made while the screen
		// is open is not picked up.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		initView();
	}


	private void initView() {

		top_back = (LinearLayout) findViewById(R.id.top_back_left_email);
		top_title = (TextView) findViewById(R.id.center_title);
		top_title.setText("绑定邮箱");

		bind_user_name = (EditText) findViewById(R.id.bind_user_name);
		bind_email_num = (EditText) findViewById(R.id.bind_email_num);
		bind_btn = (Button) findViewById(R.id.bind_btn);
		setClick();

	}

	private void setClick() {
		top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bind_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name_value = bind_user_name.getText().toString();
				String email_value = bind_email_num.getText().toString();
				// Checks run in order (account, email, then "@"), so only the first failing rule
				// is reported. "a@" passes, since only the presence of "@" is tested.
				if (!(name_value == null || "".equals(name_value))) {
					if (!(email_value == null || "".equals(email_value))) {
						if (!(email_value.contains("@"))) {
							Toast.makeText(BindEmailActivity.this, "请输入正确邮箱账号", Toast.LENGTH_SHORT).show();
						} else {
							loadData();
						}
					} else {
						Toast.makeText(BindEmailActivity.this, "邮箱不为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BindEmailActivity.this, "账号不为空", Toast.LENGTH_SHORT).show();
				}
			}

		});
		
		// Only warns when the account is empty; it does not block typing in the email field.
		bind_email_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name_value = bind_user_name.getText().toString();
				
				if ((name_value == null || "".equals(name_value))) {
					Toast.makeText(BindEmailActivity.this, "账号不为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	private List<Map<String, Object>> list;
	private WebServicesHandler wsh = new WebServicesHandler(
			BindEmailActivity.this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// list is assigned for any method name, before the name check.
			list = (List<Map<String, Object>>) connMap.get("connList");
			if ("addYx".equals(methodName)) {
				if (list != null) {
					// Example: isuser "true" and isyx "false" give the already-bound toast without
					// reading "bool".
					if (list.get(0).get("isuser").equals("true")) {
						if (list.get(0).get("isyx").equals("true")) {
							if (list.get(0).get("bool").equals("true")) {
								Toast.makeText(BindEmailActivity.this,
										"绑定成功！", Toast.LENGTH_SHORT).show();
								BindEmailActivity.this.finish();
							} else {
								Toast.makeText(BindEmailActivity.this,
										"绑定失败，请重试！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(BindEmailActivity.this, "此邮箱已经被绑定！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(BindEmailActivity.this, "该用户不存在！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(BindEmailActivity.this, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(BindEmailActivity.this, "数据获取失败，请重试！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(BindEmailActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends the email, account name and user id in that order, all under the key "String".
	 */
	private synchronized void loadData() {
		ProgressUtil.show(this, "正在验证输入信息...");
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", bind_email_num.getText().toString());
		servicesParameters.put("String", bind_user_name.getText().toString());
		servicesParameters.put("String", user_id);
		
		if (GetNetWork.getDecideNetwork(BindEmailActivity.this)) {
			new CurrencyTask("addYx", servicesParameters, wsh,
					BindEmailActivity.this) {
			}.execute();
		} else {
			// Hides the dialog shown above, since no task is started on this branch.
			ProgressUtil.hide();
			Intent intent = new Intent(BindEmailActivity.this,
					NetworkPromptActivity.class);
			BindEmailActivity.this.startActivity(intent);
		}
	}
}
