/*
 * Shows a one-tap ordering screen for a single shop: an auto-rotating banner of four local images
 * above nine category tiles. onCreate reads the stored location, then searchData asks the web
 * service for nearby shops. The reply, handled in wsh, records whether the shop lies beyond its
 * delivery range and starts getLabel, whose reply either names the nine tiles or, when the shop is
 * offline, shows a closing dialog. Tapping a tile passes row 0 of the search result and the tile
 * index to GoodsShow2. Banner rotation runs on a single-thread scheduler that posts to handler,
 * gated by is_flag, which onPause and onResume toggle.
 */
package com.belratix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.CaiLieBean;
import com.gs.adapter.ViewPagerAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class YiJianXiaDanActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private int oldPosition = 0;//记录上一次点的位置
	private ViewPagerAdapter viewPagerAdapter;
	public boolean isAutoRun = true;
	private List<Integer> ads = new ArrayList<Integer>();
	private RelativeLayout lay1,lay2,lay4;
	private LinearLayout lay3,lay5,lay6,lay7,lay8,lay9;
	private TextView lay1_text,lay2_text,lay3_text,lay4_text,lay5_text,lay6_text,lay7_text,lay8_text,lay9_text;
	/**
	 * Rows from the shop search reply; every reader uses only row 0. It starts as an empty list,
	 * so onResume searches again while it holds no rows.
	 */
	List<Map<String,Object>> lists=new ArrayList<Map<String,Object>>();
	private String value;
	/**
	 * String flag sent to GoodsShow2 as an extra; it becomes "false" once the shop is found to lie
	 * beyond its delivery range, and nothing here sets it back.
	 */
	String sc_or_not="true";
	private String distance_d,scfw_value;
	private String n_plusminutes="",is_yhq;
	private String N_WAITTIME="";
	private CaiLieBean bean;
	private List<CaiLieBean> beans=new ArrayList<CaiLieBean>();
	private String isOnline="";
	private String mjyf_value,zfzt_value,sjdh_value,qsjg_value,sj_deptid;
	private MyDialog is_pay_ment;
	private Button payment_cannel,payment_yes;
	private TextView tv_payment;


	/**
	 * Receives both web-service replies, told apart by the request name given to CurrencyTask; the
	 * error callbacks are empty, so a failed request changes nothing on screen.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this){
		@Override
		public void successGetInfos(Context Context,
									Map<String, Object> connMap,String what) {
			if ("searchLabel_ty_online".equals(what)) {
				isHide = false;
				List<Map<String,Object>> list=(List<Map<String,Object>>)connMap.get("connList");
				beans.clear();
				// Only row 0's n_isonline decides whether the shop is open; an empty value, the
				// text "null" or "0" all count as closed.
				isOnline=list.get(0).get("n_isonline").toString();

				if(isOnline!=null&&!"".equals(isOnline.trim())&&!"null".equals(isOnline.trim())&&!"0".equals(isOnline.trim())){
					for(int i=0;i<list.size();i++){
						bean = new CaiLieBean();
						String cailei = (String) list.get(i).get("n_cailei");
						String caileiname = (String) list.get(i).get("v_caileiname");
						bean.setCailei_ID(cailei);
						bean.setCaileiName(caileiname);
						beans.add(bean);
					}
					// Tiles are filled only when at least nine rows came back, so fewer rows leave
					// every tile text unchanged; lay3 and lay4 take rows 3 and 2, matching the
					// indexes their click handlers pass to initIntent.
					if(list!=null&&list.size()>=9){
						lay1_text.setText((String)list.get(0).get("v_caileiname"));
						lay2_text.setText((String)list.get(1).get("v_caileiname"));
						lay3_text.setText((String)list.get(3).get("v_caileiname"));
						lay4_text.setText((String)list.get(2).get("v_caileiname"));
						lay5_text.setText((String)list.get(4).get("v_caileiname"));
						lay6_text.setText((String)list.get(5).get("v_caileiname"));
						lay7_text.setText((String)list.get(6).get("v_caileiname"));
						lay8_text.setText((String)list.get(7).get("v_caileiname"));
						lay9_text.setText((String)list.get(8).get("v_caileiname"));
					}
				}else{//休息了
					onNotify("客官，抱歉~！本店已经休息了，返回地图页去其他商家逛逛吧~！");
					// The dialog is shown only if it is not already up, and any exception from
					// show is swallowed.
					if(is_pay_ment!=null&&!is_pay_ment.isShowing()) {
						try {
							is_pay_ment.show();
						} catch (Exception e) {
						}
					}
				}

			}else if("getDataList_souBao".equals(what)) {
				lists = (List<Map<String,Object>>)connMap.get("connList");
				if (lists != null) {
					// Both values are turned into strings and parsed as floats; e.g. a range of
					// 3.0 with a distance of 4.5 gives 3.0 < 4.5, so sc_or_not becomes "false",
					// while equal values keep "true".
					scfw_value=lists.get(0).get("scfw_value")+"";
					distance_d=lists.get(0).get("distance_d")+"";//商家到当前位置的距离
					if(Float.parseFloat(scfw_value)<Float.parseFloat(distance_d)){//距离不在配送范围内
						sc_or_not="false";
					}
					// The label query reads data_deptId and data_mbid from row 0, so it is only
					// started after the search reply has been stored.
					getLabel();
				}
			}
		}

		@Override
		public void netWorkError(Context Context,String what){
		}
		@Override
		public void noInfos(Context context,String what) {
		}
		@Override
		public void getDataError(Context Context,String what) {
		}
	};

	private ScheduledExecutorService scheduledExecutorService;
	ViewPagerTask task;

	/**
	 * Created on the main thread, so page changes sent by ViewPagerTask from the scheduler thread
	 * run here on the UI thread; message 0 moves the pager to currentItem with animation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mViewPager.setCurrentItem(currentItem, true);
					break;
			}

		}
	};
	/**
	 * Index of the banner page to show next; both the rotation task and onPageSelected write it,
	 * so after a manual swipe rotation continues from the swiped page.
	 */
	private int currentItem;
	private String G_longitude="",G_latitude="",shiId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fenlei_fragment_lay);
		isAutoRun=true;
		// Clears NET_WORK so the check in onResume starts from an empty value.
		UtilTool.storeString(YiJianXiaDanActivity.this,"NET_WORK","");
		G_longitude= UtilTool.getString(this,"G_longitude");
		G_latitude= UtilTool.getString(this,"G_latitude");
		shiId = UtilTool.getString(this,"shiId");
		// startTask must run before initView, because initView schedules the task object and
		// scheduleAtFixedRate rejects a null runnable.
		startTask();
		initView();
		searchData();
	}
	private void initView(){
		LinearLayout ll_vp_point = (LinearLayout)findViewById(R.id.ll_vp_point);
		ll_vp_point.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager)findViewById(R.id.vp_ads);
		mViewPager.setVisibility(View.VISIBLE);
		lay1=(RelativeLayout)findViewById(R.id.lay1);
		lay2=(RelativeLayout)findViewById(R.id.lay2);
		lay3=(LinearLayout)findViewById(R.id.lay3);
		lay4=(RelativeLayout)findViewById(R.id.lay4);
		lay5=(LinearLayout)findViewById(R.id.lay5);
		lay6=(LinearLayout)findViewById(R.id.lay6);
		lay7=(LinearLayout)findViewById(R.id.lay7);
		lay8=(LinearLayout)findViewById(R.id.lay8);
		lay9=(LinearLayout)findViewById(R.id.lay9);

		lay1_text=(TextView)findViewById(R.id.lay1_text);
		lay2_text=(TextView)findViewById(R.id.lay2_text);
		lay3_text=(TextView)findViewById(R.id.lay3_text);
		lay4_text=(TextView)findViewById(R.id.lay4_text);
		lay5_text=(TextView)findViewById(R.id.lay5_text);
		lay6_text=(TextView)findViewById(R.id.lay6_text);
		lay7_text=(TextView)findViewById(R.id.lay7_text);
		lay8_text=(TextView)findViewById(R.id.lay8_text);
		lay9_text=(TextView)findViewById(R.id.lay9_text);
		// These four drawables feed both the adapter and the dot row, so ads.size() sets the dot
		// count and the rotation modulus.
		ads.add(R.drawable.ad_img1);
		ads.add(R.drawable.ad_img2);
		ads.add(R.drawable.ad_img3);
		ads.add(R.drawable.ad_img4);

		viewPagerAdapter = new ViewPagerAdapter(this, ads);
		mViewPager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.notifyDataSetChanged();
		initDots();
		vpChangeTask();
		setClick();
		//提示窗
		is_pay_ment=MyDialog.createDialog(this, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);

	}
	private void setClick(){
		//监听viewpager滑动
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// draw_Point handles dots 1 and up, so dot 0 is set here separately; the size
				// check keeps imageViews.get(0) off an empty dot list.
				if(ads.size() != 0){
					draw_Point(position);
					if (position != 0) {
						imageViews.get(0).setBackgroundResource(
								R.drawable.dot_default);
					} else {
						imageViews.get(0).setBackgroundResource(
								R.drawable.dot_selected);
					}
					oldPosition = position;
					currentItem=position;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(0);
			}
		});
		lay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(1);
			}
		});
		lay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(3);
			}
		});
		lay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(2);
			}
		});
		lay5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(4);
			}
		});
		lay6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(5);
			}
		});
		lay7.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initIntent(6);
			}
		});
		lay8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(7);
			}
		});
		lay9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initIntent(8);
			}
		});
	}
	/**条目跳转页面**/
	private void initIntent(int i){
		// Opens GoodsShow2 for tile i, the category's position in the label list; without network
		// it opens the network prompt page, and with no search rows it shows a toast.
		if(GetNetWork.getDecideNetwork(this)) {
			Intent intent = new Intent(this, GoodsShow2.class);
			String fname = "";
			String scsj_value = "";
			String iffp_value = "";
			ArrayList collect_list_item = new ArrayList();
			if(lists!=null&&lists.size()>0){
				// FNAME is cut at the first "#" and the piece after the first ":" is kept; e.g.
				// "x:Shop#y" gives "Shop". fname is still empty here, so it adds nothing.
				String shangJiaName= fname+lists.get(0).get("FNAME").toString().split("#")[0].split(":")[1];
				boolean ismai=DataListPage.ismai((String)lists.get(0).get("scsj_value"));

				UtilTool.storeString(this, "G_latitude_new",lists.get(0).get("Y_POINT").toString());
				UtilTool.storeString(this, "G_longitude_new",lists.get(0).get("X_POINT").toString());

				// SHANGJIADEPT_ID further down is read back from the sj_dept_id value stored here,
				// so these stores must come before it.
				UtilTool.storeString(this, "position_j",String.valueOf(0));
				UtilTool.storeString(this, "sj_dept_id", (String) lists.get(0).get("data_deptId"));
				UtilTool.storeString(this, "mbid", (String) lists.get(0).get("data_mbid"));
				value = lists.get(0).get("scf_value") + "";
				mjyf_value=lists.get(0).get("mjyf_value")+"";
				zfzt_value=lists.get(0).get("zfzt_value")+"";
				sjdh_value=lists.get(0).get("sjdh_value")+"";
				qsjg_value=lists.get(0).get("qsjg_value")+"";
				n_plusminutes=lists.get(0).get("n_plusminutes")+"";
				if(lists.get(0).containsKey("N_WAITTIME")) {
					N_WAITTIME = lists.get(0).get("N_WAITTIME") + "";
					intent.putExtra("N_WAITTIME", N_WAITTIME);
				}
				qsjg_value=lists.get(0).get("qsjg_value")+"";
				is_yhq=lists.get(0).get("isYHQ").toString();
				sj_deptid=lists.get(0).get("data_deptId").toString();
				fname = lists.get(0).get("FID") + "";
				scsj_value = lists.get(0).get("scsj_value") + "";
				iffp_value = lists.get(0).get("iffp_value") + "";
				// Keys are prefixed with the shop FID, so each shop keeps its own scsj_value and
				// iffp_value.
				UtilTool.storeString(this,fname+"scsj_value",scsj_value);
				UtilTool.storeString(this,fname+"iffp_value",iffp_value);
				String picture = lists.get(0).get("PICNAME") + "";

				collect_list_item.add(lists.get(0));
				String n_roleid= UtilTool.getUserStr(this,"N_ROLEID");//角色id
				intent.putExtra("FID", fname);
				intent.putExtra("OP_ID_PK", "1");
				intent.putExtra("roleId",n_roleid);
				intent.putExtra("shangJiaName",shangJiaName);
				intent.putExtra("SHANGJIADEPT_ID",UtilTool.getString(this,"sj_dept_id"));
				intent.putExtra("tableName", "tbl_meishi");
				intent.putExtra("picture",picture);
				intent.putExtra("scf_value",value);
				intent.putExtra("mjyf_value",mjyf_value);
				intent.putExtra("zfzt_value",zfzt_value);
				intent.putExtra("sjdh_value",sjdh_value);
				intent.putExtra("qsjg_value",qsjg_value);
				intent.putExtra("is_yhq",is_yhq);
				intent.putExtra("dept_id",sj_deptid);
				intent.putExtra("index", i);
				intent.putExtra("sc_or_not",sc_or_not);
				intent.putExtra("plusminutes",n_plusminutes);

				intent.putExtra("lat",lists.get(0).get("Y_POINT").toString());
				intent.putExtra("lon",lists.get(0).get("X_POINT").toString());
				intent.putExtra("ismai",ismai+"");

				intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
				intent.setAction("fenlei");
				startActivity(intent);
			}else{
				Toast.makeText(this,"网络信号不佳，请检查网络！",Toast.LENGTH_SHORT).show();
			}
		}else{
			Intent intent=new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**查询选项**/
	public synchronized void getLabel() {
		// Shows the loading indicator first, and the no-network branch hides it again; parameters
		// are added as data_deptId, data_mbid, "1" and an empty string, in that order.
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String",
				lists.get(0).get("data_deptId"));
		servicesParameters.put("String",
				lists.get(0).get("data_mbid"));
		servicesParameters.put("String",
				"1");
		servicesParameters.put("String", "");
		if(GetNetWork.getDecideNetwork(YiJianXiaDanActivity.this)) {
			new CurrencyTask("searchLabel_ty_online", servicesParameters, wsh,YiJianXiaDanActivity.this) {

			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent=new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**查询搜索数据**/
	public synchronized void searchData() {
		// Requests the shop list around the stored longitude and latitude, with 150 and the user
		// DEPT_ID as the last two values; the reply reaches wsh as "getDataList_souBao".
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);
		servicesParameters.put("Integer", 0);
		servicesParameters.put("Integer", 1);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", "1#asc");
		servicesParameters.put("String", null);
		String dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		servicesParameters.put("String",G_longitude);// 当前用户所在位置的经度
		servicesParameters.put("String",G_latitude);// 当前用户所在位置的纬度
		servicesParameters.put("String", null);

		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", dept_id);
		if(GetNetWork.getDecideNetwork(YiJianXiaDanActivity.this)) {
			new CurrencyTask("getDataList_souBao",
					servicesParameters, wsh, YiJianXiaDanActivity.this) {
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent=new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * One dot view per ad, in page order; initDots rebuilds it, and onPageSelected and draw_Point
	 * recolour it.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**初始化点**/
	private void initDots(){
		LinearLayout ll_vp_point = (LinearLayout)findViewById(R.id.ll_vp_point);
		// Removing old children and clearing the list first keeps the dot row and this list in
		// step if this runs again.
		ll_vp_point.removeAllViews();
		imageViews.clear();
		for (int i = 0; i < ads.size(); i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
			imageView.setBackgroundResource(R.drawable.dot_default);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 2;
			layoutParams.rightMargin = 2;
			ll_vp_point.addView(imageView, layoutParams);
			if(i == 0) {
				imageView.setBackgroundResource(R.drawable.dot_selected);
			}
			imageViews.add(imageView);
		}
	}
	/**绘制点**/
	public void draw_Point(int index) {
		// Starts at 1 because the caller sets dot 0 itself; e.g. index 2 selects dot 2 and resets
		// dots 1 and 3.
		for (int i = 1; i < imageViews.size(); i++) {
			if (index == i) {
				imageViews.get(i).setBackgroundResource(
						R.drawable.dot_selected);
			} else {
				imageViews.get(i).setBackgroundResource(
						R.drawable.dot_default);
			}
		}
	}
	/**ViewPager滑动**/
	private void vpChangeTask() {
		// After a 2-second delay the task runs every 6 seconds on its own thread until onDestroy
		// shuts the executor down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(task, 2, 6,TimeUnit.SECONDS);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Searches again only when NET_WORK is not "8" and no rows are held, then re-enables
		// rotation through startTask.
		if(!"8".equals(UtilTool.getString(this,"NET_WORK"))){
			if(lists==null||lists.size()<=0){
				searchData();
			}}
		startTask();
	}
	@Override
	public void onPause(){
		super.onPause();
		stopTask();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow stops further ticks and removeMessages drops a page change already queued,
		// so nothing moves the pager after destroy.
		scheduledExecutorService.shutdownNow();
		handler.removeMessages(0);
	}
	boolean is_flag=true;
	private void startTask() {
		// The scheduled runnable checks this flag on every tick; a task object created here after
		// stopTask is not scheduled itself, while the one scheduled in vpChangeTask resumes
		// advancing once the flag is true.
		is_flag=true;
		if(task == null ){
			task = new ViewPagerTask();
		}
	}

	private void  stopTask() {
		is_flag=false;
		task = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false without calling super, so this activity skips its own
		// back handling for it; held-down repeats still reach super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ViewPagerTask implements Runnable{
		@Override
		public void run() {
			if(is_flag) {
				// Wraps around the ads; e.g. from page 3, (3 + 1) % 4 gives 0. This runs on the
				// scheduler thread, so the page change goes through handler instead of touching
				// the view here.
				currentItem = (currentItem + 1) % ads.size();
				handler.sendEmptyMessage(0);
			}
		}
	}
	private void onNotify(String text) {
		// Puts the text into the shared dialog and hides cancel so OK is the only choice; OK
		// closes the dialog and switches the host tab bar to tab 0.
		tv_payment.setText("        "+text);
		payment_yes.setText("确定");
		payment_cannel.setVisibility(View.GONE);
		payment_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
				HomeTabLiang.host.setCurrentTab(0);
				HomeTabLiang.tab.mActiveTab=0;
			}
		});
	}
}
