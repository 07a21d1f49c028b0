/*
 * Shows one shop's goods in a grid, category by category, and keeps a local cart for that shop in
 * step with the server cart. On create it fetches the categories and builds one radio button per
 * category. It then pages the checked category's goods into the grid, and both the first goods
 * result and each onResume of a logged-in user fetch the server cart. Count edits in the grid go
 * into localBeand through numChange, and setInfos totals them on the cart button. changMycar sends
 * only the counts that differ from the server when the page is left, and every web call reports to
 * the single WebServicesHandler, which branches on the method name.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.CaiLieBean;
import com.gs.DataBean.GoodBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.gs.view.AutoLoadListenerForXiJiu;
import com.gs.view.ImageTextButton;
import com.gs.view.LoadScrollView;
import com.gs.view.MyDialog;
import com.gs.view.MyGridView;
import com.gs.view.MyRadioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 商品浏览界面
public class GoodsShow2 extends Activity implements View.OnClickListener{
	
	private String OP_ID;
	private Button btn_fanhui;
	private Button btn_RightMenu;
	private TextView shangJiaName;
	private TextView goodsShow_RightBtn;

	private CaiLieBean bean;
	
	private String scfw_value;		//送餐范围
	private String distance;		//距离
	
	private String n_roleid="";
	private String dept_id = "";
	private String user_id = "";
	private String telephone = "";
	private String scf_value = "";
	private String zfzt_value = "";
	/**
	 * Read from the stored settings in getIntentData and written into every cart record that
	 * changMycar builds.
	 */
	private String sj_dept_id;
	private MyGridView gv_good;
	private gvGoodAdapter adapter;
	private String mTableName;
	private String mjyf_value = "";
	private String qsjg_value = "";
	private ArrayList hasPicList = new ArrayList();
	/**
	 * Categories in server order; index i is also the id of radio button i, so a checked id
	 * indexes this list directly.
	 */
	private ArrayList<CaiLieBean> beans = new ArrayList<CaiLieBean>();
	private DisplayMetrics dm = new DisplayMetrics();
	private String FID = "";
	private String OP_ID_PK="";
	private String roleId="";
	/**
	 * Zero-based page of the current category's goods, sent by searchData. A load-more raises it
	 * before the request, and a failed or empty load lowers it again. A category change resets it
	 * to 0.
	 */
	private int page=0;
	/**
	 * Id of the category whose goods are shown, reused by load-more and passed on to the goods
	 * detail page.
	 */
	public String caipinID ="";
	/**
	 * Goods of all loaded pages of the current category; the adapter is built on this same list,
	 * so appending to it and notifying shows new pages.
	 */
	private ArrayList<GoodBean>goodbeans = new ArrayList<GoodBean>();
	/**
	 * Cart rows as last read from the server; changMycar compares against them to send only
	 * changed counts.
	 */
	private ArrayList<GoodBean>netBeans = new ArrayList<GoodBean>();
	/**
	 * Working cart with one entry per goods id. It holds counts edited here and counts merged from
	 * the server, and setInfos totals it.
	 */
	private ArrayList<GoodBean>localBeand = new ArrayList<GoodBean>();
	
	private List<MyRadioButton> btns = new ArrayList<MyRadioButton>();
	private RadioGroup rg_nav_content;
	private TextView buy;
	
	private ImageTextButton itb;
	private ImageView image;
	
	/**
	 * Only the first goods result fetches the cart. Later pages and categories instead copy counts
	 * already in localBeand onto the new goods through changeGood.
	 */
	private boolean isFirst=true;
	private RelativeLayout shopLayout;
	/**
	 * Request code for the category menu, matched in onActivityResult.
	 */
	private int request =  6789;
	
	private LoadScrollView loadmorescroll;
	private TextView tv_loadmore;
	private TextView zanwu;
	private ProgressBar pb_loadmore;
	private RelativeLayout rl_loadmore;
	
	
	/**
	 * Receives every web result on this page; successGetInfos branches on the method name, and the
	 * error callbacks roll back the page counter of a failed goods load.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) { 
		@Override
		public void successGetInfos(Context mContext,Map<String, Object> connMap,String methodName) {
			ProgressUtil.hide();
			 
			 // Categories arrived: fill beans, make the first one current, build the buttons, then
			 // load its goods.
			 if("searchLabel_ty_online".equals(methodName)){
				List<Map<String, Object>> list = (List<Map<String, Object>>)connMap.get("connList");
				System.err.println("==="+list);
				for (int i = 0; i < list.size(); i++) {
					bean = new CaiLieBean();
					String cailei = (String)list.get(i).get("n_cailei");
					String caileiname = (String)list.get(i).get("v_caileiname");
					bean.setCailei_ID(cailei);
					bean.setCaileiName(caileiname);
					beans.add(bean);
				}
				caipinID = beans.get(0).getCailei_ID();
				initHSV();
				firstSearch();	//最开始查询所有的
			}else if ("getChildTableInfo_souBao".equals(methodName)) {
				List<Map<String, Object>> list = (List<Map<String, Object>>)connMap.get("connList");
				System.err.println("======"+list);		
				// The whole page of goods comes as one delimited string in the first row, parsed
				// by getGoodBean.
				String childInfo = (String) list.get(0).get("childInfo");
				setLoadView(0);
				
				// A string that is only the fixed header carries no goods, so it is handled like
				// an empty result.
				if(StrUtils.isNotNull(childInfo)&&!childInfo.equals("商户-商品-菜单@@9@@TBL_CAIDAN@@null@@@#@")){
					// Page 0 replaces the grid contents and builds a fresh adapter; later pages
					// append to the same list.
					if(page==0){
						goodbeans.clear();
						getGoodBean(childInfo);
						adapter = new gvGoodAdapter(GoodsShow2.this, goodbeans);
						gv_good.setAdapter(adapter);
						// A first page with fewer than 4 goods hides the load-more footer.
						if(goodbeans.size()<4){
							setLoadView(2);
						}
						loadmorescroll.scrollTo(0, 0);
					}else{
						getGoodBean(childInfo);
						handler.sendEmptyMessage(handler_shuaxin);
					}
					if(isFirst){
						if(StrUtils.isNotNull(user_id)){
							getShopCar();
						}
						isFirst=false;
					}else{
						changeGood();
					}
				}else{
					
					Toast.makeText(GoodsShow2.this, "当前没有更多的商品", Toast.LENGTH_LONG).show();
					if(page == 0){
						setLoadView(2);
					}else{
						// An empty later page undoes the increment made before the request, so the
						// next pull asks for the same page again.
						page = page-1;
					}
				}
			}else if("getMyShopCarByTheShop".equals(methodName)){
				List<Map<String, Object>> list = (List<Map<String, Object>>)connMap.get("connList");
				System.err.println("======"+list);
				// isShop starts true, so the first cart response is merged into local state as it
				// is. Every later response first clears the server and local lists and zeroes the
				// shown counts; the local edits were sent by changMycar when the page was left
				// (back, the cart button or onPause), so the server cart already holds them.
				if(isShop==false){
					netBeans.clear();
					localBeand.clear();
					for (int i = 0; i < goodbeans.size(); i++) {
						goodbeans.get(i).setNum(0);
					}
					handler.sendEmptyMessage(handler_shuaxin);
				}else{
					isShop = false;
				}
				// A first row whose text contains the method name is taken as an empty cart, so
				// nothing is merged.
				if(!list.get(0).toString().contains("getMyShopCarByTheShop")){
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> map = list.get(i);
						String YJ = (String) map.get("oldPrice");
						String XJ = (String) map.get("n_Caijia");
						String id = (String) map.get("n_spid");
						String tmp = (String) map.get("n_shul");
						int num = 0;
						if(StrUtils.isNotNull(tmp)){
							num = Integer.parseInt(tmp);
						}
						// Server cart rows carry no name or image, only the old price, current
						// price, count and id.
						GoodBean bean = new GoodBean(null, YJ, XJ, null, num, id);
						netBeans.add(bean);
					}
					changeLoacl();				
				}
			}
		}
		 @Override
		 public void noInfos(Context mContext,String methodName){
			ProgressUtil.hide();
			System.err.println("======noInfos");
		 };
		 @Override
		 public void netWorkError(Context mcontext,String methodName){
			ProgressUtil.hide();
			// Only a failed load-more (page above 0) is rolled back and the footer is reset to its
			// prompt.
			if("getChildTableInfo_souBao".equals(methodName)&&page>0){
				page = page-1;
				setLoadView(0);
			}
			System.err.println("======netWorkError");
		 };
		 @Override
		 public void getDataError(Context mContext,String methodName){
			ProgressUtil.hide();
			if("getChildTableInfo_souBao".equals(methodName)&&page>0){
				page = page-1;
				setLoadView(0);
			}
			System.err.println("======getDataError"); 
		 }; 
	};
	
	private boolean isShop=true;
			
	
	 @Override
	 protected void onResume() {
		// Login data is reread on each resume, so a login made on the login screen takes effect
		// here and the cart is fetched.
		n_roleid =UtilTool.getUserStr(this, "N_ROLEID");
		user_id =UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		if(StrUtils.isNotNull(user_id)){
			getShopCar();
		}
		super.onResume();		
	 }	

	 /**
	  * Leaving the page for another screen (goods details, the category menu, the shop details...)
	  * sends the cart changes too, as onResume replaces the local counts with the server cart. Back
	  * has sent them already before it finishes the page.
	  */
	 @Override
	 protected void onPause() {
		if(!isFinishing()){
			changMycar();
		}
		super.onPause();
	 }
	private final int handler_shuaxin=54321;
	private final int handler_reduce=7777;
	private final int handler_ed=6666;
	/**
	 * Refreshes the cart totals and the grid on the main thread; only handler_shuaxin is acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case handler_shuaxin:				
				setInfos();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Stores the grid item's new count in the working cart and recomputes the totals shown on the
	 * cart button.
	 */
	private void numChange(GoodBean bean){
		changeLoaclBeans(bean);
		setInfos();
	}
	
	/**
	 * Footer states: 0 shows the pull prompt without a spinner, 1 shows the loading text with a
	 * spinner, and 2 hides the footer; any other value changes nothing.
	 */
	private void setLoadView(int type){
		if(type == 0){
			rl_loadmore.setVisibility(View.VISIBLE);
			tv_loadmore.setText("上拉加载");
			pb_loadmore.setVisibility(View.GONE);
		}else if(type == 1){
			tv_loadmore.setText("正在加载");
			pb_loadmore.setVisibility(View.VISIBLE);
		}else if(type==2){
			rl_loadmore.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goodshow);
		// Views are bound first because getIntentData writes the shop name into one of them and
		// may show a dialog.
		finView();
		getIntentData();
		getDalei();
	}
	
	private void finView() {
		btn_fanhui = (Button) findViewById(R.id.btn_back);
		btn_RightMenu = (Button) findViewById(R.id.btn_RightMenu);
		shangJiaName = (TextView) findViewById(R.id.shangJiaName);
		goodsShow_RightBtn = (TextView) findViewById(R.id.goodsShow_RightBtn);
		gv_good = (MyGridView) findViewById(R.id.gv_goods);
		zanwu = (TextView) findViewById(R.id.zanwu);
		goodsVan = (ImageTextButton) findViewById(R.id.goodsVan);
		buy = (TextView) findViewById(R.id.buy);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_contents);
		itb = (ImageTextButton) findViewById(R.id.goodsVan);
		image = (ImageView) itb.findViewById(R.id.image1);
		shopLayout = (RelativeLayout) findViewById(R.id.shopLayout);
		
		loadmorescroll = (LoadScrollView) findViewById(R.id.loadmorescroll);
		tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
		rl_loadmore = (RelativeLayout) findViewById(R.id.rl_loadmore);
		pb_loadmore = (ProgressBar) findViewById(R.id.pb_loadmore);
		// The scroll view reports pull distance through change, which pads the footer, and reports
		// the end of the pull through load.
		loadmorescroll.setload(new LoadScrollView.LoadMore() {
			
			@Override
			public void load(boolean isload) {
				rl_loadmore.setPadding(0, 0, 0, 0);
				if(isload){
					// The page is raised before the request; the result and error handlers lower
					// it again if that page turns out empty or fails.
					page+=1;

					searchData(caipinID);
					setLoadView(1);
				}
			}
			
			@Override
			public void change(float change) {
				rl_loadmore.setPadding(0,(int)change,0,(int)change);
			}
		});
		
		goodsShow_RightBtn.setOnClickListener(this);
		btn_RightMenu.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		btn_fanhui.setOnClickListener(this);
	}
	
	
	
	private void getIntentData() {
		Intent intent = getIntent();
		FID = intent.getStringExtra("FID");
		OP_ID_PK = intent.getStringExtra("OP_ID_PK");

		roleId = intent.getStringExtra("roleId");
		String sjname = intent.getStringExtra("shangJiaName");
		
		
		// A name given as a label and value keeps only the part after the first colon, e.g. a
		// label, a colon and Tea gives Tea.
		if(sjname.contains("商家名称")){
			sjname = sjname.split(":")[1];
		}
		shangJiaName.setText(sjname);
		telephone = getIntent().getStringExtra("sjdh_value");
		scf_value = getIntent().getStringExtra("scf_value");
		mTableName = intent.getStringExtra("tableName");
		mjyf_value = getIntent().getStringExtra("mjyf_value");
		sj_dept_id = UtilTool.getString(this, "sj_dept_id");
		qsjg_value = getIntent().getStringExtra("qsjg_value");
		zfzt_value = getIntent().getStringExtra("zfzt_value");
		// Only the first entry of the passed list is kept and forwarded to the shop detail page.
		ArrayList arraylist = intent.getParcelableArrayListExtra("list");
		if(arraylist!=null&&arraylist.size()>0){
			hasPicList.add(arraylist.get(0));
		}
		//商户送餐范围
		distance = getIntent().getStringExtra("distance");
		scfw_value = getIntent().getStringExtra("scfw_value");
		
		distance();
	}
	
	private void distance() {
		//判断距离
		if(scfw_value==null||scfw_value.equals("")||scfw_value.equals(" ")||distance==null||distance.equals("")||distance.equals(" ")){
		}else{
			// Both values are turned into whole meters. A range of 1.5 gives 1500. A distance of
			// 2.3km gives 2300, while 800m loses its last character and gives 800.
			int icfw = (int) (Double.parseDouble(scfw_value)*1000);
			int ikm = 0;
			if(distance.substring(distance.length()-2).equals("km")){
				ikm = (int) (Double.parseDouble(distance.substring(0,distance.length()-2).trim())*1000);
			}else{
				ikm = Integer.parseInt(distance.substring(0,distance.length()-1));
			}
			// When the distance exceeds the range, a dialog asks whether to go on: confirm only
			// closes it, and cancel also finishes the page.
			if(icfw<ikm){
				final MyDialog is_pay_ment = MyDialog.createDialog(this, R.layout.is_pay_ment);
				Button payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
				Button payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
				TextView tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
				payment_yes.setText("确定");
				payment_cannel.setText("取消");
				tv_payment.setText("      您的位置超过了该商家的送货范围，是否继续下单");
				payment_yes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						is_pay_ment.cancel();
					}
				});
				payment_cannel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						is_pay_ment.cancel();	
						finish();
					}	
				});
				if (is_pay_ment !=null && !is_pay_ment.isShowing()) {
					try {
						is_pay_ment.show();						
					} catch (Exception e) {
					}
				}
			}
		}
		
	}

	/**
	 * 获取商品的大类别
	 * */
	private void getDalei() {
		WebServicesMap servicesParameters = new WebServicesMap();		
		servicesParameters.put("String", UtilTool.getString(GoodsShow2.this, "sj_dept_id"));
		servicesParameters.put("String", UtilTool.getString(GoodsShow2.this, "mbid"));
		servicesParameters.put("String","1");
		servicesParameters.put("String","");
		boolean network = GetNetWork.getDecideNetwork(GoodsShow2.this);
		if (network) {
			new CurrencyTask("searchLabel_ty_online", servicesParameters, wsh,this){
			}.execute();
		} else {
			ProgressUtil.hide();
 			Intent intent = new Intent(this, NetworkPromptActivity.class);
 			startActivity(intent);//跳转至无网界面提示连接网络
 			finish();
 		}
	}

	/**
	 * Sizes and adds one radio button per category to the scrolling radio group.
	 */
	private void initHSV() {
		// 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int indicatorWidth;
		// With 4 or more categories each button is a quarter of the screen width, e.g. 1080 px
		// gives 270; with 3 each is 360. No categories would divide by zero.
		if(beans.size()>=4){	//超过4个时每屏固定显示4个RadioButton
			indicatorWidth = dm.widthPixels / 4;
		}else{
			indicatorWidth = dm.widthPixels / beans.size();
		}
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		//将每个分类动态添加到RadioGroup中然后显示出去
		for (int i = 0; i < beans.size(); i++) {
			MyRadioButton rb = (MyRadioButton) mInflater.inflate(R.layout.main_top_item, null);//使用Inflate直接获取RadioButton,然后对其设置ID值
			rb.setId(i);//给每一个rb设置Id值（根据id值的唯一性，RadioButton的唯一性也就保证了）
			rb.addTabMember(new MyRadioButton.TitleQuantity(beans.get(i).getCailei_ID(),"0"));//将大分类及其数量封装到MyRadioButton中的一个Bean对象里面
			rb.setText(beans.get(i).getCaileiName());								//显示分类名称
			rb.setTextColor(getResources().getColor(R.color.gray_two));
			RadioGroup.LayoutParams pa = new RadioGroup.LayoutParams(indicatorWidth, RadioGroup.LayoutParams.MATCH_PARENT);
			pa.setMargins(0, 0, 1, 0);
			rb.setBackgroundColor(getResources().getColor(R.color.white));
			rb.setLayoutParams(pa);
			btns.add(rb);
			rg_nav_content.addView(rb);
		}
	}
	
	
	/**
	 * With more than one button the listener is registered before the first button is checked, so
	 * the check itself fires the goods search. A single button gets no listener, so it is coloured
	 * and searched directly.
	 */
	private void firstSearch() {
		// 第一次进去时查询第一个分类的商品信息
		if(btns.size()!=1){
			clickButton();
			((RadioButton)rg_nav_content.getChildAt(0)).setChecked(true);
		}else{
			setScroll(0);
			searchData(caipinID);
		}
	}

	/**
	 * Loads one page of the given category's goods using the current page counter; without a
	 * network it opens the no-network screen and finishes.
	 */
	public synchronized void searchData(String caidan_id) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);
		// A missing, empty or "null" OP_ID_PK is sent as 0.
		if(OP_ID_PK!=null&&!"".equals(OP_ID_PK)&&!"null".equals(OP_ID_PK)){
			servicesParameters.put("Integer", OP_ID_PK);
		}else{
			servicesParameters.put("Integer", 0);
		}
		servicesParameters.put("String", roleId	);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", 8);
		servicesParameters.put("String", UtilTool.getString(GoodsShow2.this, "sj_dept_id"));
		servicesParameters.put("String", UtilTool.getString(GoodsShow2.this, "mbid"));
		servicesParameters.put("String", 0);
		servicesParameters.put("String", caidan_id);
		boolean network = GetNetWork.getDecideNetwork(GoodsShow2.this);
		if (network) {
			new CurrencyTask("getChildTableInfo_souBao", servicesParameters, wsh,this){
			}.execute();
		} else {
			ProgressUtil.hide();
 			Intent intent = new Intent(this, NetworkPromptActivity.class);
 			startActivity(intent);//跳转至无网界面提示连接网络
 			finish();
 		}
	}
	
	//封装具体的商品
	private void getGoodBean(String childInfo) {
		// After the fixed header is removed, records are separated by "&&~~"; the loop stops
		// before the last piece, which follows the final separator.
		String []into = childInfo.replace("商户-商品-菜单@@9@@TBL_CAIDAN@@null@@", "").split("&&~~");

		for (int i = 0; i < into.length-1; i++) {
			// Each record holds the id, the image paths joined by "###" (the first is used) and
			// the fields joined by "^^".
			String []tmp = into[i].split("&&");

			String ImgPath = tmp[1].split("###")[0];

			String id = tmp[0];
			String []NXY = tmp[2].split("\\^\\^");
			// Each field keeps the text between its first colon and its first comma. For
			// "n:Tea,^^o:5,^^p:4," that gives name Tea, old price 5 and current price 4.
			String name = NXY[0].substring(NXY[0].indexOf(":") + 1, NXY[0].indexOf(","));

			String YJ = null;
			String XJ = null;
			if(NXY.length==3){//有原价和现价

				YJ = NXY[1].substring(NXY[1].indexOf(":") + 1, NXY[1].indexOf(","));

				XJ = NXY[2].substring(NXY[2].indexOf(":") + 1, NXY[2].indexOf(","));
			}
			// With only two fields the old price stays null.
			if(NXY.length==2){//没有原价，只有现价

				XJ = NXY[1].substring(NXY[1].indexOf(":") + 1, NXY[1].indexOf(","));
			}
			GoodBean bean = new GoodBean(name, YJ,XJ, ImgPath,0,id);
			goodbeans.add(bean);
		}
	}
	
	/**
	 * Asks the server for this user's cart at this shop; the answer is merged in the
	 * getMyShopCarByTheShop branch.
	 */
	private void getShopCar(){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", UtilTool.getString(GoodsShow2.this, "sj_dept_id"));
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", null);
		boolean network = GetNetWork.getDecideNetwork(this);
		if (network) {
			new CurrencyTask("getMyShopCarByTheShop", servicesParameters, wsh,this){
			}.execute();
		} else {
			ProgressUtil.hide();
 			Intent intent = new Intent(this, NetworkPromptActivity.class);
 			startActivity(intent);//跳转至无网界面提示连接网络
 			finish();
 		}
	}

	// 把本地与服务器不同的购物车数量提交上去
	private void changMycar(){
		//定义一个需要传递的集合字符串
		String into = null;
		//去掉本地与服务器数量相同的商品
		for (int i = 0; i < netBeans.size(); i++) {
			String id = netBeans.get(i).getId();
			for (int j = 0; j < localBeand.size(); j++) {
				if(id.equals(localBeand.get(j).getId())&&
						netBeans.get(i).getNum()==localBeand.get(j).getNum()){
					localBeand.remove(j);
					// The index steps back after a removal so the entry moved into place j is
					// checked too.
					j--;
				}
			}
		}
		
		//拼接需要提交的数据
		for (int i = 0; i < localBeand.size(); i++) {
			GoodBean bean = localBeand.get(i);
			String intotmp = user_id+"#"+bean.getId();
			// A count of 0 is sent as a removal; any other count is sent as an insert of that
			// count.
			if(bean.getNum()==0){
				intotmp += "#"+"kill"+"#";
			}else{
				intotmp += "#"+"insert"+"#";
			}
			// Example record: user u1, goods 42, count 3, dept d, price 5.0 gives
			// u1#42#insert#3#d#5.0; records are joined with "@@".
			intotmp += bean.getNum()+"#"+sj_dept_id+"#"+bean.getXJ().trim();
			if(i==0){
				into = intotmp;
			}else{
				into += "@@"+intotmp;
			}
		}
		// Nothing is sent when no count differs from the server.
		if(StrUtils.isNotNull(into))
			intoMyCar(into);
	}

	private void intoMyCar(String into){
		// Guests have no server cart, so nothing is sent without a user id.
		if(StrUtils.isNotNull(user_id)){
			WebServicesMap servicesParameters = new WebServicesMap();
			servicesParameters.put("String", into);
			boolean network = GetNetWork.getDecideNetwork(this);
			if (network) {
				new CurrencyTask("intoMyCar", servicesParameters, wsh,this){
				}.execute();
			} else {
				ProgressUtil.hide();
	 			Intent intent = new Intent(this, NetworkPromptActivity.class);
	 			startActivity(intent);//跳转至无网界面提示连接网络
	 			finish();
	 		}
		}
	}
	
	/**
	 * Sums count and count times current price over the working cart.
	 */
	private synchronized void setInfos() {
		int num = 0;
		float price = 0;
		for (int i = 0; i < localBeand.size(); i++) {
			String gg = localBeand.get(i).getXJ();
			float xj = Float.valueOf(gg.trim());
			// Example: 2 of 3.5 and 1 of 4 give a count of 3 and a price of 11.0.
			price += localBeand.get(i).getNum() * xj;
			num += localBeand.get(i).getNum();
		}
		itb.setText(""+num,""+price);
		// A zero total shows the prompt to pick goods and makes the cart bar unclickable; any
		// other total enables checkout.
		if(price==0.0f){
			buy.setText("请选购");
			shopLayout.setClickable(false);
			itb.setBackgroundResource(R.drawable.shop_btn1);
			image.setBackgroundResource(R.drawable.shopclick);
		}else{
			buy.setText("去结账");
			shopLayout.setClickable(true);
			itb.setBackgroundResource(R.drawable.shop_btn_selector);
			image.setBackgroundResource(R.drawable.shopcar);
		}
	}
	
	//每个商品在加/减的时候就不能去动当前填充在Grid中的元素，
	//所有   扔  到本地 
	private synchronized void changeLoaclBeans(GoodBean bean) {

		if(localBeand.size()!=0){
			for (int i = 0; i < localBeand.size(); i++) {
				if(bean.getId().equals(localBeand.get(i).getId())){
					localBeand.get(i).setNum(bean.getNum());
					return;
				}
				// Reaching the last entry without a match means the id is new.
				if(i==localBeand.size()-1){
					localBeand.add(bean);
				}
			}
		}else{
			localBeand.add(bean);
		}
	}
	
	//把服务器上的购物车商品加到本地
	private void changeLoacl() {
		// Copies of the server rows are merged, so later local edits never change netBeans, which
		// changMycar still needs for comparison.
		for (int i = 0; i < netBeans.size(); i++) {
			GoodBean temp = netBeans.get(i);
			GoodBean bean = new GoodBean(null, temp.getYJ(), temp.getXJ(), null,temp.getNum(),temp.getId());
			changeLoaclBeans(bean);//本地已有该ID时更新数量，否则添加
		}
		// Copies each cart count onto the goods with the same id in the grid, then refreshes once
		// if the cart is not empty.
		changeGood();//把数量赋值给当前页面中的商品
	}

	private void changeGood() {//改变当前页面中的商品的个数
		for (int i = 0; i < localBeand.size(); i++) {
			GoodBean bean = localBeand.get(i);
			for (int j = 0; j < goodbeans.size(); j++) {
				if(bean.getId().equals(goodbeans.get(j).getId())){//对比两个bean的ID值，把本地的数量赋值给当前页面中的商品
					goodbeans.get(j).setNum(bean.getNum());
					break;//找出来就得跳出
				}
			}
		}
		if(localBeand.size()>0){
			handler.sendEmptyMessage(handler_shuaxin);//循环完了再刷新当前页面
		}
	}
	
	//对RadioButton对设置监听事件
	private void clickButton(){
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is the button index given in initHSV, so it picks both the child
				// view and the category.
				if (rg_nav_content.getChildAt(checkedId)!=null) {
					System.out.println("======rg_nav_content===>>>"+checkedId);
					// A new category starts again at page 0, which makes the result branch replace
					// the grid.
					page=0;
					setScroll(checkedId);
					caipinID = beans.get(checkedId).getCailei_ID();
					searchData(caipinID);
				}
			}
		});
	}
	
	/**
	 * Highlights the button at the given index and greys all the others.
	 */
	private void setScroll(int checkedId){
		for (int i = 0; i < btns.size(); i++) {
			if (i==checkedId) {
				btns.get(i).setTextColor(getResources().getColor(R.color.txt_xzzm));
			}else{
				btns.get(i).setTextColor(getResources().getColor(R.color.gray_two));
			}
		}
	}
	
	/**
	 * Binds goods to grid cells. Minus, plus and typing change the bean's count and report it
	 * through numChange, and tapping the image opens the goods detail page.
	 */
	class gvGoodAdapter extends BaseAdapter {
		ArrayList<GoodBean> al;
		Context context;
		LayoutInflater inflater;
		View.OnClickListener listener;
		String goodsInfo;
		Bitmap bitmap;
		
		public gvGoodAdapter(Context context,
				ArrayList<GoodBean> al) {
			this.al = al;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return al != null ? al.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.goodsShow_iv);
				viewHolder.sj_name = (TextView) convertView.findViewById(R.id.sj_name);
				viewHolder.new_jia = (TextView) convertView.findViewById(R.id.new_jia);
				viewHolder.old_jia = (TextView) convertView.findViewById(R.id.old_jia);
				viewHolder.sheng = (TextView) convertView.findViewById(R.id.sheng_jia);
				viewHolder.reduce = (ImageView) convertView.findViewById(R.id.del_img);
				viewHolder.number = (EditText) convertView.findViewById(R.id.buy_num);
				viewHolder.plus = (ImageView) convertView.findViewById(R.id.add_img);
				viewHolder.parcelimage = (ImageView) convertView.findViewById(R.id.parcel);
				viewHolder.real_buy = (RelativeLayout) convertView.findViewById(R.id.real_buy);
				viewHolder.iv.setTag(position);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder holder = viewHolder;
			
			// Listeners are set on every bind, so a recycled cell acts on the position it now
			// shows.
			viewHolder.reduce.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					int num = al.get(position).getNum() - 1;
					al.get(position).setNum(num);
					// Setting the text fires this cell's watcher, which reads the number back and
					// stores it. So a tap below zero leaves the count at 0 and the field showing
					// "0".
					if(num>0){
						holder.number.setText(""+num);
					}else{
						holder.number.setText("0");
					}
					numChange(al.get(position));
				}
			});
			viewHolder.plus.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The watcher sees a number equal to the stored count and does nothing, so
					// numChange runs once, here.
					int num = al.get(position).getNum() + 1;
					al.get(position).setNum(num);
					holder.number.setText(""+num);	
					numChange(al.get(position));
				}
			});
			
			GoodBean bean = goodbeans.get(position);
			if (StrUtils.isNotNull(bean.getImgPath())) {
				ImgUtil.img(bean.getImgPath(), viewHolder.iv);
			}
			viewHolder.new_jia.setText(bean.getXJ()+"");
			viewHolder.sj_name.setText(bean.getName()+"");
			// The previous watcher is removed before the count is set, so that filling a recycled
			// cell does not write into the goods it showed before.
			if(viewHolder.number.getTag() instanceof TextWatcher){
				viewHolder.number.removeTextChangedListener((TextWatcher) viewHolder.number.getTag());
			}
			viewHolder.number.setText(bean.getNum()+"");
			
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int num = 0;
					num = getEDint(holder.number);
					
					// Only a typed number that differs from the stored count updates the cart; an
					// empty field counts as 0.
					if(num != al.get(position).getNum()){
						al.get(position).setNum(num);
						numChange(al.get(position));
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			viewHolder.number.addTextChangedListener(watcher);
			// The watcher is kept in the field's tag so the next bind can remove it.
			viewHolder.number.setTag(watcher);

			viewHolder.iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent(GoodsShow2.this,DataDetailPage_Goods.class);
					detailIntent.setAction("caipinDetial");
					Bundle bundle = new Bundle();
					bundle.putString("OP_ID", "9");
					bundle.putString("FID", al.get(position).getId());
					bundle.putString("tableName", null);
					bundle.putString("layerCode", getIntent().getStringExtra("layerCode"));
					bundle.putString("showdetailFlag", "yes");
					bundle.putString("dingdanhao", getIntent().getStringExtra("dingdanhao"));
					bundle.putString("OP_ID_PK", getIntent().getStringExtra("OP_ID_PK"));
					bundle.putString("SHANGJIADEPT_ID", getIntent().getStringExtra("SHANGJIADEPT_ID"));
					bundle.putString("SHANGJIAID", getIntent().getStringExtra("SHANGJIAID"));
					bundle.putString("zfzt_value", getIntent().getStringExtra("zfzt_value"));
					
					bundle.putString("scf_value", getIntent().getStringExtra("scf_value"));
					bundle.putString("sjdh_value", getIntent().getStringExtra("sjdh_value"));
					bundle.putString("shangJiaName", getIntent().getStringExtra("shangJiaName"));
					bundle.putString("mjyf_value", getIntent().getStringExtra("mjyf_value"));
					bundle.putString("qsjg_value", getIntent().getStringExtra("qsjg_value"));
					bundle.putString("sc_or_not", getIntent().getStringExtra("sc_or_not"));
					bundle.putString("plusminutes", getIntent().getStringExtra("plusminutes"));
					bundle.putString("N_WAITTIME", getIntent().getStringExtra("N_WAITTIME"));
					
					bundle.putString("roleId", getIntent().getStringExtra("roleId"));
					// The current category goes along with the shop data taken from this page's
					// own intent.
					bundle.putString("variety", caipinID);
					bundle.putString("pack", "0.0");
					detailIntent.putExtras(bundle);
					startActivity(detailIntent);
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * Returns 0 for empty text; any other text is parsed as a whole number.
	 */
	private int getEDint(EditText ed){
		int b = 0;
		String tmp = ed.getText().toString();
		if(StrUtils.isNotNull(tmp)){
			b = Integer.parseInt(tmp);
		}
		return b;
	}
	
	class ViewHolder {
		private ImageView iv;
		private LinearLayout ll;
		private TextView new_jia;
		private TextView old_jia;
		private TextView sheng;
		private TextView sj_name;
		private ImageView reduce;
		private EditText number;
		private ImageView plus;
		private ImageView parcelimage;
		private RelativeLayout real_buy;
	}

	private ImageTextButton goodsVan;

	
	/**
	 * Back sends the cart changes and finishes; onPause skips its own send because the page is
	 * then finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://退出
			changMycar();
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 结束不如服务进程重要的后台进程
	@Override
	protected void onDestroy() {
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list =am.getRunningAppProcesses();
		for (int i = 0; i < list.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = list.get(i); 
			String[] paklist = info.pkgList;
			// A larger importance value means a less important process, so processes ranked below
			// service level have their packages' background processes ended.
			if(info.importance>ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
			for (int j = 0; j < paklist.length; j++) {
				am.killBackgroundProcesses(paklist[j]);
			}
		}	
		super.onDestroy();
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// The cart changes are sent before finishing, since onPause does not send them for a
		// finishing page.
		case R.id.btn_back:
			//提交购物车中数量的变化
			changMycar();
			finish();
			break;
		
		case R.id.goodsShow_RightBtn:
			// 页面右上角“详情”按钮
			// 传递饭店名称、电话、送餐费、免送费用
			Intent detail = new Intent(this, DataDetailPage.class);
			Bundle bundle = new Bundle();
			bundle.putString("FID", FID);
			bundle.putString("OP_ID", OP_ID_PK);
			bundle.putString("scf_value", scf_value);
			bundle.putString("sjdh_value", telephone);
			bundle.putString("tableName", mTableName);
			bundle.putString("mjyf_value", mjyf_value);
			bundle.putString("zfzt_value", zfzt_value);
			bundle.putString("qsjg_value", qsjg_value);
			bundle.putString("shangJiaName", shangJiaName.getText().toString());
			bundle.putParcelableArrayList("arraylist", hasPicList);
			bundle.putString("is_yhq", getIntent().getStringExtra("is_yhq"));
			bundle.putString("picture", getIntent().getStringExtra("picture"));
			bundle.putString("dept_id", getIntent().getStringExtra("dept_id"));
			bundle.putString("layerCode", getIntent().getStringExtra("layerCode"));
			bundle.putString("picture", getIntent().getStringExtra("picture"));
			bundle.putString("Flag_HomePage", getIntent().getStringExtra("Flag_HomePage"));
			bundle.putString("SHANGJIADEPT_ID", UtilTool.getString(this,"sj_dept_id"));
			bundle.putParcelableArrayList("collect_list_item", getIntent().getParcelableArrayListExtra("collect_list_item"));
			detail.putExtras(bundle);
			if(getIntent().getAction()!=null&&getIntent().getAction().equals("my_collect")){
				detail.setAction("my_collect");
			}
			detail.setAction("detial");
			startActivity(detail);
			break;
		
		case R.id.btn_RightMenu:
			// 分类菜单
			if(beans !=null){
				// The menu receives the category list, and the chosen index comes back in
				// onActivityResult.
				Intent menu = new Intent(this, GoodShowRightActivity.class);
				menu.putExtra("lists", beans);
				startActivityForResult(menu,request);
			}
			break;
		
		case R.id.shopLayout:
			// Changes are sent before the cart list opens so that it shows them; guests are sent
			// to log in first.
			if(StrUtils.isNotNull(user_id)){
				changMycar();
				Intent shoplist = new Intent(this,ShopList2.class);
				startActivity(shoplist);
			}else{
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(this,Login.class);
				loginIntent.setAction("idea");
				startActivity(loginIntent);
			}
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only multi-category pages have the change listener, so the result is used only then.
		if(requestCode == request && data != null && beans.size() != 1){
			data.getStringExtra("caidan_id");
			page = 0;
			int pos = data.getIntExtra("pos", 0);
			// Progress is shown only when the choice differs, because checking the already checked
			// button fires no change and so no search to hide it.
			if(rg_nav_content.getCheckedRadioButtonId() != pos){
				ProgressUtil.show(this, "");
			}
			((RadioButton)rg_nav_content.getChildAt(pos)).setChecked(true);
		}
	}
	
	/**
	 * Load-more variant that raises the page, shows progress with the given text and requests the
	 * next page of the current category.
	 */
	AutoLoadListenerForXiJiu.AutoLoadCallBack callBack = new AutoLoadListenerForXiJiu.AutoLoadCallBack() {	
				@Override
				public void execute(String noMoreInfo) {
					page+=1;
					ProgressUtil.show(GoodsShow2.this, noMoreInfo);
					searchData(caipinID);
				}
			};

}
