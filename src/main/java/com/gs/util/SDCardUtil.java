/*
 * checkSDCardPresent compares the storage state with MEDIA_MOUNTED; checkSDCardRead only tests
 * read access to the root folder.
 */
package com.gs.util;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SDCardUtil {

	// SD卡已挂载
	public static boolean checkSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// SD卡可读
	public static boolean checkSDCardRead() {
		return Environment.getExternalStorageDirectory().canRead();
	}
}
