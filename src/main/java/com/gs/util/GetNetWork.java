/*
 * Reports online when either the WiFi or the mobile network info is CONNECTED. Other network
 * types, such as Ethernet, count as offline.
 */
package com.gs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 判断网络:WIFI或移动网络已连接 */
public class GetNetWork {

	public static boolean getDecideNetwork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return isConnected(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
				|| isConnected(connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	private static boolean isConnected(NetworkInfo info) {
		// getNetworkInfo returns null on a device that lacks that network type.
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}
}
