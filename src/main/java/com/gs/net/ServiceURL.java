/*
 * Constants shared by the network, parsing and service code: server host and port values, URL
 * fragments, keys for result maps (ServiceTiJiao reads the parsed list under CONN_LIST),
 * connection result codes, yes/no flag strings, database type names, sequence identifiers and
 * project codes. The URL pieces are separate strings that can be joined as scheme, host, colon,
 * port and path. DEFAULTIP and DEFAULTDUANKOU are the only non-final fields, so they can be
 * reassigned at run time; every other value is fixed at compile time.
 */
package com.gs.net;

/** 请求头信息 */
public class ServiceURL
{
	/** 服务器IP地址 */
	public static String DEFAULTIP = "203.0.113.1";
	/** 服务器端口地址 */
	public static String DEFAULTDUANKOU = "8080";
	/** 备用服务器IP地址 */
	public static final String DEFAULTIP_2 = "203.0.113.2";
	/**
	 * Further backup hosts, paired by their numeric suffix with DEFAULTDUANKOU_3 and
	 * DEFAULTDUANKOU_4 below.
	 */
	public static final String DEFAULTIP_3 = "203.0.113.3";
	public static final String DEFAULTIP_4 = "203.0.113.4";
	/** 备用服务器端口地址 */
	public static final String DEFAULTDUANKOU_2 = "8080";
	/**
	 * Every backup port holds the same value as the default port, so only the host changes when a
	 * backup is chosen.
	 */
	public static final String DEFAULTDUANKOU_3 = "8080";
	public static final String DEFAULTDUANKOU_4 = "8080";
	/** DNS */
	public static final String DNS = "";
	/** 冒号 */
	public static final String MAOHAO = ":";
	/** 斜杠 */
	public static final String WEB_GANG = "/";
	/** 服务地址 */
	public static final String WEB_NAME = "/MobileCommonServlet?";
	/** WEB头地址 */
	public static final String WEB_NAME_HEAD = "http://";
	/**
	 * Unlike WEB_NAME, this path has a slash at both ends, so a file name can be appended directly
	 * to it.
	 */
	public static final String UPDATEVERSION = "/updateversion/";
	/** 图片上传地址 */
	public static final String WEB_NAME_IMG = "/uploadImg";
	/** 图片上传地址 */
	public static final String WEB_NAME_IMG2 = "/ImageHTTPClient";
		
	/** 列表数据标识 */
	public static final String CONN_LIST = "connList";
	/** XML数据标识 */
	public static final String CONN_XML = "connXML";
	/** 连接成功 */
	public static final int CONN_SUCCESS = 100000;
	/** 连接失败 */
	public static final int CONN_FAILED  = 100001;
	/** 连接成功但无数据 */
	public static final int CONN_SUCCESS_NODATA  = 100002;
	
	/** 网络连接异常标识 */
	public static final int NETWORKERROR = -1;	
	/** Webservices服务连接异常标识 */
	public static final int WEBSERVICESCONNERROR = -2;
	/** 调用方法标识 */
	public static final String METHOD_KEY = "methodName";
	
	/** 下拉列表标识：是 */
	public static final String IS_DOWNLIST = "1";
	/** 下拉列表标识：否 */
	public static final String NO_DOWNLIST = "0";
	/** 可为空标识：是 */
	public static final String IS_NULLABLE = "1";
	/** 可为空标识：否 */
	public static final String NO_NULLABLE = "0";
	
	/**
	 * Flag values kept as strings rather than ints, so they must be compared with equals.
	 */
	public static final String JC_isinherit = "1";
	
	public static final String JC_listrelation = "1";
	public static final String JC_listrelationfield = "1";
	
	/** 返回值 */
	public static final String RETURN_VALUE = "RETURN_VALUE";
	/**
	 * A key distinct from RETURN_VALUE, so both results can be held in one map without one
	 * overwriting the other.
	 */
	public static final String RETURN_VALUE_IMG = "RETURN_VALUE_IMG";
	/** 是否保存到本地 */
	public static final String SAVELOCAL = "SAVELOCAL";
	
	/** 数据库类型SQLServer */
	public static final String SQLSERVER = "SqlServer";
	/** 数据库类型MySQL */
	public static final String MYSQL = "mysql";	
	/** 数据库类型ORACLE */
	public static final String ORACLE = "oracle";	
	/** 数据库类型 */
	public static final String DATABASE_TYPE = "DataBaseType";

	/** 序列标识JC */
	public static final String SEAQID_JC = "1";
	/** 序列标识经度 */
	public static final String SEQID_XPOINT = "5";
	/** 序列标识纬度 */
	public static final String SEQID_YPOINT = "6";
	/** 序列标识省 */
	public static final String SEQID_SHENG = "8";
	/** 序列标识市 */
	public static final String SEQID_SHI = "9";
	/** 序列标识县 */
	public static final String SEQID_XIAN = "10";
	/** 序列标识乡 */
	public static final String SEQID_XIANG = "11";
	/** 序列标识终点 */
	public static final String SEQID_endPoint = "31";
	/** 序列标识起点 */
	public static final String SEQID_startPoint = "30";
	/** 序列标识人员 */
	public static final String SEQID_PERSON = "13";
	/**
	 * Like the other sequence identifiers, this is a decimal string, so code comparing against it
	 * needs equals rather than ==.
	 */
	public static final String SEQID_VOICE = "14";
	public static final String SEQID_ID="1";
	public static final String SEQID_ID_NAME="2";
	public static final String SEQID_DATE = "14";
	public static final String SEQID_PICTURE = "15";
	public static final String SEQID_USERDEPTNAME = "18";
	/** 序列标识 案件ID */
	public static final String SEQID_CASEID = "19";
	public static final String SEQID_BSTYPE = "32";

	/** 省市区乡等是否为地址 1为地址 */
	public static final String SSX_ISADDRESS = "1";

	/**
	 * Project codes; each one is distinct, so an exact string match picks out a single project.
	 */
	public static final String Project_CC = "ARC_ZF_CCZHCS";

	public static final String Project_JIU = "APP_JIU";

	public static final String Project_YZ = "ARC_YZ_HRB";

	public static final String Project_TL = "ARC_TL_TLYDJC";

	public static final String Project_TW = "ARC_CCLTTW";

	public static final String Project_SY = "ARC_SY_NMGSY";
	
	public static final String Project_WIFI = "ARC_WIFI";

	public static final String Project_NJ = "ARC_WS_ZGNJ";

	public static final String Project_FT = "ARC_SL_FTGW";

	public static final String Project_MT = "ARC_WEB_GZMT";

	/**
	 * Lowercase key names rather than project codes.
	 */
	public static final String Project_Name = "project";

	public static final String Project_SDE = "sde";

}
