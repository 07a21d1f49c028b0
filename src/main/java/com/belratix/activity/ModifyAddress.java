/*
 * Edits or deletes one saved delivery address. The address id comes in the starting Intent, its
 * current values are fetched from the server, and the form and three cascading province, city and
 * district spinners are filled from them. Every server call runs through CurrencyTask with the
 * shared handler wsh, whose successGetInfos switches on the service name, so each reply is handled
 * there rather than where the request was sent. The spinner lists come from local tables opened
 * through SouBaoDBManager. The chosen names and codes live in fields that the handler, the spinner
 * listeners and the save button all read and write, and a confirmed update or delete finishes the
 * activity with a result for the caller.
 */
package com.belratix.activity;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.ListToBeanUtil;
import com.gs.DataBean.OrderAddressBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改地址信息
 */
public class ModifyAddress extends Activity implements View.OnClickListener {
	/**
	 * Beans built from the last address lookup reply; only element 0 is used to fill the form.
	 */
	private List<OrderAddressBean> listAddressBean;// 地址list
	/**
	 * Raw rows of whichever service answered last; each branch of wsh overwrites it before reading
	 * "bool" or address fields from element 0.
	 */
	private List<Map<String, Object>> list;
	private TextView topTextView;// 修改地址标题
	private Button btn_save_address, btn_delete_address;// 保存、删除地址信息按钮
	private EditText modify_name_edit, modify_mobile_edit, modify_tel_edit,
			modify_detail_edit, modify_zipcode_edit;// 收货人，手机号，固话，详细地址，邮编
	/**
	 * Region codes sent with an update. The initSpinner methods set them when a fetched name
	 * matches a table row, and the selection listeners set them on user choices.
	 */
	private String provincecode = null;
	private String citycode = null;
	private String districtcode = null;
	/**
	 * Region names: first taken from the fetched address, then replaced by the matching table
	 * name, and later by user choices; onClick builds the saved address text from them.
	 */
	private String province = null;
	private String city = null;
	private String district = null;
	private String user_id = "";
	private String dept_id = "";
	/**
	 * Id of the address being edited: taken from the Intent, and replaced by the n_shid the server
	 * returns after an update.
	 */
	private String addressid;
	/**
	 * Reassigned by each initSpinner method, which opens and closes its own connection.
	 */
	private SQLiteDatabase db;
	private SouBaoDBManager dbm;
	private Spinner modify_spinner1, modify_spinner2, modify_spinner3;// 省份，城市，地区
	private RadioGroup order_time_rg;// 送货时间
	private Intent data;// 修改成功后返回给调用者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Paired with MapApps.removeActivity in onDestroy.
		MapApps.addActivity(this);
		addressid = getIntent().getStringExtra("addressid");
		// Both ids must be read before findView, because findView starts the address lookup that
		// sends them.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		findView();
	}

	private void findView() {
		LayoutInflater inflater = LayoutInflater.from(this);// 取得LayoutInflater实例
		// The form is inflated without a parent and then added to main_tab_container. Its fields
		// are looked up on layoutView, while the title and save button are found through the
		// activity.
		LinearLayout layoutView = (LinearLayout) inflater.inflate(
				R.layout.modify_address, null);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.addView(layoutView);

		topTextView = (TextView) findViewById(R.id.add_address_topTitle);
		topTextView.setText("修改地址信息");
		topTextView.setVisibility(View.VISIBLE);

		btn_save_address = (Button) findViewById(R.id.btn_save_address);
		btn_save_address.setText("修改");
		btn_save_address.setVisibility(View.VISIBLE);
		btn_save_address.setOnClickListener(this);

		btn_delete_address = (Button) layoutView
				.findViewById(R.id.btn_delete_address);
		btn_delete_address.setOnClickListener(this);

		modify_name_edit = (EditText) layoutView
				.findViewById(R.id.modify_address_name_edit);
		modify_mobile_edit = (EditText) layoutView
				.findViewById(R.id.modify_address_mobile_edit);
		modify_tel_edit = (EditText) layoutView
				.findViewById(R.id.modify_address_tel_edit);
		modify_detail_edit = (EditText) layoutView
				.findViewById(R.id.modify_address_detail_edit);
		modify_zipcode_edit = (EditText) layoutView
				.findViewById(R.id.modify_address_zipcode_edit);
		modify_spinner1 = (Spinner) layoutView.findViewById(R.id.modify_spinner1);
		modify_spinner2 = (Spinner) layoutView.findViewById(R.id.modify_spinner2);
		modify_spinner3 = (Spinner) layoutView.findViewById(R.id.modify_spinner3);
		modify_spinner1.setPrompt("省");
		modify_spinner2.setPrompt("城市");
		modify_spinner3.setPrompt("地区");
		// The fields start empty; the lookup's reply in wsh fills them and builds the spinners.
		searachOrderAddress(addressid);
	}

	// 检查地址填写是否正确
	private boolean checkAddAdress(String names, String phonenum,
			String fixtel, String detail, String zipcode) {
		// Checks run in order (empty mobile, mobile pattern, empty detail), and only the first
		// failing check shows its toast before false is returned.
		boolean b = false;
		if (TextUtils.isEmpty(phonenum)) {
			Toast.makeText(getBaseContext(), "电话不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (!strReg_num(phonenum)) {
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

	/**
	 * The whole string must be 11 characters: a two-digit prefix allowed by one of the groups,
	 * then eight digits. For example, "13812345678" matches because "138" fits 13[0-9] and eight
	 * digits follow; a 10-digit number fails.
	 */
	public boolean strReg_num(String str) {
		String rex = "^((13[0-9])|(15[^4,\\D])|(18[0,0-9])|(17[0,7])|(18[2,3]))\\d{8}$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 请求修改地址信息 异步
	 */

	public synchronized void updateOrderAddress(String addrid, String v_shr,
			String n_sjhm, String n_guhua, String n_shengid, String n_shiid,
			String n_xianid, String v_xxdz, String n_youb) {
		// Every value goes under the same key "String", in this order: address id, receiver,
		// mobile, fixed line, province, city and district codes, composed address, zipcode, then
		// the user id.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", addrid);
		servicesParameters.put("String", v_shr);
		servicesParameters.put("String", n_sjhm);
		servicesParameters.put("String", n_guhua);
		servicesParameters.put("String", n_shengid);
		servicesParameters.put("String", n_shiid);
		servicesParameters.put("String", n_xianid);
		servicesParameters.put("String", v_xxdz);
		servicesParameters.put("String", n_youb);
		servicesParameters.put("String", user_id);
		// Offline, nothing is sent and the network prompt screen opens instead; the form stays
		// open.
		if (GetNetWork.getDecideNetwork(this)) {
			// The service name given here is the value wsh.successGetInfos compares against to
			// choose the update branch.
			new CurrencyTask("updateOrderAddress", servicesParameters, wsh,
					this) {
			}.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 删除地址信息 异步
	 */
	public synchronized void delete_OrderAddress() {
		// Sends the id held in the addressid field and the user id; the reply reaches the delete
		// branch of wsh.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", addressid);
		servicesParameters.put("String", user_id);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("delete_OrderAddress", servicesParameters, wsh,
					this) {
			}.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 设置默认地址 异步
	 */
	public synchronized void setAddrByUserId_SouBao(String addrid) {
		// Called from the update branch of wsh with the stored Order_addrId; its reply only shows
		// a success or failure toast.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", addrid);
		servicesParameters.put("String", user_id);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("setAddrByUserId_SouBao", servicesParameters, wsh,
					this) {
			}.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 监听事件，保存地址等
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_address:
			String name = modify_name_edit.getText().toString();
			String phonenumber = modify_mobile_edit.getText().toString();
			String tel_number = modify_tel_edit.getText().toString();
			String detail = modify_detail_edit.getText().toString();
			String detail_t = "";
			// province stays null until the fetched address has arrived, so pressing save earlier
			// sends nothing and shows nothing.
			if (province == null) {
				break;
			}
			// When the province and city names are equal, the province part is left out. For
			// example, city "P", district "D" and detail "road 1" give "P市Droad 1"; otherwise the
			// result is "P省C市Droad 1".
			if (province.equals(city)) {
				detail_t = city + "市" + district + detail;
			} else {
				detail_t = province + "省" + city + "市" + district + detail;
			}
			String zipcode = modify_zipcode_edit.getText().toString();
			// The fixed line and zipcode are passed as "", so only the mobile number and the
			// typed detail are checked.
			if (checkAddAdress(name, phonenumber, "", detail, "")) {
				updateOrderAddress(addressid, name, phonenumber, "",
						provincecode, citycode, districtcode, detail_t, "");
				// The update runs asynchronously. Result 200 with the name and composed address is
				// returned to the caller by the handler, once the server has saved the change.
				data = new Intent();
				data.putExtra("name", name);
				data.putExtra("detail", detail_t);
			}
			break;
		case R.id.btn_delete_address:
			delete_OrderAddress();
			// Result 100 tells the caller the address was deleted. It is set by the handler once
			// the server confirms the delete.
			break;
		}
	}

	// 给spinner加值
	private void initSpinner1(boolean b) {
		// Reads every row of INI_SHENG into name and code items. A read error is printed and
		// leaves the list with the rows read so far.
		dbm = new SouBaoDBManager(getBaseContext());
		dbm.openDataBase();
		db = dbm.getDataBase();
		MyListItem myListItem;
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			String selectSql = "select * from INI_SHENG";
			Cursor cursor = db.rawQuery(selectSql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("N_SHENGID"));
				String name = cursor.getString(cursor
						.getColumnIndex("V_SHENGNAME"));
				myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbm.closeDataBase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(getBaseContext(), list);
		modify_spinner1.setAdapter(myAdapter);
		// This branch is taken on every call: it matches the fetched province name and cascades
		// into the city spinner with b true.
		if (true) {
			int position = 0;
			// A row matches when either name contains the other, so a fetched "X" matches a table
			// row "X省". The loop does not stop, so the last matching row wins; with no match,
			// position stays 0 and provincecode keeps its earlier value.
			for (int i = 0; i < list.size(); i++) {
				MyListItem item = list.get(i);
				if (item.getName().contains(province) || province.contains(item.getName())) {
					position = i;
					province = item.getName();
					provincecode = item.getPcode();
				}
			}
			modify_spinner1.setSelection(position, true);
			initSpinner2(provincecode, true);
		} else {
			initSpinner2(provincecode, false);
		}

		// 此处为spinner监听事件，监听的methode写在后面
		modify_spinner1
				.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
	}

	// spinner2
	public void initSpinner2(String pcode, boolean b) {
		dbm = new SouBaoDBManager(getBaseContext());
		dbm.openDataBase();
		db = dbm.getDataBase();
		MyListItem myListItem;
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			// Cities are filtered by the province code. With no rows the adapter is empty and the
			// match loop leaves citycode unchanged.
			String selectSql = "select * from INI_SHI where N_SHENGID='"
					+ pcode + "'";
			Cursor cursor = db.rawQuery(selectSql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String code = cursor.getString(cursor.getColumnIndex("N_SHIID"));
				String name = cursor.getString(cursor
						.getColumnIndex("V_SHINAME"));
				myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {

		}
		dbm.closeDataBase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(getBaseContext(), list);
		modify_spinner2.setAdapter(myAdapter);
		// Only during the initial fill does the fetched city name pick the row and citycode; that
		// code then selects the districts with b true.
		if (b) {
			int position = 0;
			for (int i = 0; i < list.size(); i++) {
				MyListItem item = list.get(i);
				if (item.getName().contains(city) || city.contains(item.getName())) {
					position = i;
					city = item.getName();
					citycode = item.getPcode();
				}
			}
			modify_spinner2.setSelection(position, true);
			initSpinner3(citycode, true);
		} else {
			initSpinner3(citycode, false);
		}

		modify_spinner2
				.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
	}

	// spinner3
	public void initSpinner3(String pcode, boolean b) {
		dbm = new SouBaoDBManager(getBaseContext());
		dbm.openDataBase();
		db = dbm.getDataBase();
		MyListItem myListItem;
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			// District names come from the V_XIANNAMEOLD column, and these are what the fetched
			// district name is matched against.
			String selectSql = "select * from INI_XIAN where N_SHIID='" + pcode
					+ "'";
			Cursor cursor = db.rawQuery(selectSql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String code = cursor
						.getString(cursor.getColumnIndex("N_XIANID"));
				String name = cursor.getString(cursor
						.getColumnIndex("V_XIANNAMEOLD"));
				myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {

		}
		dbm.closeDataBase();
		db.close();
		MyAdapter myAdapter = new MyAdapter(getBaseContext(), list);
		modify_spinner3.setAdapter(myAdapter);
		if (b) {
			int position = 0;
			for (int i = 0; i < list.size(); i++) {
				MyListItem item = list.get(i);
				if (item.getName().contains(district)
						|| district.contains(item.getName())) {
					position = i;
					district = item.getName();
					districtcode = item.getPcode();
				}
			}
			// District is the last level, so nothing cascades from here.
			modify_spinner3.setSelection(position, true);
		}
		modify_spinner3
				.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
	}

	// 监听省
	public class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
		/**
		 * Records the chosen row's name and code, then rebuilds the city list without matching the
		 * fetched name.
		 */
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			province = ((MyListItem) adapterView.getItemAtPosition(position))
					.getName();
			provincecode = ((MyListItem) adapterView.getItemAtPosition(position))
					.getPcode();
			initSpinner2(provincecode, false);
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	// 监听市
	public class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
		/**
		 * Records the chosen city, then rebuilds the district list without matching.
		 */
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			city = ((MyListItem) adapterView.getItemAtPosition(position))
					.getName();
			citycode = ((MyListItem) adapterView.getItemAtPosition(position))
					.getPcode();
			initSpinner3(citycode, false);
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	// 监听区
	public class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {
		/**
		 * Only records the district; the value is read when save is pressed.
		 */
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			district = ((MyListItem) adapterView.getItemAtPosition(position))
					.getName();
			districtcode = ((MyListItem) adapterView.getItemAtPosition(position))
					.getPcode();
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	// 省市区适配器Adapter
	public class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<MyListItem> myList = null;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call, and convertView is not reused.
			MyListItem myListItem = (MyListItem) myList.get(position);
			return new MyAdapterView(context, myListItem);
		}
	}

	/**
	 * Lays out two text views, 200 pixels wide with 1-pixel margins. The code view is GONE, so
	 * each row shows only the name.
	 */
	class MyAdapterView extends LinearLayout {

		public static final String LOG_TAG = "MyAdapterView";

		public MyAdapterView(Context context, MyListItem myListItem) {
			super(context);
			this.setOrientation(HORIZONTAL);

			LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(
					200, LayoutParams.WRAP_CONTENT);
			mTextParams.setMargins(1, 1, 1, 1);

			TextView name = new TextView(context);
			name.setText(myListItem.getName());
			name.setTextColor(Color.BLACK);
			addView(name, mTextParams);

			LinearLayout.LayoutParams mTextParams2 = new LinearLayout.LayoutParams(
					200, LayoutParams.WRAP_CONTENT);
			mTextParams2.setMargins(1, 1, 1, 1);

			TextView pcode = new TextView(context);
			pcode.setText(myListItem.getPcode());
			pcode.setTextColor(Color.BLACK);
			addView(pcode, mTextParams2);
			pcode.setVisibility(View.GONE);

		}
	}

	/**
	 * One table row: the display name, and the region code that is sent to the server.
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
	 * 取得该userId对应的收货地址信息 异步
	 */
	public synchronized void searachOrderAddress(String addressid) {
		// Sends user id, dept id and address id in that order; the reply reaches the lookup branch
		// of wsh, which fills the form.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", addressid);

		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getAddrByUserId_SouBao", servicesParameters, wsh,
					this) {
			}.execute();
		} else {
			Intent aintent = new Intent(this, NetworkPromptActivity.class);
			startActivity(aintent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}

	/**
	 * Receives every reply started in this activity. The network-error, no-info and data-error
	 * callbacks do nothing, so a failed call leaves the screen unchanged.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		public void netWorkError(Context context, String serviceName) {

		}

		@Override
		public void noInfos(Context context, String serviceName) {

		}

		public void successGetInfos(Context context,
				Map<String, Object> connMap, String serviceName) {

			if ("setAddrByUserId_SouBao".equals(serviceName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					// Success is the text "true" under "bool" in the first reply row, and the same
					// test is used by the update and delete branches.
					if (list.get(0).get("bool").equals("true")) {
						Toast.makeText(ModifyAddress.this, "设置默认地址成功",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ModifyAddress.this, "设置默认地址失败",
								Toast.LENGTH_LONG).show();
					}
				}
			} else if ("getAddrByUserId_SouBao".equals(serviceName)) {

				list = (List<Map<String, Object>>) connMap.get("connList");
				listAddressBean = ListToBeanUtil.getOrder_addressBean(list);
				// With no rows nothing is filled, province stays null, and the save button does
				// nothing.
				if (listAddressBean.size() > 0) {
					modify_name_edit.setText(listAddressBean.get(0).getOrder_CusName());
					modify_mobile_edit.setText(listAddressBean.get(0).getOrder_PhoneNum());
					modify_tel_edit.setText(listAddressBean.get(0).getOrder_tel());
					String address = listAddressBean.get(0).getOrder_dz();
					// 详细地址取“市”之后第一个“区”或“县”之后的部分
					int index = 0;
					// Worked example: in "X省Y市Z区road 1", 市 is at index 3, so the search starts at
					// 4, 区 is found at 5, and substring(6) leaves "road 1". When 市 is absent, from
					// is 0 and the search starts at the beginning; when neither 区 nor 县 is found,
					// index is -1 and the whole address is kept.
					int from = address.indexOf("市") + 1;
					if(address.indexOf("区", from) >= 0){
						index = address.indexOf("区", from);
					}else{
						index = address.indexOf("县", from);
					}
					address = address.substring(index+1);
					modify_detail_edit.setText(address);
					modify_zipcode_edit.setText(listAddressBean.get(0).getOrder_yb());
					// These names must be set before initSpinner1, which matches them against the
					// table rows to find the codes and spinner positions.
					province = listAddressBean.get(0).getOrder_proName();
					city = listAddressBean.get(0).getOrder_cityName();
					district = listAddressBean.get(0).getOrder_countryName();
					initSpinner1(true);
				}
			} else if ("updateOrderAddress".equals(serviceName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");

				if (list != null) {
					if (list.get(0).get("bool").equals("true")) {
						// The server returns the saved address id as n_shid. It is stored as
						// Order_addrId, read back, and sent at once as the default address before
						// the activity finishes.
						addressid = list.get(0).get("n_shid").toString();
						UtilTool.storeString(ModifyAddress.this, "Order_addrId",
								addressid);
						setAddrByUserId_SouBao(UtilTool.getString(
								ModifyAddress.this, "Order_addrId"));
						Toast.makeText(ModifyAddress.this, "收货地址修改成功",
								Toast.LENGTH_LONG).show();
						setResult(200, data);
						finish();
					} else {
						Toast.makeText(ModifyAddress.this, "收货地址修改失败",
								Toast.LENGTH_LONG).show();
					}
				}
			} else if ("delete_OrderAddress".equals(serviceName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					if (list.get(0).get("bool").equals("true")) {
						String ddid = UtilTool.getString(ModifyAddress.this,
								"Order_addrId");
						// The stored default is reset only when it points at the deleted address.
						// It is reset to the text "null", which this same test treats as no
						// default.
						if (ddid != null && !"".equals(ddid)
								&& !"null".equals(ddid)
								&& ddid.equals(addressid)) {
							UtilTool.storeString(ModifyAddress.this,
									"Order_addrId", "null");
						}
						Toast.makeText(ModifyAddress.this, "收货地址删除成功",
								Toast.LENGTH_LONG).show();
						setResult(100);
						finish();
					} else {
						Toast.makeText(ModifyAddress.this, "收货地址删除失败",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void getDataError(Context context, String serviceName) {

		}

	};

}
