// Stand-in for the Tencent XG push SDK in this project: the device token that registerPush gave (null before).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static String getToken(Context context) {
		return context.getSharedPreferences("xg_stub", Context.MODE_PRIVATE).getString("token", null);
	}
}
