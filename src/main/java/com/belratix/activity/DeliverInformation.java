/*
 * Shows a user name and phone number fetched for the "shr_id" passed in the intent. onCreate reads
 * that id through findView; each onResume then calls getSHRXX, which sends the id and a null
 * second value to the "getMjShrxx201503" service, or opens NetworkPromptActivity when there is no
 * network. The reply reaches wsh, whose success callback fills the two text views; its other
 * callbacks do nothing.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;

import java.util.List;
import java.util.Map;

public class DeliverInformation extends Activity {
	private ImageView deliver_image;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private TextView name_view;
	private TextView telephone_view;
	private Intent intent = new Intent();
	private Bundle bundle;
	private String path = "";
	private String shr_id;
	// 条件值传递
	private WebServicesMap servicesParameters;
    private List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deliver);
		MapApps.addActivity(this);
		findView();
	}

	/**
	 * Also reads shr_id, which getSHRXX needs; onCreate runs this before the first onResume.
	 */
	private void findView() {
		deliver_image = (ImageView) findViewById(R.id.deliver_image);
		image1 = (ImageView) findViewById(R.id.imageView1);
		image2 = (ImageView) findViewById(R.id.imageView2);
		image3 = (ImageView) findViewById(R.id.imageView3);
		image4 = (ImageView) findViewById(R.id.imageView4);
		image5 = (ImageView) findViewById(R.id.imageView5);
		name_view = (TextView) findViewById(R.id.name);
		telephone_view = (TextView) findViewById(R.id.telephone);
		bundle = getIntent().getExtras();
		shr_id = bundle.getString("shr_id");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lookup repeats on every resume, so coming back from the network prompt tries again.
		getSHRXX();
	}

	private void getSHRXX() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", shr_id);
		// The second parameter is sent as null.
		servicesParameters.put("String", null);
		boolean bool = GetNetWork.getDecideNetwork(DeliverInformation.this);
		if (bool) {
			CurrencyTask ct = new CurrencyTask("getMjShrxx201503",
					servicesParameters, wsh, DeliverInformation.this) {};
			ct.execute();// 执行
		} else {
			Intent intent = new Intent(DeliverInformation.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	WebServicesHandler wsh = new WebServicesHandler(DeliverInformation.this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Keeps the returned rows and shows the courier's name and phone. The other callbacks
			// leave list as it was.
			list = (List<Map<String, Object>>) connMap.get("connList");
			// Only the first returned row is shown, with toString applied to its "user_name" and
			// "n_tel" values.
			name_view.setText(list.get(0).get("user_name").toString());
			telephone_view.setText(list.get(0).get("n_tel").toString());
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

	/** 关闭commont方法 */
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
