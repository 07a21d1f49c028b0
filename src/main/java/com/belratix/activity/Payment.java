/*
 * Confirms and submits an order. It shows the prices passed in the intent, loads the user's
 * addresses and, if the shop issues invoices, its invoice entries, and takes time, coupon, address
 * and invoice choices from dialogs and child screens. All web calls go through send and land in
 * the shared handler wsh, which chains steps by method name: after a successful save it starts the
 * acceptance-wait service and broadcast, then either fetches WeChat pay info for wxPay or goes to
 * the orders tab. The chosen address and invoice ids persist as the stored strings Order_addrId
 * and Order_fpId, read by showAddr, showFp and submit.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belratix.activity.wxapi.Constants;
import com.gs.DataBean.ListToBeanUtil;
import com.gs.DataBean.OrderAddressBean;
import com.gs.DataBean.OrderFpxxBean;
import com.gs.adapter.Order_FpxxAdapter;
import com.gs.adapter.Order_addAdapter;
import com.gs.service.ServiceTiJiao;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认订单：收货地址、送货时间、支付方式、优惠券、发票，提交订单(saveUserOrder_SouBao_New_djz1)，
 * 选微信支付时再取支付信息(getMyPayInfo)调起微信
 */
public class Payment extends Activity implements View.OnClickListener {

	/** 微信支付结果，由WXPayEntryActivity设置 */
	public static boolean isPay;
	/**
	 * Set when a WeChat payment does not succeed; onResume and wxPay reset it together with isPay.
	 */
	public static boolean isShiBai;

	/**
	 * Request codes for child screens; onActivityResult matches the time and coupon results by
	 * result code (10096, 10099), so REQ_TIME and REQ_YOUHUI are not checked there.
	 */
	private static final int REQ_ADDR = 150, REQ_ADDR_ADD = 160, REQ_FP = 250, REQ_FP_ADD = 260,
			REQ_TIME = 300, REQ_YOUHUI = 400;

	private TextView addrView, timeView, couponView, couponDetail, fpView, detailView, totalView;
	private RadioButton wxRadio;
	private List<OrderAddressBean> addrs = new ArrayList<OrderAddressBean>();
	private List<OrderFpxxBean> fps = new ArrayList<OrderFpxxBean>();
	private String user_id, dept_id, ddid;
	private String hourId = "", timeId = "", couponId = "";
	/**
	 * coupon starts at 0 until the coupon screen returns; total is recomputed by showMoney and is
	 * the amount sent with the order.
	 */
	private double price, deliver, parcel, coupon, total;
	private boolean integral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_order);
		MapApps.addActivity(this);
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		Intent in = getIntent();
		// num maps missing or unparsable extras to 0, so an absent price does not throw.
		price = num(in.getStringExtra("PRICE"));
		deliver = num(in.getStringExtra("Deliver"));
		parcel = num(in.getStringExtra("Parcel"));
		integral = "true".equals(in.getStringExtra("integralConvert"));
		addrView = (TextView) findViewById(R.id.pay_addr);
		timeView = (TextView) findViewById(R.id.pay_time);
		couponView = (TextView) findViewById(R.id.pay_coupon);
		couponDetail = (TextView) findViewById(R.id.pay_coupon_detail);
		fpView = (TextView) findViewById(R.id.pay_fp);
		detailView = (TextView) findViewById(R.id.pay_detail);
		totalView = (TextView) findViewById(R.id.pay_total);
		wxRadio = (RadioButton) findViewById(R.id.pay_wx);
		((TextView) findViewById(R.id.pay_shop)).setText(in.getStringExtra("NAME"));
		timeView.setText("送货时间：尽快送达（约" + in.getStringExtra("plusminutes") + "分钟）");
		// 商家支持的支付方式：1可在线支付
		wxRadio.setEnabled("1".equals(in.getStringExtra("zfzt_value")));
		for (int id : new int[] { R.id.pay_back, R.id.pay_addr, R.id.pay_time, R.id.pay_coupon,
				R.id.pay_coupon_detail, R.id.pay_fp, R.id.pay_submit }) {
			findViewById(id).setOnClickListener(this);
		}
		showMoney();
		loadAddr();
		// 商家是否开发票(按商家FID保存)
		if ("1".equals(UtilTool.getString(this, in.getStringExtra("FID") + "iffp_value"))) {
			loadFp();
		} else {
			fpView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信支付返回：成功则更新订单支付方式；未成功订单仍在我的订单中，可在详情里继续支付
		if (ddid != null && (isPay || isShiBai)) {
			if (isPay) {
				WebServicesMap param = new WebServicesMap();
				param.put("String", ddid);
				param.put("String", "微信支付");
				send("update_Ddzffs", param);
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "支付未完成，可在订单详情中继续支付", Toast.LENGTH_LONG).show();
			}
			isPay = isShiBai = false;
			toOrders();
		}
	}

	/**
	 * Any failure, including null input, for which parseDouble throws NullPointerException,
	 * returns 0.
	 */
	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private void showMoney() {
		// Clamped at 0 so a large coupon cannot make the total negative: 20 + 5 + 1 - 30 = -4
		// gives 0.
		total = Math.max(price + deliver + parcel - coupon, 0);
		String detail = "商品金额：¥" + price + "\n配送费：¥" + deliver + "\n包装费：¥" + parcel;
		if (coupon > 0) {
			detail += "\n优惠券：-¥" + coupon;
		}
		if (integral) {
			detail += "\n使用积分：" + getIntent().getStringExtra("N_SXJF");
		}
		detailView.setText(detail);
		// Two decimals, so 25.5 shows as "25.50"; submit sends the same formatting.
		totalView.setText("实付：¥" + String.format("%.2f", total));
	}

	private void loadAddr() {
		WebServicesMap param = new WebServicesMap();
		param.put("String", user_id);
		param.put("String", dept_id);
		param.put("String", "");// 空：该用户的全部地址
		send("getAddrByUserId_SouBao", param);
	}

	private void loadFp() {
		WebServicesMap param = new WebServicesMap();
		param.put("String", user_id);
		param.put("String", dept_id);
		param.put("String", "");
		send("getFpxx_SouBao", param);
	}

	private void send(String method, WebServicesMap param) {
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask(method, param, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			startActivity(new Intent(this, NetworkPromptActivity.class));
		}
	}

	/** 选用的地址(Order_addrId)，没有则第一条 */
	private void showAddr() {
		String id = UtilTool.getString(this, "Order_addrId");
		OrderAddressBean addr = null;
		for (OrderAddressBean bean : addrs) {
			// The first bean is taken unconditionally and then replaced by any bean whose id
			// matches the stored one. With ids a, b, c, a stored "b" gives b, and a stored "x"
			// gives a.
			if (addr == null || bean.getAddrId().equals(id)) {
				addr = bean;
			}
		}
		if (addr == null) {
			addrView.setText("请添加收货地址");
			return;
		}
		// Stores the chosen id back, so submit uses the address shown even when it fell back to
		// the first.
		UtilTool.storeString(this, "Order_addrId", addr.getAddrId());
		addrView.setText("收货人：" + addr.getOrder_CusName() + "  " + addr.getOrder_PhoneNum() + "\n" + addr.getOrder_dz());
	}

	/** 选用的发票(Order_fpId)，没有则不开发票(已删除的不再选用) */
	private void showFp() {
		String id = UtilTool.getString(this, "Order_fpId");
		fpView.setText("发票：不开发票");
		for (OrderFpxxBean bean : fps) {
			if (bean.getN_fpiaoid().equals(id)) {
				fpView.setText("发票：" + bean.getV_fplxname() + " " + bean.getV_fpttname() + " " + bean.getV_fpnrname());
				return;
			}
		}
		// Reached only when no entry matches the stored id; clearing it keeps a deleted invoice
		// from being submitted.
		UtilTool.storeString(this, "Order_fpId", "");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.pay_back:
			finish();
			break;
		case R.id.pay_addr:// 选择地址，行内"修改"进入ModifyAddress
			new AlertDialog.Builder(this).setTitle("收货地址")
					.setAdapter(new Order_addAdapter(this, addrs), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes addrs directly, the same list handed to the adapter.
							UtilTool.storeString(Payment.this, "Order_addrId", addrs.get(which).getAddrId());
							showAddr();
						}
					}).setPositiveButton("新增地址", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(Payment.this, AddAddress.class), REQ_ADDR_ADD);
						}
					}).show();
			break;
		case R.id.pay_fp:// 第一行为不开发票
			// A copy, so fps.clear() in noInfos while the dialog is open does not change what
			// which points to.
			final List<OrderFpxxBean> shown = new ArrayList<OrderFpxxBean>(fps);
			new AlertDialog.Builder(this).setTitle("发票")
					.setAdapter(new Order_FpxxAdapter(this, shown), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Row 0 is "no invoice", so the other rows are off by one: which 2
							// gives shown.get(1).
							UtilTool.storeString(Payment.this, "Order_fpId", which == 0 ? "" : shown.get(which - 1).getN_fpiaoid());
							showFp();
						}
					}).setPositiveButton("新增发票", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(Payment.this, AddFp.class), REQ_FP_ADD);
						}
					}).show();
			break;
		case R.id.pay_time:
			intent = new Intent(this, PaymentDeliveTime.class);
			intent.putExtra("hourId", hourId);
			intent.putExtra("timeId", timeId);
			startActivityForResult(intent, REQ_TIME);
			break;
		case R.id.pay_coupon:
			intent = new Intent(this, MyYouHuiActivity.class);
			intent.putExtra("Payment_Youhui", "payment_youhui");
			// SHOPINFO is comma-separated, and its second field is sent as the shop's department
			// id; a value without a comma throws here.
			intent.putExtra("ShangJia_deptid", getIntent().getStringExtra("SHOPINFO").split(",")[1]);
			intent.putExtra("All_price", String.valueOf(price));
			startActivityForResult(intent, REQ_YOUHUI);
			break;
		case R.id.pay_coupon_detail:
			intent = new Intent(this, YouHuiDetialActivity.class);
			intent.putExtra("N_YHID", couponId);
			startActivity(intent);
			break;
		case R.id.pay_submit:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Time and coupon results are matched by result code, whatever request started them.
		if (resultCode == 10096) {// 送货时间
			hourId = data.getStringExtra("hourId");
			timeId = data.getStringExtra("timeId");
			timeView.setText("送货时间：" + data.getStringExtra("timeValue") + " " + data.getStringExtra("hourValue"));
		} else if (resultCode == 10099) {// 优惠券
			couponId = data.getStringExtra("N_YHID_youhuiid");
			// A new coupon replaces any earlier one, and showMoney recomputes the total.
			coupon = num(data.getStringExtra("N_YHQJE_youhui"));
			couponView.setText("优惠券：满" + data.getStringExtra("N_YHTJ_youhui") + "减" + coupon);
			couponDetail.setVisibility(View.VISIBLE);
			showMoney();
		} else if (requestCode == REQ_ADDR || requestCode == REQ_ADDR_ADD) {
			// 200：新增或修改(名称、地址)，100：删除
			if (resultCode == 200) {
				// On 200 the returned name and detail show at once; loadAddr then refreshes the
				// list, and showAddr overwrites this text.
				addrView.setText("收货人：" + data.getStringExtra("name") + "\n" + data.getStringExtra("detail"));
			}
			loadAddr();
		} else if (requestCode == REQ_FP || requestCode == REQ_FP_ADD) {
			loadFp();
		}
	}

	/** 提交订单 */
	private void submit() {
		String addrId = UtilTool.getString(this, "Order_addrId");
		// Rejects a missing or empty stored id, and also the literal string "null".
		if (addrId == null || "".equals(addrId) || "null".equals(addrId)) {
			Toast.makeText(this, "请添加收货地址", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent in = getIntent();
		WebServicesMap param = new WebServicesMap();
		// Values are positional and must follow the service order: order number, shop info, user,
		// dept, address, invoice, payment method, time ids, coupon, points, total.
		param.put("String", in.getStringExtra("dingdanhao"));
		param.put("String", in.getStringExtra("SHOPINFO"));
		param.put("String", user_id);
		param.put("String", dept_id);
		param.put("String", addrId);
		// An invoice id is sent only while the invoice row is visible.
		param.put("String", fpView.getVisibility() == View.VISIBLE ? UtilTool.getString(this, "Order_fpId") : "");
		param.put("String", wxRadio.isChecked() ? "微信支付" : "货到付款");
		param.put("String", timeId);
		param.put("String", hourId);
		param.put("String", couponId);
		param.put("String", integral ? in.getStringExtra("N_SXJF") : "");
		param.put("String", String.format("%.2f", total));
		ProgressUtil.show(this, "正在提交订单...");
		send("saveUserOrder_SouBao_New_djz1", param);
	}

	/** 下单后：轮询商家接单，通知地图页等待接单(时长、商家电话、订单号) */
	private void ordered() {
		Intent in = getIntent();
		Intent service = new Intent(this, ServiceTiJiao.class);
		// The service gets the new order id and the shop's wait time; the broadcast passes the
		// wait, phone and order id to the map screen.
		service.putExtra("ddId", ddid);
		service.putExtra("TIMER", in.getStringExtra("n_waittime"));
		startService(service);
		Intent info = new Intent("cn.maplabel.action.info");
		info.putExtra("isSuccess", "Progress");
		info.putExtra("TIME", in.getStringExtra("n_waittime"));
		info.putExtra("Telephone", in.getStringExtra("telnum"));
		info.putExtra("DDID", ddid);
		sendBroadcast(info);
	}

	/** 回到首页的我的订单 */
	private void toOrders() {
		// The static flag tells HomeTabLiang to show orders; CLEAR_TOP with SINGLE_TOP brings an
		// existing home instance forward and removes screens above it.
		HomeTabLiang.isShowDingDan = true;
		Intent intent = new Intent(this, HomeTabLiang.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/** 用服务端的预支付信息调起微信支付，结果由WXPayEntryActivity写回isPay/isShiBai */
	static void wxPay(Context context, Map<String, Object> info) {
		// Clears both screens' static flags before launching, so neither onResume reads a result
		// left from an earlier payment.
		isPay = isShiBai = false;
		DingDanXingQing.isPay = DingDanXingQing.isShiBai = false;
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = (String) info.get("partnerid");
		req.prepayId = (String) info.get("prepayid");
		req.nonceStr = (String) info.get("noncestr");
		req.timeStamp = (String) info.get("timestamp");
		// Fixed package value; the other fields, including the signature, are copied as given from
		// the server's pay info.
		req.packageValue = "Sign=WXPay";
		req.sign = (String) info.get("sign");
		api.sendReq(req);
	}

	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
			if ("getAddrByUserId_SouBao".equals(methodName)) {
				addrs = ListToBeanUtil.getOrder_addressBean(list);
				showAddr();
			} else if ("getFpxx_SouBao".equals(methodName)) {
				fps = ListToBeanUtil.getOrder_FpxxBean(list);
				showFp();
			} else if ("saveUserOrder_SouBao_New_djz1".equals(methodName)) {
				// Success means the string "true" under bool in the first row; anything else stops
				// here, and ordered is never called.
				if (!"true".equals(list.get(0).get("bool"))) {
					Toast.makeText(Payment.this, "订单提交失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// String.valueOf gives "null" if the result has no ddid.
				ddid = String.valueOf(list.get(0).get("ddid"));
				ordered();
				// The WeChat path fetches pay info and stays here until onResume sees a result;
				// cash on delivery goes straight to the orders tab.
				if (wxRadio.isChecked()) {
					WebServicesMap param = new WebServicesMap();
					param.put("String", ddid);
					param.put("String", user_id);
					send("getMyPayInfo", param);
				} else {
					Toast.makeText(Payment.this, "下单成功", Toast.LENGTH_SHORT).show();
					toOrders();
				}
			} else if ("getMyPayInfo".equals(methodName)) {
				wxPay(Payment.this, list.get(0));
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			if ("getAddrByUserId_SouBao".equals(methodName)) {
				// An empty address or invoice result is not treated as an error: the list is
				// cleared and the view shows its no-selection text.
				addrs.clear();
				showAddr();
			} else if ("getFpxx_SouBao".equals(methodName)) {
				fps.clear();
				showFp();
			} else {
				fail(methodName, R.string.noInfos);
			}
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			fail(methodName, R.string.netWorkError);
		}

		@Override
		public void getDataError(Context context, String methodName) {
			fail(methodName, R.string.getDataError);
		}
	};

	/**
	 * Only a failing getMyPayInfo leaves this screen, because the order is already saved; other
	 * failures just show a toast.
	 */
	private void fail(String methodName, int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
		// 订单已保存但取不到支付信息：订单留在我的订单中
		if ("getMyPayInfo".equals(methodName)) {
			toOrders();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
