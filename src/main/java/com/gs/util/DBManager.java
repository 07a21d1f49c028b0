/*
 * Looks up province, city and district codes by name in the SouBao database through
 * SouBaoDBManager, and stores them through UtilTool. Index i selects the input name, the SQL and
 * the storage key together, so the three arrays must keep the same order.
 */
package com.gs.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 省市县名称转编码(搜宝地图库 INI_SHENG / INI_SHI / INI_XIAN)
 */
public class DBManager {
	private static final String[] SQL = {
			"select N_SHENGID from INI_SHENG where V_SHENGNAME like ?",
			"select N_SHIID from INI_SHI where V_SHINAME like ?",
			"select N_XIANID from INI_XIAN where V_XIANNAME like ?" };
	private static final String[] KEY = { "provinceCode", "cityCode", "districtCode" };

	// 定位得到的省市县，查出编码后保存
	public static void getCodeByName(String[] names, Context context) {
		// names needs at least three entries in province, city, district order, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < KEY.length; i++) {
			UtilTool.storeString(context, KEY[i], getCodeByName_SouBao(names[i], i, context));
		}
	}

	// level 0省 1市 2县区；名称去掉省、市、区、县后按前缀匹配，取第一条，查不到为""
	public static String getCodeByName_SouBao(String name, int level, Context context) {
		if (name == null || "".equals(name.trim())) {
			return "";
		}
		SouBaoDBManager dbm = new SouBaoDBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		if (db == null) {
			return "";
		}
		String code = "";
		Cursor cursor = db.rawQuery(SQL[level],
				new String[] { name.replaceAll("[省市区县]$", "") + "%" });
		// When several rows match the prefix, the row SQLite returns first wins.
		if (cursor.moveToFirst()) {
			code = cursor.getString(0);
		}
		cursor.close();
		dbm.closeDataBase();
		return code;
	}
}
