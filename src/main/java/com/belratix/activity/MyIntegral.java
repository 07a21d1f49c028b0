/*
 * Shows the user's stored points level and a list of items that can be exchanged for points.
 * onCreate builds the screen through findView, which loads the stored user fields with
 * getUserInfo, fills the header, and draws a progress fill sized by current points over the next
 * threshold. It then requests the first page of exchange items. The web call runs in CurrencyTask
 * and reports back through the wsh callbacks, whose success path hands the returned rows to the
 * adapter.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.adapter.IntegralShopAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;

import java.util.List;
import java.util.Map;

public class MyIntegral extends Activity implements View.OnClickListener {

	private ImageView back;
	private SharedPreferences.Editor editor;
	private SharedPreferences settings;
	private WebServicesMap servicesParameters;
	private ListView integral_shop_list;
	/**
	 * This stays null until a successful list response. The adapter is built with this null value
	 * and later receives rows through notifyData.
	 */
	private List<Map<String, Object>> list;
	private IntegralShopAdapter adapter;
	private RequestQueue requestQueue;
	private ImageView head_integral_level_bg_detail;
	private TextView head_integral_level_label, head_integral_username,head_integral_grad_explain;
	/**
	 * These fields hold empty strings until getUserInfo copies in the stored user values.
	 */
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String v_yhpj = "";
	private String next_pjtj = "";
	private String totalIntegral = "";
	private String next_yhpj = "";
	private CircleImageView head_img;
	private RelativeLayout head_lay;
	private RelativeLayout head_integral_prossbar;// 空的总进度条
	private RelativeLayout head_integral_prossbar_current;// 当前用户目前所处的阶段的比的进度条
	private TextView my_integral_compare;// 当前积分/升级所需积分

	private TextView zanwu;// 暂无商品
	/**
	 * This is the page index sent with the next request. Each request sends the current value and
	 * then increments it, together with a page size of 20.
	 */
	private int page = 0;
	private int pageCount = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myintegral);
		MapApps.addActivity(this);
		settings = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		editor = settings.edit();
		findView();
	}

	public void findView() {
		back = (ImageView) findViewById(R.id.iv_integralback);
		back.setOnClickListener(this);
		head_img = (CircleImageView) findViewById(R.id.my_head_img_detail);
		head_lay = (RelativeLayout) findViewById(R.id.head_lays_detail);
		head_integral_prossbar = (RelativeLayout) findViewById(R.id.head_integral_prossbar);//总进度条
		head_integral_level_label = (TextView) findViewById(R.id.head_integral_level_label_detail);
		head_integral_username = (TextView) findViewById(R.id.head_integral_username);
		head_integral_grad_explain = (TextView) findViewById(R.id.head_integral_grad_explain);
		head_integral_level_bg_detail = (ImageView) findViewById(R.id.head_integral_level_bg_detail);
		integral_shop_list = (ListView) findViewById(R.id.integral_shop_list);
		zanwu = (TextView) findViewById(R.id.zanwu);
		// getUserInfo must run first so that the adapter receives the stored n_roleid and the
		// header texts are not the empty defaults.
		getUserInfo();
		adapter = new IntegralShopAdapter(this, list, handler, 300, n_roleid);
		integral_shop_list.setAdapter(adapter);
		head_integral_username.setText(user_name);
		head_integral_level_label.setText(v_yhpj);
		// If either stored value is not an integer string, the difference stays 0. A negative result
		// means the points already exceed the next threshold, e.g. 500 - 620 = -120, which is
		// shown as the top level.
		int total = 0;
		try {
			total = Integer.parseInt(next_pjtj)
					- Integer.parseInt(totalIntegral);
		} catch (NumberFormatException e) {
		}
		if(total<0){
			head_integral_grad_explain.setText("您已成为会员最高等级");
		}else{
			head_integral_grad_explain.setText("还差"+total+"积分到达"+next_yhpj);
		}
		// The width is read from the layout params rather than measured, because no layout pass
		// has run yet inside onCreate.
		int totalwidth = head_integral_prossbar.getLayoutParams().width;
		int currentWidth = 0;
		// The division is skipped when either value is empty or the text "null", or when the
		// threshold is "0". Multiplying before dividing keeps integer division from truncating:
		// with 300 points, a threshold of 500 and a 200 px bar, 300*200/500 gives 120 px, whereas
		// 300/500*200 would give 0.
		if (totalIntegral != null && !totalIntegral.equals("")
				&& !totalIntegral.equals("null") && next_pjtj != null
				&& !next_pjtj.equals("") && !next_pjtj.equals("null")
				&& !next_pjtj.equals("0")) {
			currentWidth = Integer.parseInt(totalIntegral) * totalwidth
					/ Integer.parseInt(next_pjtj);
		}
		// A zero result, for example with 0 points, is raised to 1 px so the fill is never
		// zero-wide.
		if(currentWidth==0){
			currentWidth=1;
		}
		System.out.println("+++currentWidth====" + currentWidth);
		System.out.println("+++currentWidth1====" + head_integral_prossbar.getMeasuredHeight());
		// The fill view is created in code with the bar's height. It is added before the points
		// label, so the label draws on top of it.
		head_integral_prossbar_current = new RelativeLayout(this);
		head_integral_prossbar_current.setLayoutParams(new RelativeLayout.LayoutParams(currentWidth, head_integral_prossbar.getLayoutParams().height));
		head_integral_prossbar_current.setBackgroundColor(getResources().getColor(R.color.txt_xzzm));
		//在总进度条上添加进度条显示
		my_integral_compare = new TextView(this);
		my_integral_compare.setText(totalIntegral+"/"+next_pjtj);
		my_integral_compare.setTextColor(Color.WHITE);
		my_integral_compare.setTextSize(10);
		head_integral_prossbar.addView(head_integral_prossbar_current);
		head_integral_prossbar.addView(my_integral_compare);

		// The badge image is chosen by the level name. Any other name keeps the layout's own
		// background.
		if ("注册用户".equals(v_yhpj)) {
			head_integral_level_bg_detail.setBackgroundResource(R.drawable.zhucehuiyuan);
		} else if ("铜牌用户".equals(v_yhpj)) {
			head_integral_level_bg_detail.setBackgroundResource(R.drawable.tongpaihuiyuan);
		} else if ("银牌用户".equals(v_yhpj)) {
			head_integral_level_bg_detail.setBackgroundResource(R.drawable.yinpaihuiyuan);
		} else if ("金牌用户".equals(v_yhpj)) {
			head_integral_level_bg_detail.setBackgroundResource(R.drawable.jinpaihuiyuan);
		} else if ("钻石用户".equals(v_yhpj)) {
			head_integral_level_bg_detail.setBackgroundResource(R.drawable.zuanshihuiyuan);
		}
		String head_url_old = UtilTool.getUserStr(this, "head_url");
		ImgUtil.img(head_url_old, head_img, R.drawable.myself_head_img1);
		head_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 // A header tap opens personal data only when a user id is stored. Otherwise it
				 // shows a toast and opens the login screen.
				 if (user_id != null && !"".equals(user_id)) {
					Intent intent = new Intent(MyIntegral.this,
							PersonalDataActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(MyIntegral.this, "请先登录！",
							Toast.LENGTH_SHORT).show();
					intentLogin();
				}
			}
		});

		getConvertibilityShoperList();
	}

	/**
	 * The adapter receives this handler, but it handles no message codes, so any message it gets
	 * only goes to the base handling.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};

	/**
	 * 功 能: 网络数据操作回调方法类
	 * 
	 */
	@SuppressWarnings("unchecked")
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {

			// Only the getConvertibilityShoperList response is handled, and its rows are read from
			// "connList".
			if ("getConvertibilityShoperList".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("=========listlist+++++====>>>"+String.valueOf(list));
				
				// A first row that contains a key named after the method counts as no data. In
				// that case, as with a null or empty list, the list and the empty label keep their
				// current visibility.
				if (list != null && !list.isEmpty() && !list.get(0).containsKey("getConvertibilityShoperList")) {
					integral_shop_list.setVisibility(View.VISIBLE);
					zanwu.setVisibility(View.GONE);
					adapter.notifyData(list);
				}

			}

		};

		public void getDataError(Context context,
				String methodName) {

		};

		public void noInfos(Context context, String methodName) {
			if ("getShzt_SouBao".equals(methodName)) {
				// For getShzt_SouBao, the two stored status values are blanked and committed
				// synchronously.
				editor.putString("USER_SJSHZT", "");
				editor.putString("USER_LSSJ", "");
				editor.commit();
			}

		};

		public void netWorkError(Context context,
				String methodName) {

		};

	};

	/**
	 * 获取积分兑换列表
	 */
	private synchronized void getConvertibilityShoperList() {
		servicesParameters = new WebServicesMap();
		// Values are added in order: page, page size, two nulls, 300, department id and user id.
		// page++ sends the current page and then advances it, so the first call sends 0 and the
		// next would send 1.
		servicesParameters.put("Integer", page++);
		servicesParameters.put("Integer", pageCount);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("Integer", 300);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", user_id);
		// Without a network, a prompt screen opens instead of the request, and page has already
		// been advanced.
		if (GetNetWork.getDecideNetwork(this)) {
			ProgressUtil.show(this, R.string.loading);
			new CurrencyTask("getConvertibilityShoperList", servicesParameters,
					wsh, this) {
			}.execute();

		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_integralback:
			this.finish();
			break;

		}

	}

	private void intentLogin() {
		Intent in = new Intent(MyIntegral.this, Login.class);
		startActivity(in);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the fields are refreshed here. The header views set in findView keep the values
		// read at creation, and on first start getUserInfo runs twice.
		getUserInfo();
	}

	/**
	 * 获取userinfo中的数据
	 */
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

	protected void onPause() {
		super.onPause();
	};

	/**
	 * 按下某个键盘键时调用此方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// This removes the activity that onCreate registered with MapApps.
		MapApps.removeActivity(this);
	}
}
