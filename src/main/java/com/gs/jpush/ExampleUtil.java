/*
 * Holds two JPush helpers: a whole-string regex check for tags and aliases, and a check of whether
 * the active network is connected.
 */
package com.gs.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/** 极光推送的别名、标签校验与网络判断 */
public class ExampleUtil {

	/**
	 * Allows CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters and _!@#$&*+=.|, and needs at
	 * least one of them, so "" fails.
	 */
	private static final Pattern TAG_ALIAS = Pattern
			.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
