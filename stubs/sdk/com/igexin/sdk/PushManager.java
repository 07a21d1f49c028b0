// Stand-in for the Getui push SDK in this project: initialize() gives a client id (kept in preferences) and broadcasts it
// to the app as Getui does: action "com.igexin.sdk.action." + the manifest meta-data PUSH_APPID, int extra "action" 10002,
// extra "clientid". (A payload arrives the same way with "action" 10001 and byte[] "payload".)
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
		String clientId = preferences.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("clientid", clientId).commit();
		}
		Object appId = null;
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			appId = metaData == null ? null : metaData.get("PUSH_APPID");
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (appId != null) {
			Intent intent = new Intent("com.igexin.sdk.action." + appId);
			intent.setPackage(context.getPackageName());
			intent.putExtra("action", 10002);
			intent.putExtra("clientid", clientId);
			context.sendBroadcast(intent);
		}
	}

	/** The stand-in holds no connection to keep alive. */
	public void setHeartbeatInterval(Context context, int seconds) {
	}
}
