/*
 * Collects invoice options on a screen inflated into the shared main layout, saves them through
 * the "saveOrderFpxx_SouBao" web service and hands them back to the calling activity. Radio group
 * listeners and click handlers keep four text fields current: issue kind, title type, title text
 * and content. The save button reads the title field, requires it only for a unit invoice, and
 * calls saveOrderFpxx, which runs a CurrencyTask whose replies go to the anonymous handler wsh. On
 * a "true" reply the handler stores the returned pkid, and sendFpxx returns result code 200 with
 * the four values and finishes.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

/**
 * 新增发票信息
 */
public class AddFp extends Activity implements OnCheckedChangeListener,
		OnClickListener {
	/** 定义标题textView */
	private TextView fp_titileTextView;
	/** 保存发票按钮 */
	private Button save_fp_button;
	/** 发票开具类型筛选RadioGroup */
	private RadioGroup fpkjRG;
	/** 发票内容筛选RadioGroup */
	private RadioGroup fpnrRG;
	private RadioGroup order_time_rg;
	/** 发票类型筛选LinearLayout */
	private LinearLayout fplxRG;
	/** 个人缺省的发票类型RadioButton */
	private RadioButton fpgrRB;
	/** 单位发票类型RadioButton */
	private RadioButton fpdwRB;
	/**
	 * Rows of the latest reply to "saveOrderFpxx_SouBao", read in wsh; only the first row's "bool"
	 * and "pkid" are used.
	 */
	private List<Map<String, Object>> list;
	/** 发票开具类型文字 */
	private String fpkj_txt = "普通发票（纸质）";
	/** 发票类型文字(个人或单位) */
	private String fplx_txt = "个人";
	/** 发票抬头文本值 */
	private String fplx_et_txt = "";
	/** 发票内容文字 */
	private String fpnr_txt = "明细";
	/** 定义EditText接收个人或单位发票抬头 */
	private EditText fplx_et;
	/**
	 * Callbacks for the save request. Only success is handled: noInfos, netWorkError and
	 * getDataError do nothing, so on those the screen stays open with no message.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {

			// Acts only on the same method name that saveOrderFpxx passes to its CurrencyTask.
			if ("saveOrderFpxx_SouBao".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");

				if (list != null) {
					// equals on the map value matches only the String "true"; any other value,
					// including a Boolean, falls to the failure toast.
					if (list.get(0).get("bool").equals("true")) {
						// The saved invoice id is stored under "Order_fpId" before the result is
						// returned, so it is already in place when the caller resumes.
						UtilTool.storeString(AddFp.this, "Order_fpId", list
								.get(0).get("pkid").toString());

						Toast.makeText(AddFp.this, "发票信息保存成功", Toast.LENGTH_LONG)
								.show();
						sendFpxx();
					} else {
						Toast.makeText(AddFp.this, "发票信息保存失败",
								Toast.LENGTH_LONG).show();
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);
		findView();
	}

	// 初始化控件
	private void findView() {
		// Inflated with no parent and then added into main_tab_container; looking views up on
		// layoutView limits the search to this inflated form.
		LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.newadd_fp, null);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.addView(layoutView);

		// Found through the activity rather than layoutView, so this title view can come from the
		// main layout.
		fp_titileTextView = (TextView) this.findViewById(R.id.fp_titile);
		fp_titileTextView.setVisibility(View.VISIBLE);
		save_fp_button = (Button) layoutView.findViewById(R.id.fp_btn);

		// 发票开具类型筛选
		fpkjRG = (RadioGroup) layoutView.findViewById(R.id.fpkj_rg);
		fpkjRG.setOnCheckedChangeListener(this);
		// 发票类型筛选
		fplxRG = (LinearLayout) layoutView.findViewById(R.id.fplx_rg);

		// 发票内容筛选
		fpnrRG = (RadioGroup) layoutView.findViewById(R.id.fpnr_rg);
		fpnrRG.setOnCheckedChangeListener(this);
		save_fp_button.setOnClickListener(this);// 监视“保存发票”按钮的单击事件。

		fpdwRB = (RadioButton) layoutView.findViewById(R.id.fpdw_rb);
		fpdwRB.setOnClickListener(this);
		fpgrRB = (RadioButton) layoutView.findViewById(R.id.fpgr_rb);
		fpgrRB.setOnClickListener(this);
		fplx_et = (EditText) layoutView.findViewById(R.id.fplx_et);

		// 个人类型时抬头不可输入，单位类型时可输入
		if (fpgrRB.isChecked()) {// 个
			fplx_et.setInputType(InputType.TYPE_NULL);
			fplx_et.setText("");
		} else if (fpdwRB.isChecked()) {// 单
			fplx_et.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		fplx_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the title switches the type to unit. Returning false lets the EditText
				// still handle the touch, so it can gain focus and open the keyboard on the same
				// tap.
				fplx_txt = "单位";// 编辑发票抬头时，发票类型切换为单位
				fplx_et.setFocusable(true);
				fplx_et.setFocusableInTouchMode(true);
				fpgrRB.setChecked(false);
				fpdwRB.setChecked(true);
				fplx_et.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});

	}

	// 发票开具类型和发票内容筛选
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int fpkjRGid = fpkjRG.getCheckedRadioButtonId();
		switch (fpkjRGid) {
		case R.id.zifp_rb:
			fpkj_txt = "普通发票（纸质）";
			break;
		case R.id.difp_rb:
			fpkj_txt = "普通发票（电子）";
			break;
		case R.id.zjsfp_rb:
			fpkj_txt = "增值税发票";
			break;
		}
		int fpnrRGid = fpnrRG.getCheckedRadioButtonId();
		switch (fpnrRGid) {
		case R.id.fpmx_rb:
			fpnr_txt = "明细";
			break;
		case R.id.fphc_rb:
			fpnr_txt = "耗材";
			break;
		case R.id.fpbg_rb:
			fpnr_txt = "办公用品";
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The type buttons are handled by click rather than through a RadioGroup, so each branch
		// checks one button, unchecks the other by hand, and clears or enables the title field.
		case R.id.fpgr_rb:// 个人类型筛选
			fplx_txt = "个人";
			fpgrRB.setChecked(true);
			fpdwRB.setChecked(false);
			fplx_et.setFocusable(false);
			fplx_et.setFocusableInTouchMode(false);
			fplx_et.setInputType(InputType.TYPE_NULL);
			fplx_et.setText("");
			break;
		case R.id.fpdw_rb:// 单位类型筛选
			fplx_txt = "单位";
			fpgrRB.setChecked(false);
			fpdwRB.setChecked(true);
			fplx_et.setFocusable(true);
			fplx_et.setFocusableInTouchMode(true);
			fplx_et.setInputType(InputType.TYPE_CLASS_TEXT);

			break;
		case R.id.fp_btn:
			// Example: with unit checked and an empty title, checkAddInvoice shows a toast and
			// returns false, so no request is sent; with personal checked, the empty title is
			// saved as is.
			fplx_et_txt = fplx_et.getText().toString();
			// 单位发票须填写抬头，个人发票不填
			if (!fpdwRB.isChecked() || checkAddInvoice(fplx_et_txt)) {
				saveOrderFpxx(fpkj_txt, fplx_txt, fplx_et_txt, fpnr_txt);
			}
			break;
		}
	}

	// 跳转回对应的来源activity页面
	private void sendFpxx() {
		Intent intent_fp = new Intent();
		intent_fp.putExtra("fpkj", fpkj_txt);
		intent_fp.putExtra("fplx", fplx_txt);
		intent_fp.putExtra("fplx_et", fplx_et_txt);
		intent_fp.putExtra("fpnr", fpnr_txt);
		// The caller receives result code 200, not RESULT_OK, with the extras "fpkj", "fplx",
		// "fplx_et" and "fpnr".
		setResult(200, intent_fp);
		finish();
	}

	/**
	 * The caller passes the issue kind, title type, title text and content in that order; the user
	 * and department ids read through UtilTool are added after them, all under the key "String".
	 */
	public synchronized void saveOrderFpxx(String n_fplx, String n_fptt,
			String v_dwmc, String n_fpnr) {

		final String user_id = UtilTool.getUserStr(AddFp.this, "USER_ID");
		final String dept_id = UtilTool.getUserStr(AddFp.this, "DEPT_ID");

		WebServicesMap servicesParameters;
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", n_fplx);
		servicesParameters.put("String", n_fptt);
		servicesParameters.put("String", v_dwmc);
		servicesParameters.put("String", n_fpnr);
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);

		// Without a network nothing is sent and NetworkPromptActivity opens over this screen,
		// which stays open.
		if (GetNetWork.getDecideNetwork(AddFp.this)) {

			new CurrencyTask("saveOrderFpxx_SouBao",
					servicesParameters, wsh, AddFp.this) {
			}.execute();

		} else {
			Intent intent = new Intent(AddFp.this,
					NetworkPromptActivity.class);
			AddFp.this.startActivity(intent);

		}

	}

	/** 效验保存的资料是否合法 */
	private boolean checkAddInvoice(
			String fp_titile_value) {
		boolean is_ok = true;

		// TextUtils.isEmpty treats both null and "" as empty; a title made only of spaces passes.
		if (TextUtils.isEmpty(fp_titile_value)) {
			is_ok = false;
			Toast.makeText(getBaseContext(), "发票抬头不能为空", Toast.LENGTH_LONG)
					.show();
		}

		return is_ok;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
	}
}
