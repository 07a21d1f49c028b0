/*
 * Shared constants for the map-marker async tasks: three int task codes that callers pass as
 * methodName and get back in Message.what, plus string keys, some of which name entries in the
 * tasks' result maps.
 */
package com.gs.AsyncTask;

/**
 * 
 * @ClassName: AsyConstant
 * 
 * @Description: 常量用在异步任务中
 */

public class AsyConstant {
	public static final int MAPLABEL_GETDATALIST = 10086;
	public static final int MAPLABEL_GETMJSHRXX = 10087;
	public static final int MAPACTIVITY_GETDATALIST = 10088;
	public static final String OVERLAYOPTIONS = "overlayoptions";
	public static final String MAPSTATUSUPDATE = "msu";
	public static final String INDEX = "index";
	public static final String SHRID = "shrid";
	public static final String DDID = "ddid";
	public static final String DDIDS = "ddids";
	public static final String LATLNG = "latlon";

}
