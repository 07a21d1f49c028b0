/*
 * Handler that turns a finished request Message into one of four abstract callbacks implemented by
 * subclasses. msg.obj must be a Map that carries the method name under ServiceURL.METHOD_KEY, and
 * msg.arg1 carries the status code. The map is also kept in the public field connMap for later
 * use.
 */
package com.gs.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gs.net.ServiceURL;
import com.gs.util.ProgressUtil;

import java.util.Map;

/** CurrencyTask的结果处理:按返回代码分发到四个回调 */
public abstract class WebServicesHandler extends Handler {

	private Context context;

	public boolean isHide;

	public Map<String, Object> connMap;

	public WebServicesHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast is unchecked: an obj that is not a Map throws ClassCastException, and a null
		// obj throws NullPointerException at get.
		connMap = (Map<String, Object>) msg.obj;
		String methodName = (String) connMap.get(ServiceURL.METHOD_KEY);
		// 请求已返回：关闭调用方显示的等待框（回调里可再次显示）
		ProgressUtil.hide();
		switch (msg.arg1) {
		case ServiceURL.CONN_SUCCESS:
			successGetInfos(context, connMap, methodName);
			break;
		case ServiceURL.CONN_SUCCESS_NODATA:
			noInfos(context, methodName);
			break;
		case ServiceURL.CONN_FAILED:
			getDataError(context, methodName);
			break;
		// Any arg1 other than the three known codes is handled as a network error.
		default:
			netWorkError(context, methodName);
		}
	}

	public abstract void successGetInfos(Context context,
			Map<String, Object> connMap, String methodName);

	public abstract void noInfos(Context context, String methodName);

	public abstract void netWorkError(Context context, String methodName);

	public abstract void getDataError(Context context, String methodName);
}
