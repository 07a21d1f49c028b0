// Stand-in for the Tencent XG push SDK in this project: the stored registration, here the device token.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

public class CacheManager {
	public static String getRegisterInfo(Context context) {
		return XGPushConfig.getToken(context);
	}
}
