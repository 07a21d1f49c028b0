// Stand-in for the JPush SDK in this project: init() gives a registration id (kept in preferences) and broadcasts it to the app; alias and tags are kept (alias(): a test hook).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String alias;
	private static Set<String> tags;

	/**
	 * The flag is ignored, whereas in JPush it turns on debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
		String registrationId = preferences.getString("registration_id", null);
		// Here the registration id is a random dashless UUID kept in preferences, not one assigned
		// by the JPush server.
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("registration_id", registrationId).commit();
		}
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static String alias() {
		return alias;
	}
}
