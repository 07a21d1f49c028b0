/*
 * Screen listing the goods a shop offers for points. On create it builds an IntegralGoodsAdapter
 * over a list that is still empty. It then asks the getIntegralGoodsByShoper web service, through
 * CurrencyTask, for one page of items for the shop id passed in the dept_id_sj extra. The reply
 * reaches the wsh handler, which either shows the empty-state layout or hands the new list to the
 * adapter. Tapping a row opens IntegeralGoodsDetailPage with that row's fields plus values
 * forwarded from this screen's own launch intent.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.gs.adapter.IntegralGoodsAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class IntegeralGoods extends Activity implements View.OnClickListener {
	private ListView integral_goods_list;
	private LinearLayout layout_zanwuwjfsp;
	private List<Map<String, Object>> list;
	private IntegralGoodsAdapter adapter;
	private SharedPreferences settings;
	/**
	 * Editor over the user_info preferences, and noInfos writes through it.
	 */
	private SharedPreferences.Editor editor;
	private RequestQueue requestQueue;
	private WebServicesMap servicesParameters;

	/**
	 * User details loaded by getUserInfo in findView and reloaded on every onResume.
	 */
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String v_yhpj = "";
	private String next_pjtj = "";
	private String totalIntegral = "";
	private String next_yhpj = "";

	/**
	 * 分页
	 */
	private int page = 0;
	private int pageCount = 20;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//界面上没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_goods);
		MapApps.addActivity(this);
		settings = getSharedPreferences("user_info", 0);
		editor = settings.edit();
		findView();
	}

	private ImageView back;

	public void findView() {
		back = (ImageView) findViewById(R.id.iv_integralgoodsback);
		back.setOnClickListener(this);
		layout_zanwuwjfsp = (LinearLayout) findViewById(R.id.layout_zanwuwjfsp);
		integral_goods_list = (ListView) findViewById(R.id.integral_goods_list);
		// The adapter is built before any reply arrives, while list is still null. successGetInfos
		// later passes the loaded list to it through notifyData.
		getUserInfo();
		adapter = new IntegralGoodsAdapter(this, list, handler, 300);
		integral_goods_list.setAdapter(adapter);
		getConvertibilityShoperList();
		integral_goods_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The forwarded values come from this screen's launch intent, and
						// String.valueOf turns a missing extra or row field into the text "null".
						// Two keys are renamed on the way: scf_value is passed on as Deliver, and
						// n_plusminutes as plusminutes.
						if (list != null && !list.equals("")
								&& !list.equals("null")) {
							Intent detail = new Intent(IntegeralGoods.this,
									IntegeralGoodsDetailPage.class);
							detail.putExtra("n_dqjf", String
									.valueOf(getIntent().getStringExtra(
											"n_dqjf")));
							detail.putExtra("shop",
									getIntent().getBundleExtra("shop"));
							detail.putExtra("zfzt_value", String
									.valueOf(getIntent().getStringExtra(
											"zfzt_value")));
							detail.putExtra("V_CAIMING", String.valueOf(list
									.get(position).get("V_CAIMING")));
							detail.putExtra("N_CAIJIA", String.valueOf(list
									.get(position).get("N_CAIJIA")));
							detail.putExtra("N_SXJF", String.valueOf(list.get(
									position).get("N_SXJF")));
							detail.putExtra("N_ZFJG", String.valueOf(list.get(
									position).get("N_ZFJG")));
							detail.putExtra("N_CAIDANID", String.valueOf(list
									.get(position).get("N_CAIDANID")));

							detail.putExtra("mjyf_value",
									getIntent().getStringExtra("mjyf_value"));

							detail.putExtra("Deliver",
									getIntent().getStringExtra("scf_value"));
							detail.putExtra("plusminutes", getIntent()
									.getStringExtra("n_plusminutes"));

							startActivity(detail);
						}
					}
				});

	}

	/**
	 * Without a network connection it opens NetworkPromptActivity instead, and no request is sent.
	 * The parameters go in this order: page index, page size, 300, then the shop id. The call name
	 * must match the one that successGetInfos checks.
	 */
	private synchronized void getConvertibilityShoperList() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", page++);
		servicesParameters.put("Integer", pageCount);
		servicesParameters.put("Integer", 300);
		servicesParameters.put("String",
				getIntent().getExtras().get("dept_id_sj"));// 商家编号
		if (GetNetWork.getDecideNetwork(this)) {
			ProgressUtil.show(this, R.string.loading);
			CurrencyTask cTask = new CurrencyTask(
					"getIntegralGoodsByShoper", servicesParameters, wsh,
					IntegeralGoods.this) {
			};
			cTask.execute();
		} else {
			Intent intent = new Intent(IntegeralGoods.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Callbacks for CurrencyTask replies, told apart by the web service method name.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void noInfos(Context context, String methodName) {
			// An empty getShzt_SouBao reply clears the stored shop state fields. Any empty reply
			// shows the no-goods layout.
			if ("getShzt_SouBao".equals(methodName)) {
				editor.putString("USER_SJSHZT", "");
				editor.putString("USER_LSSJ", "");
				editor.commit();
			}
			layout_zanwuwjfsp.setVisibility(View.VISIBLE);
		}

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// 得到list的值
			if ("getIntegralGoodsByShoper".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				System.err.println("========" + String.valueOf(list));
				// A reply whose first row carries the method name as a key counts as having no
				// goods, so the list is hidden and the empty-state layout is shown. Otherwise the
				// new list replaces the adapter's data.
				if (list != null && list.get(0).containsKey("getIntegralGoodsByShoper")) {
					layout_zanwuwjfsp.setVisibility(View.VISIBLE);
					integral_goods_list.setVisibility(View.GONE);
				} else if (list != null) {
					layout_zanwuwjfsp.setVisibility(View.GONE);
					integral_goods_list.setVisibility(View.VISIBLE);
					adapter.notifyData(list);
				} 
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_integralgoodsback:
			finish();
			break;
		default:
			break;
		}
	}

	private void intentLogin() {
		Intent in = new Intent(IntegeralGoods.this, Login.class);
		startActivity(in);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserInfo();
	}

	private void getUserInfo() {
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		user_name = UtilTool.getUserStr(this, "USER_NAME");
		v_yhpj = UtilTool.getUserStr(this, "v_yhpj");
		next_pjtj = UtilTool.getUserStr(this, "next_pjtj");
		totalIntegral = UtilTool.getUserStr(this, "totalIntegral");
		next_yhpj = UtilTool.getUserStr(this, "next_yhpj");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause is reported only while a network connection is available.
		if (GetNetWork.getDecideNetwork(IntegeralGoods.this)) {
			MobclickAgent.onPageEnd("我的页面");
			MobclickAgent.onPause(IntegeralGoods.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
