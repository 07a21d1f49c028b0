/*
 * Presents a category menu as a near-full-screen window and turns a tapped category into
 * navigation. The category maps arrive as the serialized intent extra "lists" and feed
 * MainMenuAdapter. onItemClick reads the row's n_datatype: "2" opens DataListPage, and "1" keeps
 * the row's n_mainid in Dalei and calls searchData4. searchData4 sends the getDataList_souBao
 * request through CurrencyTask, and the result reaches the wsh handler, which stores fields of the
 * first returned row in preferences and opens GoodsShow2 with them. The back button, any other
 * click or a slide on MyRightView closes the menu.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gs.adapter.MainMenuAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyRightView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_menu extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private MainMenuAdapter mainMenuAdapter;
	private ListView menu;// 上菜单
	private Button back;
	private RelativeLayout menu_rl;
	/**
	 * Read from preferences at the end of onCreate; searchData4 sends it as the city argument.
	 */
	private String shiId="";//获取城市的id
	private MyRightView silde;

	private List<Map<String, Object>> listDaLei;
	/**
	 * ISChengshi comes from the launching intent and is forwarded to DataListPage, and Dalei holds
	 * the n_mainid of the last row tapped with datatype 1.
	 */
	private String ISChengshi,Dalei;
	private String Datatype;

	//部门
	private String areaId;// 指定区域
	private String siteId;// 指定地点
	private String smallCategoryId;// 小类id

	private String DCtype="a.n_zcfs in (1,3)";//订单类型条件
	/**
	 * Because this field is static, the FID from the last response is shared by every
	 * Activity_menu and outlives the instance; it also prefixes the iffp_value preference key.
	 */
	private static String FID="1";//商家id
	
	private String n_roleid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_menu);
		setDialog();
		initUI();
		initData();
		setListener();

		// These values are loaded after the listeners are attached, but clicks are only handled
		// later, so searchData4 and the handler see them.
		shiId = UtilTool.getString(this,"shiId");
		n_roleid=UtilTool.getUserStr(Activity_menu.this, "N_ROLEID");
	}

	private void setListener() {
		back.setOnClickListener(this);
		menu.setOnItemClickListener(this);
	}

	private void initData() {
		Intent i = getIntent();
		// The extra must be a List of Map; each map needs n_datatype, and rows with datatype 2
		// also need op_id and n_mainid, since onItemClick calls toString on them.
		listDaLei = (List<Map<String, Object>>) i
				.getSerializableExtra("lists");
		ISChengshi = i.getStringExtra("ISChengshi");
		mainMenuAdapter = new MainMenuAdapter(listDaLei, this);
		menu.setAdapter(mainMenuAdapter);

	}

	private void initUI() {
		menu = (ListView) findViewById(R.id.main_menu);
		back = (Button) findViewById(R.id.menuback);
		menu_rl = (RelativeLayout) findViewById(R.id.menu_rl);

		// Alpha 0 makes only the container's background drawable fully transparent, so its
		// children stay visible.
		menu_rl.getBackground().setAlpha(0);

		silde=(MyRightView)findViewById(R.id.silde);
		// Any slide that MyRightView reports closes the menu, and the slide amount is ignored.
		silde.setMySlide(new MyRightView.MySlideListener() {
			
			@Override
			public void slide(float m) {
				finish();
			}
		});
		 

	}


	/**
	 * Sizes the window to the full display width and the display height minus 50 pixels, so
	 * 1080x1920 becomes 1080x1870, and sets the dim behind it to zero.
	 */
	private void setDialog() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

		p.width = d.getWidth(); // 宽度为屏幕全宽
		p.height = (d.getHeight() - 50); // 高度为屏幕高度减50
		p.dimAmount = 0.0f; // 设置透明度
		getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onClick(View v) {
		int flag = v.getId();
		// Every click closes the menu, because the menuback case and the default do the same
		// thing.
		switch (flag) {
		case R.id.menuback:
			finish();
			break;
		default:
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The value must be present because toString is called on it. The checks below then drop
		// empty text and the literal "null", and datatypes other than "1" and "2" do nothing.
		Datatype = listDaLei.get(position).get("n_datatype").toString();
		if (Datatype != null && !Datatype.equals("")
				&& !Datatype.equals("null")) {
			if (Datatype.equals("2")) {
				// Datatype 2 opens the data list for this row, passing op_id as OP_ID and n_mainid
				// as DIANNAI, and then closes the menu.
				Intent in = new Intent(Activity_menu.this, DataListPage.class);
				in.putExtra("OP_ID", listDaLei.get(position)
						.get("op_id").toString());
				in.putExtra("DIANNAI", listDaLei.get(position)
						.get("n_mainid").toString());
				// Concatenating with "" turns a missing ISChengshi extra into the text "null"
				// rather than null.
				in.putExtra("ISChengshi", ISChengshi+"");
				startActivity(in);
				finish();
			} else if (Datatype.equals("1")) {
				// Datatype 1 leaves the menu open until the search result arrives; the handler
				// finishes it after starting GoodsShow2.
				Dalei = listDaLei.get(position)
						.get("n_mainid").toString();
				searchData4();
			}
		}
	}

	public void searchData4() {
		// 获取数据
		WebServicesMap servicesParameters = new WebServicesMap();
		// The keys only name the argument type and repeat, so the arguments are told apart by the
		// order of the put calls; that order must not change.
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", "0");
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);// 传入城市id
		servicesParameters.put("String", areaId);
		servicesParameters.put("String", siteId);
		servicesParameters.put("String", Dalei);
		servicesParameters.put("String", smallCategoryId);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", "附近不限距离");
		
		//地图坐标或查询经纬度
		String G_longitude = "",G_latitude = "";
		// Coordinates from the launching intent are used only when both Longitude and Latitude
		// extras exist; otherwise the stored G_longitude and G_latitude preferences are sent.
		if(getIntent().getStringExtra("Longitude")!=null&&
		   getIntent().getStringExtra("Latitude")!=null){
			G_longitude = getIntent().getStringExtra("Longitude");
			G_latitude = getIntent().getStringExtra("Latitude");
		}
		
		// The choice rests on the longitude alone: any non-empty value other than "null" selects
		// the intent pair. Both branches send the same five arguments in order: longitude, two
		// nulls, 150, latitude.
		if(G_longitude!=null&&!"".equals(G_longitude)&&!"null".equals(G_longitude)){
			servicesParameters.put("String", G_longitude);//经度X
			servicesParameters.put("String", null);
			servicesParameters.put("String", null);
			servicesParameters.put("Integer", 150);
			servicesParameters.put("String", G_latitude);//Y
		}else{
			servicesParameters.put("String",
					UtilTool.getString(Activity_menu.this,
							"G_longitude"));
			servicesParameters.put("String", null);
			servicesParameters.put("String", null);
			servicesParameters.put("Integer", 150);
			servicesParameters.put("String",
					UtilTool.getString(Activity_menu.this,
							"G_latitude"));
		}
		
		// With no network the request is not sent; any progress display is hidden and
		// NetworkPromptActivity opens, while the menu stays open.
		if (GetNetWork.getDecideNetwork(this)) {
			// The result comes back to wsh tagged with the method name getDataList_souBao, which
			// the handler matches to pick its branch.
			new CurrencyTask("getDataList_souBao", servicesParameters, wsh,
					Activity_menu.this, null, 100) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intentd = new Intent(this, NetworkPromptActivity.class);
			startActivity(intentd);
		}
	}

	private List<Map<String, Object>> list_goods;


	private WebServicesHandler wsh = new WebServicesHandler(Activity_menu.this) {
		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {


			if ("getDataList_souBao".equals(methodName)) {

				// Only the first row of connList is used, so it must hold at least one map
				// containing every key read below, since each value is converted with toString.
				list_goods = (List<Map<String, Object>>) connMap.get("connList");
				
				System.out.println("======czm======77777777777777>>>>>>"+list_goods);
				
				//获取商家纬度和经度
				UtilTool.storeString(Activity_menu.this,
						"G_latitude_new",list_goods.get(0).get("Y_POINT")
						.toString());
		UtilTool.storeString(Activity_menu.this,
						"G_longitude_new",list_goods.get(0).get("X_POINT")
						.toString());
				UtilTool.storeString(Activity_menu.this,
						"sj_dept_id",list_goods.get(0).get("data_deptId")
						.toString());
				
				UtilTool.storeString(Activity_menu.this,
						"mbid",list_goods.get(0).get("data_mbid")
						.toString());
				
				// String.valueOf turns a missing iffp_value into the text "null" instead of
				// throwing, unlike the toString calls around it.
				String iffp_value1=String.valueOf(list_goods.get(0).get("iffp_value"));
				
				FID=list_goods.get(0).get("FID").toString();
				
				// The key is prefixed with the merchant FID, so FID 7 stores under 7iffp_value and
				// each merchant keeps its own value.
				UtilTool.storeString(Activity_menu.this,FID+"iffp_value", iffp_value1);
				
				if (list_goods == null || list_goods.equals("")
						|| list_goods.equals("null")) {
				} else {
					Intent gooint = new Intent(Activity_menu.this,
							GoodsShow2.class);
					gooint.putExtra("scf_value", list_goods.get(0).get("scf_value")
							.toString());
					gooint.putExtra("mjyf_value", list_goods.get(0)
							.get("mjyf_value").toString());
					gooint.putExtra("zfzt_value", list_goods.get(0).get("zfzt_value")
							.toString());
					gooint.putExtra("sjdh_value", list_goods.get(0).get("sjdh_value")
							.toString());
					gooint.putExtra("qsjg_value", list_goods.get(0).get("qsjg_value")
							.toString());
					// Both values must parse as floats. The shop counts as in range when
					// distance_d does not exceed scfw_value: with a range of 3, a distance of 2.5
					// or 3 gives "true" and 3.5 gives "false".
					float distance=Float.parseFloat(list_goods.get(0).get("distance_d").toString());
					float scfw=Float.parseFloat(list_goods.get(0).get("scfw_value").toString());
					String sc_or_not;
					if(distance>scfw){
						sc_or_not="false";
					}else{
						sc_or_not="true";
					}
					
					gooint.putExtra("sc_or_not", sc_or_not);
					
					// The key is built from the row's data_deptId, so department 12 stores its
					// N_DATETYPE under N_DATETYPE_12.
					UtilTool.storeString(Activity_menu.this, "N_DATETYPE_"+list_goods.get(0).get("data_deptId")
							.toString(),list_goods.get(0).get("N_DATETYPE").toString());
					gooint.putExtra("n_plusminutes", list_goods.get(0).get("n_plusminutes").toString());
					gooint.putExtra("N_WAITTIME", list_goods.get(0).get("N_WAITTIME").toString());
					gooint.putExtra("FID", list_goods.get(0).get("FID").toString());
					gooint.putExtra("OP_ID_PK", list_goods.get(0).get("OP_ID").toString());
					gooint.putExtra("roleId", n_roleid);
					
					// The first row is also passed whole as a one-element list.
					ArrayList collect_list_item = new ArrayList<Map<String, Object>>();
					collect_list_item.add(list_goods.get(0));
					gooint.putParcelableArrayListExtra("collect_list_item", collect_list_item);
					
					// FNAME is cut at "#" and then at ":", keeping the second piece, so
					// "name:Shop#x" yields "Shop". The text must contain a ":" before the first
					// "#".
					gooint.putExtra("shangJiaName", list_goods.get(0)
							.get("FNAME").toString().split("#")[0].split(":")[1]);
					
					gooint.putExtra("SHANGJIADEPT_ID", list_goods.get(0)
							.get("data_deptId").toString());
					
					gooint.putExtra("picture", list_goods.get(0).get("PICNAME")
							.toString());
					
					gooint.putExtra("SHANGJIAID", list_goods.get(0).get("FID")
							.toString());
					
					gooint.putExtra("tableName", "tbl_meishi");//传入表名
						
					startActivity(gooint);
					// The menu closes once the goods page has been started.
					finish();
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

}
