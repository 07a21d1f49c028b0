/*
 * Shows one points-redeemable item from the starting Intent's extras, loads its pictures into a
 * swipeable pager, and starts checkout when the user has enough points. onCreate runs findView,
 * which fills the text views from extras, then records the screen size. Each onResume calls
 * getConvertibilityShoperList, whose CurrencyTask reports back to wsh. wsh.successGetInfos splits
 * the picture URLs, rebuilds the pager inside coast and calls layout and then pageinit, in that
 * order, to add the "n/N" counter and keep it in step. The redeem click compares the point strings
 * curJF and shanpinJF, then builds the Payment extras.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.adapter.ChildViewPage;
import com.gs.adapter.IntegralGoodsAdapter;
import com.gs.adapter.ViewPagerAdapterGoods;
import com.gs.custom_ui.MyGallery;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分商品详情页
 */

public class IntegeralGoodsDetailPage extends Activity implements
		View.OnClickListener {
	/**
	 * Container that holds the pager and page counter, which are built at run time and replaced on
	 * each successful picture response.
	 */
	private LinearLayout  coast;
	private ImageView back,integralgoodsdetail_coast_iv;
	private LinearLayout  integralgoodsdetail_coast_ll;
	private LinearLayout ll_integralgoodsdetail;
	private RelativeLayout rel_integralgoods_dh;
	private TextView tv_integralgoodsdetail_cur_integeral, tv_integralgoodsdetail_name,
	                 tv_integralgoodsdetail_price, tv_integralgoodsdetail_integeral, 
	                 tv_integralgoodsdetail_integeral_price;
	/**
	 * Both are kept as the raw extra strings and parsed only when the redeem button is clicked.
	 */
	private String curJF,shanpinJF;
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String v_yhpj = "";
	/**
	 * Zero-based starting page index; layout shows it plus one, so "0" gives "1/N".
	 */
	private String geshu = "0";
	/**
	 * Picture count as a string, written by successGetInfos before layout and pageinit run, and
	 * read by the page listener for every counter update.
	 */
	private String zong;
	private String totalIntegral = "";
	private String next_yhpj = "";
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private int page = 0;
	private int pageCount = 20;
	private RequestQueue requestQueue;
	private IntegralGoodsAdapter adapter;
	private WebServicesMap servicesParameters;
	private List<Map<String, Object>> list;
	private ChildViewPage mViewPager;
	private LinearLayout ll_vp_point;
	TextView tv_v;
	public ViewPagerAdapterGoods viewPagerAdapter;
	/**
	 * width sizes the pager adapter and the counter box; Height is used only for the counter box.
	 */
	int width, Height;
	/**
	 * 服务端事件结果
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Only the picture-list response is handled here; results for other method names are
			// ignored.
			if ("getDetailInformationImages".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("################"+list);
				if (list != null) {
					final String picPath_big;
					// Only the first row's FORMERPICNAME is read, as one string of URLs joined by
					// "###".
					picPath_big = String.valueOf(list.get(0).get("FORMERPICNAME"));
					ArrayList<String> picUrls = new ArrayList<String>();
					MyGallery gallery = new MyGallery(IntegeralGoodsDetailPage.this);
					String[] t=null;
					 // A value without "###" gives no URLs, even if it holds a single address, and
					 // a null value becomes "null" through String.valueOf, which also gives none.
					 // Example: "a.jpg###b.jpg###" split with limit -1 gives ["a.jpg","b.jpg",""].
					 if (picPath_big==null || "".equals(picPath_big.trim())) {
						 t=new String[]{};
					    } else if (picPath_big.contains("###")) {
						 t = picPath_big.split("###", -1);
					    } else {
						 t = new String[]{};
					    }
					 // Empty pieces, such as the trailing one in the example above, are skipped,
					 // so that example yields two URLs.
					 for(int l=0;l<t.length;l++){
						 if(t[l]==null||"".equals(t[l])){
							
						 }else{
							 picUrls.add(t[l]);
						 }
					 }
					System.out.println("#####t##"+picUrls);
					// The old pager and counter are removed first so that repeated resumes do not
					// stack views inside coast.
					if (mViewPager != null) {
						coast.removeView(mViewPager);
					}
					if (ll_vp_point != null) {
						coast.removeView(ll_vp_point);
					}
						mViewPager = new ChildViewPage(
								IntegeralGoodsDetailPage.this);
						mViewPager.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
					// Each successful response replaces the previous pager in coast, and layout()
					// below adds a new counter in place of the previous one.
					coast.addView(mViewPager);
					// 0 is View.VISIBLE.
					mViewPager.setVisibility(0);
					System.out.println("============="+"picUrls"+picUrls);
					// With no URLs the no-picture image stays; otherwise the picture area replaces
					// it.
					if(picUrls==null||picUrls.size()==0){
						
					}else{
						integralgoodsdetail_coast_iv.setVisibility(View.GONE);
						integralgoodsdetail_coast_ll.setVisibility(View.VISIBLE);
					}
						viewPagerAdapter = new ViewPagerAdapterGoods(IntegeralGoodsDetailPage.this,
								picUrls,width);
						mViewPager.setAdapter(viewPagerAdapter);
						// zong must be set here, before layout and pageinit, because both read it.
						zong = picUrls.size() + "";
						layout(geshu, zong);
						pageinit();
								}
			}

		}

		@Override
		public void getDataError(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

		@Override
		public void noInfos(Context context, String methodName) {
			if ("getShzt_SouBao".equals(methodName)) {
				editor.putString("USER_SJSHZT", "");
				editor.putString("USER_LSSJ", "");
				editor.commit();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_goods_detail_page);
		// Registered with MapApps here and removed in onDestroy.
		MapApps.addActivity(this);
		findView();
		// The screen size is stored for the later network callback, which sizes the pager and
		// counter with it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		Height = dm.heightPixels;
		
	}

	@SuppressWarnings("deprecation")
	public void findView() {
		back = (ImageView) findViewById(R.id.iv_integralgoodsdetailback);
		back.setOnClickListener(this);
		coast = (LinearLayout) findViewById(R.id.integralgoodsdetail_coast);
		integralgoodsdetail_coast_iv = (ImageView) findViewById(R.id.iggd_coast_iv_nopic);
		integralgoodsdetail_coast_ll = (LinearLayout) findViewById(R.id.iggd_coast_ll);
		ll_integralgoodsdetail = (LinearLayout) findViewById(R.id.ll_integralgoodsdetail);
		tv_integralgoodsdetail_name = (TextView)findViewById(R.id.tv_integralgoodsdetail_name);
		tv_integralgoodsdetail_price = (TextView)findViewById(R.id.tv_integralgoodsdetail_price);
		tv_integralgoodsdetail_integeral = (TextView)findViewById(R.id.tv_integralgoodsdetail_integeral);
		tv_integralgoodsdetail_integeral_price = (TextView)findViewById(R.id.tv_integralgoodsdetail_integeral_price);
		tv_integralgoodsdetail_cur_integeral = (TextView)findViewById(R.id.tv_integralgoodsdetail_cur_integeral);
		rel_integralgoods_dh = (RelativeLayout)findViewById(R.id.rel_integralgoods_dh);
		//获得积分
		curJF = getIntent().getStringExtra("n_dqjf").toString();
		tv_integralgoodsdetail_cur_integeral.setText("当前"+getIntent().getStringExtra("n_dqjf").toString()+"积分可用");
		
		String shopName = getIntent().getStringExtra("V_CAIMING").toString();
		// The literal string "null" counts as no value, so the layout's default text is kept.
		if(shopName != null && !shopName.equals("") && !shopName.equals("null")){
			tv_integralgoodsdetail_name.setText(shopName);
		}
		
		String shopAddress = getIntent().getStringExtra("N_CAIJIA").toString();
		if(shopAddress != null && !shopAddress.equals("") && !shopAddress.equals("null")){
			tv_integralgoodsdetail_price.setText("市场参考价:"+shopAddress);
		}
		
		String myIntegralOfTheShop = getIntent().getStringExtra("N_SXJF").toString();
		shanpinJF = myIntegralOfTheShop;
		if(myIntegralOfTheShop != null && !myIntegralOfTheShop.equals("") && !myIntegralOfTheShop.equals("null")){
			tv_integralgoodsdetail_integeral.setText(myIntegralOfTheShop);
		}else{
			tv_integralgoodsdetail_integeral.setText("0");
		}
		//钱
		String jfPrice = String.valueOf(getIntent().getStringExtra("N_ZFJG"));
		if(jfPrice != null && !jfPrice.equals("") && !jfPrice.equals("null")){
			tv_integralgoodsdetail_integeral_price.setText("积分+" + jfPrice +"元");
		}else{
			tv_integralgoodsdetail_integeral_price.setText("积分");
		}
		
		ll_integralgoodsdetail.setOnClickListener(this);
		rel_integralgoods_dh.setOnClickListener(this);
	}


	/**
	 * Must run after layout, because the listener writes to the tv_v that layout created. Example:
	 * selecting position 2 with zong "5" shows "3/5".
	 */
	public void pageinit() {
		if (mViewPager != null) {
			mViewPager
					.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
						// viewpager利用此方法实时改变当前页标题
						@Override
						public void onPageSelected(int postion) {
							tv_v.setText((postion + 1) + "/" + zong);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
		}
	}

	/**
	 * getConvertibilityShoperList:(获取商品详情图片)
	 */
	private synchronized void getConvertibilityShoperList() {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", getIntent().getStringExtra("N_CAIDANID"));
		servicesParameters.put("Integer", 9);
		servicesParameters.put("Integer", 300);
		// Without a network connection no request is sent and the network prompt screen opens, so
		// no pictures load on that resume.
		if (GetNetWork.getDecideNetwork(IntegeralGoodsDetailPage.this)) {
			ProgressUtil.show(IntegeralGoodsDetailPage.this, R.string.loading);
			new CurrencyTask("getDetailInformationImages", servicesParameters,
					wsh, IntegeralGoodsDetailPage.this) {
			}.execute();
		} else {
			Intent intent = new Intent(IntegeralGoodsDetailPage.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Builds a new right-aligned counter box sized to the screen less small margins and adds it to
	 * coast. p must be a numeric string for Integer.valueOf; for example, p "0" and z "3" show
	 * "1/3".
	 */
	public void layout(String p, String z) {
		ll_vp_point = new LinearLayout(this);
		ll_vp_point.setOrientation(LinearLayout.VERTICAL);
		ll_vp_point.setLayoutParams(new ViewGroup.LayoutParams(width - 5, Height - 20));
		ll_vp_point.setGravity(Gravity.RIGHT);
		ll_vp_point.removeAllViews();
		tv_v = new TextView(this);
		tv_v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_v.setTextSize(30F);
		int c = Integer.valueOf(p) + 1;
		tv_v.setText(c + "/" + z);
		ll_vp_point.addView(tv_v);
		coast.addView(ll_vp_point);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_integralgoodsdetailback:
			IntegeralGoodsDetailPage.this.finish();
			break;
			
		// Opens the full item details with OP_ID "9" and the item id as FID.
		case R.id.ll_integralgoodsdetail:
			intent = new Intent(IntegeralGoodsDetailPage.this, GoodsDetailsActivity.class);
			intent.putExtra("OP_ID", "9");
			intent.putExtra("FID", getIntent().getStringExtra("N_CAIDANID"));
			startActivity(intent);
			break;
			
		case R.id.rel_integralgoods_dh:
			
			System.err.println("========curJF"+curJF);
			System.err.println("=======shanpinJF"+shanpinJF);
			//商品积分
			int ishanpin = (shanpinJF == null || shanpinJF.trim().length() == 0
					|| "null".equals(shanpinJF)) ? 0 : Integer.valueOf(shanpinJF);
			//自己积分
			int icurJF = Integer.valueOf(curJF);
			
			if(icurJF < ishanpin){
				Toast.makeText(IntegeralGoodsDetailPage.this, "您当前的积分不足替换此商品", Toast.LENGTH_SHORT).show();
			}else{
				intent = new Intent(IntegeralGoodsDetailPage.this,
						Payment.class);
				// The "shop" bundle extra must be present, since several of its values are read
				// below.
				Bundle shopBundle = getIntent().getBundleExtra("shop");
				intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));
				// Takes the text before the first '#', then the part after its first ':'. Example:
				// "店:Alpha#x" gives "Alpha".
				intent.putExtra("NAME", String.valueOf(shopBundle.get("FNAME")).split("#")[0].split(":")[1]);

				// 取店铺ID
				String data_deptId = shopBundle.getString("data_deptId");
				String FID = shopBundle.getString("FID");
				// 取商品的直接ID
				String CAIDANID = getIntent().getStringExtra("N_CAIDANID");

				// 支付价格
				String N_ZFJG = getIntent().getStringExtra("N_ZFJG");
				// A blank or "null" price becomes "0" so that parseDouble below gets a number.
				if (N_ZFJG == null || "".equals(N_ZFJG)
						|| "null".equals(N_ZFJG) || N_ZFJG.trim().length() < 1) {
					N_ZFJG = "0";
				}
				// 取店铺起送价
				String mjyf = getIntent().getStringExtra("mjyf_value");
				// 配送费
				String pack = getIntent().getStringExtra("Deliver");

				// Deliver and mjyf_value must be numeric strings, because Double.parseDouble
				// throws on null or other text.
				Double dpack = 0.0;
				dpack = Double.parseDouble(pack);
				Double dmjyf = Double.parseDouble(mjyf);
				Double dprice = Double.parseDouble(N_ZFJG);
				// 判起送价是否满足配送费，满足免配送费
				if (dmjyf != null && dmjyf != 0 && dmjyf != 0) {
					if (dprice >= dmjyf) {
						dpack = 0.0;
					}
				}

				intent.putExtra("Deliver", dpack + "");
				String shop = "";
				// Example: dept "D1", FID "F1", fee 0.0, item "C1" and price "0" give
				// "1,D1,F1,9,1,+0.0,C1@,1@,0@,#".
				shop = 1 + "," + data_deptId + "," + FID + "," + "9" + ","
						+ "1" + ",+" + dpack + "," + CAIDANID + "@," + "1@,"
						+ N_ZFJG + "@,#";
				intent.putExtra("SHOPINFO", shop);
				intent.putExtra("PRICE", String.valueOf(N_ZFJG));
				intent.putExtra("NUMBER", "1");
				intent.putExtra("zfzt_value",
						getIntent().getStringExtra("zfzt_value"));
				intent.putExtra("FID", getIntent().getStringExtra("N_CAIDANID"));
				intent.putExtra("Parcel", "0.0");
				intent.putExtra("plusminutes",
						getIntent().getStringExtra("plusminutes"));
				intent.putExtra("telnum", String.valueOf(shopBundle.get("sjdh_value")));
				intent.putExtra("n_waittime", String.valueOf(shopBundle.get("N_WAITTIME")));
				// Marks the order as a points redemption and passes along the item's point cost.
				intent.putExtra("integralConvert", "true");
				intent.putExtra("N_SXJF", getIntent().getStringExtra("N_SXJF"));
				startActivity(intent);
			}
			break;

		}

	}

	

	private void intentLogin() {
		Intent in = new Intent(IntegeralGoodsDetailPage.this, Login.class);
		startActivity(in);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user fields are reloaded and the pictures requested again every time the page
		// returns to the foreground.
		getUserInfo();	
		getConvertibilityShoperList();
	}
	
	private void getUserInfo() {
		user_id = UtilTool.getUserStr(this, "USER_ID");// 获取user_id
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");// 获取部门id
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		user_name = UtilTool.getUserStr(this, "USER_NAME");
		v_yhpj = UtilTool.getUserStr(this, "v_yhpj");
		totalIntegral = UtilTool.getUserStr(this, "totalIntegral");
		next_yhpj = UtilTool.getUserStr(this, "next_yhpj");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page end and pause are reported only when a network connection is available.
		if (GetNetWork.getDecideNetwork(this)) {
		    MobclickAgent.onPageEnd("我的页面"); 
			MobclickAgent.onPause(this);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
				
			}

		}

	};

}
