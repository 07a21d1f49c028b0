/*
 * Holds the app ID that WXPayEntryActivity passes to WXAPIFactory, plus an API key.
 */
package com.belratix.activity.wxapi;

public class Constants {

	// APP_ID 替换为你的应用从官方网站申请到的合法appID
	public static final String APP_ID = "YOUR_WX_APP_ID";

	public static final String API_KEY = "YOUR_WX_API_KEY";
	
	

}
