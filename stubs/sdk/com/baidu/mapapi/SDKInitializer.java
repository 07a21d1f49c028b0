// Stand-in for the Baidu map SDK in this project: nothing to set up, the stand-in maps need no key.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
