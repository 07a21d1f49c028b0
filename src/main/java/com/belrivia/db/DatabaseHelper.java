/*
 * Defines an SQLite schema and creates it. Column-name constants feed three create-table
 * statements: one for the table named by MapApps.COLLECT_TABLE_NAME, one for the table named by
 * MapApps.BUY_TABLE_NAME, and one for "userinfo". onCreate runs all three, and both constructors
 * open the database named by MapApps.DB_NAME at version 1. Only userinfo has a primary key, an
 * autoincrement _id; the other two tables have none, so identical rows can repeat.
 */
package com.belrivia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belratix.activity.MapApps;

public class DatabaseHelper extends SQLiteOpenHelper {

    // 数据库名称
    private static String DB_NAME = MapApps.DB_NAME;
    // 数据库版本
    private static int db_version = 1;

    // 表名称
    public static String Shangjia_TABLE = MapApps.COLLECT_TABLE_NAME;
    
    //字段定义
    public static String User_ID = "user_id";
    /**
     * These column names are public static but not final; CREATE_TABLE_SQL copies their values
     * when the class initializes, so a later reassignment would no longer match the table already
     * created.
     */
    public static String yysj_value = "yysj_value";
    public static String FNAME  = "FNAME";
    public static String sjdh_value= "sjdh_value";
    public static String ifchildData = "ifchildData";
    public static String n_plusminutes="n_plusminutes";
    public static String PICNAME="PICNAME";
    /**
     * FID is also used in CREATE_SHOPDATA_SQL, so both tables have a "FID" column.
     */
    public static String FID="FID";
    public static String FNAME0="FNAME0";
    public static String distance="distance";
    public static String scfw_value="scfw_value";
    public static String ifMyselfData="ifMyselfData";
    public static String distance_d="distance_d";
    public static String YENAME="YENAME";
    public static String OP_ID="OP_ID";
    public static String FNAME2="FNAME2";
    public static String FNAME1="FNAME1";
    public static String scsj_value="scsj_value";
    public static String XENAME="XENAME";
    public static String isYHQ="isYHQ";
    public static String testDistance="testDistance";
    public static String scf_value="scf_value";
    public static String Y_POINT="Y_POINT";
    public static String X_POINT="X_POINT";
    public static String data_deptId="data_deptId";
    public static String qsjg_value ="qsjg_value";
    public static String mjyf_value="mjyf_value";
    public static String zfzt_value="zfzt_value";
    public static String iffp_value="iffp_value";
    public static String data_mbNAME="data_mbNAME";
    public static String data_mbid="data_mbid";
    public static String PKENAME="PKENAME";
    public static String N_WAITTIME="N_WAITTIME";
    /**
     * The stored column name is the string value, ending in lowercase "value", not the constant's
     * identifier.
     */
    public static String N_XINGJIPF_VALUE="N_XINGJIPF_value";
    public static String proname_value="proname_value";

    // 表名称
    public static final String TABLE_NAME = MapApps.BUY_TABLE_NAME;
    // 表字段
    public static final String USER_ID = "user_id";
    public static final String NAME = "name";
    public static final String OP_ID_PK = "op_id_pk";
    public static final String SJOP_ID = "sjop_id";
    public static final String TELEPHONE = "telephone";
    public static final String DEPT_ID = "dept_id";
    public static final String SCF_VALUE = "scf_value";
    public static final String ZFZT_VALUE = "zfzt_value";
    public static final String MJYF_VALUE = "mjyf_value";
    public static final String QSJG_VALUE = "qsjg_value";
    public static final String DEFINITION="definition";
    public static final String VARIETY="variety";
    /**
     * Prices and counts are declared varchar too, so SQL comparisons and sorting on them follow
     * text order, where "10" sorts before "9".
     */
    public static final String PRICE="price";
    public static final String CHAJIA="chajia";
    public static final String NUMBER="number";
    public static final String CONSUME="consume";
    public static final String PACKAGE="package";
    public static final String SPFID="spfid";
    public static final String ISINSIDER="isinsider";
    /**
     * Same text as n_plusminutes above, so both tables carry a column with that name.
     */
    public static final String PLUSMINUTES="n_plusminutes";
    public static final String WAITTIME="n_waittime";
    /**
     * The statement below uses these constants plus FID; SQLite treats varchar(n) as text and does
     * not enforce the length, so longer values are still stored.
     */
    public static final String PATH="path";
    
    // 创建表的SQL语句
    public static final String CREATE_SHOPDATA_SQL = "create table if not exists " + TABLE_NAME
            + " ("
            + USER_ID + " varchar(30),"
            + FID+ " varchar(30),"
            + NAME+ " varchar(100),"
            + OP_ID_PK + " varchar(30),"
            + SJOP_ID + " varchar(30),"
            + DEPT_ID + " varchar(30),"
            + TELEPHONE + " varchar(50),"
            + SCF_VALUE + " varchar(30),"
            + ZFZT_VALUE + " varchar(30),"
            + MJYF_VALUE + " varchar(30),"
            + QSJG_VALUE + " varchar(30),"
            + DEFINITION + " varchar(30),"
            + VARIETY + " varchar(30),"
            + PRICE + " varchar(30),"
            + CHAJIA + " varchar(30),"
            + NUMBER + " varchar(30),"
            + CONSUME + " varchar(30),"
            + PACKAGE + " varchar(30),"
            + SPFID + " varchar(30),"
            + ISINSIDER + " varchar(30),"
            + PLUSMINUTES + " varchar(30),"
            + WAITTIME + " varchar(30),"
            + PATH+" varchar(100)"
            + ")";
    /**
     * Column order here differs from the declaration order above; as in the other statements, "if
     * not exists" makes it a no-op when the table is already there.
     */
    public static final String CREATE_TABLE_SQL="create table if not exists "+ Shangjia_TABLE +
  			" (" +
  			User_ID+ " varchar(30)," +
  			yysj_value + " varchar(30)," +
  			FNAME+ " varchar(50)," +
  			sjdh_value+ " varchar(20)," +
  			ifchildData+ " varchar(50)," +
  			n_plusminutes + " varchar(5)," +
  			N_WAITTIME + " varchar(5)," +
  			PICNAME + " varchar(50)," +
  			FID + " varchar(30)," +
  			FNAME0 + " varchar(20)," +
  			distance + " varchar(20)," +
  			scfw_value + " varchar(50)," +
  			ifMyselfData + " varchar(50)," +
  			distance_d + " varchar(20)," +
  			YENAME + " varchar(20)," +
  			OP_ID+ " varchar(10)," +
  			FNAME2 + " varchar(20)," +
  			FNAME1 + " varchar(50)," +
  			scsj_value + " varchar(20)," +
  			XENAME + " varchar(20)," +
  			isYHQ + " varchar(10)," +
  			testDistance + " varchar(15)," +
  			scf_value+ " varchar(10)," +
  			Y_POINT + " varchar(15)," +
  			X_POINT + " varchar(15)," +
  			data_deptId+ " varchar(10)," +
  			qsjg_value+ " varchar(10)," +
  			mjyf_value + " varchar(10)," +
  			zfzt_value + " varchar(10)," +
  			iffp_value + " varchar(10)," +
  			data_mbNAME + " varchar(10)," +
  			data_mbid + " varchar(10)," +
  			N_XINGJIPF_VALUE + " varchar(30)," +
  			proname_value + " varchar(30)," +
  			PKENAME + " varchar(10)" +
  			 ")";

    // 用户表
    public static final String TABLE_USER = "userinfo";
    // 用户名字段
    public static final String NAME_USER = "name";
    // 密码字段
    public static final String PWD_USER = "pwd";

    // 创建用户数据表的语句
    public static final String CREATE_SHOPDATA_USER = "create table if not exists "
            + TABLE_USER
            + " (_id integer primary key autoincrement," + NAME_USER + " varchar(100)," + PWD_USER + " varchar(100)" + ")";

    /**
     * Ignores the name and version arguments and uses DB_NAME and db_version, so this behaves like
     * the one-argument constructor.
     */
    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, db_version);
    }

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// SQLiteOpenHelper calls onCreate only when the database does not yet exist, so with the
    	// version fixed at 1 a changed statement here reaches only a new database.
    	db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_SHOPDATA_SQL);
        db.execSQL(CREATE_SHOPDATA_USER);


    }

    /**
     * Empty, so raising db_version would leave existing tables and columns as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
