/*
 * Shows a form for adding a delivery address, checks it, and sends it to a web service. On create
 * it fills the detail and phone fields from stored strings, then loads provinces, cities and
 * districts from local SQLite tables in a cascade, picking a default code at each level from the
 * stored location. Save checks phone and detail, then runs "saveOrderAddr_SouBao" through
 * CurrencyTask. The shared handler wsh gets the reply, stores the new address id, starts
 * "setAddrByUserId_SouBao", returns result 200 and finishes. The provincecode, citycode and
 * districtcode fields are written by the initSpinner chain and by the selection listeners, and
 * read when saving.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.OrderAddressBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;
import com.belratix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAddress extends Activity implements View.OnClickListener {

	private EditText name_edit, mobile_edit, detail_edit;
	private RadioGroup order_time_rg;
	private Button btn_save_address;
	private Button btn_back;
	private TextView topTextView;
	private List<Map<String, Object>> list;
	private List<OrderAddressBean> listAddressBean;
	/**
	 * Each code is null until initSpinner1 sets it, and the three codes are sent as the address's
	 * region ids. With no stored value, rows before the fallback match set the code to "", so it
	 * ends "" if nothing matches. With a stored value that matches no row, it stays as it was.
	 */
	private String provincecode = null;
	private String citycode = null;
	private String districtcode = null;
	private String province = null;
	private String city = null;
	private String district = null;
	private Dialog dialog;
	private Intent data;// 保存成功后返回给调用者

	/**
	 * initSpinner1 to initSpinner3 each open a new manager and database and close both before
	 * returning, so these fields only hold the last, closed handle.
	 */
	private SouBaoDBManager dbm;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Pairs with MapApps.removeActivity in onDestroy.
		MapApps.addActivity(this);
		findView();
	}

	/**
	 * Builds the form inside the main layout's tab container; the three edit fields are looked up
	 * in the inflated layout. initSpinner1(true) runs last, so the region defaults come from the
	 * stored location.
	 */
	private void findView() {
		LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.newadd_address, null);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.addView(layoutView);
		topTextView = (TextView) findViewById(R.id.add_address_topTitle);
		topTextView.setVisibility(View.VISIBLE);
		btn_save_address = (Button) findViewById(R.id.btn_save_address);
		btn_save_address.setVisibility(View.VISIBLE);
		btn_save_address.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.maintop_button_right);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		name_edit = (EditText) layoutView
				.findViewById(R.id.add_address_name_edit);
		mobile_edit = (EditText) layoutView
				.findViewById(R.id.add_address_mobile_edit);
		detail_edit = (EditText) layoutView
				.findViewById(R.id.add_address_detail_edit);
		detail_edit.setText(UtilTool.getString(this, "G_address"));// 把当前地址默认到详细地址输入框里面
		mobile_edit.setText(UtilTool.getUserStr(this, "my_user_name"));// 默认电话号码

		initSpinner1(true);
	}

	/**
	 * Only phone and detail are checked; name, fixtel and zipcode are ignored. The first failed
	 * check shows a toast and returns false. The empty check comes before strReg_num, so the regex
	 * never sees an empty string.
	 */
	private boolean checkAddAdress(String name, String phone, String fixtel,
			String detail, String zipcode) {
		boolean b = false;
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(getBaseContext(), "电话不能为空", Toast.LENGTH_LONG).show();
		} else if (!strReg_num(phone)) {
			Toast.makeText(getBaseContext(), "请输入正确的手机号",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(detail)) {
			Toast.makeText(getBaseContext(), "详细地址不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			b = true;
		}
		return b;
	}

	/** 正则表达式 正则表达式验证手机号码 **/
	public boolean strReg_num(String phone) {
		// Accepts exactly 11 digits: a three-digit prefix from the listed groups, then eight
		// digits. For example, "13812345678" matches through 13[0-9]. "15412345678" fails because
		// 15 excludes a third digit of 4.
		Pattern pattern = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9])|(17[0,7])|(18[2,3]))\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();

	}

	/**
	 * WebServices处理接口
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context cx, Map<String, Object> connMap,
				String methodName) {
			// Only the first row of connList is read. The string "true" in its "bool" entry means
			// the save worked, and its "pkid" is the new address id.
			if ("saveOrderAddr_SouBao".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					boolean connString = list.get(0).get("bool").equals("true");
					if (connString) {
						// The id is stored under "Order_addrId" and read back from there to mark
						// it as the user's address.
						UtilTool.storeString(AddAddress.this, "Order_addrId",
								list.get(0).get("pkid").toString());
						setAddrByUserId_SouBao(UtilTool.getString(
								AddAddress.this, "Order_addrId"));
						Toast.makeText(AddAddress.this, "收货地址保存成功",
								Toast.LENGTH_LONG).show();
						// Hands back whatever data holds at this moment.
						setResult(200, data);
						finish();
					} else {
						Toast.makeText(AddAddress.this, "收货地址保存失败",
								Toast.LENGTH_LONG).show();
					}
				}
			}  else if("setAddrByUserId_SouBao".equals(methodName)){
				// The reply to the follow-up call only replaces the list field; nothing else uses
				// it here.
				list = (List<Map<String, Object>>) connMap.get("connList");
			}
		}

		@Override
		public void netWorkError(Context cx, String methodName) {

		}

		@Override
		public void noInfos(Context cx, String methodName) {

		}

		@Override
		public void getDataError(Context cx, String methodName) {

		}
	};

	// 保存并提交地址
	public synchronized void saveOrderAddress(String v_shr, String n_sjhm,
			String n_guhua, String n_shengid, String n_shiid, String n_xianid,
			String v_xxdz, String n_youb) {
		String user_id = UtilTool.getUserStr(this, "USER_ID");
		String dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		// Values are put in this fixed order, each under the key "String". The user and company
		// ids come from stored user strings, not from the form.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", v_shr);// 送货人
		servicesParameters.put("String", n_sjhm);// 手机号码
		servicesParameters.put("String", n_guhua);// 固定电话
		servicesParameters.put("String", n_shengid);// 省id
		servicesParameters.put("String", n_shiid);// 市id
		servicesParameters.put("String", n_xianid);// 县id
		servicesParameters.put("String", v_xxdz);// 详细地址
		servicesParameters.put("String", n_youb);// 邮编
		servicesParameters.put("String", user_id);// 会员id
		servicesParameters.put("String", dept_id);// 公司id
		// When offline, nothing is sent: NetworkPromptActivity opens and this form stays as it is.
		boolean isNetWorkEnabled = GetNetWork
				.getDecideNetwork(AddAddress.this);
		if (isNetWorkEnabled) {
			// The reply arrives in wsh.successGetInfos with this method name.
			new CurrencyTask("saveOrderAddr_SouBao", servicesParameters, wsh,
					this) {
			}.execute();
		} else {
			Intent intent = new Intent(AddAddress.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	// 按用户设置收货地址id
		public synchronized void setAddrByUserId_SouBao(String addrid) {
			// Sends the address id and user id. This is called only from the save success branch,
			// and it behaves the same way offline.
			String user_id = UtilTool.getUserStr(this, "USER_ID");
			WebServicesMap servicesParameters = new WebServicesMap();
			servicesParameters.put("String", addrid);
			servicesParameters.put("String", user_id);
			boolean isNetWorkEnabled = GetNetWork
					.getDecideNetwork(AddAddress.this);
			if (isNetWorkEnabled) {
				new CurrencyTask("setAddrByUserId_SouBao", servicesParameters, wsh,
						this) {
				}.execute();
			} else {
				Intent intent = new Intent(AddAddress.this,
						NetworkPromptActivity.class);
				startActivity(intent);
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintop_button_right:// 取消
			finish();
			break;

		case R.id.btn_save_address:
			String name = name_edit.getText().toString();
			String phonenumber = mobile_edit.getText().toString();
			String detail = detail_edit.getText().toString();
			// The fixed phone and zip code are not on the form, so "" is passed for both, here and
			// in the save call.
			boolean temp = checkAddAdress(name, phonenumber, "", detail, "");// 判断是否合理
			if (temp) {
				// The region codes are whatever the cascade or listeners last set, and they can be
				// null or "".
				saveOrderAddress(name, phonenumber, "", provincecode, citycode,
						districtcode, detail, "");// 保存地址
				 // The caller gets code 200 with name and detail only once the server has saved
				 // the address; until then the form stays open.
				 data=new Intent(); 
				 data.putExtra("name", name); 
				 data.putExtra("detail", detail);
			}
			break;
		case R.id.iv_order_time_cancel:
			dialog.cancel();
			break;
		default:
			break;
		}
	}

	// --------------省市县区适配---------------------
	/**
	 * 适配省
	 */
	private void initSpinner1(boolean initcode) {
		// Reads every INI_SHENG row into name and code pairs. Any exception is swallowed, leaving
		// the list partial or empty.
		dbm = new SouBaoDBManager(getBaseContext());
		dbm.openDataBase();
		db = dbm.getDataBase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		String sql;
		try {
			sql = "select * from INI_SHENG";
			Cursor cursor = db.rawQuery(sql, null);
			// On an empty cursor, isAfterLast is true right after moveToFirst, so the loop is
			// skipped.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String id = cursor.getString(cursor.getColumnIndex("N_SHENGID"));
				String name = cursor.getString(cursor
						.getColumnIndex("V_SHENGNAME"));
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(id);
				list.add(myListItem);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		}

		// The rows are already copied into the list, so the database can be closed before
		// matching.
		dbm.closeDataBase();
		db.close();
		new MyAdapter(getBaseContext(), list);
		// 定位地址适配
		if (initcode) {
			for (int i = 0; i < list.size(); i++) {
				MyListItem myListItem = list.get(i);
				String addre = UtilTool.getString(AddAddress.this, "province");
				if (!TextUtils.isEmpty(addre)) {
					if (myListItem.getName().contains(addre)
							|| addre.contains(myListItem.getName())) {
						province = myListItem.getName();
						provincecode = myListItem.getPcode();// 定义默认
					}
				} else {
					if (myListItem.getName().contains("北京")) {
						province = myListItem.getName();
						provincecode = myListItem.getPcode();// 定义默认
						break;
					} else {
						province = "";
						provincecode = "";
					}
				}
			}
			// Passes the chosen code down with the same flag. With false, the cities are only
			// reloaded, and citycode and districtcode are not touched.
			initSpinner2(provincecode, true);
		}else {
			initSpinner2(provincecode, false);
		}
	}

	/**
	 * 定义市适配
	 * 
	 * @param code 省编码
	 */
	public void initSpinner2(String code, boolean initcode) {
		dbm = new SouBaoDBManager(getBaseContext());
		dbm.openDataBase();
		db = dbm.getDataBase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		String sql;
		try {
			sql = "select * from INI_SHI where N_SHENGID=?";
			// String.valueOf turns a null code into the text "null", so the query then matches
			// only a row whose province id is that text.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String id = cursor.getString(cursor.getColumnIndex("N_SHIID"));
				String name = cursor
						.getString(cursor.getColumnIndex("V_SHINAME"));
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(id);
				list.add(myListItem);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		}

		dbm.closeDataBase();
		db.close();
		new MyAdapter(getBaseContext(), list);
		// Same default matching as the province level, using the stored "city" value.
		if (initcode) {
			for (int i = 0; i < list.size(); i++) {
				MyListItem myListItem = list.get(i);
				String addre = UtilTool.getString(AddAddress.this, "city");
				if (!TextUtils.isEmpty(addre)) {
					if (myListItem.getName().contains(addre)
							|| addre.contains(myListItem.getName())) {
						city = myListItem.getName();
						citycode = myListItem.getPcode();// 定义默认
					}
				} else {
					if (myListItem.getName().contains("北京")) {
						city = myListItem.getName();
						citycode = myListItem.getPcode();// 定义默认
						break;
					} else {
						city = "";
						citycode = "";
					}
				}
			}
			initSpinner3(citycode, true);
		}else {
			initSpinner3(citycode, false);
		}
	}

	/**
	 * 定义县适配
	 * 
	 * @param code 市编码
	 */
	public void initSpinner3(String code, boolean initcode) {
		dbm = new SouBaoDBManager(getBaseContext());
		dbm.openDataBase();
		db = dbm.getDataBase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		String sql;
		try {
			sql = "select * from INI_XIAN where N_SHIID=?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String id = cursor.getString(cursor.getColumnIndex("N_XIANID"));
				String name = cursor.getString(cursor
						.getColumnIndex("V_XIANNAMEOLD"));
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(id);
				list.add(myListItem);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		}

		dbm.closeDataBase();
		db.close();
		new MyAdapter(getBaseContext(), list);
		// Same matching using the stored "district" value, with its own fallback name. Nothing is
		// called after it.
		if (initcode) {
			for (int i = 0; i < list.size(); i++) {
				MyListItem myListItem = list.get(i);
				String addre = UtilTool
						.getString(AddAddress.this, "district");
				if (!TextUtils.isEmpty(addre)) {
					if (myListItem.getName().contains(addre)
							|| addre.contains(myListItem.getName())) {
						district = myListItem.getName();
						districtcode = myListItem.getPcode();// 定义默认
					}
				} else {
					if (myListItem.getName().contains("海淀")) {
						district = myListItem.getName();
						districtcode = myListItem.getPcode();// 定义默认
						break;
					} else {
						district = "";
						districtcode = "";
					}
				}
			}
		}
	}

	/**
	 * 定义下拉列表所用的适配器运行类
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<MyListItem> myList;

		public MyAdapter(Context context, List<MyListItem> myList) {
			this.context = context;
			this.myList = myList;
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			MyListItem myListItem = myList.get(position);
			MyAdapterView myAdapterView = new MyAdapterView(context, myListItem);
			return myAdapterView;
		}

	}

	/**
	 * 定义下拉列表项目的数据类
	 */
	public class MyListItem {
		private String name;
		private String pcode;

		public String getName() {
			return name;
		}

		public String getPcode() {
			return pcode;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPcode(String pcode) {
			this.pcode = pcode;
		}

	}

	/**
	 * 定义下拉列表每个项目的适配器
	 */
	class MyAdapterView extends LinearLayout {
		public static final String LOG_TAG = "MyAdapterView";

		/**
		 * Both text views are 200 pixels wide. The code view is added but set to GONE, so only the
		 * name shows.
		 */
		public MyAdapterView(Context context, MyListItem myListItem) {
			super(context);
			this.setOrientation(HORIZONTAL);
			LayoutParams layoutParamsWW = new LayoutParams(200,
					LayoutParams.WRAP_CONTENT);
			layoutParamsWW.setMargins(1, 1, 1, 1);
			TextView textViewName = new TextView(context);
			textViewName.setText(myListItem.getName());
			textViewName.setTextColor(Color.BLACK);
			this.addView(textViewName, layoutParamsWW);
			LayoutParams layoutParamsWW2 = new LayoutParams(200,
					LayoutParams.WRAP_CONTENT);
			layoutParamsWW2.setMargins(1, 1, 1, 1);
			TextView textViewCode = new TextView(context);
			textViewCode.setText(myListItem.getPcode());
			textViewCode.setTextColor(Color.BLACK);
			this.addView(textViewCode, layoutParamsWW2);
			textViewCode.setVisibility(View.GONE);
		}

	}

	/**
	 * 定义适配省市县
	 */
	public class SpinnerOnSelectedListener1 implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			province = ((AddAddress.MyListItem) parent
					.getItemAtPosition(position)).getName();
			provincecode = ((AddAddress.MyListItem) parent
					.getItemAtPosition(position)).getPcode();
			initSpinner2(provincecode, false);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * Choosing a city stores it and reloads the districts without choosing a default.
	 */
	public class SpinnerOnSelectedListener2 implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			city = ((AddAddress.MyListItem) parent
					.getItemAtPosition(position)).getName();
			citycode = ((AddAddress.MyListItem) parent
					.getItemAtPosition(position)).getPcode();
			initSpinner3(citycode, false);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * End of the chain: it only stores the chosen district's name and code.
	 */
	public class SpinnerOnSelectedListener3 implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			district = ((AddAddress.MyListItem) parent
					.getItemAtPosition(position)).getName();
			districtcode = ((AddAddress.MyListItem) parent
					.getItemAtPosition(position)).getPcode();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
