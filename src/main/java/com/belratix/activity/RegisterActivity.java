/*
 * Registers a new account by phone number in two steps: the user asks for a verification code,
 * which the server sends back and the activity keeps in yzm_value, then submits phone, password
 * and the typed code. Both requests run as CurrencyTask calls, and their results come back through
 * wsh, which branches on the service method name. Two flags gate the buttons: isYzm for the code
 * button and isOnclick for the register button; a tap clears the flag and the response callbacks
 * set it again. After a code is sent, handler counts the code button down once a second from 60.
 * On success the phone number goes back to the caller with result -1 (Activity.RESULT_OK).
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
import android.widget.CheckBox;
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

public class RegisterActivity extends Activity {
	private LinearLayout back;
	private EditText register_num, register_psw, register_yzm;
	private Button get_yzm, register_btn;
	private TextView title;
	/**
	 * Code taken from the registerByTel_soubao reply; register_btn accepts the typed code only if
	 * it equals this value, and it stays empty until a code arrives.
	 */
	private String yzm_value = "";
	private WebServicesMap servicesParameters;
	/**
	 * Blocks repeat taps on register_btn; false while the input is being checked or a registration
	 * request is pending.
	 */
	private boolean isOnclick = true;
	private List<Map<String, Object>> list;
	private TextView tv_yhxy;
	private CheckBox checkbox_zc_xy;
	/**
	 * Blocks repeat taps on get_yzm; set true in onCreate, in each response callback and when a
	 * typed code is rejected.
	 */
	private boolean isYzm;
	private WebServicesHandler wsh = new WebServicesHandler(RegisterActivity.this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Registration reply: only the first row of connList is read, and its flag must be the
			// string "true" for success.
			if ("register_save_soubao_token".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					String register = list.get(0).get("flag").toString();
					if (register.equals("true")) {
						Toast.makeText(getBaseContext(), "注册成功", Toast.LENGTH_LONG).show();
						isOnclick = true;
						Intent intent = new Intent();
						// The trimmed phone number lets the caller pre-fill the login name under
						// the extra key userName_reg.
						intent.putExtra("userName_reg", register_num.getText()
								.toString().trim());
						setResult(-1, intent);
						finish();
					} else {
						isOnclick = true;
						Toast.makeText(RegisterActivity.this,
								R.string.registerError, Toast.LENGTH_SHORT)
								.show();
					}
				}

			} else if ("registerByTel_soubao".equals(methodName)) {
				// Code reply: flag1 "true" means the number may register, flag2 "true" means the
				// SMS was sent and yzm holds the code.
				list = (List<Map<String, Object>>) connMap.get("connList");
				isOnclick = true;
				isYzm = true;
				if (list != null) {
					String otherRegister = list.get(0).get("flag1").toString();
					if (otherRegister.equals("true")) {
						String yzm = list.get(0).get("flag2").toString();
						if (yzm.equals("true")) {
							yzm_value = list.get(0).get("yzm").toString();
							Toast.makeText(
									RegisterActivity.this,
									"验证码已发送至您的手机，请注意查收！",
									Toast.LENGTH_SHORT).show();
							// Message 0 starts the button countdown in handler.
							handler.sendEmptyMessage(0);
						} else {
							Toast.makeText(RegisterActivity.this, "验证码发送失败，请重试！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(RegisterActivity.this, "此手机号已经注册过！",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			// Hides the dialog that loadRegister shows before sending.
			ProgressUtil.hide();
			if ("register_save_soubao_token".equals(methodName)) {

				isOnclick = true;
				isYzm = true;
				Toast.makeText(RegisterActivity.this, R.string.registerError,
						Toast.LENGTH_SHORT).show();
			} else if ("registerByTel_soubao".equals(methodName)) {
				isOnclick = true;
				isYzm = true;
			}

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			// Connection failures show nothing and only re-enable both buttons.
			if ("register_save_soubao_token".equals(methodName)) {
				isOnclick = true;
				isYzm = true;

			} else if ("registerByTel_soubao".equals(methodName)) {
				isOnclick = true;
				isYzm = true;
			}

		}

		@Override
		public void getDataError(Context context, String methodName) {
			if ("register_save_soubao_token".equals(methodName)) {
				isOnclick = true;
				isYzm = true;
			} else if ("registerByTel_soubao".equals(methodName)) {
				isOnclick = true;
				isYzm = true;
			}

		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_activity);
		isYzm = true;
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops queued countdown messages so handler does not update views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.center_title);
		title.setText("注 册");
		back = (LinearLayout) findViewById(R.id.top_back_left_email);
		register_num = (EditText) findViewById(R.id.register_num);
		register_psw = (EditText) findViewById(R.id.register_psw);
		register_yzm = (EditText) findViewById(R.id.register_yzm);
		get_yzm = (Button) findViewById(R.id.get_yzm);
		register_btn = (Button) findViewById(R.id.register_btn);
		tv_yhxy = (TextView) findViewById(R.id.tv_yhxy);
		checkbox_zc_xy = (CheckBox) findViewById(R.id.checkbox_zc_xy);
		setClick();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setClick() {
		get_yzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isYzm) {

					// Only a number that isMobileNO accepts starts a code request; otherwise the
					// code button stays usable and a toast asks again.
					if (register_num.getText().toString().trim() != null
							&& isMobileNO(register_num.getText().toString()
									.trim())) {
						isYzm = false;
						loadYzm();
						isYzm = false;
					} else {
						isYzm = true;
						Toast.makeText(RegisterActivity.this, "请输入正确手机号！",
								Toast.LENGTH_SHORT).show();

					}
				}

			}
		});
		register_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOnclick) {
					isOnclick = false;
					// The checks run in order (phone, password length 6 to 24, code, agreement),
					// and each failing branch sets isOnclick back to true so the user can retry.
					if (register_num.getText().toString().trim() != null
							&& !register_num.getText().toString().trim()
									.equals("")
							&& isMobileNO(register_num.getText().toString()
									.trim())) {
						if (register_psw.getText() != null
								&& !register_psw.getText().toString()
										.equals("")
								&& register_psw.getText().toString().length() >= 6
								&& register_psw.getText().toString().length() <= 24) {
							// The empty check matters: before any code arrives yzm_value is "", so
							// without it an empty field would match.
							if (register_yzm.getText().toString() != null
									&& !register_yzm.getText().toString()
											.equals("")
									&& register_yzm.getText().toString()
											.equals(yzm_value)) {
								if (checkbox_zc_xy.isChecked()) {
									loadRegister();
								} else {
									isOnclick = true;
									Toast.makeText(RegisterActivity.this.getBaseContext(),
											"请先阅读并且同意使用协议！",
											Toast.LENGTH_LONG).show();
								}
							} else {
								isYzm = true;
								isOnclick = true;
								Toast.makeText(RegisterActivity.this,
										"请输入正确验证码！", Toast.LENGTH_SHORT).show();
							}
						} else {
							isOnclick = true;
							Toast.makeText(RegisterActivity.this, "请输入(6-24)位密码！",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确手机号！",
								Toast.LENGTH_SHORT).show();
						isOnclick = true;
					}
				}

			}

		});
		tv_yhxy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						YongHuXY.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends registerByTel_soubao four String parameters: the phone number as typed, then "0", "1"
	 * and "".
	 */
	private synchronized void loadYzm() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", register_num.getText().toString());
		servicesParameters.put("String", "0");
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "");
		boolean isHasNet = GetNetWork.getDecideNetwork(RegisterActivity.this);
		if (isHasNet) {
			new CurrencyTask("registerByTel_soubao", servicesParameters, wsh,
					RegisterActivity.this) {
			}.execute();
		} else {
			Intent intent = new Intent(RegisterActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Sends register_save_soubao_token seven String parameters: "", trimmed password, "", trimmed
	 * phone, "", "2" and the value stored under Splashy_New_Token_Lp_new; the progress dialog is
	 * hidden in noInfos or when there is no network.
	 */
	private synchronized void loadRegister() {
		ProgressUtil.show(RegisterActivity.this, "正在注册用户信息，请稍候...");
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", "");
		servicesParameters.put("String", register_psw.getText().toString()
				.trim());
		servicesParameters.put("String", "");
		servicesParameters.put("String", register_num.getText().toString()
				.trim());
		servicesParameters.put("String", "");
		servicesParameters.put("String", "2");
		servicesParameters.put("String", UtilTool.getString(RegisterActivity.this, "Splashy_New_Token_Lp_new"));
		boolean isHasNet = GetNetWork.getDecideNetwork(RegisterActivity.this);
		if (isHasNet) {
			new CurrencyTask("register_save_soubao_token", servicesParameters,
					wsh, RegisterActivity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(RegisterActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Accepts eleven-character numbers whose first three characters match a listed prefix and
	 * whose last eight are digits; for example 13812345678 matches, while 15412345678 fails
	 * because 154 is excluded.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9])|(17[0,7])|(18[2,3]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Seconds left on the code button countdown; reset to 60 when it reaches zero.
	 */
	int min = 60;


	/**
	 * Each message 0 shows min on the disabled button, schedules the next message 1000 ms later,
	 * then decrements; starting at 60 it shows 60 down to 1, and the next message restores the
	 * label, clickability and min.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (min > 0) {
					get_yzm.setClickable(false);
					get_yzm.setWidth(130);
					get_yzm.setText(min + "");
					handler.sendEmptyMessageDelayed(0, 1000);//发送消息
					min--;
				} else {
					get_yzm.setClickable(true);
					get_yzm.setText("获取验证码");
					min = 60;
					handler.removeMessages(0);
				}
				break;
			default:
				break;
			}
		}

	};
}
