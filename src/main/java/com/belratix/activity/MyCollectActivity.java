/*
 * Shows the signed-in user's followed items in a paged, pull-to-refresh list that switches between
 * two kinds chosen by OP_ID: 9 for dishes and 1 for shops. Every request goes out as a
 * CurrencyTask naming a remote method, and every reply comes back through the shared wsh handler,
 * which dispatches on that method name: "myCollections" fills or extends list, "addCollections"
 * reports a follow change and reloads, and "getDataList_souBao_lpdcgwc" opens a dish detail page.
 * The fields pages and is_load_flag are shared by onLoadMore, getCollections and the handler
 * callbacks, which roll pages back when a later page fails. Row clicks and the long-press dialog
 * index list with the row position minus one, because the list shows a header row.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.DataBean.DataDetailBean2;
import com.gs.adapter.MyCollectAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.XListView;
import com.gs.view.XListView.IXListViewListener;
import com.belratix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 我的关注界面
 */
public class MyCollectActivity extends Activity implements OnClickListener,
		IXListViewListener {

	private RequestQueue requestQueue;
	/**
	 * Read once in onCreate and sent as the last parameter of both the list request and the
	 * follow-change request.
	 */
	private String user_id;
	/** 返回 */
	private ImageView back_collect;
	/** 显示关注列表 */
	private XListView collect_list;
	/** 无数据条目 */
	private LinearLayout no_data;
	private TextView top_title, tv_caozuo;
	private LinearLayout top_left_back;
	private MyCollectAdapter adapter;
	/**
	 * Used when OP_ID is 9 (dish rows); the adapter field above is used when OP_ID is 1 (shop
	 * rows).
	 */
	private CollectAdapter collectshangpinadapter;
	/**
	 * Rows currently shown. Page 0 replaces it and later pages extend it, and both click handlers
	 * and the delete button index it with a row position minus one.
	 */
	private List<Map<String, Object>> list;

	/**
	 * Buttons taken from the long-press dialog: update is hidden and delete is relabelled to
	 * unfollow.
	 */
	private Button delete, update;
	/** 提示是否删除收藏历史 */
	private MyDialog dialog;
	/** 关注 */
	private List<DataDetailBean2> datas = new ArrayList<DataDetailBean2>();
	private TextView shangpinSearch;
	private TextView shangjiaSearch;
	/** 1商家 9商品 */
	private int OP_ID = 9;
	/**
	 * Data index of the long-pressed row (list position minus one), read later by the dialog's
	 * delete button.
	 */
	private int pos;
	/** 页数 */
	private int pages = 0;
	/** 每页条数 */
	private int pagecount = 15;
	/** 是否继续加载下一页：true加载，false不加载 */
	boolean is_load_flag = true;
	/** 查询的菜品id */
	private String shangpinid;
	/**
	 * Reply rows of the addCollections request; only the first row's "status" is read.
	 */
	private List<Map<String, Object>> list_collection;
	/**
	 * Reply rows of the single-dish query; only the first row is read, to build the detail page
	 * extras.
	 */
	private List<Map<String, Object>> list_cxsp = new ArrayList<Map<String, Object>>();
	
	/** 用户角色id */
	private String n_roleid = "";
	/** 查询的表名和类别 */
	private String tableName = "";
	/**
	 * Both tableName and layerCode keep their empty initial values and are forwarded unchanged to
	 * the dish detail page.
	 */
	private String layerCode = "";
	/** DCtype查询条件为自提或者堂食 */
	private String DCtype = "a.n_zcfs in (1,3)";
	/**
	 * Shop id taken from the dish query reply; it keys the stored iffp_value and is passed as
	 * "variety".
	 */
	private String FID;
	
	/**
	 * Sent in the dish query as the area, site and category filters.
	 */
	private String areaId, siteId, smallCategoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_collect_activity_new);
		MapApps.addActivity(this);
		MapApps.addBuyGoodsActivity(this);
		// User id and role are read before initView, because initView already starts the first
		// list request, which sends user_id.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		// 设置布局
		initView();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		shangpinSearch = (TextView) findViewById(R.id.shangpinSearch);
		shangjiaSearch = (TextView) findViewById(R.id.shangjiaSearch);
		shangpinSearch.setOnClickListener(this);
		shangjiaSearch.setOnClickListener(this);
		back_collect = (ImageView) findViewById(R.id.back_collect);
		back_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置长按取消关注布局
		dialog = MyDialog.createDialog(MyCollectActivity.this,
				R.layout.caidanliebiao_caozuo);
		// The dialog reuses a two-button operation layout: the rename button is hidden and the
		// delete button becomes the unfollow action.
		tv_caozuo = (TextView) dialog.findViewById(R.id.tv_caozuo);
		update = (Button) dialog.findViewById(R.id.xiugaimingcheng);
		update.setVisibility(View.GONE);
		delete = (Button) dialog.findViewById(R.id.shanchucitiao);
		delete.setText("取消关注");
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏dialog
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Unfollowing goes through addCollections; shops are identified by their FID and
				// dishes by their ID, and the handler tells follow from unfollow by the reply
				// status.
				if (OP_ID == 1) {
					String shangjia = (list.get(pos).get("FID").toString());
					addCollections(OP_ID + "", shangjia);
				} else if (OP_ID == 9) {
					String shangpin = (list.get(pos).get("ID").toString());
					addCollections(OP_ID + "", shangpin);
				}
			}
		});

		collect_list = (XListView) findViewById(R.id.collect_list);
		// Enabling both pulls routes gestures to onRefresh (pull down) and onLoadMore (pull up).
		collect_list.setPullLoadEnable(true);
		collect_list.setPullRefreshEnable(true);
		collect_list.setXListViewListener(this);
		collect_list.setHeadViewVisible(true);
		collect_list.setIsHasData(true);
		collect_list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer rows, so count minus 2 is the last data
				// row: with 15 data rows the count is 17 and the check matches position 15. When
				// scrolling stops there, the footer and load-more come back.
				if (view.getLastVisiblePosition() == view.getCount() - 2) {
					collect_list.setPullLoadEnable(true);
					collect_list.setFootViewVisible(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When every row, header and footer included, fits on screen, there is nothing to
				// page into, so the footer is hidden and the list is marked as having no more
				// data.
				if (totalItemCount > 2 && visibleItemCount == totalItemCount) {
					collect_list.setFootViewVisible(false);
					collect_list.setIsHasData(false);
				}
				
			}
		});
		// 向无数据条目赋值
		no_data = (LinearLayout) findViewById(R.id.no_data);

		// 获取关注内容
		setClick();
		// The first load asks for page 0 of dishes, since OP_ID starts at 9.
		getCollections();
	}

	@Override
	public void onClick(View v) {
		// Each tab resets to page 0 so the reply replaces list, sets OP_ID for the new kind, and
		// swaps the highlight colours; the handler then builds the adapter that matches OP_ID.
		switch (v.getId()) {
		case R.id.shangpinSearch:
			pages = 0;
			OP_ID = 9;
			shangpinSearch.setTextColor(getResources().getColor(
					R.color.text_check));
			shangjiaSearch.setTextColor(getResources().getColor(
					R.color.text_ddzt));
			getCollections();
			break;
		case R.id.shangjiaSearch:
			pages = 0;
			OP_ID = 1;
			shangpinSearch
					.setTextColor(getResources().getColor(R.color.text_ddzt));
			shangjiaSearch.setTextColor(getResources().getColor(
					R.color.text_check));
			getCollections();
			break;

		}

	}

	/**
	 * 获取关注列表的内容
	 */
	private synchronized void getCollections() {
		ProgressUtil.show(MyCollectActivity.this, "正在获取关注信息");
		WebServicesMap servicesParameters = new WebServicesMap();
		// Parameters are added in this order: kind, page index, page size, user id, each tagged
		// with its type name.
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("Integer", pages);
		servicesParameters.put("Integer", pagecount);
		servicesParameters.put("String", user_id);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("myCollections", servicesParameters, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			// If this call came from onLoadMore, which already advanced pages, the page is stepped
			// back so the next try asks for the same page again. For example, 2 becomes 3 in
			// onLoadMore, and going offline here takes it back to 2.
			if (!is_load_flag && pages > 0) {
				pages--;
			}
			is_load_flag = true;
			collect_list.stopRefresh();
			collect_list.stopLoadMore();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 
	 * @Description 查询菜品详情
	 */
	public void searchData_cgwc(String shangpinID) {
		// Looks up a single dish (its id is the last parameter) to get the data of the shop
		// selling it; the reply is handled in wsh under "getDataList_souBao_lpdcgwc", which opens
		// the detail page.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 1);// 数据搜索类型
		servicesParameters.put("Integer", "0");// 是否有子数据
		servicesParameters.put("Integer", 15);// 点击更多时加载条数
		servicesParameters.put("String", null);// 菜品类别，如果是点击首页则传空
		servicesParameters.put("String", MapApps.dept_id_qx);// 权限
		servicesParameters.put("String", UtilTool.getString(
				MyCollectActivity.this, "shiId"));// 市id
		servicesParameters.put("String", areaId);// 区id
		servicesParameters.put("String", siteId);// 中心id
		servicesParameters.put("String", null);// 关键字查询
		servicesParameters.put("String", smallCategoryId);// 特色类别
		servicesParameters.put("String", "1#asc");// 距离的搜索
		servicesParameters.put("String", "附近不限距离");// 附近：附近--500--1000--2000
		// With G_longitude empty, the first branch runs and the stored G_longitude and G_latitude
		// values are sent as the position.
		String G_longitude = "";
		String G_latitude = "";
		if (G_longitude == null || "".equals(G_longitude)
				|| "null".equals(G_longitude)) {
			servicesParameters.put("String",
					UtilTool.getString(MyCollectActivity.this, "G_longitude"));
			servicesParameters.put("String",
					UtilTool.getString(MyCollectActivity.this, "G_latitude"));
		} else {
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}
		servicesParameters.put("String", DCtype);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", UtilTool.getUserStr(this, "DEPT_ID"));
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "0");
		servicesParameters.put("String", shangpinID);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getDataList_souBao_lpdcgwc",
					servicesParameters, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 删除关注列表的某项
	 */
	private synchronized void addCollections(String OP_ID, String FID) {
		// The parameters OP_ID and FID hide the fields of the same names, so the FID field is not
		// touched here; the reply arrives in the "addCollections" branch of wsh.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", OP_ID);
		servicesParameters.put("String", FID);
		servicesParameters.put("String", user_id);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("addCollections", servicesParameters, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	private void setClick() {
		// The long press only records the row and opens the dialog. Returning true consumes the
		// event, so the item click listener does not also fire.
		collect_list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				pos = position - 1;
				// 显示dialog
				dialog.show();
				return true;
			}
		});
		collect_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position_new, long id) {
				// Subtracts the header row so the index points into list.
				int position_new1=position_new - 1;
				// Shop rows open the shop page directly. Coordinates are stored and hasPoint is
				// set to "true" only when both X_POINT and Y_POINT are non-null and are none of
				// "", "null" or "0".
				if (OP_ID == 1) {
					// X,Y坐标点
					Object xpoint = list.get(position_new1).get("X_POINT");
					Object ypoint = list.get(position_new1).get("Y_POINT");
					UtilTool.storeString(MyCollectActivity.this,
							"flag_value_rightbutton", "");
					if (xpoint != null && ypoint != null) {
						if (!"".equals(xpoint) && !"".equals(ypoint)
								&& !"null".equals(xpoint)
								&& !"null".equals(ypoint)
								&& !"0".equals(xpoint) && !"0".equals(ypoint)) {
							UtilTool.storeString(MyCollectActivity.this,
									"hasPoint", "true");
							UtilTool.storeString(MyCollectActivity.this,
									"G_longitude_new", xpoint.toString());
							UtilTool.storeString(MyCollectActivity.this,
									"G_latitude_new", ypoint.toString());
						} else {
							UtilTool.storeString(MyCollectActivity.this,
									"hasPoint", "false");
						}
					} else {
						UtilTool.storeString(MyCollectActivity.this,
								"hasPoint", "false");
					}

					boolean ismai = DataListPage.ismai((String) list.get(position_new1).get("scsj_value"));
					
					//把商家数据中的中心id和模板id拿出来作为界面中转用
					UtilTool.storeString(MyCollectActivity.this, "sj_dept_id", list.get(position_new1).get("data_deptId").toString());
					UtilTool.storeString(MyCollectActivity.this, "mbid", list.get(position_new1).get("data_mbid").toString());
					
					String sc_or_not = "true";
					String scfw_value = "" + list.get(position_new1).get("scfw_value");
					String distance_d = "" + list.get(position_new1).get("distance_d");
					
					String iffp_value1 = String.valueOf(list.get(position_new1).get("iffp_value"));
					String FID = list.get(position_new1).get("FID").toString();
					UtilTool.storeString(MyCollectActivity.this, FID+"iffp_value", iffp_value1);
					// Marks the shop as out of delivery range when its range is smaller than the
					// user's distance. For example, a range of 3.0 and a distance of 4.5 give
					// "false"; equal values keep "true".
					if (Float.parseFloat(scfw_value) < Float.parseFloat(distance_d)) {
						sc_or_not = "false";
					}

					Intent intent = new Intent(MyCollectActivity.this,
							GoodsShow2.class);
					// The clicked row travels as a one-element list under "collect_list_item".
					ArrayList listdd = new ArrayList<Map<String, Object>>();
					listdd.add(list.get(position_new1));

					intent.putExtra("FID", list.get(position_new1)
							.get("FID").toString());
					intent.putExtra("OP_ID_PK", list.get(position_new1)
							.get("OP_ID").toString());
					intent.putExtra("roleId",
							UtilTool.getUserStr(MyCollectActivity.this, "N_ROLEID"));
					intent.putExtra("shangJiaName",
							list.get(position_new1).get("FNAME").toString().split("#")[0]);
					intent.putExtra("SHANGJIADEPT_ID",UtilTool.getString(MyCollectActivity.this, "sj_dept_id"));
					intent.putExtra("tableName", "table_caidan");
					intent.putExtra("layerCode", "false");
					
					/** 将本地通过商家得到的当前商家是否提供堂食/自提数据，放入本地 **/
					UtilTool.storeString(MyCollectActivity.this, "N_DATETYPE_"+list.get(position_new1).get("data_deptId").toString(), 
							list.get(position_new1).get("N_DATETYPE").toString());
					
					intent.putExtra("picture", list.get(position_new1)
							.get("PICNAME").toString());
					intent.putExtra("scf_value",  list.get(position_new1)
							.get("scf_value").toString());
					intent.putExtra("mjyf_value",list.get(position_new1)
							.get("mjyf_value").toString());
					intent.putExtra("zfzt_value",  list.get(position_new1)
							.get("zfzt_value").toString());
					// 商家电话
					intent.putExtra("sjdh_value",  list.get(position_new1)
							.get("sjdh_value").toString());
					intent.putExtra("qsjg_value",  list.get(position_new1)
							.get("qsjg_value").toString());
					intent.putExtra("plusminutes",  list.get(position_new1)
							.get("n_plusminutes").toString());
					intent.putExtra("N_WAITTIME",  list.get(position_new1)
							.get("N_WAITTIME").toString());
					
					intent.putExtra("sc_or_not", sc_or_not);
					intent.putExtra("Flag_HomePage", "false");
					intent.putExtra("ismai", String.valueOf(ismai));

					intent.putParcelableArrayListExtra("collect_list_item", listdd);
					intent.setAction("my_collect");
					startActivity(intent);
				}else if (OP_ID == 9) {
					// Dish rows do not navigate yet: the dish query fetches the shop data first,
					// and the handler then opens the detail page.
					shangpinid = list.get(position_new1).get("ID")
							.toString();
					searchData_cgwc(shangpinid);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two MapApps registrations made in onCreate.
		MapApps.removeActivity(this);
		MapApps.removeBuyGoodsActivity(this);
	}

	/**
	 * 把关注数据放到map中
	 */
	public static List<Map<String, Object>> beanToMap(int i,
			List<DataDetailBean2> beans) {
		// 得到关注的单个项目
		List<Map<String, Object>> lisMap = new ArrayList<Map<String, Object>>();
		// Converts only beans[i] into a single map and returns it wrapped in a new one-element
		// list. The keys are the ones the shop click handler reads; i must be a valid index of
		// beans.
		Map<String, Object> map = new HashMap<String, Object>();
		// map中放入关注的各项参数
		map.put("yysj_value", beans.get(i).getYysj_value());
		map.put("FNAME", beans.get(i).getFNAME());
		map.put("sjdh_value", beans.get(i).getSjdh_value());
		map.put("ifChildData", beans.get(i).getIfchildData());
		map.put("PICNAME", beans.get(i).getPICNAME());
		map.put("FID", beans.get(i).getFID());
		map.put("FNAME0", beans.get(i).getFNAME0());
		map.put("distance", beans.get(i).getDistance());
		map.put("scfw_value", beans.get(i).getScfw_value());
		map.put("ifMyselfData", beans.get(i).getIfMyselfData());
		map.put("distance_d", beans.get(i).getDistance_d());
		map.put("YENAME", beans.get(i).getYENAME());
		map.put("OP_ID", beans.get(i).getOP_ID());
		map.put("FNAME2", beans.get(i).getFNAME2());
		map.put("FNAME1", beans.get(i).getFNAME1());
		map.put("scsj_value", beans.get(i).getScsj_value());
		map.put("XENAME", beans.get(i).getXENAME());
		map.put("testDistance", beans.get(i).getTestDistance());
		
		map.put("scf_value", beans.get(i).getScf_value());
		map.put("Y_POINT", beans.get(i).getY_POINT());
		map.put("X_POINT", beans.get(i).getX_POINT());
		
		map.put("data_deptId", beans.get(i).getData_deptId());
		//起送价格、配送费、支付方式、送达时间
		map.put("qsjg_value", beans.get(i).getQsjg_value());
		map.put("mjyf_value", beans.get(i).getMjyf_value());
		map.put("zfzt_value", beans.get(i).getZfzt_value());
		map.put("iffp_value", beans.get(i).getIffp_value());
		//模板
		map.put("data_mbName", beans.get(i).getData_mbNAME());
		map.put("data_mbid", beans.get(i).getData_mbid());
		
		map.put("PKENAME", beans.get(i).getPKENAME());
		map.put("n_plusminutes", beans.get(i).getN_plusminutes());
		map.put("N_WAITTIME", beans.get(i).getN_WAITTIME());
		map.put("isYHQ", beans.get(i).getIsYHQ());
		lisMap.add(map);
		return lisMap;
	}

	/**
	 * WebServicesHandler回调监听类
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Each reply is routed by methodName, so one handler serves all three requests.
			System.err.println("=========successGetInfos");

			// 商品关注
			if ("myCollections".equals(methodName)) {
				is_load_flag = true;
				// Page 0 replaces list; a later page is appended to it. A fresh adapter is built;
				// pos and the click handlers index into whatever list holds now.
				List<Map<String, Object>> pageList = (List<Map<String, Object>>) connMap.get("connList");
				// This stays 0 for page 0, so a fresh list starts at the top. For a later page the
				// current top row is saved before setAdapter resets the scroll, then restored
				// below: viewing from row 10, a page arriving keeps row 10 on top.
				int firstVisible = 0;
				if (pages > 0 && list != null && pageList != null) {
					// A new merged list is built rather than adding to the old one, so the
					// previous adapter's list is left unchanged.
					List<Map<String, Object>> merged = new ArrayList<Map<String, Object>>(list);
					merged.addAll(pageList);
					firstVisible = collect_list.getFirstVisiblePosition();
					list = merged;
				} else {
					list = pageList;
				}
				// 隐藏无数据条目
				no_data.setVisibility(View.GONE);
				// 显示关注列表
				collect_list.setVisibility(View.VISIBLE);
				// 为各个条目赋值
				if (OP_ID == 9) {
					collectshangpinadapter = new CollectAdapter(MyCollectActivity.this,list);
					collect_list.setAdapter(collectshangpinadapter);
				}else if (OP_ID == 1) {
					adapter = new MyCollectAdapter(MyCollectActivity.this,
							list ,getIntent().getStringExtra("n_roleid"));
					collect_list.setAdapter(adapter);
				}
				if (firstVisible > 0) {
					collect_list.setSelection(firstVisible);
				}
				// Both indicators are stopped because the reply may answer a refresh or a
				// load-more.
				collect_list.stopRefresh();
				collect_list.stopLoadMore();
			
			}else if ("addCollections".equals(methodName)) {

				list_collection = (List<Map<String, Object>>) connMap.get("connList");

				if (list_collection != null && !list_collection.equals("")
						&& !list_collection.equals("null")) {
					// A follow reply only shows a toast; the list is reloaded only after an
					// unfollow.
					if (list_collection.get(0).get("status")
							.equals("insertSuccess")) {
						Toast.makeText(MyCollectActivity.this, "关注成功！", Toast.LENGTH_SHORT).show();
					}else if (list_collection.get(0).get("status")
							.equals("deleteSuccess")) {
						// The list is reloaded from page 0.
						pages = 0;
						// Reloading from page 0 removes the unfollowed row, so pos values taken
						// from the old list no longer apply.
						getCollections();
						Toast.makeText(MyCollectActivity.this, "取消关注成功！", Toast.LENGTH_SHORT).show();
					}
				}
			}else if ("getDataList_souBao_lpdcgwc".equals(methodName)) {
				//菜品详情
				list_cxsp = (List<Map<String, Object>>) connMap
						.get("connList");
				if (list_cxsp != null && !list_cxsp.equals("")
						&& !list_cxsp.equals("null")) {
					// The first matching row supplies the position, dept id and template id stored
					// for the detail page.
					UtilTool.storeString(MyCollectActivity.this, "G_latitude_new",
							list_cxsp.get(0).get("Y_POINT").toString());
					UtilTool.storeString(MyCollectActivity.this, "G_longitude_new",
							list_cxsp.get(0).get("X_POINT").toString());
					//如果当前条件搜索结果有户id的话，直接取数据配送进详情界面
					UtilTool.storeString(MyCollectActivity.this, "sj_dept_id", list_cxsp.get(0).get("data_deptId").toString());
					UtilTool.storeString(MyCollectActivity.this, "mbid", list_cxsp.get(0).get("data_mbid").toString());
					
					String iffp_value1 = String.valueOf(list_cxsp.get(0).get("iffp_value"));
					// The field FID now holds the shop id, while the bundle's "FID" below carries
					// the dish id in shangpinid.
					FID = list_cxsp.get(0).get("FID").toString();
					//按商家id将iffp_value存入本地
					UtilTool.storeString(MyCollectActivity.this, FID+"iffp_value", iffp_value1);
					Intent intent = new Intent(MyCollectActivity.this,
							DataDetailPage_Goods.class);
					intent.setAction("caipinDetial");
					Bundle bundle = new Bundle();
					bundle.putString("OP_ID", OP_ID+"");
					bundle.putString("FID", shangpinid);
					bundle.putString("tableName", tableName);
					bundle.putString("layerCode", layerCode);
					
					bundle.putString("showdetailFlag", "yes");
					bundle.putString("OP_ID_PK", list_cxsp.get(0).get("OP_ID").toString());
					bundle.putString("SHANGJIADEPT_ID", UtilTool.getString(MyCollectActivity.this, "sj_dept_id"));
					bundle.putString("SHANGJIAID", list_cxsp.get(0).get("FID").toString());
					bundle.putString("zfzt_value", list_cxsp.get(0).get("zfzt_value").toString());
					bundle.putString("scf_value", list_cxsp.get(0).get("scf_value").toString());
					bundle.putString("sjdh_value", list_cxsp.get(0).get("sjdh_value").toString());
					bundle.putString("shangJiaName", 
							list_cxsp.get(0).get("FNAME").toString().split("#")[0].split(":")[1]);
					
					bundle.putString("mjyf_value", list_cxsp.get(0).get("mjyf_value").toString());
					bundle.putString("qsjg_value", list_cxsp.get(0).get("qsjg_value").toString());
					float distance_d = Float.parseFloat(list_cxsp.get(0).get("distance_d").toString());
					float scfw = Float.parseFloat(list_cxsp.get(0).get("scfw_value").toString());
					String sc_or_not = "";
					// Same range rule as the shop branch: a distance greater than the range gives
					// "false", and an equal one gives "true".
					if (distance_d > scfw) {
						sc_or_not = "false";
					}else {
						sc_or_not = "true";
					}
					bundle.putString("sc_or_not", sc_or_not);
					bundle.putString("plusminutes", list_cxsp.get(0).get("n_plusminutes").toString());
					bundle.putString("N_WAITTIME", list_cxsp.get(0).get("N_WAITTIME").toString());
					bundle.putString("roleId", n_roleid);
					bundle.putString("variety", FID);
					bundle.putString("pack", "0.0");
					intent.putExtras(bundle);
					startActivity(intent);
					// The follow list closes once the dish detail page has been started.
					finish();
				}
			
			}

		}

		@Override
		public void getDataError(Context context, String methodName) {
			System.err.println("=========getDataError");
			// Only a failed list load-more steps pages back. The placeholder is shown whatever
			// failed, and collect_list's visibility is left as it was.
			if ("myCollections".equals(methodName) && !is_load_flag && pages > 0) {
				pages--;
			}
			is_load_flag = true;
			collect_list.stopRefresh();
			collect_list.stopLoadMore();
			no_data.setVisibility(View.VISIBLE);
		}

		@Override
		public void noInfos(Context context, String methodName) {
			System.err.println("=========noInfos");
			is_load_flag = true;
			collect_list.stopRefresh();
			collect_list.stopLoadMore();
			// An empty reply on a later page undoes the advance (page 2 empty brings pages back to
			// 1, so the next load-more asks for 2 again). On page 0 the list is hidden and the
			// placeholder shown. This runs for any method name.
			if (pages != 0) {
				pages = pages - 1;
			} else {
				collect_list.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			System.err.println("=========netWorkError1");
			// Same rollback as getDataError, but the current rows and list visibility are left as
			// they are.
			if ("myCollections".equals(methodName) && !is_load_flag && pages > 0) {
				pages--;
			}
			is_load_flag = true;
			collect_list.stopRefresh();
			collect_list.stopLoadMore();

		}

	};

	@Override
	public void onRefresh() {
		// Pull-down always reloads from the first page, so the reply replaces list.
		pages = 0;
		getCollections();

	}

	@Override
	public void onLoadMore() {
		// 发起网络请求的逻辑
		if (is_load_flag) {
			// 不允许再次发起请求
			is_load_flag = false;
			// 页数+1
			pages = pages + 1;
			// 加载下一页数据的请求
			getCollections();
		}
	}
	
	/**
	 * Builds dish rows from each map's CAIMING (name), JIAGE (price) and PICPATH (image path);
	 * list4 is the list given to the constructor.
	 */
	class CollectAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<Map<String, Object>> list4;

		public CollectAdapter(Context context, List<Map<String, Object>> list) {
			inflater = LayoutInflater.from(context);
			list4 = list;
			this.context = context;
		}

		public void setDataList(List<Map<String, Object>> listMap) {

			this.list4 = listMap;

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list4 != null ? list4.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return list4.get(position);

		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup ViewGroup) {
			// A new holder and row layout are created on every call, so the tag set on the row is
			// not read back.
			ViewHolder viewHolder = new ViewHolder();
			// 每次都重新创建条目布局，不复用convertView
			if (true) {
				convertView = (LinearLayout) inflater.inflate(
						R.layout.mycollectshangpin, null);
				viewHolder.collect_image = (ImageView) convertView
						.findViewById(R.id.collect_image);
				viewHolder.tv_collect_jiage = (TextView) convertView
						.findViewById(R.id.tv_collect_jiage);
				viewHolder.tv_collect_mingcheng = (TextView) convertView
						.findViewById(R.id.tv_collect_mingcheng);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_collect_mingcheng.setText(list4.get(position)
					.get("CAIMING").toString());
			viewHolder.tv_collect_jiage.setText(list4.get(position)
					.get("JIAGE").toString());
			String imgUrl = list4.get(position).get("PICPATH").toString();
			// The image is loaded into the row's ImageView by ImgUtil from the PICPATH value.
			ImgUtil.img(imgUrl,viewHolder.collect_image);
			return convertView;
		}

	}
	/**
	 * Holds the three views of a dish row, found once after inflating.
	 */
	class ViewHolder {
		ImageView collect_image;
		TextView tv_collect_mingcheng;
		TextView tv_collect_jiage;
	}
}
