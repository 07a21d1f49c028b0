/*
 * Shows the logged-in user's coupons in a list and, when opened with the Payment_Youhui extra set
 * to "payment_youhui", lets the user pick one to hand back to the caller. onResume reads the
 * intent extras and starts one of two web-service loads, and wsh receives the replies of all three
 * calls by method name. For both loads wsh replaces list, refreshes the adapter and appends each
 * coupon ID to listarr, which the claim button forwards to SJ_YouHui_Activity. A long press stores
 * the row in the static pos and opens a confirm dialog. That dialog's delete button calls delYHQ,
 * whose reply removes the row.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.YouHuiAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 优惠券页面
 */
public class MyYouHuiActivity extends Activity {

	private ImageView back;
	private Button btn_lingqu;
	private TextView nodata;
	/**
	 * Rows shown by the adapter; each map is read for the keys N_YHID, N_YHTJ and N_YHQJE, and the
	 * whole list is replaced by each load result.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> del_list = new ArrayList<Map<String, Object>>();
	private ListView my_yhj_list;
	private YouHuiAdapter  adapter;
	private String deptId;//登录人ID
	private Button delete;
	private MyDialog del_dialog;
	/**
	 * Row index of the last long-pressed item, read by delYHQ and by the delete reply to remove
	 * that row; being static, it is shared by every instance of this activity.
	 */
	public static int pos ;
	private String ISpayment;
	private String shangjia_dept_id;

	private String Allprice;
	//已有优惠券ID列表
	private ArrayList listarr = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhui_activity);
		deptId = UtilTool.getUserStr(this, "DEPT_ID");
		del_dialog = MyDialog.createDialog(this,R.layout.del_dialog);
		// The delete button belongs to the dialog's layout, so it is looked up on del_dialog
		// rather than on the activity.
		delete = (Button) del_dialog.findViewById(R.id.del_btn);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read here rather than in onCreate, so every return to this screen reloads the
		// list from whichever source the intent selects.
		ISpayment = this.getIntent().getStringExtra("Payment_Youhui");
		shangjia_dept_id = this.getIntent().getStringExtra("ShangJia_deptid");
		Allprice = this.getIntent().getStringExtra("All_price");

		if(ISpayment!=null && ISpayment.equals("payment_youhui")){
			loadData_pay();
		}else{
			loadData();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_youhuiback);
		nodata = (TextView) findViewById(R.id.nodata);
		my_yhj_list = (ListView) findViewById(R.id.my_yhj_list);
		adapter = new YouHuiAdapter(this, list,handler, 300);
		my_yhj_list.setAdapter(adapter);
		
		btn_lingqu = (Button) findViewById(R.id.btn_lingqu);
		btn_lingqu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyYouHuiActivity.this,SJ_YouHui_Activity.class);
				// Passing listarr tells the claim screen which coupon IDs are already listed here;
				// the merchant ID is forwarded as received in this screen's own intent.
				intent.putStringArrayListExtra("youhui", listarr);

				intent.putExtra("Payment_Youhui","payment_youhui");
				intent.putExtra("ShangJia_deptid",shangjia_dept_id);

				startActivity(intent);
			}
		});
		setClick();
	}

	private void setClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyYouHuiActivity.this.finish();
			}
		});
		my_yhj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows are only selectable in payment mode; in plain list mode a tap does nothing.
				// A chosen coupon's ID, threshold and amount go back to the caller with result
				// code 10099 and the screen closes.
				if(ISpayment!=null && ISpayment.equals("payment_youhui")){
					String price = list.get(position).get("N_YHTJ").toString();
					//判断所有消费金额是否大于优惠券使用条件
					if((Allprice!=null && !Allprice.equals("")) && (!Allprice.equals("null"))){
						if((price!=null && !price.equals("")) && (!price.equals("null"))){//判断是否有使用条件
							// Worked example: total "100" with threshold "80" gives 100.0 >= 80.0,
							// so the coupon is returned; with threshold "150" the toast is shown
							// and the screen stays open.
							if(Double.valueOf(Allprice) >= Double.valueOf(price)){
									Intent intent1 = new Intent(MyYouHuiActivity.this,Payment.class);
									intent1.putExtra("N_YHID_youhuiid",list.get(position).get("N_YHID").toString());
									intent1.putExtra("N_YHTJ_youhui",price);
									intent1.putExtra("N_YHQJE_youhui",list.get(position).get("N_YHQJE").toString());
									MyYouHuiActivity.this.setResult(10099, intent1);
									MyYouHuiActivity.this.finish();
							}else{
								Toast.makeText(MyYouHuiActivity.this,"您的消费金额不满足此优惠券的使用条件",1000).show();
							}

						}else{//无使用条件
							// No usage threshold on this coupon, so it is returned with
							// N_YHTJ_youhui set to "0".
							Intent intent1 = new Intent(MyYouHuiActivity.this,Payment.class);
							intent1.putExtra("N_YHID_youhuiid",list.get(position).get("N_YHID").toString());
							intent1.putExtra("N_YHTJ_youhui","0");
							intent1.putExtra("N_YHQJE_youhui",list.get(position).get("N_YHQJE").toString());
							MyYouHuiActivity.this.setResult(10099, intent1);
							MyYouHuiActivity.this.finish();
						}
					}
				}
			}

		});
		my_yhj_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the dialog opens because the delete click and the later server
				// reply both index list by pos.
				pos = position;
				del_dialog.show();
				return true;
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(del_dialog.isShowing()){
					del_dialog.dismiss();
				}
				delYHQ();
			}
		});
	}
	
	/**
	 * 删除优惠券
	 */
	private synchronized void delYHQ(){
		// Puts the coupon ID, parsed as an int, and the user ID into the parameters for
		// delUserYHQ; the row itself is removed only when the reply reaches wsh. Without a network
		// the progress indicator is hidden and NetworkPromptActivity is opened instead.
		ProgressUtil.show(MyYouHuiActivity.this, R.string.loading);
		// 封装传递参数
		WebServicesMap param = new WebServicesMap();
		//优惠券ID
		param.put("Integer", Integer.parseInt(list.get(pos).get("N_YHID").toString()));
		//deptId 登录人ID
		param.put("String", deptId);
		if (GetNetWork.getDecideNetwork(MyYouHuiActivity.this)) {
			CurrencyTask task = new CurrencyTask("delUserYHQ", param,wsh,
					MyYouHuiActivity.this) {
			};
			task.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/** 获取数据* */
	private synchronized void loadData() {
		ProgressUtil.show(MyYouHuiActivity.this, R.string.loading);
		// 封装传递参数
		WebServicesMap param = new WebServicesMap();
		//deptId 登录人ID
		param.put("String", deptId);

		param.put("String", "");
		// myYHQ is called with the user ID, an empty string and "88"; loadData_pay instead puts
		// the merchant ID in place of the empty string and calls myYHQwhenPay.
		param.put("Integer", "88");
		
		if (GetNetWork.getDecideNetwork(MyYouHuiActivity.this)) {
			CurrencyTask task = new CurrencyTask("myYHQ", param,wsh,
					MyYouHuiActivity.this) {
			};
			task.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	private synchronized void loadData_pay() {
		ProgressUtil.show(MyYouHuiActivity.this, R.string.loading);
		// 封装传递参数
		WebServicesMap param = new WebServicesMap();
		//deptId 登录人ID
		param.put("String", deptId);
		//商家ID
		param.put("String",shangjia_dept_id);
		param.put("Integer", "88");

		if (GetNetWork.getDecideNetwork(MyYouHuiActivity.this)) {
			CurrencyTask task = new CurrencyTask("myYHQwhenPay", param,wsh,
					MyYouHuiActivity.this) {
			};
			task.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * For both loads the returned connList becomes the new list; when it is non-null the
	 * empty-state text is hidden, the adapter is refreshed and each row's N_YHID is appended to
	 * listarr.
	 */
	WebServicesHandler wsh = new WebServicesHandler(MyYouHuiActivity.this) {
		@Override
		@SuppressWarnings("unchecked")
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("myYHQ".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					nodata.setVisibility(View.GONE);
					adapter.notifyData(list);
					for(int i=0;i<list.size();i++){
						listarr.add(list.get(i).get("N_YHID"));
					}
				}
			}else if ("myYHQwhenPay".equals(methodName)) {
			list = (List<Map<String, Object>>) connMap.get("connList");
			if (list != null) {
				nodata.setVisibility(View.GONE);
				adapter.notifyData(list);

				for(int i=0;i<list.size();i++){
					listarr.add(list.get(i).get("N_YHID"));
				}
			}
		} else if ("delUserYHQ".equals(methodName)) {
				del_list = (List<Map<String, Object>>) connMap.get("connList");
				if (del_list != null) {
					// The server reports the outcome as a "flag" string in the first reply row;
					// only "true" removes the row at pos from list and the adapter.
					if(del_list.get(0).get("flag").equals("true")){
						Object delId = list.remove(pos).get("N_YHID");
						// removeAll with a singleton drops every copy of the deleted ID, because
						// each resume appends the loaded IDs to listarr again.
						listarr.removeAll(Collections.singleton(delId));
						adapter.notifyData(list);
					}else{
						Toast.makeText(MyYouHuiActivity.this, "删除失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MyYouHuiActivity.this, "删除失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			// Shows the empty-state text; list and the adapter keep whatever they held before.
			nodata.setVisibility(View.VISIBLE);
		}

		@Override
		public void getDataError(Context context, String methodName) {

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(MyYouHuiActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
	};
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 300:
				
				break;
			default:
				break;
			}
		}

	};

}
