/*
 * Collects static helpers for an Android app. It estimates distances between "longitude,latitude"
 * points and hides the soft keyboard. It saves and loads strings, lists of maps and lists of
 * ItemBean objects in SharedPreferences, using a text format that is written and read back in
 * matching form. It offers a dialog to pick and call a phone number and builds payment order
 * strings. It also starts location lookup, where a static progress dialog is shared between
 * initGPS and the location callback.
 */
package com.gs.util;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.location.BDLocation;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.model.ItemBean;
import com.belratix.activity.MapApps;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class UtilTool {
	// 存储方式
	public static final int TYPE_STRING = 0;
	/**
	 * These codes pick the text format used by storeInfoToShare and the matching parse in
	 * getInfoFromShare, so both must be called with the same code for one key.
	 */
	public static final int TYPE_LISTMAP = 1;
	public static final int TYPE_LISTITEM = 2;

	final static double DEF_PI = 3.14159265359; // PI
	final static double DEF_2PI = 6.28318530712; // 2*PI
	final static double DEF_PI180 = 0.01745329252; // PI/180.0
	final static double DEF_R = 6370693.5; // radius of earth

	/**
	 * Flat-plane approximation: the east-west length is the longitude difference scaled by the
	 * cosine of the first point's latitude, the north-south length is the latitude difference, and
	 * both are in the unit of DEF_R. Each argument must be "longitude,latitude", or parseDouble or
	 * the array access throws.
	 */
	public static double GetShortDistance(String startPoint, String endPoint) {// 根据经纬度计算两点之间的距离
		String u[] = getPoint(startPoint);
		String v[] = getPoint(endPoint);
		double lon1 = Double.parseDouble(u[0]); // 经度
		double lat1 = Double.parseDouble(u[1]); // 纬度
		double lon2 = Double.parseDouble(v[0]); // 经度
		double lat2 = Double.parseDouble(v[1]); // 纬度
		double ew1, ns1, ew2, ns2;
		double dx, dy, dew;
		double distance;
		// 角度转换为弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// 经度差
		dew = ew1 - ew2;
		// 若跨东经和西经180 度，进行调整
		if (dew > DEF_PI)
			dew = DEF_2PI - dew;
		else if (dew < -DEF_PI)
			dew = DEF_2PI + dew;
		dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
		dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
		// 勾股定理求斜边长
		distance = Math.sqrt(dx * dx + dy * dy);
		return distance;
	}

	/**
	 * Splits on every comma, so "116.2,39.9" gives ["116.2", "39.9"], and extra fields are kept
	 * but ignored by callers.
	 */
	public static String[] getPoint(String point) {
		String po[] = point.split(",");
		return po;
	}

	public static double getDistanceFormTwoPoint(double point_x1,double point_y1,double point_x2,double point_y2){
		double distanceTemp = 0;
		distanceTemp = GetShortDistance(point_x1+","+point_y1, point_x2+","+point_y2);
		return distanceTemp;
	}
	
	/**
	 * Point holds ints, so each coordinate reaches the distance formula as a whole number of
	 * degrees.
	 */
	public double getDistanceFormTwoPoint(Point ponit1, Point point2) {
		double distanceTemp = 0;
		distanceTemp = GetShortDistance(ponit1.x + "," + ponit1.y, point2.x + "," + point2.y);
		return distanceTemp;
	}
	public static void main(String[] args) {
		new UtilTool();
		// Traced: latitude differs by 0.000051 degrees, about 5.67 m, and longitude by 0.000009
		// degrees, about 1.00 m times cos(39.91°) ≈ 0.77 m, so the result is about 5.72 m.
		getDistanceFormTwoPoint(116.267317, 39.912475, 116.267308, 39.912526);
	}

	/**
	 * 键盘隐藏
	 */
	public static void hiddeSoftInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 *存储数据到SharePreference，存储方式：
	 * <p>
	 * 字符串用String，列表用分号和逗号分隔每条内容
	 * <p>
	 *复杂数据交互时用到Method，使用的是getname 方法
	 * @param type：
	 *            存储的方式
	 */
	public static void storeInfoToShare(Context context, String shareName, String shareKeyName, int type,
			Object collectionInfo) {
		// Every branch writes with commit(), which saves synchronously before returning; an
		// unknown type writes nothing.
		SharedPreferences share = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		String storeInfo = "";
		switch (type) {
		case TYPE_STRING:
			String collectionInfo1 = (String) collectionInfo;
			editor.putString(shareKeyName, collectionInfo1).commit();
			break;
		case TYPE_LISTMAP:
			// Map values are cast to String, so a non-String value throws ClassCastException.
			// Example: [{a=1, b=2}, {c=3}] is stored as "a:1,b:2;c:3", with commas between pairs
			// and semicolons between maps.
			List<Map<String, Object>> listMap = (List<Map<String, Object>>) collectionInfo;
			for (int i = 0; i < listMap.size(); i++) {
				Map<String, Object> map = listMap.get(i);
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = (String) map.get(key);
					storeInfo = storeInfo + key + ":" + value + ",";
				}
				if(storeInfo.length()>0){
					storeInfo = storeInfo.substring(0, storeInfo.length() - 1);
				}
				// Each inner trim drops only the trailing comma of the current entry, and the
				// final trim drops the last semicolon. An empty list stores "".
				storeInfo = storeInfo + ";";
			}
			if(storeInfo.length()>0){
				storeInfo = storeInfo.substring(0, storeInfo.length() - 1);
			}
			editor.putString(shareKeyName, storeInfo).commit();
			break;
		case TYPE_LISTITEM:
			List<ItemBean> listItemBean = (List<ItemBean>) collectionInfo;
			Method[] mehtods = null;
			for (int ii = 0; ii < listItemBean.size(); ii++) {
				// getDeclaredMethods has no guaranteed order, so field order in the stored text
				// can vary. Only methods declared on the item's own class are read.
				mehtods = listItemBean.get(ii).getClass().getDeclaredMethods();
				for (int i = 0; i < mehtods.length; i++) {
					Class<?> returnType = mehtods[i].getReturnType();
					String methodName = mehtods[i].getName();
					// Each String-returning method is invoked with no arguments; methods that need
					// arguments throw, and the empty catch skips them.
					if ("java.lang.String".equals(returnType.getName())) {
						try {
							String value = (String) mehtods[i].invoke(listItemBean.get(ii));
							if (value != null && !"null".equals(value)) {
								// The first three letters of the method name become "set", so
								// getName returning "Tom" is written as "setName:Tom", which
								// getInfoFromShare can later call as a setter. Null values and the
								// text "null" are left out.
								storeInfo = storeInfo + "set" + methodName.substring(3) + ":" + value + ",";
							}
						} catch (Exception e) {
						}
					}
				}
				if(storeInfo.length()>0){
					storeInfo = storeInfo.substring(0, storeInfo.length() - 1);
				}
				storeInfo = storeInfo + ";";
			}
			if(storeInfo.length()>0){
				storeInfo = storeInfo.substring(0, storeInfo.length() - 1);
			}
			editor.putString(shareKeyName, storeInfo).commit();
			break;
		}
	}

	
	/**
	 * Only TYPE_STRING removes anything; other codes leave the key untouched.
	 */
	private static void removeInfoToShare(Context context, String shareName, String shareKeyName, int type){
		SharedPreferences share = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		switch (type) {
		case TYPE_STRING:
			editor.remove(shareKeyName).commit();
			break;
		}
	}
	
	/*
	 * 存储字符串
	 */
	public static void storeString(Context context, String shareName, String strInfo) {
		// The parameter named shareName is used as the key inside the "Static" preferences file.
		storeInfoToShare(context, "Static", shareName, TYPE_STRING, strInfo);
	}

	// 获取存储的字符串
	public static String getString(Context context, String shareKeyName) {
		return (String) getInfoFromShare(context, "Static", shareKeyName, TYPE_STRING);
	}
	
	//只针对字符串
	public static void removeString(Context context, String shareKeyName){
		removeInfoToShare(context, "Static", shareKeyName, TYPE_STRING);
	}
	
	/**
	 * Like storeString, but it writes to the separate "user_info" preferences file.
	 */
	public static void storeUser(Context context, String shareName, String strInfo) {
		storeInfoToShare(context, "user_info", shareName, TYPE_STRING, strInfo);
	}

	// 获取存储的字符串
	public static String getUserStr(Context context, String shareKeyName) {
		return (String) getInfoFromShare(context, "user_info", shareKeyName, TYPE_STRING);
	}

	/**
	 * 获取SharedPreferences
	 */

	public static Object getInfoFromShare(Context context, String shareName, String shareKeyName, int type) {
		// A missing key reads as "", which yields zero entries, so the list types return empty
		// lists and TYPE_STRING returns "".
		SharedPreferences share = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		String share_info = share.getString(shareKeyName, "");
		Object o = share_info;
		// The limit -1 keeps trailing empty pieces, so "a:1;" gives two entries, the second being
		// "".
		String[] collectionInfoStr = share_info.length() == 0 ? new String[0] : share_info.split(";", -1);
		switch (type) {
		case TYPE_STRING:
			break;
		case TYPE_LISTMAP:
			List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < collectionInfoStr.length; i++) {
				String[] mapInfo = collectionInfoStr[i].split(",", -1);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < mapInfo.length; j++) {
					// Each pair maps the text before the first colon to the text after it, so
					// "a:1,b:2;c:3" gives [{a=1, b=2}, {c=3}]. A piece without a colon throws
					// ArrayIndexOutOfBoundsException.
					map.put(mapInfo[j].split(":", -1)[0], mapInfo[j].split(":", -1)[1]);
				}
				listMap.add(map);
			}
			o = listMap;
			break;
		case TYPE_LISTITEM:
			List<ItemBean> listItemBean = new ArrayList<ItemBean>();
			for (int i = 0; i < collectionInfoStr.length; i++) {
				ItemBean itemBean = new com.gs.model.ItemBean();
				try {
					String[] strs = collectionInfoStr[i].split(",");
					for (int j = 0; j < strs.length; j++) {
						// Each piece names a one-String-argument method, so "setName:Tom" calls
						// setName("Tom"). Any failure stops filling that item, but the partly
						// filled item is still added.
						Method method = itemBean.getClass().getMethod(strs[j].split(":", -1)[0], String.class);
						method.invoke(itemBean, strs[j].split(":", -1)[1]);
					}
				} catch (Exception e) {
				}
				listItemBean.add(itemBean);
			}
			o = listItemBean;
			break;
		default:
			// An unknown type code returns null instead of the stored text.
			o = null;
			break;
		}
		return o;
	}

	/**
	 * 弹出选择框进行电话拨号
	 */
	public static void callTel(final Context context, String telnumber, String str) {
		// str is a regular expression, so separators such as "|" or "." must be escaped by the
		// caller.
		final String[] hisArray = telnumber.split(str);
		CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			items[i] = "拨打电话：" + hisArray[i];
		}
		final CharSequence[] items1 = items;
		final Dialog dialog = new AlertDialog.Builder(context).setTitle("联系电话")
				.setItems(items1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						String s = items1[item].toString();
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						// Stripping every non-digit removes the label prefix and punctuation, so
						// "拨打电话：010-1234" dials "0101234".
						String num = p.matcher(s).replaceAll("").trim().toString();
						// ACTION_CALL dials directly, which requires the CALL_PHONE permission.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + num));
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/*
	 * 获取商品信息组合字符串
	 */
	public static String getNewOrderInfo(String getOutTradeNo) {
		// Builds quoted key="value" pairs joined by "&"; only the order number varies, and the
		// notify and return URLs are URL-encoded.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(getOutTradeNo);
		sb.append("\"&subject=\"");
		sb.append("肯德基");
		sb.append("\"&body=\"");
		sb.append("超级巨无霸：1个，欢乐全家桶：1个");
		sb.append("\"&total_fee=\"");
		sb.append("0.01");
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder.encode("http://notify.example/index.jsp"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb);
	}

	/*
	 * 获取商品信息组合字符串
	 */
	public static String getNewOrderInfo(String getOutTradeNo, String subject, String body, String price) {
		// Same key="value"&… format as the overload above, with subject, body and price taken from
		// the caller and none of them encoded. Here the notify and return URLs are written as
		// plain text.
		String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 卖家PID
		orderInfo += "&seller_id=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://" + "notify.msp.hk/notify.htm" + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		// Returns one more key="value" fragment in the same format as the order strings.
		return "sign_type=\"RSA\"";
	}

	
	/**
	 * Shared by initGPS and its location callback; null means no progress dialog is tracked.
	 */
	private static ProgressDialog pDialog;
	/**
	 * Progress Dialog工具类
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		// A new dialog is built on each call; being cancelable lets the user close it before a
		// location arrives, though pDialog still refers to it until the callback runs.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(MapApps.ProjectCname);
		pd.setMessage("正在定位，请稍候...");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);
		return pd;
	}
    
	
	public static  void initGPS(final String string,Context context,Application application){	
		// Only "twice" shows the dialog, and only while pDialog is null. It is dismissed and reset
		// when a location arrives.
		if("twice".equals(string)){
			if(pDialog==null){
				pDialog = UtilTool.getProgressDialog(context);
				pDialog.show();
			}
		}
	   // Every call creates and starts a new location service. Its doOther_alreadyPoint override
	   // is what clears pDialog, so a later "twice" call can show a new dialog.
	   BaiduServiceUtil baiduServiceUtil = new BaiduServiceUtil(context,application) {
		@Override
		public void doOther_alreadyPoint(BDLocation location) {
			if(pDialog!=null&&pDialog.isShowing()){
				pDialog.dismiss();
			}
			pDialog = null;
		}
	   };
	   baiduServiceUtil.startBaiduService();
	}
	
	
	
}
