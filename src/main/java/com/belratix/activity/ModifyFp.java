/*
 * Lets the user edit or delete one stored invoice record, identified by the "fpid" intent extra.
 * onCreate reads the user and dept IDs and builds the form, which then asks the server for the
 * record. The shared handler wsh handles every server reply by method name, and the load reply
 * checks the matching radio buttons. Three string fields hold the current choices and are kept in
 * step by onCheckedChanged, onClick and the text box's touch listener. A confirmed save returns
 * those choices with result code 200, and a confirmed delete returns result 100.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.ListToBeanUtil;
import com.gs.DataBean.OrderFpxxBean;
import com.gs.adapter.Order_FpxxAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class ModifyFp extends Activity implements
		RadioGroup.OnCheckedChangeListener ,View.OnClickListener{
	private Button modify_save_fp_button;
	private TextView fp_titileTextView;
	private Button delete_fp_btn;
	private RadioGroup modify_fpkjRG;
	private RadioGroup modify_fpnrRG;
	private RadioButton modify_fpgrRB;
	private RadioButton modify_fpdwRB;
	private EditText modify_fplx_et;
	private LinearLayout modify_fplxRG;

	private RadioButton modify_zifp_rb;
	private RadioButton modify_difp_rb;
	private RadioButton modify_zjsfp_rb;

	private RadioButton modify_fpmx_rb;
	private RadioButton modify_fphc_rb;
	private RadioButton modify_fpbg_rb;

	/**
	 * These defaults match the first option of each group, and they must match the literals that
	 * onCheckedChanged and the load reply compare against.
	 */
	private String fpkj_txt = "普通发票（纸质）";
	private String fplx_txt = "个人";
	/**
	 * Stays null until the save button copies the text box into it, and sendfpxx returns it to the
	 * caller.
	 */
	private String fplx_et_txt = null;
	private String fpnr_txt = "明细";
	/**
	 * Record key from the intent. It is sent with every request and stored under "Order_fpId"
	 * after a confirmed save.
	 */
	private String fpid;
	private List<OrderFpxxBean> listFpxxBean;
	private Order_FpxxAdapter fp_adapter;
	/**
	 * Holds the raw rows of whichever reply arrived last, since all three reply branches reuse it.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Starts empty and is replaced in onCreate from the stored user data. Every request sends it.
	 */
	private String user_id="";
	private String dept_id="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		
		MapApps.addActivity(this);
		fpid = this.getIntent().getStringExtra("fpid");
		user_id=com.gs.util.UtilTool.getUserStr(this,
				"USER_ID");
		dept_id=com.gs.util.UtilTool.getUserStr(this,
				"DEPT_ID");
		findView();
	}

	private void findView() {

		// The modify_fp layout is added inside the main layout's container, so the title view
		// below is found through the activity's whole view tree.
		LinearLayout tab_child = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.modify_fp, null);
		LinearLayout tabhost = (LinearLayout) findViewById(R.id.main_tab_container);

		tabhost.addView(tab_child);
		fp_titileTextView = (TextView) findViewById(R.id.fp_titile);
		fp_titileTextView.setText("修改发票信息");
		fp_titileTextView.setVisibility(View.VISIBLE);
		modify_save_fp_button = (Button) tab_child
				.findViewById(R.id.modify_save_fp_btn);
		modify_fpkjRG = (RadioGroup) tab_child.findViewById(R.id.modify_fpkj_rg);
		modify_fpkjRG.setOnCheckedChangeListener(this);
		modify_fplxRG = (LinearLayout) tab_child.findViewById(R.id.modify_fplx_rg);
		modify_fpnrRG = (RadioGroup) tab_child.findViewById(R.id.modify_fpnr_rg);
		modify_fpnrRG.setOnCheckedChangeListener(this);
		modify_save_fp_button.setOnClickListener(this);
		modify_fpdwRB = (RadioButton) tab_child.findViewById(R.id.modify_fpdw_rb);
		modify_fpdwRB.setOnClickListener(this);
		modify_fpgrRB = (RadioButton) tab_child.findViewById(R.id.modify_fpgr_rb);
		modify_fpgrRB.setOnClickListener(this);
		modify_fplx_et = (EditText) tab_child.findViewById(R.id.modify_fplx_et);
		delete_fp_btn = (Button) tab_child.findViewById(R.id.delete_fp_btn);
		delete_fp_btn.setOnClickListener(this);
		modify_zifp_rb = (RadioButton) tab_child.findViewById(R.id.modify_zifp_rb);
		modify_difp_rb = (RadioButton) tab_child.findViewById(R.id.modify_difp_rb);
		modify_zjsfp_rb = (RadioButton) tab_child.findViewById(R.id.modify_zjsfp_rb);
		modify_fpmx_rb = (RadioButton) tab_child.findViewById(R.id.modify_fpmx_rb);
		modify_fphc_rb = (RadioButton) tab_child.findViewById(R.id.modify_fphc_rb);
		modify_fpbg_rb = (RadioButton) tab_child.findViewById(R.id.modify_fpbg_rb);
		// Runs only after every radio button field is bound, because its reply checks those
		// buttons.
		serarchInVoice(fpid);
		// Touching the text box switches the title type to 单位 and makes the box editable. It
		// returns false, so the EditText still handles the touch itself for focus and the cursor.
		modify_fplx_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fplx_txt = "单位";
				modify_fplx_et.setFocusable(true);
				modify_fplx_et.setFocusableInTouchMode(true);
				modify_fpgrRB.setChecked(false);
				modify_fpdwRB.setChecked(true);
				modify_fplx_et.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Ignores which group fired and re-reads both groups every time. When a group has nothing
		// checked, the id is -1 and default keeps the previous string.
		int fpkjRGid = modify_fpkjRG.getCheckedRadioButtonId();
		switch (fpkjRGid) {
		case R.id.modify_zifp_rb:
			fpkj_txt = "普通发票（纸质）";
			break;
		case R.id.modify_difp_rb:
			fpkj_txt = "普通发票（电子）";
			break;
		case R.id.modify_zjsfp_rb:
			fpkj_txt = "增值税发票";
			break;
		default:
			break;
		}

		int fpnrRGid = modify_fpnrRG.getCheckedRadioButtonId();
		switch (fpnrRGid) {
		case R.id.modify_fpmx_rb:
			fpnr_txt = "明细";
			break;
		case R.id.modify_fphc_rb:
			fpnr_txt = "耗材";
			break;
		case R.id.modify_fpbg_rb:
			fpnr_txt = "办公用品";
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The title-type buttons sit in a LinearLayout, not a RadioGroup, so each branch sets both
		// buttons by hand. TYPE_NULL plus no focus makes the box read-only, and its text is
		// cleared.
		case R.id.modify_fpgr_rb:
			fplx_txt = "个人";
			modify_fpgrRB.setChecked(true);
			modify_fpdwRB.setChecked(false);
			modify_fplx_et.setFocusable(false);
			modify_fplx_et.setFocusableInTouchMode(false);
			modify_fplx_et.setInputType(InputType.TYPE_NULL);
			modify_fplx_et.setText("");
			break;
		case R.id.modify_fpdw_rb:
			fplx_txt = "单位";
			modify_fpgrRB.setChecked(false);
			modify_fpdwRB.setChecked(true);
			modify_fplx_et.setFocusable(true);
			modify_fplx_et.setFocusableInTouchMode(true);
			modify_fplx_et.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		// Only a 单位 title must have a non-empty name. A 个人 save sends whatever the box holds,
		// which the 个人 branch has already emptied.
		case R.id.modify_save_fp_btn:
			fplx_et_txt = modify_fplx_et.getText().toString();
			if (modify_fpdwRB.isChecked()) {
				boolean bool = checkAddInvoice(fplx_et_txt);
				if (bool)
					updateOrderFpxx(fpkj_txt, fplx_txt, fplx_et_txt, fpnr_txt);
			} else {
				updateOrderFpxx(fpkj_txt, fplx_txt, fplx_et_txt, fpnr_txt);
			}
			break;
		case R.id.delete_fp_btn:
			delete_OrderFpxx();
			// Result 100 is set and the screen finishes by the handler, once the server has
			// deleted the invoice.
			break;

		default:
			break;
		}
	}

	/**
	 * Called only from a confirmed update. The caller receives result code 200 with the four
	 * choices as extras.
	 */
	private void sendfpxx() {
		Intent data = new Intent();
		data.putExtra("fpkj", fpkj_txt);
		data.putExtra("fplx", fplx_txt);
		data.putExtra("fplx_et", fplx_et_txt);
		data.putExtra("fpnr", fpnr_txt);
		ModifyFp.this.setResult(200, data);
		ModifyFp.this.finish();
	}

	/**
	 * One handler serves all three requests and branches on methodName. Success is read only from
	 * the first row's "bool" value, compared as the string "true".
	 */
	private WebServicesHandler wsh = new WebServicesHandler(ModifyFp.this) {
		@Override
		public void successGetInfos(Context ctx, Map<String, Object> resultMap,
				String methodName) {
			if ("updateOrderFpxx".equals(methodName)) {
				list = (List<Map<String, Object>>) resultMap.get("connList");
				if (list != null) {
					if (list.get(0).get("bool").equals("true")) {
						// fpid is stored before the result is sent, so the caller can read which
						// record changed.
						UtilTool.storeString(ModifyFp.this,"Order_fpId", fpid);
						sendfpxx();
						Toast.makeText(ModifyFp.this, "发票信息修改成功", Toast.LENGTH_LONG)
								.show();
					}
					else {
						Toast.makeText(ModifyFp.this, "发票信息修改失败", Toast.LENGTH_LONG)
						.show();
					}
				}

			}else if ("delete_OrderFpxx".equals(methodName)) {
				list = (List<Map<String, Object>>) resultMap.get("connList");
				if (list != null) {
					if (list.get(0).get("bool").equals("true")) {
						ModifyFp.this.setResult(100);
						ModifyFp.this.finish();
						Toast.makeText(ModifyFp.this, "发票删除成功", Toast.LENGTH_LONG)
								.show();
					}else {
						Toast.makeText(ModifyFp.this, "发票删除失败", Toast.LENGTH_LONG)
						.show();
					}
				}
			}else if("getFpxx_SouBao".equals(methodName)){
				list = (List<Map<String, Object>>) resultMap.get("connList");
				// Only the first bean is read. Checking a button inside modify_fpkjRG or
				// modify_fpnrRG fires onCheckedChanged, which updates fpkj_txt and fpnr_txt to
				// match the loaded record.
				listFpxxBean = ListToBeanUtil.getOrder_FpxxBean(list);
				if(listFpxxBean.get(0).getV_fplxname().equals("普通发票（纸质）"))
				{
					modify_zifp_rb.setChecked(true);
				}
				else if(listFpxxBean.get(0).getV_fplxname().equals("普通发票（电子）"))
				{
					modify_difp_rb.setChecked(true);
				}
				else if(listFpxxBean.get(0).getV_fplxname().equals("增值税发票"))
				{
					modify_zjsfp_rb.setChecked(true);
				}
				if(listFpxxBean.get(0).getV_fpnrname().equals("明细"))
				{
					modify_fpmx_rb.setChecked(true);
				}
				else if(listFpxxBean.get(0).getV_fpnrname().equals("耗材"))
				{
					modify_fphc_rb.setChecked(true);
				}
				else if(listFpxxBean.get(0).getV_fpnrname().equals("办公用品"))
				{
					modify_fpbg_rb.setChecked(true);
				}
				// fplx_txt is set by hand only for 单位, because these buttons are outside any
				// RadioGroup. For 个人, the default value already matches.
				if(listFpxxBean.get(0).getV_fpttname().equals("个人"))
				{
					modify_fpgrRB.setChecked(true);
				}
				else if(listFpxxBean.get(0).getV_fpttname().equals("单位"))
				{
					fplx_txt = "单位";
					modify_fpgrRB.setChecked(false);
					modify_fpdwRB.setChecked(true);
				}
				// A literal "null" string from the server is treated the same as an empty name.
				if (!TextUtils.isEmpty(listFpxxBean.get(0).getV_dwmc())&&!listFpxxBean.get(0).getV_dwmc().equals("null")) {
					modify_fplx_et.setText(listFpxxBean.get(0).getV_dwmc());
				} else {
					modify_fplx_et.setText("");
				}
				// For a 个人 title, the box is cleared again after the name was set, so a stored
				// company name shows only for 单位.
				if (modify_fpgrRB.isChecked()) {
					modify_fplx_et.setInputType(InputType.TYPE_NULL);
					modify_fplx_et.setText("");
				} else if (modify_fpdwRB.isChecked()) {
					modify_fplx_et.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		}
		/******** 公共部分 ******************************************************************/
		@Override
		public void netWorkError(Context ctx, String methodName) {
		}
		@Override
		public void getDataError(Context ctx, String methodName) {
		}
		@Override
		public void noInfos(Context ctx, String methodName) {
		}
	};

	/**
	 * 修改发票信息
	 * 
	 * @param n_fplx
	 * @param n_fptt
	 * @param v_dwmc
	 * @param n_fpnr
	 */
	public synchronized void updateOrderFpxx(String n_fplx,
			String n_fptt, String v_dwmc, String n_fpnr) {
		// All six values go under the same key "String", in this order. Callers pass fpkj_txt as
		// n_fplx and fplx_txt as n_fptt.
		WebServicesMap Parameters = new WebServicesMap();
		Parameters.put("String", fpid);
		Parameters.put("String", n_fplx);
		Parameters.put("String", n_fptt);
		Parameters.put("String", v_dwmc);
		Parameters.put("String", n_fpnr);
		Parameters.put("String", user_id);
		/**
		 * 起异步线程，调用webservice
		 */
		if (GetNetWork.getDecideNetwork(ModifyFp.this)) {
			CurrencyTask ct = new CurrencyTask("updateOrderFpxx", Parameters, wsh,
					this) {};
			ct.execute();
		} else {
			// When there is no network, only the prompt screen opens. Nothing is sent and the form
			// keeps its values.
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 删除发票信息
	 */
	public synchronized void delete_OrderFpxx() {
		// Puts the same two identifiers, fpid then user_id, that a confirmed delete answers with
		// result 100.
		WebServicesMap Parameters = new WebServicesMap();
		Parameters.put("String", fpid);
		Parameters.put("String", user_id);
		/**
		 * 起异步线程，调用webservice
		 */
		if (GetNetWork.getDecideNetwork(ModifyFp.this)) {
			CurrencyTask ct = new CurrencyTask("delete_OrderFpxx", Parameters, wsh, this) {};
			ct.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 查询发票信息
	 */
	public synchronized void serarchInVoice(String fpid) {
		// The order here is user_id, dept_id, fpid, which differs from the other two requests.
		WebServicesMap Parameters = new WebServicesMap();
		Parameters.put("String", user_id);
		Parameters.put("String", dept_id);
		Parameters.put("String", fpid);
		// 起异步线程，调用webservice
		if (GetNetWork.getDecideNetwork(ModifyFp.this)) {
			CurrencyTask ct = new CurrencyTask("getFpxx_SouBao", Parameters, wsh,
					ModifyFp.this) {};
			ct.execute();
		} else {
			Intent intent = new Intent(ModifyFp.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 发票抬头检测
	 */
	private boolean checkAddInvoice(String remark) {
		boolean flag = true;
		if (TextUtils.isEmpty(remark)) {
			Toast.makeText(getBaseContext(), "发票抬头不能为空", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		MapApps.removeActivity(ModifyFp.this);
		
	}

}
