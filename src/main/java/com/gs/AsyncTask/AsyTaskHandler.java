/*
 * Abstract Handler that unpacks each AsyTask result Message and forwards map, index and task code
 * to the subclass's setInfo, together with the context given at construction.
 */
package com.gs.AsyncTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 
 * @ClassName: AsyTaskHandler
 * 
 * @Description: 异步进程处理结果的handler,需要用户自己实现并覆写setInfo
 */
public abstract class AsyTaskHandler extends Handler {

	private Context context;

	public Map<String, Object> map;

	public AsyTaskHandler(Context context) {
		this.context = context;
	}

	// ********************************************************************************
	// *Title: handleMessage
	// *
	// *Description:(处理handler传递的信息)
	// *@param msg
	// *
	// *@see android.os.Handler#handleMessage(android.os.Message)
	// ********************************************************************************
	@Override
	public void handleMessage(Message msg) {
		// obj is the result map, also kept in the public map field, and can be null for an
		// unmatched task code. arg1 is passed on as a decimal string, e.g. 7 becomes "7".
		map = (Map<String, Object>) msg.obj;
		int ID = msg.what;
		String index = String.valueOf(msg.arg1);
		setInfo(context, map, index, ID);
	}

	// ********************************************************************************
	// 接收异步任务的结果、序号和任务类型
	// ********************************************************************************
	public abstract void setInfo(Context context, Map<String, Object> map,
			String index, int ID);

}
