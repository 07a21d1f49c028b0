/*
 * Shows one merchant's goods in a grid. searchData sends a getChildTableInfo_souBao request
 * through CurrencyTask, and the wsh callbacks parse the reply into lists that hold one entry per
 * tab. The callbacks then copy the tab at selectPosition into the flat al, alID, alDeptID, alINFO
 * and alURLS lists and refresh GridViewAdapter, which reads those same lists by position. Tapping
 * a cell or its image opens DataDetailPage_Goods with the item's FID, plus extras copied from the
 * host activity's intent. When permitted, a long press opens a dialog with two actions: fetch
 * getDetailInformation, which chains into getTableFormation and merges both replies through
 * DealData, or confirm a deleteEntityInfo_SouBao call that clears the lists and reloads.
 * Quantities typed into a cell or changed with its plus and minus buttons are kept in alNum by
 * goods ID.
 */
package com.gs.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.GoodsProperty;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.StrUtils;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.net.ServiceURL;
import com.belratix.activity.DataDetailPage_Goods;
import com.belratix.activity.DealData;
import com.belratix.activity.Login;
import com.belratix.activity.MapApps;
import com.belratix.activity.NetworkPromptActivity;
import com.belratix.activity.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Fragment2 extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	private GridView gridView;
	private int imageSize;
	// gridView的适配器
	private GridViewAdapter gvAdapter;
	private Dialog dialog_calZuo;
	/**
	 * Index of the item last clicked or long-pressed; the buttons of the long-press dialog and the
	 * delete confirmation read it to pick the goods ID they send.
	 */
	private int position;
	private View currentDeleteView;
	private TextView tv_payment;
	private TextView tv_wxts;
	/**
	 * Confirmation dialog built in onCreateView from R.layout.is_pay_ment; the delete flow
	 * relabels its buttons and text each time and reuses it.
	 */
	private MyDialog is_pay_ment;
	private TextView tv_hengxian;
	private Button payment_yes;
	private Button payment_cannel;
	private String shangJiaDeptId;// 商家DeptID值
	private String shangJiaName;// 商家名称
	private String mTableName;
	private RequestQueue requestQueue;

	/**
	 * The five al lists describe the items of the selected tab and are filled together from that
	 * tab, so index i in al, alID, alDeptID, alINFO and alURLS is the same goods item; the adapter
	 * and every click handler depend on that alignment.
	 */
	private ArrayList<String> al = new ArrayList<String>();// 每个商品的首张图片url
	private ArrayList<String> alID = new ArrayList<String>();// 每个商品的ID
	/**
	 * Keyed by goods ID rather than grid position, so a recycled cell looks up the quantity of the
	 * item it now shows; values are the raw text of the quantity box and may be empty.
	 */
	private HashMap<String, String> alNum = new HashMap<String, String>();// 每个商品的数量
	private ArrayList<String> alDeptID = new ArrayList<String>();// 每个商品的Dept_id
	private ArrayList<String> alINFO = new ArrayList<String>();// 每个商品的详细信息字符串
	private ArrayList<ArrayList<String>> alURLS = new ArrayList<ArrayList<String>>();// 每个商品的所有图片url
	/**
	 * After a successful list load these three hold the values of the tab at selectPosition; they
	 * go to the detail page and to the detail and delete requests.
	 */
	private String OP_ID = "";// 表的ID
	private String tableName = "";// 表名
	private String layerCode = "";// 层名
	private LinearLayout ll_img_dialog;
	/**
	 * True until onCreateView has started the first searchData call, so a recreated view does not
	 * load again; while it is true the adapter keeps the wait overlay visible.
	 */
	private boolean isFristGet = true;
	
	/**
	 * Nothing in this class changes it, so the tab at index 0 is the one whose goods are shown.
	 */
	private int selectPosition = 0;
	private ArrayList<HashMap<String, Object>> goodsDataFirst = new ArrayList<HashMap<String, Object>>();
	private List<Map<String, Object>> list_value = new ArrayList<Map<String, Object>>();
	private List<ItemBean> listBean = new ArrayList<ItemBean>();
	private List<Map<String, Object>> list_table = new ArrayList<Map<String, Object>>();
	private String dept_id = "";
	private String user_id = "";
	private Boolean IsShuaXin = false;
	private int index = 0;
	
	/**
	 * Leaves caidan_id, FID and the other request values null and isOnline at 0, and an isOnline
	 * of 0 hides the buy box in every cell.
	 */
	public Fragment2() {

	}

	private String caidan_id;
	private String FID;
	private String OP_ID_PK;
	private int isOnline;
	private String roleId;
	private String telephone = "";
	private String scf_value = "";
	private String zfzt_value = "";
	private String mjyf_value = "";
	private String qsjg_value = "";
	private String n_roleid = "";
	private String ismai;

	// 构造函数 接收点击进来所有的值
	public Fragment2(String caidan_id, String fID, String oP_ID_PK,
			String roleId, String telephone, String scf_value,
			String zfzt_value, String mjyf_value, String qsjg_value,
			String n_roleid, String isOnLine, String ismai) {
		this.caidan_id = caidan_id;
		this.FID = fID;
		this.OP_ID_PK = oP_ID_PK;
		this.roleId = roleId;
		this.telephone = telephone;
		this.scf_value = scf_value;
		this.zfzt_value = zfzt_value;
		this.mjyf_value = mjyf_value;
		this.qsjg_value = qsjg_value;
		this.ismai = ismai;
		this.n_roleid = n_roleid;
		// isOnLine arrives as text: null, empty or the literal "null" fall back to 1, which keeps
		// the buy box visible; any other value must parse as an int, and for example "0" hides the
		// box in getView.
		if (isOnLine != null && !"".equals(isOnLine) && !"null".equals(isOnLine)) {
			isOnline = Integer.parseInt(isOnLine);
		} else {
			isOnline = 1;
		}
	}

	/**
	 * When it is set and visible, onItemClick refuses to open a detail page and shows a loading
	 * toast instead; a successful list load hides it.
	 */
	public LinearLayout lodingLL;

	// 显示点击重新加载提示
	private void clickanain() {
		// Turns the wait overlay into a retry prompt: the spinner is hidden, and tapping the
		// overlay restores the spinner and loading text and calls searchData again with the same
		// caidan_id.
		wait_pro.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_text.setTextSize(21);
		wait_text.setTextColor(0xff6c6c6c);
		wait_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wait_pro.setVisibility(View.VISIBLE);
				wait_text.setText("数据加载中，请稍候...");
				searchData(caidan_id);
			}
		});
	}

	/**
	 * Caches the views of one grid_item cell so getView can rebind a recycled cell without looking
	 * them up again; iv and number also carry the current position as their plain tag.
	 */
	class ViewHolder {
		ImageView iv;
		LinearLayout ll;
		EditText number;
		private ImageView parcelimage;
		private ImageView plus;
		private ImageView reduce;
		private TextView sj_name;
		private TextView new_jia;
		private RelativeLayout real_buy;
		private TextView old_jia;
		private TextView sheng;
	}

	/**
	 * searchData passes this handler and the code 100 to CurrencyTask; a message whose what is 100
	 * switches the overlay to the retry prompt.
	 */
	Handler handler = new Handler() {
		// Handle处理
		@Override
		public void handleMessage(Message msg) {
			// 判断消息
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				clickanain();
				break;
			}
		}
	};
	private Context parentContext;
	/**
	 * Set to the host activity in onCreateView and used for every request, toast, intent and
	 * dialog here.
	 */
	private Context context2 = null;
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();// goodsData是商家页面的所有信息
	/**
	 * titleName and titleId gain one entry per tab on each list load and are appended to without
	 * being cleared.
	 */
	private ArrayList<String> titleName = new ArrayList<String>();
	private ArrayList<String> titleId = new ArrayList<String>();
	// viewPagerGoodsInfo是每页的所有信息字符串
	private ArrayList<ArrayList<String>> viewPagerGoodsInfo = new ArrayList<ArrayList<String>>();
	// detailPictureUrl是每页每个商品的所有图片url
	private ArrayList<ArrayList<ArrayList<String>>> detailPictureUrl = new ArrayList<ArrayList<ArrayList<String>>>();
	// goodsId是每页的所有ID
	private ArrayList<ArrayList<String>> goodsId = new ArrayList<ArrayList<String>>();
	// 商品所属部门ID
	private ArrayList<ArrayList<String>> goodsDeptId = new ArrayList<ArrayList<String>>();
	/**
	 * Records whether the last list load left nothing to show, so onCreateView can show the empty
	 * message again if the view is rebuilt after the data arrived.
	 */
	private boolean isContentNull = false;
	/**
	 * Receives every request result of this fragment and branches on methodName. The callbacks
	 * write the shared lists and the wait views, so wait_lay, wait_pro, wait_text and gvAdapter
	 * must have been set by onCreateView before a reply arrives. parentContext is not assigned
	 * before this initializer runs, so the handler is built with null; the callbacks use their
	 * context argument or context2 instead.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(parentContext) {

		// Holds the goods entries of the last tab whose child part was non-empty; the
		// empty-content check below reads it, so it stays null until some tab has had goods.
		private String[] eachChildInfo;

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {

			// The list branch reads only the first row of connList, under the key childInfo.
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
					.get("connList");
			// 第一次进入此界面解析商家信息的子table信息。
			if ("getChildTableInfo_souBao".equals(methodName)) {

				ArrayList<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
				goodsData.clear();
				goodsDataFirst.clear();
				if (lodingLL != null) {
					lodingLL.setVisibility(View.GONE);
				}
				// childInfo packs every tab into one string. Tabs are separated by @#@. A tab's
				// LABEL, OPID, TABLENAME, LAYERCODE and child part are separated by @@, the goods
				// in the child part by ~~, and the fields of one goods item by &&. For example,
				// "A@@5@@t@@L@@1&&p.jpg&&info" gives one tab holding one item whose FID is 1. Each
				// tab needs at least five @@ fields and each item at least three && fields, or the
				// indexing throws.
				String childInfo = (String) list.get(0).get("childInfo");

				if (childInfo != null && !"".equals(childInfo) && !"null".equals(childInfo))
				{
					String[] eachInfo = childInfo.split("@#@");

					for (int j = 0; j < eachInfo.length; j++) 
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The -1 limit keeps trailing empty fields, so a tab ending in an empty
						// child part, such as "A@@5@@t@@L@@", still has an index 4.
						map.put("LABEL", eachInfo[j].split("@@", -1)[0]);
						map.put("OPID", eachInfo[j].split("@@", -1)[1]);
						map.put("TABLENAME", eachInfo[j].split("@@", -1)[2]);
						map.put("LAYERCODE", eachInfo[j].split("@@", -1)[3]);
						if (eachInfo[j].split("@@", -1)[4] != null&& !"".equals(eachInfo[j].split("@@", -1)[4]) && !"null".equals(eachInfo[j].split("@@", -1)[4]))
						{
							List<HashMap<String, Object>> child = new ArrayList<HashMap<String, Object>>();
							child.clear();
							eachChildInfo = eachInfo[j].split("@@", -1)[4].split("~~");
							for (int k = 0; k < eachChildInfo.length; k++)
							{
								String[] fidChildInfo = eachChildInfo[k].split("&&", -1);
								HashMap<String, Object> newMap = new HashMap<String, Object>();
								
								String fid = fidChildInfo[0];
								String picPath = fidChildInfo[1];
								String showInfo = fidChildInfo[2];
								newMap.put("FID", fid);
								newMap.put("PICPATH", picPath);
								newMap.put("SHOWINFO", showInfo);
								
								// Tabs whose OPID is "9" carry two more && fields per item,
								// CAITYPE and CAIDEPTID, so their items need five fields. For
								// other tabs CAIDEPTID is absent, goodsDeptId later gets null for
								// their items, and a long press on those items never opens the
								// dialog.
								if ("9".equals(eachInfo[j].split("@@",- 1)[1])) 
								{
									String caiType = fidChildInfo[3];
									String caiDept_id = fidChildInfo[4];
									
									newMap.put("CAITYPE", caiType);
									newMap.put("CAIDEPTID", caiDept_id);
								}
								
								child.add(newMap);
							}
							map.put("CHILDINFO", child);
							
						} else {
							// The string "123" marks a tab without goods; the loop below tests for
							// it and gives that tab empty lists, so the per-tab lists still hold
							// one entry per tab.
							map.put("CHILDINFO", "123");
						}
						
						listMap.add(map);
					}
				}

				wait_lay.setVisibility(View.GONE);
				goodsData = listMap;
				// goodsDataFirst now refers to the same list as goodsData, so clearing either one
				// clears both.
				goodsDataFirst = goodsData;// 存储第一次传过来的值
				// The four per-tab lists are rebuilt in step, one entry per tab in goodsData
				// order, so index selectPosition addresses the same tab in each of them.
				goodsId.clear();
				goodsDeptId.clear();
				viewPagerGoodsInfo.clear();
				detailPictureUrl.clear();
				for (HashMap<String, Object> map : goodsData) {
					titleName.add((String) map.get("LABEL"));
					titleId.add((String) map.get("OPID"));
					// These are overwritten for every tab in this loop; the block after the loop
					// sets them back to the selected tab.
					OP_ID = (String) map.get("OPID");
					tableName = (String) map.get("TABLENAME");
					layerCode = (String) map.get("LAYERCODE");

					if (map.get("CHILDINFO").equals("123")) {
						goodsId.add(new ArrayList<String>());
						goodsDeptId.add(new ArrayList<String>());
						viewPagerGoodsInfo
								.add(new ArrayList<String>());
						detailPictureUrl
								.add(new ArrayList<ArrayList<String>>());
					} else {

						ArrayList<String> everyGoodsId = new ArrayList<String>();
						ArrayList<String> everyGoodsDeptId = new ArrayList<String>();
						ArrayList<ArrayList<String>> pagePictureUrl = new ArrayList<ArrayList<String>>();
						ArrayList<String> pageGoodsInfo = new ArrayList<String>();
						for (HashMap<String, Object> childMap : (List<HashMap<String, Object>>) map
								.get("CHILDINFO")) {

							everyGoodsId.add((String) childMap.get("FID"));
							everyGoodsDeptId.add((String) childMap
									.get("CAIDEPTID"));

							pageGoodsInfo.add((String) childMap.get("SHOWINFO"));
							String s = (String) childMap
									.get("PICPATH");
							ArrayList<String> everyPictureUrl = new ArrayList<String>();
							// PICPATH holds one item's image URLs separated by ###; an empty
							// PICPATH yields a single empty URL, while text made only of
							// separators yields none.
							for (String s1 : ((String) childMap.get("PICPATH"))
									.split("###")) {
								everyPictureUrl.add(s1);
							}
							pagePictureUrl.add(everyPictureUrl);
						}
						goodsId.add(everyGoodsId);
						goodsDeptId.add(everyGoodsDeptId);
						viewPagerGoodsInfo.add(pageGoodsInfo);
						detailPictureUrl.add(pagePictureUrl);
					}
				}

				// 取当前选中tab的商品
				if (goodsId != null && goodsId.size() > 0) {
					alID.addAll(goodsId.get(selectPosition));
				}
				if (goodsDeptId != null && goodsDeptId.size() > 0) {
					alDeptID.addAll(goodsDeptId.get(selectPosition));
				}
				if (viewPagerGoodsInfo != null && viewPagerGoodsInfo.size() > 0) {
					alINFO.addAll(viewPagerGoodsInfo.get(selectPosition));

				}
				if (detailPictureUrl != null && detailPictureUrl.size() > 0) {
					alURLS.addAll(detailPictureUrl.get(selectPosition));

					if (al != null) {
						al.clear();
					}
					for (ArrayList<String> arr : detailPictureUrl
							.get(selectPosition)) {

						// An item without any URL still adds a null entry, so al stays the same
						// length as alID and alINFO.
						if (arr.size() != 0) {

							al.add(arr.get(0));

						} else {
							al.add(null);
						}
					}
				}

				if (goodsData != null && goodsData.size() > 0) {
					OP_ID = (String) goodsData.get(selectPosition).get("OPID");
					tableName = (String) goodsData.get(
							selectPosition).get("TABLENAME");
					layerCode = (String) goodsData.get(
							selectPosition).get("LAYERCODE");

				}
				// The empty message is shown when no tab has had goods entries, the lists are
				// empty, or al ended up empty; isContentNull keeps the result for onCreateView.
				if (eachChildInfo == null || eachChildInfo.length == 0
						|| goodsDeptId == null || goodsDeptId.size() == 0|| goodsDeptId == null || goodsDeptId.size() == 0 || goodsData == null|| goodsData.size() == 0
						|| al.size() == 0) {
					wait_lay.setVisibility(View.VISIBLE);
					isContentNull = true;
					wait_pro.setVisibility(View.GONE);
					wait_text.setText("暂无商品！");
					wait_text.setTextSize(21);
					wait_text.setTextColor(0xff6c6c6c);
				} else {
					isContentNull = false;
				}
				// The adapter counts al, so this refresh is what makes the new items appear in the
				// grid.
				gvAdapter.notifyDataSetChanged();

			}else if ("getDetailInformation".equals(methodName))
			{
				isHide = false;
				// Keeps the value rows of the long-pressed item, then requests the table layout
				// for OP_ID as getTableFormation; that branch merges both lists, so this one must
				// run first.
				list_value = (List<Map<String, Object>>) connMap
						.get("connList");
				System.out.println("========list_value==>"
						+ String.valueOf(list_value));
				WebServicesMap map = new WebServicesMap();
				map.put("Integer", OP_ID);
				map.put("String", "3");
				new CurrencyTask("getTableFormation", map, wsh, context2) {
					// 根据本地文件是否存在，决定直接解析还是到后台请求
					@Override
					protected Map<String, Object> doInBackground(
							Void... params) {
						// Offline, the task returns createDefaultMap(). Online, it reads the
						// cached file OPID_<OP_ID> from the download folder and parses it as JSON,
						// and it asks the server through getInfos only when the file is missing,
						// unreadable or parses to no rows.
						Map<String, Object> map;
						if (!getNetConnectStatus()) {
							map = createDefaultMap();
						} else {
							String fileName = "OPID_" + OP_ID;
							TableVersionUtil vUtil = new TableVersionUtil();
							// This stays null without external storage, and the lookup path then
							// begins with the text "null".
							String SDCardRoot = null;

							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
							String tblStr_xml = null;
							List<Map<String, Object>> listMaps = null;

							// 如果本地文件不存在，直接调用父类的方法去后台获取数据
							if (!XMLFile.exists()) {
								currencyMap = getInfos(null, -1);
								// An arg1 of CONN_FAILED from getInfos ends the task early with that
								// result.
								if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
									return currencyMap;
								}
								 
							} else if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
								//如果本地文件已经存在了，就首先去本地查询解析，失败再去调用父类的方法后台加载
								try {
									tblStr_xml = vUtil.readXMLFile(fileName);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (tblStr_xml != null) {
									// CONN_SUCCESS marks the cached copy as a success, so the handler
									// treats it like a server reply. If the file is unreadable or
									// parses to no rows, the task falls back to the server.
									currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
									try {
										JsonService jsonService = new JsonService();
										listMaps = JsonService
												.JsontoListMaps(tblStr_xml);

									} catch (Exception e) {
										e.printStackTrace();
									}
									if (listMaps != null && listMaps.size() != 0) {
										// 现在只有JSON串
										currencyMap.put("connXML", tblStr_xml);
										currencyMap.put("connList", listMaps);
										currencyMap.put("methodName",  "getTableFormation");

									} else {
										currencyMap = getInfos(null, -1);
										if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
											return currencyMap;
										}
									}
								} else {
									// 执行父类方法去调用后台，获取的信息保存到本地,方法已在父类实现
									currencyMap = getInfos(null, -1);
									if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
										return currencyMap;
									}
								}
							}
							map = currencyMap;
						}
						return map;

					}

				}.execute();
			}else if ("getTableFormation".equals(methodName)) {
				isHide = true;
				String sstrXMl = (String) connMap.get("connXML");
				// 将获取的信息保存到SD卡
				TableVersionUtil vUtil = new TableVersionUtil();
				
				String fileName = "OPID_" + OP_ID;
				// Unlike the lookup in doInBackground, a missing card gives an empty root here, so
				// the path is the download folder followed by OPID_<OP_ID>.
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName); 
				// The reply is written to the cache only when no file exists yet, so a later reply
				// never replaces an existing copy; that file is what doInBackground reads next
				// time.
				if (!XMLFile.exists()) {
					try {  
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e1) { 
						e1.printStackTrace();
					}
				} 
				list_table = (List<Map<String, Object>>) connMap.get("connList");
				listBean.clear();
				// DealData.getData_T_V_New combines the table layout with the value rows that the
				// getDetailInformation branch stored in list_value, so that branch must have run
				// for the same item first.
				listBean = DealData.getData_T_V_New(list_table, list_value);
				if (listBean.size() == 0) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				
			}else if ("deleteEntityInfo_SouBao".equals(methodName)) {
				// A successful delete empties the flat lists and goodsDataFirst, which also
				// empties goodsData because both refer to one list, and then reloads the same
				// category so the lists are rebuilt from the server.
				Toast.makeText(context2, "删除成功!", Toast.LENGTH_SHORT).show();
				al.clear();
				alID.clear();
				alDeptID.clear();
				alINFO.clear();
				alURLS.clear();
				goodsDataFirst.clear();
				searchData(caidan_id);
			}

		}

		@Override
		public void noInfos(Context context, String methodName) {
			// The three failure callbacks leave the overlay showing their message with the spinner
			// hidden; unlike clickanain, they attach no click listener of their own.
			wait_text.setText("暂无数据，请稍后再试！");
			wait_pro.setVisibility(View.GONE);
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			wait_text.setText("网络异常，请重试！");
			wait_pro.setVisibility(View.GONE);
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);
		}

		@Override
		public void getDataError(Context context, String methodName) {
			wait_text.setText("网络异常，请重试！");
			wait_pro.setVisibility(View.GONE);
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);
		}

	};
	private int totalCount = 0;
	private RelativeLayout wait_lay;
	private ProgressBar wait_pro;
	private TextView wait_text;

	// 返回一个转换成list顺序的Set集合
	public ArrayList<Float> changeSetToList(Set<Float> set) {
		// Copies the row keys into a list so getView can sort them; the iteration order of a
		// HashMap key set carries no meaning.
		ArrayList<Float> al = new ArrayList<Float>();
		for (Float i : set) {
			al.add(i);
		}
		return al;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The confirmation dialog and its views are set up before the layout is inflated, so the
		// delete flow in onClick only has to relabel them.
		is_pay_ment = MyDialog.createDialog(getActivity(),R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView) is_pay_ment.findViewById(R.id.tv_hengxian);

		View view = inflater.inflate(R.layout.gridview_lay, container, false);
		// The loop body runs once: it sets context2 to the host activity only if it is still null,
		// so a context kept from an earlier onCreateView is reused.
		while (true) {
			if (context2 == null) {
				context2 = getActivity();
				break;
			} else {
				break;
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context2).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		wait_lay = (RelativeLayout) view.findViewById(R.id.wait_lay);
		wait_pro = (ProgressBar) view.findViewById(R.id.wait_pro_img);
		wait_text = (TextView) view.findViewById(R.id.wait_text);

		// Only the first onCreateView starts a load; a recreated view relies on the data already
		// held and on isContentNull for the empty message.
		if (isFristGet) {
			searchData(caidan_id);
			isFristGet = false;
		}
		// An empty user_id makes the plus button, or a non-zero quantity, open Login; dept_id
		// decides which items a long press may manage.
		user_id = UtilTool.getUserStr(context2, "USER_ID");
		dept_id = UtilTool.getUserStr(context2, "DEPT_ID");
		// 展示信息和删除dialog
		ll_img_dialog = (LinearLayout) ((Activity) context2)
				.getLayoutInflater().inflate(R.layout.pri_update_img1, null);
		View btn_shuXing = ll_img_dialog.findViewById(R.id.pri_update_shuxing);
		View btn_shanChu = ll_img_dialog.findViewById(R.id.shanchu);
		btn_shuXing.setOnClickListener(this);
		btn_shanChu.setOnClickListener(this);
		btn_shuXing.setVisibility(View.VISIBLE);
		btn_shanChu.setVisibility(View.VISIBLE);
		// 商品列表
		if (isContentNull) {
			wait_lay.setVisibility(View.VISIBLE);
			isContentNull = true;
			wait_pro.setVisibility(View.GONE);
			wait_text.setText("暂无商品！");
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);
		}
		gridView = (GridView) view.findViewById(R.id.gridView_goods);
		if (context2 != null) {
			gvAdapter = new GridViewAdapter(context2);

			gridView.setAdapter(gvAdapter);
			gridView.setOnItemClickListener(this);
			gridView.setOnItemLongClickListener(this);
		}

		return view;
	}

	/**
	 * Binds one cell per entry of al. Each cell reads the goods string at the same index of alINFO
	 * and the ID at the same index of alID, so these lists must stay the same length.
	 */
	public class GridViewAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		String goodsInfo;
		private Bitmap bitmap;

		/**
		 * Loads the nopic drawable once, as the placeholder each bound cell shows before ImgUtil
		 * is called for its own URL.
		 */
		public GridViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.nopic);
			bitmap = bd.getBitmap();
		}

		@Override
		public int getCount() {
			// Counts image entries rather than info strings, so al decides how many cells the grid
			// asks for.
			return al.size();
		}

		@Override
		public Object getItem(int i) {
			return al.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int i, View view, ViewGroup parent) {
			ViewHolder holder;
			// The wait overlay stays visible during the first load or while there are no info
			// strings, and it is hidden once a cell is drawn with data.
			if (alINFO == null || isFristGet || alINFO.size() == 0) {
				wait_lay.setVisibility(View.VISIBLE);
			} else {

				wait_lay.setVisibility(View.GONE);
			}
			// 位置超出商品信息数量时显示加载中
			if (i == alINFO.size()) {
					LinearLayout layout = new LinearLayout(context);
					layout.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					layout.setBackgroundColor(getResources().getColor(
							R.color.gray_item));
					
					layout.setGravity(Gravity.CENTER);
					
					TextView lodingTV = new TextView(context);
					lodingTV.setText("加载中，请稍候...");
					lodingTV.setBackgroundColor(Color.BLACK);

					layout.addView(lodingTV);
					return layout;
				}
			
			goodsInfo = alINFO.get(i);

			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.grid_item, null);
				holder.iv = (ImageView) view.findViewById(R.id.goodsShow_iv);// 菜品图片
				holder.sj_name = (TextView) view.findViewById(R.id.sj_name);// 菜品名字
				holder.new_jia = (TextView) view.findViewById(R.id.new_jia);// 新价格
				holder.old_jia = (TextView) view.findViewById(R.id.old_jia);// 原价
				holder.sheng = (TextView) view.findViewById(R.id.sheng_jia);// 省
				holder.reduce = (ImageView) view.findViewById(R.id.del_img);// 减
				holder.number = (EditText) view.findViewById(R.id.buy_num);// 数量
				holder.plus = (ImageView) view.findViewById(R.id.add_img);// 加
				holder.parcelimage = (ImageView) view.findViewById(R.id.parcel);
				holder.real_buy = (RelativeLayout) view.findViewById(R.id.real_buy);// 购买框
				// The plain tag holds the position for the image click and the text watcher, and
				// the get_number tag holds the box itself. Both listeners are attached only once
				// per new view, and they read the position that the rebind below keeps current.
				holder.number.setTag(Integer.valueOf(i));
				holder.number.setTag(R.id.get_number, holder.number);
				holder.number.addTextChangedListener(new MyTextWatcher(holder));
				holder.iv.setTag(Integer.valueOf(i));

				// Opens the same detail page as onItemClick, taking the position from the image's
				// tag so that a recycled cell opens the item it currently shows.
				holder.iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context2,DataDetailPage_Goods.class);
						intent.setAction("caipinDetial");
						Bundle bundle = new Bundle();
						// 表的ID和表名称
						bundle.putString("OP_ID", OP_ID);
						// 所点击的商品的ID
						bundle.putString("FID", alID.get((Integer) v.getTag()));
						bundle.putString("tableName", tableName);
						bundle.putString("layerCode", layerCode);
						bundle.putString("showdetailFlag", "yes");
						bundle.putString("dingdanhao", getActivity().getIntent().getStringExtra("dingdanhao"));
						bundle.putString("OP_ID_PK", getActivity().getIntent().getStringExtra("OP_ID_PK"));
						bundle.putString("SHANGJIADEPT_ID", getActivity().getIntent().getStringExtra("SHANGJIADEPT_ID"));
						bundle.putString("SHANGJIAID", getActivity().getIntent().getStringExtra("SHANGJIAID"));
						bundle.putString("zfzt_value", getActivity().getIntent().getStringExtra("zfzt_value"));
						bundle.putString("scf_value", getActivity().getIntent().getStringExtra("scf_value"));
						bundle.putString("sjdh_value", getActivity().getIntent().getStringExtra("sjdh_value"));
						bundle.putString("shangJiaName", getActivity().getIntent().getStringExtra("shangJiaName"));
						bundle.putString("mjyf_value", getActivity().getIntent().getStringExtra("mjyf_value"));
						bundle.putString("qsjg_value", getActivity().getIntent().getStringExtra("qsjg_value"));
						bundle.putString("sc_or_not", getActivity().getIntent().getStringExtra("sc_or_not"));
						bundle.putString("plusminutes", getActivity().getIntent().getStringExtra("plusminutes"));
						bundle.putString("N_WAITTIME", getActivity().getIntent().getStringExtra("N_WAITTIME"));
						bundle.putString("roleId", getActivity().getIntent().getStringExtra("roleId"));
						bundle.putString("variety", caidan_id);
						bundle.putString("pack", "0.0");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
				// A recycled view keeps its listeners, so only the position tags are moved to the
				// new item.
				holder.number.setTag(Integer.valueOf(i));
				holder.iv.setTag(Integer.valueOf(i));
			}
			// 隐藏自购物车
			if (isOnline <= 0) {
				holder.real_buy.setVisibility(View.GONE);
			}
			// The placeholder is set first so a recycled cell does not keep the previous item's
			// picture before ImgUtil is called for this item.
			holder.iv.setImageBitmap(bitmap);
			String name = "";// 菜品名字
			String price = "";// 商城价
			String pack = "0.0";// 打包盒费
			String yuanjia = "0.0";// 商城原价
			String cha_value = "";// 是否有活动
			// goodsInfo holds one item's fields separated by ^^. In each field the ninth comma
			// part is the SQID, and the text after the first colon, up to the next comma, is the
			// value. For the field "p:12元,a,b,c,d,e,f,g,42" the SQID is 42 and price becomes
			// "12元". Every field needs nine comma parts and a colon, or the indexing throws.
			for (int i_tmp = 0; i_tmp < goodsInfo.split("\\^\\^").length; i_tmp++) {
				// 如果SQID的值为2则说明这是菜品名称字段的属性值
				if ("2".equals(goodsInfo.split("\\^\\^")[i_tmp].split(",")[8].trim())) {
					name = goodsInfo.split("\\^\\^")[i_tmp].split(":")[1].split(",")[0].trim();
				}
				// 如果SQID的值为42则说明这是商城价字段的属性值
				if ("42".equals(goodsInfo.split("\\^\\^")[i_tmp].split(",")[8].trim())) {
					// 按":"分割后取第二位，再按","分割取第一位即为字段的值
					price = goodsInfo.split("\\^\\^")[i_tmp].split(":")[1].split(",")[0].trim();
				}
				// 如果SQID的值为58则说明这是打包盒字段的属性值
				if ("58".equals(goodsInfo.split("\\^\\^")[i_tmp].split(",")[8].trim())) {
					pack = goodsInfo.split("\\^\\^")[i_tmp].split(":")[1].split(",")[0].trim();
				}
				//原价
				if ("65".equals(goodsInfo.split("\\^\\^")[i_tmp].split(",")[8].trim())) {
					yuanjia = goodsInfo.split("\\^\\^")[i_tmp].split(":")[1].split(",")[0].trim();
				}
				//原价差价
				if ("68".equals(goodsInfo.split("\\^\\^")[i_tmp].split(",")[8].trim())) {
					cha_value = goodsInfo.split("\\^\\^")[i_tmp].split(":")[1].split(",")[0].trim();
				}
			}
			String chajia = "0";
			// Values may carry the unit 元, and only the text before it is kept, so "12元" becomes
			// "12".
			if (pack.contains("元")) {
				pack = pack.split("元")[0].trim();
			}
			if (price.contains("元")) {
				price = price.split("元")[0].trim();
			}
			if (yuanjia.contains("元")) {
				yuanjia = yuanjia.split("元")[0];
			}
			// Both values must parse as numbers. price starts as "", so an item without an SQID 42
			// field keeps chajia "0". For example, yuanjia "15" and price "12" give chajia "3.0".
			if (!"".equals(price)) {
				Float cha = Float.parseFloat(yuanjia)-Float.parseFloat(price);
				chajia = String.valueOf(cha);
			}
			// 有打包盒费时显示打包盒图标
			if (!"".equals(pack) && !"0.0".equals(pack) && !"0".equals(pack)) {
				holder.parcelimage.setVisibility(View.VISIBLE);
			} else {
				holder.parcelimage.setVisibility(View.GONE);
			}
			holder.number.clearFocus();
			// ismai为false时隐藏加减号和数量
			if("false".equals(ismai))
			{
				holder.reduce.setVisibility(View.GONE);
				holder.plus.setVisibility(View.GONE);
				holder.number.setVisibility(View.GONE);
				
			}else {
				// infos packs name, price, pack fee and difference with commas and is stored on
				// all three controls under their own ids; MyTextWatcher splits it back on commas,
				// so a comma inside the name would shift the later fields.
				String infos = name.trim() + "," + price.trim() + ","
						+ pack.trim() + "," + chajia.trim();
				holder.reduce.setTag(R.id.reduceInfo, infos);
				holder.plus.setTag(R.id.plusInfo, infos);
				holder.number.setTag(R.id.numberInfo, infos);
				// 复用的条目显示本商品的数量
				holder.number.setText(alNum.containsKey(alID.get(i)) ? alNum.get(alID.get(i)) : "");
				
			}
			// 解析商品的所有字段属性（打包盒除外）
			ArrayList<GoodsProperty> pros = new ArrayList<GoodsProperty>();
			for (String s : goodsInfo.split("\\^\\^")) {
				if (s == null || "".equals(s) || s.contains("打包盒")) {
					continue;
				} else {
					GoodsProperty pro = new GoodsProperty(s);
					pros.add(pro);
				}
			}
			// 按行分组：key是行的值,value是这一行包含的字段
			HashMap<Float, ArrayList<GoodsProperty>> hm = new HashMap<Float, ArrayList<GoodsProperty>>();
			for (GoodsProperty pro : pros) {
				// 判断此行是否存在hashmap对应的"key" 即行值
				if (hm.get(pro.getRow()) != null) {
					hm.get(pro.getRow()).add(pro);
				} else {
					// 如果不存在则创建一个新的行字段组
					ArrayList<GoodsProperty> alist = new ArrayList<GoodsProperty>();
					alist.add(pro);
					hm.put(pro.getRow(), alist);
				}
			}
			// 对行号排序
			Set<Float> set = hm.keySet();
			ArrayList<Float> keyList = changeSetToList(set);
			Collections.sort(keyList);

			// Rows are drawn in ascending row order and, within a row, by getSort(). Only SQID 2,
			// 65 and 42 are drawn, into the name, original-price and price views, and a later
			// field with the same SQID overwrites the earlier text. old_jia starts hidden and is
			// shown only for a non-empty SQID 65 value.
			holder.old_jia.setVisibility(View.GONE);
			for (Float inte : keyList) {
				ArrayList<GoodsProperty> itemData = hm.get(inte);
				if (itemData.size() != 0) {
					// 对当前行的字段进行排序
					Collections.sort(itemData, new MyCompatator());
					for (GoodsProperty pro : itemData) {
						// 商品菜品名称
						if (pro.getSqID() == 2) {
							addText(holder.sj_name, pro);
						} else if (pro.getSqID() == 65) {
							if (pro.getNameValue() != null&& !"".equals(pro.getNameValue())) {
								holder.old_jia.setVisibility(View.VISIBLE);
								addText(holder.old_jia, pro);
							}
						} else if (pro.getSqID() == 42) {
							addText(holder.new_jia, pro);
						}
					}
				}
			}

			// The saving label needs an SQID 68 value, a non-zero original price and a non-zero
			// difference; for yuanjia "15" and price "12" it reads 省3.0.
			if (cha_value != null && !"".equals(cha_value)) {
				if (yuanjia == null || "".equals(yuanjia)
						|| "0".equals(yuanjia) || "0.0".equals(yuanjia)
						|| "null".equals(yuanjia)){
					holder.sheng.setVisibility(View.GONE);
					holder.old_jia.setVisibility(View.GONE);
				}else {
					if (chajia == null || "".equals(chajia) || "null".equals(chajia)
							|| "0.0".equals(chajia) || "0".equals(chajia)) {
						holder.sheng.setVisibility(View.GONE);
						holder.old_jia.setVisibility(View.GONE);
					} else {
						holder.sheng.setText("省" + chajia);
						holder.sheng.setVisibility(View.VISIBLE);

					}
				}

			} else {
				holder.sheng.setVisibility(View.GONE);
			}
			// A zero difference hides the original price even when SQID 65 had a value.
			if ("0".equals(chajia)||"0.0".equals(chajia)) {
				holder.old_jia.setVisibility(View.GONE);
			}
			// 原价加删除线
			holder.old_jia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			// The listeners are replaced on every bind so that they act on this holder's current
			// box. Without a logged-in user, plus opens Login; otherwise it adds one, treating an
			// empty box as 0, so "" becomes "1".
			holder.plus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (user_id == null || "".equals(user_id)) {
						Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, Login.class);
						intent.setAction("idea");
						startActivity(intent);
					} else {
						if (view.getTag(R.id.plusInfo) != null) {
							// 让数量自动加1
							String numText = holder.number.getText().toString();
							int totalnum = ("".equals(numText) ? 0 : Integer.parseInt(numText)) + 1;
							holder.number.setText(String.valueOf(totalnum));
						}
					}
				}
			});
			// 减1按钮
			holder.reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Minus acts only on a non-empty count of at least 1, so "1" becomes "0" while
					// "0" and an empty box stay as they are.
					if (!"".equals(holder.number.getText().toString())
							&& Integer.parseInt(holder.number.getText().toString()) >= 1) {
						// 让数量自动减1
						int totalnum = Integer.parseInt(holder.number.getText()
								.toString()) - 1;
						holder.number.setText(String.valueOf(totalnum));
					}
				}
			});
			String path = al.get(i).toString();
			ImgUtil.img(path, holder.iv);
			return view;
		}

		/**
		 * 设置TextView的文字和样式
		 */
		@SuppressWarnings("deprecation")
		public void addText(TextView tv, GoodsProperty gp) {
			if (gp.getThick() == 1) {
				tv.getPaint().setFakeBoldText(true);
			}
			tv.setTextSize(gp.getTextSize());
			tv.setTextColor(0xff7c7c7c);// 默认颜色
			// The stored color gets FF prepended as alpha, so "FF0000" becomes 0xFFFF0000, opaque
			// red. BigInteger parses the hex first and intValue keeps the low 32 bits, so colors
			// above Integer.MAX_VALUE still become negative ARGB ints.
			if (StrUtils.isNotNull(gp.getTextColor())) {
				tv.setTextColor((new BigInteger("FF" + gp.getTextColor(), 16))
						.intValue());
			}
			// A value of 0 shows only the text after the first colon, so "name: fish" shows
			// "fish"; any other value shows the whole name:value text.
			if (gp.getDisplayClumName() == 0) {
				tv.setText(gp.getNameValue().split(":")[1].trim());
			} else {
				tv.setText(gp.getNameValue());
			}
		}

		// 数量输入框的监听
		class MyTextWatcher implements TextWatcher {
			private int goodsnum = 0;
			private ViewHolder mHolder;

			/**
			 * Each watcher stays with one holder; the ID it writes under comes from the holder's
			 * position tag at the moment of each change, not from when the watcher was made.
			 */
			public MyTextWatcher(ViewHolder holder) {
				mHolder = holder;

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// A non-empty, non-zero count without a logged-in user opens Login instead of
				// being stored. Any other text, including empty or "0", is stored in alNum under
				// the ID at the box's current position.
				if (s != null && !"".equals(s.toString()) && !"0".equals(s.toString())
						&& (user_id == null || "".equals(user_id))) {
					Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, Login.class);
					intent.setAction("idea");
					startActivity(intent);
				} else {
					alNum.put(alID.get((Integer) mHolder.number.getTag()), s.toString());
					String infos = mHolder.number.getTag(R.id.numberInfo).toString();
					// 商品的名字
					String goodsName = infos.split(",")[0];
					// 商品价格，去掉单位
					String goodsPrice = infos.split(",")[1].split("元")[0];
					// 商品的打包盒费用
					String packFee = infos.split(",")[2];
					// 差价，去掉单位
					String cha_value = infos.split(",")[3].split("元")[0];
				}
			}
		}

	}

	/**
	 * Orders the fields of one row by ascending getSort(). Equal values return 0, and because
	 * Collections.sort is stable they keep their input order.
	 */
	class MyCompatator implements Comparator<GoodsProperty> {

		@Override
		public int compare(GoodsProperty user1, GoodsProperty user2) {

			if (user1.getSort() < user2.getSort()) {
				return -1;
			} else if (user1.getSort() > user2.getSort()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	// 条目的点击事件，跳转到商品详情页
	@Override
	public void onItemClick(AdapterView<?> parentView, View item, int position,
			long id) {
		// While lodingLL is showing, a tap only shows a toast; otherwise the detail page opens for
		// the tapped position.
		if (lodingLL != null&& lodingLL.getVisibility() == View.VISIBLE) {
			Toast.makeText(context2, "正在加载数据，请稍候...", Toast.LENGTH_SHORT).show();
			return;
		}
		// Storing the position lets the dialog buttons act on the last touched item.
		this.position = position;
		// 商品图片的url
		ArrayList<String> list = alURLS.get(position);
		// 商品详情的字符串
		String s = alINFO.get(position);

		Intent intent = new Intent(context2, DataDetailPage_Goods.class);
		intent.setAction("caipinDetial");
		Bundle bundle = new Bundle();
		// 表的ID和表名称
		bundle.putString("OP_ID", OP_ID);
		// 所点击的商品的ID
		bundle.putString("FID", alID.get(position));
		bundle.putString("tableName", tableName);
		bundle.putString("layerCode", layerCode);
		bundle.putString("showdetailFlag", "yes");
		// Most extras are copied unchanged from the host activity's intent, so the detail page
		// sees the same merchant and order values; an extra missing there is passed on as null.
		bundle.putString("dingdanhao", getActivity().getIntent().getStringExtra("dingdanhao"));
		bundle.putString("OP_ID_PK", getActivity().getIntent().getStringExtra("OP_ID_PK"));
		bundle.putString("SHANGJIADEPT_ID", getActivity().getIntent().getStringExtra("SHANGJIADEPT_ID"));
		bundle.putString("SHANGJIAID", getActivity().getIntent().getStringExtra("SHANGJIAID"));
		bundle.putString("zfzt_value", getActivity().getIntent().getStringExtra("zfzt_value"));
		bundle.putString("scf_value", getActivity().getIntent().getStringExtra("scf_value"));
		bundle.putString("sjdh_value", getActivity().getIntent().getStringExtra("sjdh_value"));
		bundle.putString("shangJiaName", getActivity().getIntent().getStringExtra("shangJiaName"));
		bundle.putString("mjyf_value", getActivity().getIntent().getStringExtra("mjyf_value"));
		bundle.putString("qsjg_value", getActivity().getIntent().getStringExtra("qsjg_value"));
		bundle.putString("sc_or_not", getActivity().getIntent().getStringExtra("sc_or_not"));
		bundle.putString("plusminutes", getActivity().getIntent().getStringExtra("plusminutes"));
		bundle.putString("N_WAITTIME", getActivity().getIntent().getStringExtra("N_WAITTIME"));
		bundle.putString("roleId", getActivity().getIntent().getStringExtra("roleId"));
		bundle.putString("variety", caidan_id);
		bundle.putString("pack", "0.0");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public synchronized void searchData(String caileiid) {
		// The keys name the argument type and repeat; the order of the put calls is the argument
		// order sent with getChildTableInfo_souBao, so reordering them changes the request.
		// synchronized keeps two callers from building requests at the same time.
		WebServicesMap map = new WebServicesMap();
		map.put("String", FID);
		// A missing OP_ID_PK, including the text "null", is sent as 0; otherwise the string is
		// passed as it is.
		if (OP_ID_PK == null || "".equals(OP_ID_PK)||"null".equals(OP_ID_PK)) {
			map.put("Integer", 0);
		} else {
			map.put("Integer", OP_ID_PK);
		}
		map.put("String", roleId);
		map.put("Integer", 150);
		map.put("Integer", "0");

		map.put("Integer", 8);
		map.put("String", UtilTool.getString(context2, "sj_dept_id"));
		map.put("String", UtilTool.getString(context2, "mbid"));
		map.put("String", "1");
		map.put("String", caileiid);
		
		// Without a network the request is skipped and NetworkPromptActivity is opened instead.
		if (GetNetWork.getDecideNetwork(context2)) 
		{
			new CurrencyTask("getChildTableInfo_souBao",map, wsh, context2, handler, 100) 
			{}.execute();
		} else {
			Intent intent = new Intent(context2, NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.position = position;
		// The manage dialog opens only when MapApps.dept_id_qx is set, the ifMyselfData setting is
		// "1" and the item's Dept_id equals the user's dept_id; in every other case false leaves
		// the long press unconsumed.
		String ifMyselfData = UtilTool.getString(context2, "ifMyselfData");
		if (MapApps.dept_id_qx != null && !"".equals(MapApps.dept_id_qx)&&!"null".equals(MapApps.dept_id_qx)) {
			if (ifMyselfData != null && "1".equals(ifMyselfData)) {
				if (dept_id.equals(alDeptID.get(position))) {
					// The dialog is built once around ll_img_dialog and reused; the position
					// stored above tells its buttons which item to act on.
					if (dialog_calZuo == null) {
						dialog_calZuo = new AlertDialog.Builder(context2).setTitle("操作").setView(ll_img_dialog).show();
					}
					dialog_calZuo.show();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// Handles the two buttons inside ll_img_dialog; both dismiss dialog_calZuo, which exists
		// because these buttons can only be reached through it.
		switch (v.getId()) {
		case R.id.pri_update_shuxing:
			// 让dialog消失掉
			dialog_calZuo.dismiss();
			// 查询对应商品的属性值

			WebServicesMap map = new WebServicesMap();
			// Requests the value rows of the long-pressed item; the reply reaches the
			// getDetailInformation branch of wsh, which then requests the table layout.
			map.put("String", alID.get(position));
			map.put("Integer", OP_ID);
			map.put("String", "3");
			map.put("Integer", 150);
			if (GetNetWork.getDecideNetwork(context2)) {
				// 到后台去获取table表和value值再进行解析
				new CurrencyTask("getDetailInformation", map, wsh, context2) {}.execute();
			} else {
				Intent intent = new Intent(context2, NetworkPromptActivity.class);
				startActivity(intent);
			}
			break;

			
		case R.id.shanchu:
			dialog_calZuo.dismiss();
			// 把当前的View记录下来
			currentDeleteView = v;
			// 把当前position存到tag中
			currentDeleteView.setTag(R.id.add02, Integer.valueOf(position));
			payment_yes.setText("是的");
			payment_cannel.setText("取消");
			tv_payment.setText("        您确定要删除这条信息吗？");
			payment_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					is_pay_ment.dismiss();
					// user_id is read again at confirm time so the delete is sent with the current
					// login.
					user_id=UtilTool.getUserStr(context2, "USER_ID");
					// 提示正在删除
					ProgressUtil.show(context2, "正在删除请稍候...");
					WebServicesMap map = new WebServicesMap();
					map.put("Integer", OP_ID);
					map.put("String", alID.get(position));
					map.put("String", user_id);
					if (GetNetWork.getDecideNetwork(context2)) {
						new CurrencyTask("deleteEntityInfo_SouBao",map, wsh, context2) {}.execute();
					} else {
						ProgressUtil.hide();
						Intent intent = new Intent(context2, NetworkPromptActivity.class);
						startActivity(intent);
					}
				}

			});
			payment_cannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					is_pay_ment.dismiss();
				}
			});
			// The dialog is shown only if it is not already visible; any exception from show() is
			// ignored.
			if (is_pay_ment != null) {
				if (!is_pay_ment.isShowing()) {
					try {
						is_pay_ment.show();
					} catch (Exception e) {
					}
				}
			}
        	break;
		}
	}
}
