/*
 * Service that only initializes the com.igexin push SDK when it is created. It offers no binding,
 * because onBind returns null.
 */
package com.gs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

/** 轮询方式(个推)的推送服务:启动时初始化个推SDK,收到clientid后由PushReceiver停止 */
public class InitService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PushManager.getInstance().initialize(getApplicationContext());
	}
}
