/*
 * Supplies a device id and the app's version name.
 */
package com.gs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/** 设备号与版本名 */
public class RequestUtils {

	/** 设备号:系统的ANDROID_ID,取不到时用首次生成并保存的UUID */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id == null || "".equals(id)) {
			id = UtilTool.getString(context, "device_id");
			// A new UUID is made and stored only when the stored value is exactly "", so later
			// calls return the same id.
			if ("".equals(id)) {
				id = UUID.randomUUID().toString();
				UtilTool.storeString(context, "device_id", id);
			}
		}
		return id;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Gives "" when the package lookup fails.
			return "";
		}
	}
}
