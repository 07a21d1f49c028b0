/*
 * Shows the signed-in user's shopping cart grouped by shop and lets the user change quantities,
 * select goods, delete goods and pay for one shop. onResume loads the first page through
 * getMyShopCar. The shared handler wsh turns each reply into SJs (one bean per shop, in display
 * order) and SPs (each shop's goods, keyed by DEPT_ID), and these feed a fresh ShopListAdater. The
 * adapter reports taps back through the Handler field. Its cases and the dialog's confirm button
 * share the DEPT_ID, pos and delsate fields. Quantity edits collect in changeBean and are sent by
 * intoMyCar as one '@@'-joined string of '#' records when the user leaves through back; deletions
 * are sent on confirmation.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.SJSPBean;
import com.gs.DataBean.SLSJBean;
import com.gs.adapter.ShopListAdater;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopList2 extends Activity implements View.OnClickListener,XListView.IXListViewListener{

	private XListView lv;
	private ShopListAdater adater;
	private LinearLayout ll_shuju,shopCar;
	private TextView shopping,clearal;
	private Button goontobuy;
	private MyDialog del;
	private TextView del_tittle,del_ok,del_cancle;
	private ImageView sl_back;
	/**
	 * Raw USER_ID text as stored; it opens every record built by changeSP.
	 */
	private String user_id="";
	/**
	 * Parsed form, sent as the third parameter of getMyShopCar.
	 */
	private int iuser_id=0;
	
	private Bundle data;
	/**
	 * Marks a pending clear-all in delsate, next to the message codes 22 and 444 that are also
	 * stored there.
	 */
	private final  int delall=555;
	/**
	 * delsate tells del_ok which prompt the dialog is answering; page is the zero-based page index
	 * and count the page size sent with each fetch.
	 */
	private int delsate = 0,page=0,count=10;
	private ArrayList<SLSJBean> SJs = new ArrayList<SLSJBean>();
	/**
	 * Filled alongside SJs, so each shop bean has its goods list under its own id.
	 */
	private HashMap<String, ArrayList<SJSPBean>> SPs = new HashMap<String, ArrayList<SJSPBean>>();
	/**
	 * Goods whose quantity changed since loading, one entry per id, flushed by newCar.
	 */
	private ArrayList<SJSPBean> changeBean = new ArrayList<SJSPBean>();
	/**
	 * Last target set by the handler: for shop prompts (22) pos indexes SJs, for goods messages
	 * (222, 333, 444) it indexes SPs.get(DEPT_ID).
	 */
	private String DEPT_ID="";
	private int pos=0;

	@Override
	protected void onResume() {
		//获取user_id
		user_id = UtilTool.getUserStr(this,"USER_ID");
		// Runs on every return to the screen; with no stored user id nothing is fetched and the
		// views stay as they were.
		if(StrUtils.isNotNull(user_id)){
			iuser_id = Integer.parseInt(user_id);
			// Reset so the reply rebuilds the lists instead of appending to them.
			page = 0;
			getMyShopCar();
		}
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_list);
		// Registers the activity with MapApps; onDestroy removes it again by simple class name.
		MapApps.addActivity(this);
		findView();
	}

	/**
	 * Sends page, page size, user id and a null string to the 'getMyShopCar' service; the reply
	 * arrives in wsh.
	 */
	private void getMyShopCar(){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", count);
		servicesParameters.put("Integer", iuser_id);
		servicesParameters.put("String", null);
		// Without a network the cart is not shown: the screen closes and NetworkPromptActivity
		// opens instead.
		if (GetNetWork.getDecideNetwork(ShopList2.this)) {
			new CurrencyTask("getMyShopCar", servicesParameters, wsh,
					ShopList2.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(ShopList2.this,
					NetworkPromptActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Receives replies for both getMyShopCar and intoMyCar tasks; only getMyShopCar replies are
	 * acted on, and the error callbacks only log.
	 */
	@SuppressWarnings("unchecked")
	WebServicesHandler wsh = new WebServicesHandler(this){
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if("getMyShopCar".equals(methodName)){						
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
				System.err.println("======+list"+list);
				// A reply whose list text contains the method name is taken to hold no cart rows.
				if(list.toString().contains("getMyShopCar")){
					// An empty first page means an empty cart, so the empty layout is shown. An
					// empty later page steps page back, so the next load-more asks for the same
					// page again: page 1 empty returns page to 0, and the next onLoadMore requests
					// 1.
					if(page==0){
						changeVisibility(false);
					}else {
						page--;
						Toast.makeText(ShopList2.this, "当前没有更多的数据哦", Toast.LENGTH_SHORT).show();
					}
				}else{
					changeVisibility(true);
					getAllbean(list);
				}
			}
		}
		@Override
		public void netWorkError(Context context, String methodName) {
			System.err.println("======+netWorkError");
		}
		@Override
		public void noInfos(Context context, String methodName) {
			System.err.println("======+noInfos");
		}
		
		@Override
		public void getDataError(Context context, String methodName) {
			System.err.println("======+getDataError");
		}
	};
	
	private void findView() {
		lv = (XListView) findViewById(R.id.shoplist_lv);
		ll_shuju = (LinearLayout) findViewById(R.id.ll_shuju);
		shopCar = (LinearLayout) findViewById(R.id.shopCar);
		shopping = (TextView) findViewById(R.id.shopping);
		clearal = (TextView) findViewById(R.id.clearall);
		goontobuy = (Button)findViewById(R.id.goontobuy);
		sl_back = (ImageView) findViewById(R.id.sl_back);
		// One dialog is built here and reused for all three delete prompts; its title is set
		// before each show.
		del = MyDialog.createDialog(this, R.layout.dialog_shoplistdel);
		del_tittle = (TextView) del.findViewById(R.id.del_tittle);
		del_ok = (TextView) del.findViewById(R.id.del_ok);
		del_cancle = (TextView) del.findViewById(R.id.del_cancle);
		
		lv.setXListViewListener(this);  
		lv.setPullLoadEnable(true);//设置可以加载更多
		lv.setPullRefreshEnable(true);//设置可以刷新
		lv.setHeadViewVisible(true);//显示头布局
		lv.setIsHasData(true);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling settles with the last visible position at count minus 2,
				// load-more is switched back on and the footer shown.
				if(view.getLastVisiblePosition() == view.getCount() - 2){
					lv.setPullLoadEnable(true);  
					lv.setFootViewVisible(true);
				}
				 
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {	
				// With more than two items, all of them visible at once, the footer is hidden and
				// setIsHasData(false) is called.
				if(totalItemCount>2){
			        if (visibleItemCount == totalItemCount) {  
			        	lv.setFootViewVisible(false);
			        	lv.setIsHasData(false);
			        }
			    }
				
			}
		});//滑动监听
		
		sl_back.setOnClickListener(this);
		goontobuy.setOnClickListener(this);
		clearal.setOnClickListener(this);
		shopping.setOnClickListener(this);
		del_ok.setOnClickListener(this);
		del_cancle.setOnClickListener(this);
		
	}
	
	/**
	 * Receives the adapter's events: arg1 is a position, arg2 is a flag where 1 means selected,
	 * and goods events carry DEPT_ID in their bundle. Every case but 33 ends with
	 * notifyDataSetChanged.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				int position = msg.arg1;
				int state = msg.arg2;
				if(state==1){
					SJs.get(position).setClick(true);
				}else{
					SJs.get(position).setClick(false);
				}
				break;
			// Only records the target and asks; removal happens in onClick on del_ok with delsate
			// 22.
			case 22:
				delsate = 22;
				pos = msg.arg1;
				DEPT_ID = SJs.get(pos).getDEPT_ID();
				del_tittle.setText("您确定要删除"+SJs.get(pos).getName()+"所有选购商品吗？");
				del.show();
				break;
			case 33:
				int payPos = msg.arg1;
				payment(payPos);
				// Returns before the list refresh below, since paying changes no row.
				return;

			case 222:
				handler_data(msg);
				int state2 = msg.arg2;
				if(state2==1){
					SPs.get(DEPT_ID).get(pos).setClick(true);
				}else{
					SPs.get(DEPT_ID).get(pos).setClick(false);
				}
				break;
			// Example: num 2 becomes 3, and the bean is noted in changeBean for the save on exit.
			case 333:
				handler_data(msg);
				int num = SPs.get(DEPT_ID).get(pos).getNum();
				num++;
				SPs.get(DEPT_ID).get(pos).setNum(num);
				changeBean(SPs.get(DEPT_ID).get(pos));
				break;
			// At num 1 the decrement would reach 0, so num is left at 1 and the user is asked
			// whether to delete the good; confirming sends a kill record.
			case 444:
				handler_data(msg);
				int newNum = SPs.get(DEPT_ID).get(pos).getNum();
				newNum--;
				if(newNum>0){
					SPs.get(DEPT_ID).get(pos).setNum(newNum);
					changeBean(SPs.get(DEPT_ID).get(pos));
				}else{
					delsate = 444;
					del_tittle.setText("商品数量已经减到0,是否删除?");
					del.show();
				}
				break;
			default:
				break;
			}
			adater.notifyDataSetChanged();
		}
	};
	
	/**
	 * Copies the goods target into the shared fields, which del_ok later reads for case 444.
	 */
	private void handler_data(Message msg){
		data = msg.getData();
		DEPT_ID = data.getString("DEPT_ID");
		pos = msg.arg1;
	}
	
	/**
	 * The first map of each row's gzID list holds the shop's fields and shuju holds its goods;
	 * qsjg is 0 when N_QSJG is absent.
	 */
	@SuppressWarnings("unchecked")
	private void getAllbean(List<Map<String, Object>> list){
		// The lists are rebuilt from scratch for the first page; a later page from onLoadMore is
		// added to the rows already held.
		if(page==0 && SJs!=null){
			SJs.clear();
		}
		if(page==0 && SPs!=null){
			SPs.clear();
		}
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> parent = list.get(i);
			HashMap<String,String> dianjian = (HashMap<String, String>) ((ArrayList<HashMap<String, String>>)parent.get("gzID")).get(0);
			String name=dianjian.get("V_SHANGJIANAME");
			String DEPT_ID = dianjian.get("DEPT_ID");
			String zfzt_value = dianjian.get("zfzt_value");
			String dianhuan = dianjian.get("V_DIANHUA");
			float mjyf = StrUtils.getFloat(dianjian.get("N_MJYF"));
			float scf = StrUtils.getFloat(dianjian.get("N_SCF"));
			String fid = dianjian.get("N_SFID");
			String sjId = dianjian.get("N_SHANGJIAID");
			String datatype = dianjian.get("n_datetype");
			String qs = dianjian.get("N_QSJG");
			int qsjg = 0;
			if (StrUtils.isNotNull(qs)) {
				qsjg = Integer.parseInt(qs);
			}
			
			SLSJBean bean = new SLSJBean(name, DEPT_ID, zfzt_value, dianhuan, mjyf, scf, fid, sjId, datatype, qsjg);
			SJs.add(bean);
			ArrayList<HashMap<String,String>> shanpin = (ArrayList<HashMap<String, String>>) parent.get("shuju");
			ArrayList<SJSPBean> SJSPBeans = new ArrayList<SJSPBean>();
			for (int j = 0; j < shanpin.size(); j++) {
				HashMap<String,String> sp = shanpin.get(j);
				String id = sp.get("N_CAIDANID");
				// Quantity and price must parse; a missing or non-numeric value throws from
				// Integer.parseInt or Float.parseFloat.
				int num = Integer.parseInt(sp.get("eN_SHUL").trim());
				float XJ = Float.parseFloat(sp.get("N_CAIJIA").trim());
				String imgPath = sp.get("PICNAME").trim();
				String spname = sp.get("V_CAIMING");
				System.err.println("======"+spname);
				SJSPBean spBean = new SJSPBean(id, spname, num, imgPath, XJ);
				SJSPBeans.add(spBean);
			}
			SPs.put(bean.getDEPT_ID()+"", SJSPBeans);
		}
		// A new adapter is built over the same SJs and SPs after every page, so appended rows
		// appear together with the earlier ones.
		adater = new ShopListAdater(SJs, SPs, handler, ShopList2.this);
		lv.setXListViewListener(this);
		lv.setAdapter(adater);
	}
	
	private String delSJinto(String DEPT_ID){
		String into=null;
		ArrayList<SJSPBean> dellist = SPs.get(DEPT_ID);
		for (int i = 0; i < dellist.size(); i++) {
			SJSPBean bean = dellist.get(i);
			// Zeroed first, since changeSP chooses kill or insert from num and drops zeroed beans
			// from changeBean.
			bean.setNum(0);
			if(i ==0){
				into = changeSP(bean);
			}else{
				into = into+"@@"+changeSP(bean);
			}
			
		}
		return into;
	}
	
	/**
	 * Example record: user 7, item 12, num 3, its shop's DEPT_ID 5, XJ 2.5 gives "7#12#insert#3#5#2.5".
	 * A num of 0 writes "kill" and drops the bean from changeBean.
	 */
	private String changeSP(SJSPBean bean){
		// the goods' own shop: the key of the list that holds it
		String dept = DEPT_ID;
		// If the bean sits in several lists, the last one iterated wins; if it is in none, the
		// shared DEPT_ID is used.
		for (Map.Entry<String, ArrayList<SJSPBean>> entry : SPs.entrySet()) {
			if(entry.getValue().contains(bean)){
				dept = entry.getKey();
			}
		}
		String intotmp = user_id+"#"+bean.getId();
		if(bean.getNum()==0){
			intotmp= intotmp+"#"+"kill"+"#";
			changeBean.remove(bean);
		}else{
			intotmp= intotmp+"#"+"insert"+"#";
		}
		return intotmp+bean.getNum()+"#"+dept+"#"+bean.getXJ();
	}
	
	/**
	 * Sends the records string as the single parameter of 'intoMyCar'; with no network the screen
	 * closes to NetworkPromptActivity.
	 */
	private void intoMyCar(String into){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", into);
		if (GetNetWork.getDecideNetwork(ShopList2.this)) {
			new CurrencyTask("intoMyCar", servicesParameters, wsh,
					ShopList2.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(ShopList2.this,
					NetworkPromptActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Builds one record per changed good; nothing is sent when no good changed, because into stays
	 * "".
	 */
	private void newCar(){
		String into="";
		for (int i = 0; i < changeBean.size(); i++) {
			if(i==0){
				into = changeSP(changeBean.get(i));
			}else{
				into = into+"@@"+changeSP(changeBean.get(i));
			}
		}
		if(StrUtils.isNotNull(into)){
			intoMyCar(into);
		}
	}
	
	/**
	 * true shows ll_shuju and hides shopCar; false does the reverse and is used when the cart has
	 * no rows.
	 */
	private void changeVisibility(boolean isShuju){
		if(isShuju){
			ll_shuju.setVisibility(View.VISIBLE);
			shopCar.setVisibility(View.GONE);
		}else{
			ll_shuju.setVisibility(View.GONE);
			shopCar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Adds bean only when no entry shares its id. Example with ids [3, 8]: adding 8 breaks at
	 * index 1. Adding 5 reaches the last index and is appended; the next pass then meets the new
	 * entry and stops.
	 */
	private void changeBean(SJSPBean bean){
		if(changeBean.size()==0){
			changeBean.add(bean);
		}else{
			for (int i = 0; i < changeBean.size(); i++) {
				if(bean.getId().equals(changeBean.get(i).getId())){
					break;
				}else{
					if(i==changeBean.size()-1){
						changeBean.add(bean);
					}
				}
			}
		}
	}
	
	/**
	 * Paying for a shop needs at least one selected good and a selected total not below qsjg.
	 * Example: qsjg 20 with a selected total of 18.5 shows the minimum-price toast.
	 */
	private void payment(int pos){
		SLSJBean sj = SJs.get(pos);
		if(!getChooseSP(sj)){
			Toast.makeText(this, "当前没有选中的商品", 1).show();
		}else if(sj.getQsjg()>getZJ(SPs.get(sj.getDEPT_ID()))){
			Toast.makeText(this, "总价小于起送价格", 1).show();
		}else{
			Intent intent = new Intent(ShopList2.this,Payment.class);
			intent.putExtra("dingdanhao","");
			intent.putExtra("SHOPINFO", getInfo(sj));
			intent.putExtra("Parcel", "0.0");
			intent.putExtra("NAME", SJs.get(pos).getName());
			intent.putExtra("PRICE", ""+getZJ(SPs.get(sj.getDEPT_ID())));
			intent.putExtra("NUMBER", "1");
			intent.putExtra("zfzt_value", sj.getZfzt_value());
			intent.putExtra("FID",sj.getFid());
			float pack = getPack(sj);
			intent.putExtra("Deliver",""+pack);
			intent.putExtra("plusminutes","20");
			intent.putExtra("telnum",sj.getDianhua());
			intent.putExtra("n_waittime","30");
			startActivity(intent);
		}
	}
	
	/**
	 * The fee scf is charged unless mjyf is set and the selected total reaches it. Example with
	 * mjyf 30 and scf 5: a total of 25 gives 5.0 and a total of 30 gives 0.0; with mjyf 0 the
	 * result is 5.0 at any total.
	 */
	private float getPack(SLSJBean sj){
		if(sj.getMjyf()==0){
			return sj.getScf();
		}else if(getZJ(SPs.get(sj.getDEPT_ID()))<sj.getMjyf()){
			return sj.getScf();
		}else {
			return 0.0f;
		}
	}
	
	private String getInfo(SLSJBean sj){
		StringBuilder info= new StringBuilder();
		ArrayList<SJSPBean> list = new ArrayList<SJSPBean>();
		for (SJSPBean bean : SPs.get(sj.getDEPT_ID())) {
			if(bean.isClick()){
				list.add(bean);
			}
		}
		info=info.append("1,");
		info=info.append(sj.getDEPT_ID()+",");
		info=info.append(sj.getSjId()+",");
		info=info.append(9+",");
		info=info.append(list.size()+",");
		info=info.append(getPack(sj)+",");
		for (int i = 0; i < list.size(); i++) {
			info=info.append(list.get(i).getId()+"@");
		}
		info.append(",");
		for (int i = 0; i < list.size(); i++) {
			info=info.append(list.get(i).getNum()+"@");
		}
		info.append(",");
		for (int i = 0; i < list.size(); i++) {
			info=info.append(list.get(i).getXJ()+"@");
		}
		info.append("#");
		return info.toString();
	}
	
	/**
	 * Sums num times XJ over selected goods only; e.g. 3 at 2.5 plus any unselected good gives
	 * 7.5.
	 */
	private float getZJ(ArrayList<SJSPBean> list){
		float zj =0.0f;
		for (int i = 0; i < list.size(); i++) {
			SJSPBean bean = list.get(i);
			if(bean.isClick()){
				zj = zj +bean.getNum()*bean.getXJ();
			}
		}
		return zj;
	}
	
	private boolean getChooseSP(SLSJBean sj){
		ArrayList<SJSPBean> list = SPs.get(sj.getDEPT_ID());
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isClick()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sl_back:
			finishAndSave();
			break;

		case R.id.clearall:
			delsate = delall;
			del_tittle.setText("您确定要删除购物车所有选购商品吗？");
			del.show();
			break;
			
		// Leaves without newCar, so pending quantity changes in changeBean are not sent.
		case R.id.goontobuy:
		case R.id.shopping:
			finish();
			break;
			
			
		case R.id.del_cancle:
			del.dismiss();
			break;
			
		// Acts on the prompt named by delsate, which stays set after the dialog closes.
		case R.id.del_ok:
			if(delsate==22){
				intoMyCar(delSJinto(DEPT_ID));
				SPs.remove(DEPT_ID);
				SJs.remove(pos);
			}else if(delsate==444){
				SPs.get(DEPT_ID).get(pos).setNum(0);
				intoMyCar(changeSP(SPs.get(DEPT_ID).get(pos)));
				SPs.get(DEPT_ID).remove(pos);
				if(SPs.get(DEPT_ID).size()==0){
					SPs.remove(DEPT_ID);
					for (int i = 0; i < SJs.size(); i++) {
						if(DEPT_ID.equals(SJs.get(i).getDEPT_ID())){
							SJs.remove(i);
							break;
						}
					}
				}
			}else if(delsate==delall){
				delAll();
			}
			del.dismiss();
			// Once nothing is left, the empty layout replaces the list.
			if(adater.getCount()==0){
				changeVisibility(false);
			}else{
				adater.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the kill records of every shop into one request and shows the empty layout; with no
	 * shops nothing is sent.
	 */
	private void delAll() {
		
		String into="";
		for (int i = 0; i < SJs.size(); i++) {
			if(i==0){
				into = delSJinto(SJs.get(i).getDEPT_ID());
			}else{
				into = into+"@@"+delSJinto(SJs.get(i).getDEPT_ID());
			}
		}
		if(StrUtils.isNotNull(into)){
			intoMyCar(into);
			changeVisibility(false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs finishAndSave, and the default key handling still runs afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishAndSave();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.closeOneActivity(this.getClass().getSimpleName().toString());
	}
	
	/**
	 * Starts the request for pending quantity changes before the activity closes.
	 */
	private void finishAndSave(){
		newCar();
		finish();
	}

	/**
	 * Pull-to-refresh does nothing here; the list is reloaded from page 0 in onResume.
	 */
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// Example: after page 0, load-more asks for page 1 with 10 rows; an empty reply sets page
		// back to 0 in wsh.
		page++;
		lv.stopLoadMore();  //移除尾布局
		getMyShopCar();
	}
	
}
