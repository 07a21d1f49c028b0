/*
 * Copies a SQLite database bundled as a raw resource into a device directory and opens it. The
 * copy runs again whenever the version read from a second raw resource is higher than the one kept
 * in shared preferences. Instance use is openDataBase, then getDataBase, then closeDataBase.
 * getAreaInfos and getSSXcode each run that sequence around a single query. The directory comes
 * from MapApps.SOUBAO_DB_PATH, which is reloaded from saved settings when it is null, blank or the
 * text "null".
 */
package com.gs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belratix.activity.MapApps;
import com.belratix.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜宝地图
 */
public class SouBaoDBManager {
	/**
	 * Set only by the private openDataBase. It stays null when opening fails, and both static
	 * helpers check for that.
	 */
	private SQLiteDatabase database;
	private final int BUFFER_SIZE = 5000;
	public static final String DB_NAME = "sobaoditu.s3db";
	private File file = null;
	private Context context;
	// 关系
	public static final String GUANXI = "ini_guanxi";
	// 大类
	public static final String DALEI = "ini_type_main";
	// 小类
	public static final String XIAOLEI = "ini_type_sub";

	// 热点
	public static final String REDIAN = "ini_redian";
	// 市
	public static final String SHI = "ini_shi";
	// 县
	public static final String XIAN = "ini_xian";

	public SouBaoDBManager(Context context) {
		this.context = context;
	}

	public void openDataBase() {
		if (MapApps.SOUBAO_DB_PATH == null
				|| "".equals(MapApps.SOUBAO_DB_PATH.trim())
				|| ("null").equals(MapApps.SOUBAO_DB_PATH.trim())) {
			MapApps.SOUBAO_DB_PATH = UtilTool.getString(context,
					"SOUBAO_DB_PATH");
		}
		// A directory d yields the file d/sobaoditu.s3db.
		database = openDataBase(MapApps.SOUBAO_DB_PATH + "/"
				+ DB_NAME);
	}

	public SQLiteDatabase getDataBase() {
		return database;
	}

	/**
	 * 获取数据访问句柄
	 * 
	 * @param dbfile
	 * @return
	 */
	private SQLiteDatabase openDataBase(String dbfile) {
		SQLiteDatabase database = null;

		if (MapApps.SOUBAO_DB_PATH == null
				|| "".equals(MapApps.SOUBAO_DB_PATH.trim())
				|| ("null").equals(MapApps.SOUBAO_DB_PATH.trim())) {
			MapApps.SOUBAO_DB_PATH = UtilTool.getString(context,
					"SOUBAO_DB_PATH");
		}
		try {
			file = new File(MapApps.SOUBAO_DB_PATH);

			// Creates the directory chain before the copy, because FileOutputStream does not
			// create missing parent directories.
			if (!file.exists())
				file.mkdirs();

			file = new File(dbfile);
			SharedPreferences sp = context.getSharedPreferences("localSBDT",
					Context.MODE_PRIVATE);
			// The stored version defaults to 0.0, so on a first run any positive bundled version
			// forces a copy even if a file already exists.
			float last_versiong = sp.getFloat("version", 0.0f);
			float current_version = this.getSouBaoDiTuVersion();
			// Example: stored 1.0 and bundled 1.2 overwrites the file on disk; equal versions keep
			// it.
			if (!file.exists() || last_versiong < current_version) {// 如果数据文件不存在或版本过旧
				// The new version is saved after the copy completes.
				InputStream is = context.getResources().openRawResource(
						R.raw.soubaoditu); // 打开本地数据文件

				if (null == is) {
					return database;
				}
				FileOutputStream fos = new FileOutputStream(dbfile);// 写文件

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// 写入数据
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}

				fos.close();
				is.close();
				// If an exception interrupts the copy, this line is skipped and the old number
				// stays, so the next open copies again.
				sp.edit().putFloat("version", current_version).commit();// 把当前版本号存到手机里
			}
			// All exceptions above are swallowed, so callers only see the failure as a null
			// handle.
			this.database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database = this.database;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} catch (Exception e) {

		}
		return database;
	}

	public void closeDataBase() {
		if (database != null)
			database.close();
	}

	/**
	 * 执行查询，每行结果按列名存入一个Map
	 * 
	 * @param sql
	 *            查询语句
	 * */
	public static List<Map<String, Object>> getAreaInfos(Context context,
			String sql) {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		Cursor cursor = null;
		SouBaoDBManager dbm = new SouBaoDBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		if (db != null) {
			cursor = db.rawQuery(sql, null);
			// Every row becomes a map from column name to string value. A column whose getString
			// throws is stored as its blob instead.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					try {
						map.put(cursor.getColumnName(i), cursor.getString(i));
					} catch (Exception e) {
						map.put(cursor.getColumnName(i), cursor.getBlob(i));
					}
				}
				listMap.add(map);
			}
			if (cursor != null && db != null) {
				db.close();
				cursor.close();
			}
			if (dbm != null) {
				dbm.closeDataBase();
			}
		}

		// When the database could not be opened, this returns an empty list.
		return listMap;
	}

	/**
	 * 得到本地版本号
	 * */
	public float getSouBaoDiTuVersion() {
		InputStream is = context.getResources().openRawResource(
				R.raw.sqlite_version); // 打开本地数据文件
		 byte[] buffer = new byte[32];
		 int i=0;
		 String versionStr = "";
		try {
			while((i=is.read(buffer))!=-1){
				 // Each read replaces versionStr, so the version text must fit within the 32-byte
				 // buffer.
				 versionStr = new String(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// trim also strips the zero bytes left in the buffer. The text after the first '=' is
		// parsed, so "version=1.2" gives 1.2.
		String[] str = versionStr.trim().split("=");
	
		String versionStr1 = str[1];
		float FversionStr=Float.parseFloat(versionStr1);
		return FversionStr;
	}

	/**
	 * 通过省市县名称 得到 id
	 * */
	public static String getSSXcode(Context context, String sheng, String shi,
			String xian, int seqid) {
		String sql = "";
		String[] args = null;
		String code = "";
		SouBaoDBManager dbm = new SouBaoDBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		if (db == null) {
			code = "";
			return code;
		}

		Cursor cursor = null;
		// 10 looks up a county id by county and city name, 9 looks up a city id by city and
		// province name, and 8 looks up a province id by name.
		switch (seqid) {
		case 10:
			sql = "Select x.N_XIANID id FROM INI_XIAN x where x.V_XIANNAME = ?"
					+ " and x.n_shiid=(Select s.N_SHIID From INI_SHI s where s.V_shiname = ?)";
			args = new String[] { String.valueOf(xian), String.valueOf(shi) };

			break;
		case 9:
			sql = "Select x.N_SHIID id From INI_SHI x where x.V_SHINAME = ?"
					+ " and x.N_SHENGID=(Select s.N_SHENGID From INI_SHENG s where s.V_shengname = ?) ";
			args = new String[] { String.valueOf(shi), String.valueOf(sheng) };

			break;
		case 8:
			sql = " Select N_SHENGID id From INI_SHENG where V_SHENGNAME = ?";
			args = new String[] { String.valueOf(sheng) };

			break;

		default:
			break;
		}

		cursor = db.rawQuery(sql, args);
		// No match returns an empty string. Otherwise the id column of the first row is returned,
		// and both paths close the cursor and the database.
		if (cursor.getCount() == 0) {
			code = "";
			cursor.close();
			dbm.closeDataBase();
		} else {
			cursor.moveToFirst();
			code = cursor.getString(cursor.getColumnIndex("id"));
			if (cursor != null) {
				cursor.close();
			}
			if (dbm != null) {
				dbm.closeDataBase();
			}
		}

		return code;
	}

}
