/*
 * Shows one order's details from a web service, and lets the user open the courier's page or
 * resume an unpaid WeChat payment. onCreate resolves the order id, registers a refresh receiver
 * and calls loadData. Every request goes through send, and the shared handler wsh dispatches on
 * the method name: the detail result is rendered by show, pay info sets paying and hands off to
 * Payment.wxPay, and a payment-method update reloads the details. onResume completes the payment
 * flow by reading the static isPay/isShiBai flags.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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

/**
 * 订单详情(getSjDdxx_detail_lp_new)：按订单号取订单(我的订单传ddid，地图上配送员的标记以shrid传订单号)；未支付的微信订单可继续支付；
 * 推送到达时(com.mj.refresh.do)刷新
 */
public class DingDanXingQing extends Activity implements View.OnClickListener {

	/** 微信支付结果，由WXPayEntryActivity设置 */
	public static boolean isPay;
	/**
	 * Set with isPay when a payment does not succeed; both static flags are cleared once onResume
	 * consumes them, and again by Payment.wxPay before a new payment starts.
	 */
	public static boolean isShiBai;

	private String ddid, shrid, user_id, courier;
	/**
	 * Becomes true when pay info arrives, so onResume acts on the static payment flags only after
	 * this screen has launched a payment.
	 */
	private boolean paying;
	private TextView info, money, shr;
	private LinearLayout goods;
	private View pay;

	/**
	 * Reloads the details when a "com.mj.refresh.do" broadcast carries a non-empty RefreshDDXQ
	 * extra; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// shuaxin：商家已接单，wan：订单完成
			if (!TextUtils.isEmpty(intent.getStringExtra("RefreshDDXQ"))) {
				loadData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdan_xingqing);
		MapApps.addActivity(this);
		// Uses the ddid extra when present, otherwise the shrid extra as the order id; shrid is
		// still read on its own and sent with the detail request.
		ddid = getIntent().getStringExtra(getIntent().hasExtra("ddid") ? "ddid" : "shrid");
		shrid = getIntent().getStringExtra("shrid");
		user_id = UtilTool.getUserStr(this, "USER_ID");
		info = (TextView) findViewById(R.id.ddxq_info);
		money = (TextView) findViewById(R.id.ddxq_money);
		shr = (TextView) findViewById(R.id.ddxq_shr);
		goods = (LinearLayout) findViewById(R.id.ddxq_goods);
		pay = findViewById(R.id.ddxq_pay);
		findViewById(R.id.ddxq_back).setOnClickListener(this);
		shr.setOnClickListener(this);
		pay.setOnClickListener(this);
		registerReceiver(receiver, new IntentFilter("com.mj.refresh.do"));
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only if this screen started a payment and a result flag has been set; on success it
		// saves WeChat as the payment method, and that result reloads the details.
		if (paying && (isPay || isShiBai)) {
			paying = false;
			if (isPay) {
				send("update_Ddzffs", ddid, "微信支付");
			} else {
				Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
			// Clearing both flags stops a later resume from sending the update again.
			isPay = isShiBai = false;
		}
	}

	private void loadData() {
		ProgressUtil.show(this, R.string.loading);
		// Values are positional: order id, shrid, then user id.
		send("getSjDdxx_detail_lp_new", ddid, shrid, user_id);
	}

	/**
	 * Each value is added under the type key "String" in call order, so the argument order must
	 * match the service. Without a network, it hides progress and opens the network prompt instead
	 * of calling.
	 */
	private void send(String method, String... values) {
		WebServicesMap param = new WebServicesMap();
		for (String value : values) {
			param.put("String", value);
		}
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask(method, param, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			startActivity(new Intent(this, NetworkPromptActivity.class));
		}
	}

	/**
	 * String.valueOf turns a missing key or a null value into "null", which is mapped to "" so
	 * display and length checks treat it as empty.
	 */
	private static String text(Map<String, Object> row, String key) {
		String s = String.valueOf(row.get(key));
		return "null".equals(s) ? "" : s;
	}

	@SuppressWarnings("unchecked")
	private void show(Map<String, Object> row) {
		// Replaces ddid with the server's order id, which later pay and update requests then use.
		ddid = text(row, "N_DINGDANID");
		String zt = text(row, "N_DDZTID");
		// For example, N_DDZTID "8" gives "已完成"; any code other than 9, 8 or 2 shows as pending.
		String ztName = "9".equals(zt) ? "待收货" : "8".equals(zt) ? "已完成" : "2".equals(zt) ? "已取消" : "待处理";
		String zffs = text(row, "N_ZFFSID");
		boolean wx = "微信支付".equals(zffs), paid = "1".equals(text(row, "N_ZFZT"));
		info.setText("订单号：" + ddid + "\n下单时间：" + text(row, "D_SCSJ") + "\n订单状态：" + ztName
				+ "\n商家：" + text(row, "V_SHANGJIANAME") + "\n支付方式：" + zffs + (wx ? (paid ? "（已支付）" : "（未支付）") : "")
				+ "\n收货地址：" + text(row, "V_SHR") + " " + text(row, "N_SJHM") + " " + text(row, "V_XXDZ"));
		// The goods list is rebuilt on each refresh; rows are added only when "sp" holds a List.
		goods.removeAllViews();
		if (row.get("sp") instanceof List) {
			for (Map<String, Object> sp : (List<Map<String, Object>>) row.get("sp")) {
				TextView tv = new TextView(this);
				tv.setText(text(sp, "V_CAIMING") + " ×" + text(sp, "N_SHUL") + "  ¥" + text(sp, "N_SPJG"));
				goods.addView(tv);
			}
		}
		String m = "运费：¥" + text(row, "N_SJYF");
		if (text(row, "N_YHQName").length() > 0) {
			m += "\n优惠券：" + text(row, "N_YHQName");
		}
		if (text(row, "N_SYJF").length() > 0) {
			m += "\n使用积分：" + text(row, "N_SYJF");
		}
		money.setText(m + "\n实付：¥" + text(row, "N_SJFK"));
		courier = text(row, "user_idshr");
		shr.setVisibility(courier.length() > 0 ? View.VISIBLE : View.GONE);
		// The pay button shows only for a WeChat order that is unpaid (N_ZFZT not "1") and not
		// cancelled (status "2").
		pay.setVisibility(wx && !paid && !"2".equals(zt) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ddxq_back:
			finish();
			break;
		case R.id.ddxq_shr:
			Intent intent = new Intent(this, DeliverInformation.class);
			intent.putExtra("shr_id", courier);
			startActivity(intent);
			break;
		case R.id.ddxq_pay:
			ProgressUtil.show(this, R.string.loading);
			send("getMyPayInfo", ddid, user_id);
			break;
		}
	}

	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
			if ("getSjDdxx_detail_lp_new".equals(methodName)) {
				// Only the first row of the detail result is used.
				show(list.get(0));
			} else if ("getMyPayInfo".equals(methodName)) {
				paying = true;
				// paying is set before launching WeChat so the next onResume handles the result.
				Payment.wxPay(DingDanXingQing.this, list.get(0));
			} else if ("update_Ddzffs".equals(methodName)) {
				// Reloading after the payment method is saved refreshes the paid state and hides
				// the pay button.
				loadData();
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(DingDanXingQing.this, R.string.noInfos, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(DingDanXingQing.this, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(DingDanXingQing.this, R.string.getDataError, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		MapApps.removeActivity(this);
	}
}
