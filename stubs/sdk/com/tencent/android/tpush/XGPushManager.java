// Stand-in for the Tencent XG push SDK in this project: registration gives a token (kept in preferences), answers the callback and sends the register feedback to the app's XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences("xg_stub", Context.MODE_PRIVATE).edit().putString("token", token).commit();
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra("type", XGPushBaseReceiver.TYPE_REGISTER);
		intent.putExtra("error_code", 0);
		intent.putExtra("token", token);
		context.sendBroadcast(intent);
	}
}
