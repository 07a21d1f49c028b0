/*
 * Lets the user pick one option from each of two delivery-time lists loaded from the
 * "getDeliveTime" service, then returns the choice to the caller. findView binds the views and
 * attaches change listeners that copy the checked button's tag and label into hourId/hourValue and
 * timeId/timeValue. It then starts the request, which wsh turns into one RadioButton per row,
 * preselecting a row. Confirming packs the four values into an intent and finishes with result
 * code 10096. The activity registers with MapApps in onCreate and unregisters in onDestroy.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;

import java.util.List;
import java.util.Map;

public class PaymentDeliveTime extends Activity implements OnClickListener {

	private LinearLayout sendTimeLinearLayout;
	private LinearLayout sendHourLinearLayout;
	private RadioGroup rg_send_time;
	private RadioGroup rg_send_hour;
	private Button btn_confirm_time;
	private Intent intent;
	/**
	 * Selection in the rg_send_hour group: numeric id from the button tag plus its label. These
	 * are written by the change listener or by the success handler, and read by onClick and
	 * reResumeButton.
	 */
	private int hourId;
	private String hourValue;
	/**
	 * Same pair for the rg_send_time group.
	 */
	private int timeId;
	private String timeValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_delive_time);
		MapApps.addActivity(this);
		findView();
	}

	public void findView() {
		// The progress indicator opens before loading; in this file only the no-network branch
		// hides it.
		ProgressUtil.show(this, "正在读取时间信息...");
		sendTimeLinearLayout = (LinearLayout) findViewById(R.id.send_time);
		sendHourLinearLayout = (LinearLayout) findViewById(R.id.send_hour);
		rg_send_time = (RadioGroup) findViewById(R.id.rg_send_time);
		rg_send_hour = (RadioGroup) findViewById(R.id.rg_send_hour);
		btn_confirm_time = (Button) findViewById(R.id.btn_confirm_time);
		btn_confirm_time.setOnClickListener(this);
		rg_send_hour
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Reads the group's checked id and looks up that button to get its Integer
						// tag. Every button built below carries an Integer tag, so the cast
						// matches them.
						int btn1 = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(btn1);

						hourId = (Integer) rb.getTag();
						hourValue = (String) rb.getText();
					}
				});
		rg_send_time
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int btn1 = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(btn1);
						timeId = (Integer) rb.getTag();
						timeValue = (String) rb.getText();
					}
				});

		// 获取送货时间信息
		WebServicesMap objMap = new WebServicesMap();
		// The request takes an empty parameter map.
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getDeliveTime", objMap, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			// 无网络显示网络设置
			Intent intent = new Intent(PaymentDeliveTime.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 数据对象信息定义
	public List<Map<String, Object>> commenList;

	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("getDeliveTime".equals(methodName)) {
				Log.d("djz_---=++==+=", connMap.toString());
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
						.get("connList");
				// The raw rows are kept so reResumeButton can rebuild the buttons without a new
				// request.
				commenList = list;
				System.out.println("=======list=======login====>>>" + list);
				// size() >= 0 holds for any list, so this only filters null; get(0) then expects
				// at least one row.
				if (list != null && list.size() >= 0) {
					// 送货时间点
					List<Map<String, Object>> housList = (List<Map<String, Object>>) list.get(0).get(
							"INI_SHSJD");
					int i;
					if (housList != null && housList.size() >= 0) {
						for (i = 0; i < housList.size(); i++) {
							Map<String, Object> hourMap = housList.get(i);
							String N_SHSJDID = (String) hourMap
									.get("N_SHSJDID");
							String V_SHSJD = (String) hourMap.get("V_SHSJD");
							RadioButton btn_id = new RadioButton(context);
							// Each id arrives as a string and must parse as an int, because it
							// becomes the button's tag.
							btn_id.setTag(Integer.parseInt(N_SHSJDID));
							Log.i("djz", V_SHSJD);
							btn_id.setText(V_SHSJD);
							btn_id.setButtonDrawable(R.drawable.radio_style_secletor);
							System.out.println(")))))))))"+rg_send_hour.getWidth());
							System.out.println(")))))))))"+btn_id.getWidth());
							// The button is added before check() is called; RadioGroup gives an id
							// to a child without one when it is added, and check() needs that id.
							rg_send_hour.addView(btn_id);
							String hourIdParam = getIntent().getStringExtra(
									"hourId");
							// Preselection: row 0 is checked by default, and a row whose id equals
							// the "hourId" extra overrides it. Example: ids "3","5" with extra "5"
							// first checks "3", then "5"; the group keeps one checked button, so
							// hourId ends as 5. check() also fires the change listener above.
							if (hourIdParam != null && !"".equals(hourIdParam)
									&& hourIdParam.equals(N_SHSJDID)) {
								hourId = Integer.parseInt(N_SHSJDID);
								hourValue = V_SHSJD;
								rg_send_hour.check(btn_id.getId());
							} else {
								if (i == 0) {
									hourId = Integer.parseInt(N_SHSJDID);
									hourValue = V_SHSJD;
									rg_send_hour.check(btn_id.getId());
								}
							}
						}
					}
					// 送货时间段
					List<Map<String, Object>> timeList = (List<Map<String, Object>>) list.get(0).get(
							"ini_shsj");
					if (timeList != null && timeList.size() >= 0) {
						for (i = 0; i < timeList.size(); i++) {
							Map<String, Object> timeMap = timeList.get(i);
							String V_SHSJNAME = (String) timeMap
									.get("V_SHSJNAME");
							String N_SHSJID = (String) timeMap.get("N_SHSJID");
							RadioButton btn_id = new RadioButton(context);
							btn_id.setTag(Integer.parseInt(N_SHSJID));
							btn_id.setText(V_SHSJNAME);
							btn_id.setButtonDrawable(R.drawable.radio_style_secletor);
							rg_send_time.addView(btn_id);
							String hourIdParam = getIntent().getStringExtra(
									"timeId");
							if (hourIdParam != null && !"".equals(hourIdParam)
									&& hourIdParam.equals(N_SHSJID)) {
								timeId = Integer.parseInt(N_SHSJID);
								timeValue = V_SHSJNAME;
								rg_send_time.check(btn_id.getId());
							} else {
								if (i == 0) {
									timeId = Integer.parseInt(N_SHSJID);
									timeValue = V_SHSJNAME;
									rg_send_time.check(btn_id.getId());
								}
							}
						}
					}

				}

			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			if ("getDeliveTime".equals(methodName)) {
				// An empty result shows the loginError string resource.
				Toast.makeText(PaymentDeliveTime.this, R.string.loginError,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			// Unlike noInfos, this and the network-error toast appear for any method name.
			Toast.makeText(PaymentDeliveTime.this, "数据库连接出错!!",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(PaymentDeliveTime.this, "网络连接失败!!", Toast.LENGTH_SHORT)
					.show();
		}

	};

	/**
	 * Rebuilds both button lists from the cached commenList, adding them to the groups without
	 * removing existing children. Each button gets 5 px padding and the default radio drawable. It
	 * checks the button whose id equals the current hourId/timeId rather than the intent extras.
	 * It does nothing until a successful load has filled commenList.
	 */
	public void reResumeButton() {
		if (commenList != null && commenList.size() >= 0) {
			int i = 0;
			List<Map<String, Object>> housList = (List<Map<String, Object>>) commenList.get(0).get("INI_SHSJD");
			if (housList != null && housList.size() >= i) {
				for (i = 0; i < housList.size(); i++) {
					Map<String, Object> hourMap = housList.get(i);
					String N_SHSJDID = (String) hourMap.get("N_SHSJDID");
					String V_SHSJD = (String) hourMap.get("V_SHSJD");
					RadioButton btn_id = new RadioButton(this);
					btn_id.setTag(Integer.parseInt(N_SHSJDID));
					btn_id.setText(V_SHSJD);
					btn_id.setPadding(5, 5, 5, 5);
					rg_send_hour.addView(btn_id);
					if (hourId == Integer.parseInt(N_SHSJDID)) {
						rg_send_hour.check(btn_id.getId());
					}
				}
			}
			List<Map<String, Object>> timeList = (List<Map<String, Object>>) commenList.get(0).get("ini_shsj");
			if (timeList != null && timeList.size() >= 0) {
				for (i = 0; i < timeList.size(); i++) {
					Map<String, Object> timeMap = timeList.get(i);
					String V_SHSJNAME = (String) timeMap.get("V_SHSJNAME");
					String N_SHSJID = (String) timeMap.get("N_SHSJID");
					RadioButton btn_id = new RadioButton(this);
					btn_id.setTag(Integer.parseInt(N_SHSJID));
					btn_id.setText(V_SHSJNAME);
					btn_id.setPadding(5, 5, 5, 5);
					rg_send_time.addView(btn_id);
					if (timeId == Integer.parseInt(N_SHSJID)) {
						rg_send_time.check(btn_id.getId());
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_time:
			Log.d("paymentdelive", "380)))----" + v.getId());
			Log.d("paymentdelive", String.valueOf(hourId));
			Log.d("paymentdelive", String.valueOf(hourValue));
			Log.d("paymentdelive", String.valueOf(timeId));
			Log.d("paymentdelive", String.valueOf(timeValue));
			// Ids go back as strings, for example 5 becomes "5". A caller that passes them back as
			// the "hourId"/"timeId" extras gets the same rows preselected, because the success
			// handler compares strings.
			Intent intent = new Intent(PaymentDeliveTime.this, Payment.class);
			intent.putExtra("hourId", String.valueOf(hourId));
			intent.putExtra("hourValue", hourValue);
			intent.putExtra("timeId", String.valueOf(timeId));
			intent.putExtra("timeValue", timeValue);
			setResult(10096, intent);
			finish();
			break;
		}
	}

	/**
	 * Joins the array elements in order with no separator: {"a","b"} gives "ab", and an empty
	 * array gives "".
	 */
	private String getResponseStr(String[] response) {
		StringBuffer stringBuffer = new StringBuffer("");
		int length = response.length;
		for (int i = 0; i < length; i++) {
			stringBuffer.append(response[i]);
		}
		return stringBuffer.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
	}
}
