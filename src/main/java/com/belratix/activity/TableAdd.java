/*
 * Builds a data-entry form from a table structure sent by the server and saves a new record.
 * onCreate reads OP_ID, FID, tableName and layerCode from the extras and calls loadForm, which
 * requests getTableFormation. The handler wsh passes the rows to showForm, which turns them into
 * beans with DealData.getData and has MyTable_Register_new fill tableLayout. save gathers values
 * through addFields and sends insertEntitySql_SouBao. The protected hooks getTitleText, loadForm
 * and save let TableUpdate reuse the form for edits.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.MyTable_Register_new;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 按表结构新增一条记录：取表结构(getTableFormation)，由MyTable_Register_new生成表单，保存用insertEntitySql_SouBao
 */
public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnTouchListener, View.OnClickListener {

	/**
	 * Read from the extras in onCreate; OP_ID must be an integer string, because showForm calls
	 * Integer.parseInt on it.
	 */
	protected String OP_ID, FID, tableName, layerCode;
	protected TableLayout tableLayout;
	/**
	 * Set by showForm; addFields indexes it with each row's tag_first value, so it must be filled
	 * before save runs.
	 */
	protected List<ItemBean> beans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.table_form);
		MapApps.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		OP_ID = bundle.getString("OP_ID");
		FID = bundle.getString("FID");
		tableName = bundle.getString("tableName");
		layerCode = bundle.getString("layerCode");
		tableLayout = (TableLayout) findViewById(R.id.table_layout);
		((TextView) findViewById(R.id.table_title)).setText(getTitleText());
		findViewById(R.id.table_save).setOnClickListener(this);
		loadForm();
	}

	protected String getTitleText() {
		return "新增";
	}

	/** 取表结构 */
	protected void loadForm() {
		WebServicesMap param = new WebServicesMap();
		param.put("Integer", OP_ID);
		param.put("String", "JHXT_GISGLY");// 固定
		send("getTableFormation", param);
	}

	/** 按表结构生成表单 */
	protected void showForm(List<Map<String, Object>> table) {
		beans = DealData.getData(table);
		// Gets the template views from the layout, the beans, the user name, layerCode and the
		// numeric OP_ID; addFields later reads the rows in tableLayout.
		new MyTable_Register_new(tableLayout, (TableRow) findViewById(R.id.table_row_style),
				(LinearLayout) findViewById(R.id.table_ll), this, (TextView) findViewById(R.id.table_tv),
				(EditText) findViewById(R.id.table_et), beans, (Spinner) findViewById(R.id.table_spinner),
				UtilTool.getUserStr(this, "USER_NAME"), layerCode, Integer.parseInt(OP_ID), null,
				getTitleText(), false, wsh);
	}

	/** 保存：表、上级记录、用户，后面是字段名和值成对排列 */
	protected void save() {
		WebServicesMap param = new WebServicesMap();
		param.put("Integer", OP_ID);
		param.put("String", tableName);
		param.put("String", FID);
		param.put("String", UtilTool.getUserStr(this, "USER_ID"));
		param.put("String", UtilTool.getUserStr(this, "DEPT_ID"));
		// Nothing is sent when a required field is empty.
		if (addFields(param)) {
			send("insertEntitySql_SouBao", param);
		}
	}

	protected void send(String method, WebServicesMap param) {
		if (GetNetWork.getDecideNetwork(this)) {
			// Progress shows only when a request actually starts.
			ProgressUtil.show(this, R.string.loading);
			new CurrencyTask(method, param, wsh, this) {
			}.execute();
		} else {
			startActivity(new Intent(this, NetworkPromptActivity.class));
		}
	}

	/** 表单的每一行(tag_first为字段序号)：文本框、日期按钮取文字，下拉框取选中项；必填项为空时提示 */
	protected boolean addFields(WebServicesMap param) {
		for (int i = 0; i < tableLayout.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) tableLayout.getChildAt(i);
			// Rows without an Integer tag_first are skipped.
			if (!(row.getTag(R.id.tag_first) instanceof Integer)) {
				continue;
			}
			ItemBean bean = beans.get((Integer) row.getTag(R.id.tag_first));
			// Only the last child of a row is read as the field's value.
			View v = row.getChildAt(row.getChildCount() - 1);
			String value;
			// EditText and Button both extend TextView, so text fields and date buttons are read
			// the same way; id 888 is excluded.
			if (v instanceof TextView && v.getId() != 888) {// 888为上传图片
				value = ((TextView) v).getText().toString();
			} else if (v instanceof LinearLayout && ((LinearLayout) v).getChildAt(0) instanceof Spinner) {
				Spinner sp = (Spinner) ((LinearLayout) v).getChildAt(0);
				// 选项为{code, name}，保存编码
				value = String.valueOf(((Map) ((List) sp.getTag(R.id.tag_ssDownFirst))
						.get(sp.getSelectedItemPosition())).get("code"));
			} else {
				continue;
			}
			// A field is required when isnullable is "0", and whitespace counts as empty; the
			// first such field stops the whole save.
			if ("0".equals(bean.getIsnullable()) && value.trim().length() == 0) {
				Toast.makeText(this, bean.getCname() + "不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
			// Name-value pairs follow the fixed leading values, in row order.
			param.put("String", bean.getEname());
			param.put("String", value);
		}
		return true;
	}

	protected WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
			if ("getTableFormation".equals(methodName)) {
				// Any other method name is treated as a save result and checked through bool in
				// the first row.
				showForm(list);
			} else if ("true".equals(list.get(0).get("bool"))) {
				// 新增投资人后记下其ID，"我的"页面据此打开详情
				if ("insertEntitySql_SouBao".equals(methodName) && "104".equals(OP_ID)) {
					UtilTool.storeUser(TableAdd.this, "N_TZRID", String.valueOf(list.get(0).get("pkid")));
				}
				Toast.makeText(TableAdd.this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(TableAdd.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(TableAdd.this, R.string.noInfos, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(TableAdd.this, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(TableAdd.this, R.string.getDataError, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.table_save) {
			save();
		} else if (v.getId() == 555) {// 日期按钮：选日期，保留原来的时间部分
			final Button btn = (Button) v;
			// The dialog opens on today's date, not on the date the button shows.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					String old = btn.getText().toString();
					int sp = old.indexOf(' ');
					btn.setText(year + "-" + (month + 1) + "-" + day + (sp >= 0 ? old.substring(sp) : ""));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// 选中项在保存时按位置读取
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets touches go on to normal handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
	}
}
