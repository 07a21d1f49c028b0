/*
 * Runs one server request off the main thread and reports the outcome through a Message.
 * doInBackground first checks that Wi-Fi or mobile data is connected. If neither is, it returns a
 * map holding only methodName. Otherwise getInfos builds the request URL from the method name and
 * parameter list, fetches the text, wraps it into key/values form when needed and parses it into
 * currencyList. Status codes build up in currencyMessage.arg1 during the background work, and
 * onPostExecute attaches the result map as obj and sends that same message to currencyHandler on
 * the main thread.
 */
package com.gs.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.gs.json.JsonService;
import com.gs.net.EDecode;
import com.gs.net.GetWsContent;
import com.gs.util.UtilTool;
import com.gs.net.ServiceURL;
import com.belratix.activity.MapApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步任务——通用异步任务
 */
public abstract class CurrencyTask extends
		AsyncTask<Void, Void, Map<String, Object>> {
	/**
	 * On the network path getInfos fills this map under connXML, connList and methodName and
	 * returns this same object, so it is what the handler receives in msg.obj.
	 */
	public Map<String, Object> currencyMap = new HashMap<String, Object>();// 返回值

	public List<Map<String, Object>> currencyList = null;// 用于接收JSON解析后的数据

	/**
	 * One message per task: arg1 is set in the background to NETWORKERROR, CONN_SUCCESS,
	 * CONN_SUCCESS_NODATA or CONN_FAILED, and stays 0 if getNetConnectStatus fails by exception;
	 * obj is set only in onPostExecute.
	 */
	public Message currencyMessage = new Message();// 错误信息代码

	/**
	 * Must be non-null, since onPostExecute sends to it without a check.
	 */
	public WebServicesHandler currencyHandler = null;// 主线程串联异步任务

	public WebServicesMap servicesParameters = null;// 需要添加的集合参数

	public String currencyMethodName = null;// 方法名

	public Context context = null;// 基类

	/**
	 * Passed unchanged to GetWsContent.getContent; only the constructor taking requestTime
	 * replaces this default.
	 */
	public int requestTime = 200000;// 超时时间

	/**
	 * 带参的构造方法
	 * 
	 * @param currencyMethodName
	 *            异步方法名
	 * @param servicesParameters
	 *            参数集合
	 * @param currencyHandler
	 *            Handler对象
	 */
	public CurrencyTask(String currencyMethodName,
			WebServicesMap servicesParameters, WebServicesHandler currencyHandler,
			Context context) {
		this.currencyMethodName = currencyMethodName;
		this.currencyHandler = currencyHandler;
		this.servicesParameters = servicesParameters;
		this.context = context;
	}

	/**
	 * 带参的构造方法
	 * 
	 * @param currencyMethodName
	 *            异步方法名
	 * @param servicesParameters
	 *            参数集合
	 * @param currencyHandler
	 *            Handler对象
	 * @param requestTime
	 *            超时时间
	 */
	public CurrencyTask(String currencyMethodName,
			WebServicesMap servicesParameters,
			WebServicesHandler currencyHandler, Context context,
			int requestTime) {
		this.currencyMethodName = currencyMethodName;
		this.currencyHandler = currencyHandler;
		this.servicesParameters = servicesParameters;
		this.context = context;
		this.requestTime = requestTime;
	}

	public CurrencyTask(String currencyMethodName,
			WebServicesMap servicesParameters,
			WebServicesHandler currencyHandler, Context context,
			Handler handlers) {
		this.currencyMethodName = currencyMethodName;
		this.currencyHandler = currencyHandler;
		this.servicesParameters = servicesParameters;
		this.context = context;
		this.handlers = handlers;

	}

	public CurrencyTask(String currencyMethodName,
			WebServicesMap servicesParameters,
			WebServicesHandler currencyHandler, Context context,
			Handler handlers, int code) {
		this.currencyMethodName = currencyMethodName;
		this.currencyHandler = currencyHandler;
		this.servicesParameters = servicesParameters;
		this.context = context;
		this.handlers = handlers;
		this.code = code;

	}

	/**
	 * Optional second handler: getInfos sends it an empty message carrying code only when the
	 * fetch throws. It is null after the first two constructors, and code stays 0 unless the last
	 * constructor sets it.
	 */
	Handler handlers;
	int code;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String, Object> resultMap;
		// When this returns false no request is made and the handler gets a map containing only
		// methodName.
		if (!getNetConnectStatus()) {
			resultMap = createDefaultMap();
		} else {
			currencyMap = getInfos( handlers,  code);
			if (currencyMessage.arg1 == ServiceURL.CONN_FAILED) {
				currencyMap = currencyMap;
			}
			resultMap = currencyMap;
		}
		return resultMap;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		// Runs on the main thread after doInBackground, so the arg1 written in the background
		// travels in this same message.
		currencyMessage.obj = result;
		currencyHandler.sendMessage(currencyMessage);
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @return 返回网络是否连接的标志
	 */
	public Boolean getNetConnectStatus() {
		// Starts true and turns false when neither network is connected or any lookup throws; true
		// lets the request go ahead.
		Boolean isNetError = true;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null Wi-Fi NetworkInfo throws here and is caught below, returning false without
			// setting arg1.
			NetworkInfo.State state_wifi = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			NetworkInfo info_3g = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// Mobile info may be null; a null state counts as not connected.
			NetworkInfo.State state_3g = info_3g == null ? null : info_3g.getState();

			if (NetworkInfo.State.CONNECTED != state_wifi && NetworkInfo.State.CONNECTED != state_3g) {
				currencyMessage.arg1 = ServiceURL.NETWORKERROR;
				isNetError = false;
			}
		} catch (Exception ex) {
			isNetError = false;
		}

		return isNetError;
	}

	/**
	 * 无网络情况下默认Map对象
	 * 
	 * @return 返回一个用于无网状态下返回数据的Map对象
	 */
	public Map<String, Object> createDefaultMap() {
		Map<String, Object> defaultMap = new HashMap<String, Object>();
		defaultMap.put("methodName", currencyMethodName);

		return defaultMap;
	}

	/**
	 * 从网络服务器获取数据
	 * 
	 * @return 返回网络获取到的数据
	 */

	public Map<String, Object> getInfos(Handler handler, int code) {
		String webserviceInfo = null;
		// 接收参数
		List<Object[]> mylist = servicesParameters.getList();
		// 获取服务器地址,IP_URL。
		if ("www.server.example:80" != null
				&& !"".equals("www.server.example:80".trim())
				&& !"null".equals("www.server.example:80".trim())) {
			MapApps.URL2 = "http://" + "www.server.example:80".trim() + "/" + MapApps.XIANGMU + "/MobileCommonServlet?";
		}
		if (MapApps.URL2 == null || "".equals(MapApps.URL2.trim())
				|| "null".equals(MapApps.URL2.trim())) {
			// Falls back to the IP_URL value read through UtilTool when URL2 is empty or the text
			// null.
			MapApps.URL2 = UtilTool.getString(context, "IP_URL");
		}

		String url = MapApps.URL2 + "method=" + currencyMethodName;
		// Keys go in as written and values through EDecode.encode, each pair as key@value followed
		// by a comma. For method getUsers with entries [name,a] and [pwd,null] the URL ends
		// method=getUsers&params=name@(encoded a),pwd@ once the substring below strips the final
		// comma. Each entry needs at least two elements; an empty list adds no params part.
		if (mylist.size() != 0) {
			url += "&params=";
			for (Object[] parameterName : mylist) {
				if (parameterName[1] != null) {

					String new_name = "" + parameterName[1];
					url += (parameterName[0] + "@" + EDecode
							.encode(new_name) + ",");
				} else {

					url += (parameterName[0] + "@" + ",");

				}
			}
			url = url.substring(0, url.length() - 1);
		}
		
		try {
			// Any exception leaves webserviceInfo null, which leads to CONN_FAILED below; the
			// optional handler is also sent code.
			webserviceInfo = GetWsContent.getContent(url, requestTime);
		} catch (Exception e) {
			if (handler != null) {
				handler.sendEmptyMessage(code);
			}
		}
		if (webserviceInfo != null) {// 成功

			// 不是key格式的数据时,填入key,然后解析。
			if (webserviceInfo.indexOf("[{'key'") == -1) {
				// Text without the key marker is wrapped so the parser sees one entry: response OK
				// for method getState becomes [{'key':'getState','values':[{'value':'OK'}]}].
				webserviceInfo = "[{'key':'" + currencyMethodName + "','values':[{'value':'" + webserviceInfo
						+ "'}]}]";
			}

			if (WebServicesMethodNames.MAPLAYERINFO.equals(currencyMethodName)) {
				// Writes the already wrapped text, before any parsing.
				this.getMapLayerInfo(webserviceInfo);
			}

			// Set before parsing so that a parse yielding rows keeps it; the fallback below may
			// replace it with CONN_SUCCESS_NODATA.
			currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;
			
			try {

				/* 开始解析简单的json数据 */
				JsonService jServicer = new JsonService();
				currencyList = jServicer.JsontoListMaps(webserviceInfo);

			} catch (Exception e) {
				// Parse errors are only printed; currencyList keeps its prior value (null on first
				// use) and the fallback below takes over.
				e.printStackTrace();
			}

			// 处理另一种格式的json
			if (currencyList == null || currencyList.size() == 0) {
				// 直接截取json中的Key的value
				webserviceInfo = webserviceInfo.substring(
						webserviceInfo.indexOf("'value'") + 9,
						webserviceInfo.length() - 5);
				// The substring above skips 9 characters from the start of 'value' (the text
				// 'value':' itself) and drops the last 5 ('}]}]), recovering the payload the
				// wrapper inserted, which the second parser then reads.
				JsonService jServicer = new JsonService();
				currencyList = jServicer.JsontoListMapsRedo(webserviceInfo);
				if (currencyList == null || currencyList.size() == 0) {
					// Reached only when both parsers yield null or an empty list.
					currencyMessage.arg1 = ServiceURL.CONN_SUCCESS_NODATA;
				}
			}

		} else {// 失败
			currencyMessage.arg1 = ServiceURL.CONN_FAILED;
		}
		// connXML holds the wrapped or trimmed text, or null on failure; connList may be null.
		currencyMap.put("connXML", webserviceInfo);
		currencyMap.put("connList", currencyList);
		currencyMap.put("methodName", currencyMethodName);
		return currencyMap;
	}

	/**
	 * 写入图层信息到程序目录下的txt中
	 * 
	 * @param info
	 */
	public void getMapLayerInfo(String info) {
		// The directory is the external storage root plus MapApps.GSKJ, created with its parents
		// when missing.
		String filename = Environment.getExternalStorageDirectory().toString()
				+ MapApps.GSKJ;
		File file = new File(filename);
		if (!file.exists()) {
			file.mkdirs();
		}
		String name_loacl = "mapLayerInfo.txt";

		OutputStream myOutput = null;
		try {
			// FileOutputStream without append truncates, so each call replaces mapLayerInfo.txt;
			// getBytes uses the platform default charset.
			myOutput = new FileOutputStream(file + File.separator
					+ name_loacl);
			myOutput.write(info.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the stream is released even when write throws.
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
