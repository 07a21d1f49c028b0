/*
 * Shows a merchant's coupons and lets the user claim one. onCreate binds the adapter to an empty
 * list, then loadData fetches getYHList, whose reply replaces list and is handed to the adapter
 * together with the ids from the youhui intent extra. Tapping a row stores its index in pos and,
 * when isCan finds stock left, loadDataLQ claims that row's coupon through getYHQ; handler message
 * 200 also leads to loadDataLQ. The getYHQ reply's flag chooses between the success toast and the
 * already-claimed toast.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.SJYouHuiAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SJ_YouHui_Activity extends Activity {
	private ImageView back;
	private ListView sj_yhj_list;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SJYouHuiAdapter adapter;
	private List<Map<String, Object>> list_lq = new ArrayList<Map<String, Object>>();
	/**
	 * Row index that loadDataLQ claims; static, so it is shared by every instance of this activity
	 * and must be set before a claim.
	 */
	public static int pos;
	private ArrayList<String> youhuij_id;
	private TextView nodata,title;
	WebServicesHandler wsh = new WebServicesHandler(
			SJ_YouHui_Activity.this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("getYHList".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				System.err.println("=========list"+list);

				if (list != null) {
					nodata.setVisibility(View.GONE);
					// The list field is replaced too, so isCan and loadDataLQ index the same rows
					// that are displayed.
					adapter.notifyData(list, youhuij_id);

				}
			} else if ("getYHQ".equals(methodName)) {
				list_lq = (List<Map<String, Object>>) connMap.get("connList");
				if (list_lq != null) {
					// Only the first row's flag is read; anything but "true" counts as already
					// claimed.
					String flag = list_lq.get(0).get("flag").toString();
					if (flag.equals("true")) {
						Toast.makeText(SJ_YouHui_Activity.this, "领取成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SJ_YouHui_Activity.this,
								"您已经领过此优惠券，请用完以后再来领取！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A missing connList shows the same already-claimed message.
					Toast.makeText(SJ_YouHui_Activity.this, "您已经领过此优惠券，请用完以后再来领取！", Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			if ("getYHList".equals(methodName)) {
				nodata.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			// Every network error shows the same toast, whichever request failed.
			Toast.makeText(SJ_YouHui_Activity.this, "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sj_youhui_activity);
		initView();
		loadData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_youhuiback);

		// Null if the caller put no youhui extra; it is passed on to the adapter with each
		// refresh.
		youhuij_id = getIntent().getStringArrayListExtra("youhui");
		nodata = (TextView) findViewById(R.id.sj_nodata);
		sj_yhj_list = (ListView) findViewById(R.id.sj_yhj_list);

		// The adapter receives handler and the value 200, which is the message code that
		// handleMessage answers with loadDataLQ.
		adapter = new SJYouHuiAdapter(SJ_YouHui_Activity.this, list, handler,
				200);
		sj_yhj_list.setAdapter(adapter);

		setClick();
	}

	private void setClick() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sj_yhj_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pos = position;
				if (isCan(position)) {
					loadDataLQ();
				}else{
					Toast.makeText(SJ_YouHui_Activity.this, "抱歉，您所选的优惠券已经 全部领完了", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private synchronized void loadData() {
		ProgressUtil.show(SJ_YouHui_Activity.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		// getYHList parameters in order: the user's DEPT_ID, the integers 88, 0 and 1, and the
		// deptId intent extra.
		param.put("String", UtilTool.getUserStr(SJ_YouHui_Activity.this,
				"DEPT_ID"));
		param.put("Integer", 88);
		param.put("Integer", 0);
		param.put("Integer", 1);
		param.put("String", getIntent().getStringExtra("deptId"));
		boolean isHasNet = GetNetWork
				.getDecideNetwork(SJ_YouHui_Activity.this);
		if (isHasNet) {
			new CurrencyTask("getYHList", param, wsh, SJ_YouHui_Activity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(SJ_YouHui_Activity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// Claims the coupon at the current pos, so pos must point at the intended row
				// before this message is sent.
				loadDataLQ();
				break;

			default:
				break;
			}
		}
	};

	private synchronized void loadDataLQ() {
		ProgressUtil.show(SJ_YouHui_Activity.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		// The coupon id is the N_YHID of row pos, parsed as an integer; getYHQ also gets 1 and the
		// user's DEPT_ID.
		param.put("Integer", Integer.parseInt(list.get(pos).get("N_YHID")
				.toString()));
		param.put("Integer", 1);
		param.put("String", UtilTool.getUserStr(SJ_YouHui_Activity.this,
				"DEPT_ID"));
		boolean isHasNet = GetNetWork
				.getDecideNetwork(SJ_YouHui_Activity.this);
		if (isHasNet) {
			new CurrencyTask("getYHQ", param, wsh, SJ_YouHui_Activity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(SJ_YouHui_Activity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

	}
	
	/**
	 * 判断优惠券是否还可以领取
	 * @param pos 列表位置
	 */
	private boolean isCan(int pos) {
		// Claimable only when N_SHUL is greater than usedshul: N_SHUL 10 with usedshul 3 gives
		// true, 10 with 10 gives false, and false also results when StrUtils.isNotNull rejects
		// N_SHUL.
		boolean can = false;
		String N_SHUL = list.get(pos).get("N_SHUL")
				.toString();
		String usedshul = list.get(pos).get("usedshul")
				.toString();
		if (StrUtils.isNotNull(N_SHUL)) {
			int n_shu = Integer.parseInt(N_SHUL);
			int usedshu = Integer.parseInt(usedshul);
			if (n_shu > usedshu) {
				can = true;
			}
		}
		return can;
	}
}
