/*
 * Formats the current moment in the device's default time zone. Locale.ENGLISH keeps the digits
 * ASCII whatever the device locale is.
 */
package com.gs.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期的格式化
 */
public class DateFormatUtil {

	// 当前日期时间，如 2024-05-01 08:30:00
	public static String getCurrentDateEN() {
		// A new SimpleDateFormat on each call avoids sharing that non-thread-safe class.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	// 当前日期，如 2024-05-01
	public static String getCurrentYMD() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
	}
}
