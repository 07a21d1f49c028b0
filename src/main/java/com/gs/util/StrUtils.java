/*
 * Holds shared constants: broadcast flags, preference and map keys, request codes, image sizes,
 * directory paths and SQL keywords. It also has small numeric-string helpers that treat null,
 * empty and the literal "null" as absent.
 */
package com.gs.util;

public class StrUtils {
	/** 刷新标志 **/
	public static final String FLAG_FINISH = "ACTIVITY_FINISH"; // 刷新标志
	public static final String FLAG_BROADCAST = "FLAG_BROADCAST";
	public static final String FLAG_IMAGE_INSERT = "FLAG_IMAGE_INSERT";
	public static final String FLAG_IMAGE_UPDATE = "FLAG_IMAGE_UPDATE";
	/** 存储用户名与密码 **/
	public static final String CONN_PARAM = "connParam"; // 用户名与密码
	/** 默认设置 **/
	public static final int ZERO = 0;
	/**
	 * FIRST through EIGHT equal their position; PIC_COUNT also happens to be 8.
	 */
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FORTH = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final int PIC_COUNT = 8;
	public static final int COUNT = 15;

	// 图片尺寸
	public static final int image_size_2 = 150;
	public static final int image_size_2_h = 70;
	public static final int image_size_3 = 150;
	public static final int image_size_3_h = 90;
	public static final int RESULT_LOCAL_IMAGE_SEND = 150001; // 调用系统相册请求码
	public static final int RESULT_LOCAL_IMAGE_RECEIVE = 150001; // 调用系统相册请求码

	/** 回调函数 处理uI线程操作 **/
	public static final int CMD_STOP_SERVICE = 0;

	/** 字体透明度 **/
	public static final int Alpha = 100;

	/** 数据来源 **/
	public static final String DATE = "DATE";
	/**
	 * The stored value is "NUMBER", not "NUMERIC", so compare through the constant rather than its
	 * name.
	 */
	public static final String NUMERIC = "NUMBER";
	/**
	 * Prefix for image element names. TableVersionUtil.list2xml appends a zero-based index, giving
	 * PICNAME0, PICNAME1 and so on.
	 */
	public static final String PICNAME = "PICNAME";
	public static final String FU_FLAG = "FUBIAO_FLAG";
	public static final String NO_FU_FLAG = "NO_FUBIAO_FLAG";
	public static final String FUBIAO = "FUBIAO";
	public static final String PICTURE = "PICTURE";
	public static final String MEDIA = "MEDIA";
	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_REALNAME = "USER_REALNAME";
	public static final String USER_DEPTNAME = "USER_DEPTNAME";
	public static final String USER_SJOPID = "USER_SJOPID";
	public static final String USER_SJSHZT = "USER_SJSHZT";
	public static final String USER_SJQYID = "USER_SJQYID";
	public static final String USER_LSSJ = "USER_LSSJ";
	// 网关识别
	public static final String JC_VALUE = "value";
	public static final String JC_ENAME = "ename";
	/** 数据看板 **/
	public static final String data_TL = "TL_XML";
	public static final String data_LOCAL = "TL_LOCAL";
	public static final String data_Name = "name";
	public static final String data_State = "state";
	public static final String data_FNAME = "FNAME";
	public static final String data_FNAME_FID = "FNAME_FID";
	public static final String data_FNAME_PICNAME = "FNAME_PICNAME";
	public static final String data_FNAME0 = "FNAME0";
	public static final int MAP_CHECKED = 110000; // 初始请求码

	/** 转换表名 **/
	public static final String TBL_NAME_BSTYPE = "BSTYPE_NAME";
	// 文件目录
	public static final String SD_ERROR = "/sdcard/gskj/Log/";

	/** 文件名称 **/
	public static final String LOCAL_Name = "LOCAL_Name";
	public static final String LOCAL_Name_File = "LOCAL_Name_file";
	public static final String Local_List_Img = "Local_List_Img";
	public static final String Local_Xml_Img = "Local_Xml_Img";

	// 网络状态
	public static final String gprs = "网络已经连接-gprs";
	public static final String wifi = "网络已经连接-wifi";
	public static final String isNetConnect = "isNetConnect";

	public static final String TOP_TITLE = "TOP_TITLE";
	/**
	 * The y key maps to latitude and the x key maps to longitude.
	 */
	public static final String SHARE_Y = "latitude";
	public static final String SHARE_X = "longitude";
	// 管段录音目录
	public static final String SD_VOICE = "/gskj/voice/";

	// 点击记录起点终点信息
	public static final String RECORD_startPoint = "点击记录起始点";
	public static final String RECORD_endPoint = "点击记录终止点";
	public static final String UPLOADING_PICTURE = "上传图片";
	public static final String UPLOADING_MEDIA = "上传视频";
	public static final String MORE_IMG = "图片：查看更多图片";
	public static final int ID_IMG_UPDATE = 199;

	public static final String BIAO_ZHI = "====";

	public static final String DEPT_ID = "DEPT_ID";

	/** 判断是不是非空 */
	public static boolean isNotNull(String str) {
		// The null test comes first so equals is never called on null. Unlike the SOUBAO_DB_PATH
		// check, there is no trim, so " null" counts as present.
		return str != null && !str.equals("") && !str.equals("null");
	}

	/** 保留数据 **/
	public static String saveTwo(float data) {
		// Rounds half-up to two places in the default locale, e.g. 1.5f gives "1.50" and 3.14159f
		// gives "3.14".
		String two = String.format("%.2f", data);
		return two;
	}

	/** 保留数据 **/
	public static String saveTwo(String data) {
		// The text must parse as a float; "1.234" gives "1.23".
		float num = Float.parseFloat(data);
		return saveTwo(num);
	}

	/** 获取浮点数，当节点值为空时时取值为0 **/

	public static float getFloat(String data) {
		// null, "" and "null" give 0; any other non-numeric text still throws
		// NumberFormatException.
		return isNotNull(data) ? Float.parseFloat(data) : 0;
	}

	// 关键字段
	public static final String SERVICE_TIME = "sysdate";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String INSERT = "insert";
	public static final String SQLENTENCE = "sqlsentence";
	public static final String N_ROLEID = "N_ROLEID";

}
