/*
 * Static SQLite access for an Android app, covering three kinds of data: a userinfo table of saved
 * logins (name and pwd), records of DataDetailBean2 fields filed per user, and goods rows keyed by
 * user_id, FID and spfid, each holding shop fields plus one ware. Each method creates a new
 * DatabaseHelper, stores it and the opened database in the shared static fields, does its work
 * inside a transaction, and closes the database in finally, so no connection outlives a call.
 * Exceptions thrown inside the try blocks are caught there and turned into a default result
 * (false, 0, an empty collection or null). A user id that is null, empty or the text "null" is
 * filed as "-1", and Update later moves "-1" rows to a real id. select reads a user's goods into a
 * flat list of ShopModel, Wares and Balance objects, and insertByList takes that same layout back
 * and writes only the checked wares.
 */
package com.belrivia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gs.DataBean.DataDetailBean2;
import com.gs.model.Balance;
import com.gs.model.ShopModel;
import com.gs.model.Wares;
import com.gs.util.Arith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Callers pass the table name to every method except deleteLookedById, which always uses
 * DatabaseHelper.Shangjia_TABLE. The table name is concatenated into the SQL text, while values go
 * through ? bindings or ContentValues.
 */
public class DBUtils {

	/**
	 * Shared by every method and reassigned on each call. Each method closes it in its finally
	 * block, so between calls it refers to a closed database and cannot be reused outside a
	 * method.
	 */
	private static SQLiteDatabase db;
	/**
	 * Replaced by a new DatabaseHelper at the start of each method. Its only other uses are as the
	 * lock object and to reopen the database when the first handle is not open.
	 */
	private static DatabaseHelper dbHelper = null;

	/**
	 * Creates the tables up front. It opens the database, runs DatabaseHelper's two create
	 * statements and a create-if-absent for userinfo (an autoincrement _id, name and pwd), then
	 * closes it, which leaves the static fields pointing at a closed database.
	 */
	public DBUtils(Context context) {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();
		db.execSQL(DatabaseHelper.CREATE_SHOPDATA_SQL);
		db.execSQL(DatabaseHelper.CREATE_TABLE_SQL);
		db.execSQL("create table if not exists userinfo"
				+ " (_id integer primary key autoincrement,"
				+ "name varchar(100)," + "pwd varchar(100))");// 保存用户登陆帐号

		db.close();

	}

	/**
	 * Adds one row with the given name and pwd to table_name in its own transaction. The userinfo
	 * schema above has no unique constraint, so the same name stored twice becomes two rows, and
	 * choose and selectPwd will then both see the duplicate.
	 */
	public static void insertUser(String table_name, String name, String mima,
			Context context) {
		ContentValues values = new ContentValues();
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			// getReadableDatabase is tried first, and if the handle it returns is not open, a
			// writable one replaces it. Every method below starts with the same open sequence, so
			// a change to how the database is opened has to be made in each of them.
			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		// Only a setTransactionSuccessful call before endTransaction commits the work. An
		// exception thrown between these points skips that call, so the insert is rolled back.
		db.beginTransaction();
		try {
			values.put("name", name);
			values.put("pwd", mima);
			db.insert(table_name, null, values);
			db.setTransactionSuccessful();
		}

		catch (Exception e) {
		} finally {
			// endTransaction has to run before close, so that the transaction is committed or
			// rolled back while the connection is still open.
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Removes every row whose name column equals id, so the parameter is matched against name and
	 * not against _id. With userinfo this drops every saved entry for that login name.
	 */
	public static void deleteById(String tableName, Context context, String id) {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {

			db.delete(tableName, "name=?", new String[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

	}

	/**
	 * Collects the pwd column of every row whose name matches, in query order. An unknown name or
	 * any failure yields an empty list, never null.
	 */
	public static List<String> selectPwd(String tableName, String name,
			Context context) {
		Cursor cursor = null;
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		List<String> listPwd = new ArrayList<String>();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {
			// The table name is concatenated into the SQL text, while name is bound through ?, so
			// only the name value is passed as a parameter.
			cursor = db.rawQuery("select * from " + tableName
					+ " where name = ?", new String[] { name });
			while (cursor.moveToNext()) {
				String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
				listPwd.add(pwd);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();

			}
			if (db != null) {

				db.endTransaction();
				db.close();

			}
		}

		return listPwd;
	}

	/**
	 * Returns the name column of every row, newest first because of the _id desc order. For
	 * example, rows with ids 1, 2 and 3 come back as the names of 3, 2 and 1. Any failure gives an
	 * empty list.
	 */
	public static List<String> selectAll(String tableName, Context context) {
		Cursor cursor = null;
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		List<String> list = new ArrayList<String>();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {
			cursor = db.query(tableName, new String[] { "name" }, null, null,
					null, null, "_id desc");
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				list.add(name);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {

			if (cursor != null) {
				cursor.close();

			}

			if (db != null) {
				db.endTransaction();
				db.close();
			}

		}

		return list;
	}

	/**
	 * Counts the rows whose name equals name, so 0 means the name is absent and a count above 1
	 * means duplicates were stored. A failure also returns 0, which a caller cannot tell apart
	 * from an absent name.
	 */
	public static int choose(String tableName, Context context, String name) {

		Cursor cursor = null;
		int count = 0;

		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();
		try {
			cursor = db.query(tableName, new String[] { "name" }, "name=?",
					new String[] { name }, null, null, null);

			// getCount gives the number of matching rows rather than a yes/no answer, so duplicate
			// names raise the result above 1.
			count = cursor.getCount();
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction();
				db.close();
			}

		}
		return count;

	}

	/**
	 * Stores one detail record for user_id, built only from the first map of collect_list_item.
	 * Any further maps in the list are ignored.
	 */
	public static void insert(String table_name, Context context,
			String user_id, List<Map<String, Object>> collect_list_item) {
		// A null, empty or "null" user id is filed under "-1". Every reader in this class applies
		// the same mapping, so these rows stay findable, and Update can later reassign them to a
		// real id.
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		ContentValues values = new ContentValues();
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}
		db.beginTransaction();

		try {
			// Each required key is read with get(...).toString(). A missing key therefore throws a
			// NullPointerException, the catch drops it, and nothing is inserted for the record.
			values.put(DatabaseHelper.User_ID, user_id);
			values.put(DatabaseHelper.yysj_value,
					collect_list_item.get(0).get("yysj_value").toString());
			values.put(DatabaseHelper.FNAME, collect_list_item.get(0)
					.get("FNAME").toString());
			values.put(DatabaseHelper.sjdh_value,
					collect_list_item.get(0).get("sjdh_value").toString());
			values.put(DatabaseHelper.ifchildData, collect_list_item.get(0)
					.get("ifChildData").toString());
			values.put(DatabaseHelper.n_plusminutes, collect_list_item.get(0)
					.get("n_plusminutes").toString());
			values.put(DatabaseHelper.N_WAITTIME, collect_list_item.get(0)
					.get("N_WAITTIME").toString());
			values.put(DatabaseHelper.PICNAME, collect_list_item.get(0)
					.get("PICNAME").toString());
			values.put(DatabaseHelper.FID, collect_list_item.get(0).get("FID")
					.toString());
			// FNAME0 is optional: an absent key or an empty value is stored as an empty string
			// instead of failing the insert. A key that is present but holds null still throws at
			// toString and aborts the whole insert.
			if (!collect_list_item.get(0).containsKey("FNAME0")
					|| collect_list_item.get(0).get("FNAME0").toString() == null
					|| "".equals(collect_list_item.get(0).get("FNAME0")
							.toString()))
				values.put(DatabaseHelper.FNAME0, "");
			else
				values.put(DatabaseHelper.FNAME0, collect_list_item.get(0)
						.get("FNAME0").toString());
			values.put(DatabaseHelper.distance, collect_list_item.get(0).get(
					"distance").toString());
			values.put(DatabaseHelper.scfw_value, collect_list_item.get(0).get(
					"scfw_value").toString());
			values.put(DatabaseHelper.ifMyselfData, collect_list_item.get(0)
					.get("ifMyselfData").toString());
			values.put(DatabaseHelper.distance_d, collect_list_item.get(0).get(
					"distance_d").toString());
			values.put(DatabaseHelper.YENAME, collect_list_item.get(0).get(
					"YENAME").toString());
			values.put(DatabaseHelper.OP_ID, collect_list_item.get(0).get(
					"OP_ID").toString());
			// FNAME2 follows the same optional rule as FNAME0: an absent key or empty text is
			// stored as "".
			if (!collect_list_item.get(0).containsKey("FNAME2")
					|| collect_list_item.get(0).get("FNAME2").toString() == null
					|| "".equals((collect_list_item.get(0).get("FNAME2")
							.toString())))
				values.put(DatabaseHelper.FNAME2, "");
			else
				values.put(DatabaseHelper.FNAME2, collect_list_item.get(0)
						.get("FNAME2").toString());
			// FNAME1 is optional in the same way: an absent key or empty text is stored as "".
			if (!collect_list_item.get(0).containsKey("FNAME1")
					|| collect_list_item.get(0).get("FNAME1").toString() == null
					|| "".equals((collect_list_item.get(0).get("FNAME1")
							.toString())))
				values.put(DatabaseHelper.FNAME1, "");
			else
				values.put(DatabaseHelper.FNAME1, collect_list_item.get(0)
						.get("FNAME1").toString());
			values.put(DatabaseHelper.scsj_value, collect_list_item.get(0).get(
					"scsj_value").toString());
			values.put(DatabaseHelper.XENAME, collect_list_item.get(0).get(
					"XENAME").toString());
			values.put(DatabaseHelper.isYHQ, collect_list_item.get(0).get(
					"isYHQ").toString());
			values.put(DatabaseHelper.testDistance, collect_list_item.get(0)
					.get("testDistance").toString());
			values.put(DatabaseHelper.scf_value, collect_list_item.get(0).get(
					"scf_value").toString());
			values.put(DatabaseHelper.Y_POINT, collect_list_item.get(0).get(
					"Y_POINT").toString());
			values.put(DatabaseHelper.X_POINT, collect_list_item.get(0).get(
					"X_POINT").toString());
			values.put(DatabaseHelper.data_deptId, collect_list_item.get(0)
					.get("data_deptId").toString());
			values.put(DatabaseHelper.qsjg_value, collect_list_item.get(0).get(
					"qsjg_value").toString());

			values.put(DatabaseHelper.mjyf_value, collect_list_item.get(0).get(
					"mjyf_value").toString());
			values.put(DatabaseHelper.zfzt_value, collect_list_item.get(0).get(
					"zfzt_value").toString());
			values.put(DatabaseHelper.iffp_value, collect_list_item.get(0).get(
					"iffp_value").toString());

			// The map key is data_mbName while the column constant is data_mbNAME. Callers have to
			// use the map key spelled exactly as it is here.
			values.put(DatabaseHelper.data_mbNAME, collect_list_item.get(0)
					.get("data_mbName").toString());
			values.put(DatabaseHelper.data_mbid, collect_list_item.get(0).get(
					"data_mbid").toString());
			values.put(DatabaseHelper.PKENAME, collect_list_item.get(0).get(
					"PKENAME").toString());
			
			// N_XINGJIPF_value accepts an absent key or a null value and defaults to "0". Unlike
			// the FNAME fields, it checks for null before calling toString.
			if (collect_list_item.get(0).containsKey("N_XINGJIPF_value") && collect_list_item.get(0).get("N_XINGJIPF_value") != null) {
				values.put(DatabaseHelper.N_XINGJIPF_VALUE, collect_list_item
								.get(0).get("N_XINGJIPF_value").toString());
			} else {
				values.put(DatabaseHelper.N_XINGJIPF_VALUE,"0");
			}
			// proname_value defaults to a fixed literal name when the key is absent or its value
			// is null.
			if (collect_list_item.get(0).containsKey("proname_value") && collect_list_item.get(0).get("proname_value") != null) {
				values.put(DatabaseHelper.proname_value, collect_list_item
						.get(0).get("proname_value").toString());
			} else {
				values.put(DatabaseHelper.proname_value,"粮票订餐");
			}

			db.insert(table_name, null, values);
			db.setTransactionSuccessful();
		}

		catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Always works on DatabaseHelper.Shangjia_TABLE and removes that user's rows with this FID. It
	 * uses the same user-id mapping as insert and selectSearchedByID, so it reaches the same rows
	 * they write and read.
	 */
	public static void deleteLookedById(Context context, String user_id,
			String FID) {
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {

			db.delete(DatabaseHelper.Shangjia_TABLE, DatabaseHelper.User_ID
					+ "=? and " + DatabaseHelper.FID + "=?", new String[] {
					user_id, FID });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Reads every detail record of user_id and maps each row into a DataDetailBean2 holding the
	 * same fields that insert wrote. It returns null rather than an empty list when there are no
	 * rows or anything fails, so callers must check for null.
	 */
	public static ArrayList<DataDetailBean2> selectAllXiaoxi(String tableName,
			Context context, String user_id) {

		Cursor cursor = null;
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		ArrayList<DataDetailBean2> result = null;
		DataDetailBean2[] item = null;

		try {
			cursor = db.query(tableName, new String[] { DatabaseHelper.User_ID,
					DatabaseHelper.yysj_value, DatabaseHelper.FNAME,
					DatabaseHelper.sjdh_value, DatabaseHelper.ifchildData,
					DatabaseHelper.n_plusminutes, DatabaseHelper.N_WAITTIME,
					DatabaseHelper.PICNAME, DatabaseHelper.FID,
					DatabaseHelper.FNAME0, DatabaseHelper.distance,
					DatabaseHelper.scfw_value, DatabaseHelper.ifMyselfData,
					DatabaseHelper.distance_d, DatabaseHelper.YENAME,
					DatabaseHelper.OP_ID, DatabaseHelper.FNAME2,
					DatabaseHelper.FNAME1, DatabaseHelper.scsj_value,
					DatabaseHelper.XENAME, DatabaseHelper.isYHQ,
					DatabaseHelper.testDistance, DatabaseHelper.scf_value,
					DatabaseHelper.Y_POINT, DatabaseHelper.X_POINT,
					DatabaseHelper.data_deptId, DatabaseHelper.qsjg_value,
					DatabaseHelper.mjyf_value, DatabaseHelper.zfzt_value,
					DatabaseHelper.iffp_value, DatabaseHelper.data_mbNAME,
					DatabaseHelper.data_mbid, DatabaseHelper.PKENAME,
					DatabaseHelper.N_XINGJIPF_VALUE,DatabaseHelper.proname_value},
					DatabaseHelper.User_ID + " = ?", new String[] { user_id },
					null, null, null);

			int resultCounts = cursor.getCount();

			// moveToFirst puts the cursor on the first row. The loop then runs exactly getCount
			// times, calling moveToNext after each row.
			if (resultCounts != 0 && cursor.moveToFirst()) {

				result = new ArrayList<DataDetailBean2>();

				// item holds the same objects that are added to result, and only result is
				// returned.
				item = new DataDetailBean2[resultCounts];

				int i = 0;

				while (i < resultCounts) {

					item[i] = new DataDetailBean2();
					item[i].setUser_id(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.User_ID)));
					item[i].setYysj_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.yysj_value)));
					item[i].setFNAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME)));
					item[i].setSjdh_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.sjdh_value)));
					item[i].setIfchildData(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.ifchildData)));
					item[i].setN_plusminutes(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.n_plusminutes)));
					item[i].setN_WAITTIME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.N_WAITTIME)));
					item[i].setPICNAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.PICNAME)));
					item[i].setFID(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FID)));
					item[i].setFNAME0(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME0)));
					item[i].setDistance(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.distance)));
					item[i].setScfw_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.scfw_value)));
					item[i].setIfMyselfData(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.ifMyselfData)));
					item[i].setDistance_d(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.distance_d)));
					item[i].setYENAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.YENAME)));
					item[i].setOP_ID(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.OP_ID)));
					item[i].setFNAME2(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME2)));
					item[i].setFNAME1(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME1)));
					item[i].setScsj_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.scsj_value)));
					item[i].setXENAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.XENAME)));
					item[i].setIsYHQ(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.isYHQ)));
					item[i].setTestDistance(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.testDistance)));
					item[i].setScf_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.scf_value)));
					item[i].setY_POINT(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.Y_POINT)));
					item[i].setX_POINT(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.X_POINT)));
					item[i].setData_deptId(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.data_deptId)));
					item[i].setQsjg_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.qsjg_value)));
					item[i].setMjyf_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.mjyf_value)));
					item[i].setZfzt_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.zfzt_value)));
					item[i].setIffp_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.iffp_value)));
					item[i].setData_mbNAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.data_mbNAME)));
					item[i].setData_mbid(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.data_mbid)));
					item[i].setPKENAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.PKENAME)));
					
					item[i].setXINGJIPF(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.N_XINGJIPF_VALUE)));
					item[i].setProname(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.proname_value)));
					result.add(item[i]);

					cursor.moveToNext();
					i++;

				}

				// This is only reached when rows exist. With zero rows the transaction ends
				// unmarked, which has no effect because the method only reads.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			// A failure partway through discards the beans read so far and returns null.
			result = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return result;

	}

	/**
	 * Uses the same column list and mapping as selectAllXiaoxi, narrowed to one FID. It returns
	 * null when nothing matches, and more than one element when insert stored that FID more than
	 * once for the user, since insert does not look for an existing row.
	 */
	public static ArrayList<DataDetailBean2> selectSearchedByID(
			String tableName, Context context, String user_id, String FID) {

		Cursor cursor = null;
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		ArrayList<DataDetailBean2> result = null;
		DataDetailBean2[] item = null;

		try {
			cursor = db.query(tableName, new String[] { DatabaseHelper.User_ID,
					DatabaseHelper.yysj_value, DatabaseHelper.FNAME,
					DatabaseHelper.sjdh_value, DatabaseHelper.ifchildData,
					DatabaseHelper.n_plusminutes, DatabaseHelper.N_WAITTIME,
					DatabaseHelper.PICNAME, DatabaseHelper.FID,
					DatabaseHelper.FNAME0, DatabaseHelper.distance,
					DatabaseHelper.scfw_value, DatabaseHelper.ifMyselfData,
					DatabaseHelper.distance_d, DatabaseHelper.YENAME,
					DatabaseHelper.OP_ID, DatabaseHelper.FNAME2,
					DatabaseHelper.FNAME1, DatabaseHelper.scsj_value,
					DatabaseHelper.XENAME, DatabaseHelper.isYHQ,
					DatabaseHelper.testDistance, DatabaseHelper.scf_value,
					DatabaseHelper.Y_POINT, DatabaseHelper.X_POINT,
					DatabaseHelper.data_deptId, DatabaseHelper.qsjg_value,
					DatabaseHelper.mjyf_value, DatabaseHelper.zfzt_value,
					DatabaseHelper.iffp_value, DatabaseHelper.data_mbNAME,
					DatabaseHelper.data_mbid, DatabaseHelper.PKENAME,
					DatabaseHelper.N_XINGJIPF_VALUE,DatabaseHelper.proname_value},
					DatabaseHelper.User_ID + " = ?"
							+ " and "
							+ DatabaseHelper.FID + " = ?",
					new String[] { user_id, FID }, null, null, null);

			int resultCounts = cursor.getCount();

			// As in selectAllXiaoxi, the loop count comes from getCount, and the cursor advances
			// once per bean.
			if (resultCounts != 0 && cursor.moveToFirst()) {

				result = new ArrayList<DataDetailBean2>();

				item = new DataDetailBean2[resultCounts];

				int i = 0;

				while (i < resultCounts) {

					item[i] = new DataDetailBean2();
					item[i].setUser_id(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.User_ID)));
					item[i].setYysj_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.yysj_value)));
					item[i].setFNAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME)));
					item[i].setSjdh_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.sjdh_value)));
					item[i].setIfchildData(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.ifchildData)));
					item[i].setN_plusminutes(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.n_plusminutes)));
					item[i].setN_WAITTIME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.N_WAITTIME)));
					item[i].setPICNAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.PICNAME)));
					item[i].setFID(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FID)));
					item[i].setFNAME0(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME0)));
					item[i].setDistance(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.distance)));
					item[i].setScfw_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.scfw_value)));
					item[i].setIfMyselfData(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.ifMyselfData)));
					item[i].setDistance_d(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.distance_d)));
					item[i].setYENAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.YENAME)));
					item[i].setOP_ID(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.OP_ID)));
					item[i].setFNAME2(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME2)));
					item[i].setFNAME1(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.FNAME1)));
					item[i].setScsj_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.scsj_value)));
					item[i].setXENAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.XENAME)));
					item[i].setIsYHQ(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.isYHQ)));
					item[i].setTestDistance(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.testDistance)));
					item[i].setScf_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.scf_value)));
					item[i].setY_POINT(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.Y_POINT)));
					item[i].setX_POINT(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.X_POINT)));
					item[i].setData_deptId(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.data_deptId)));
					item[i].setQsjg_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.qsjg_value)));
					item[i].setMjyf_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.mjyf_value)));
					item[i].setZfzt_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.zfzt_value)));
					item[i].setIffp_value(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.iffp_value)));
					item[i].setData_mbNAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.data_mbNAME)));
					item[i].setData_mbid(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.data_mbid)));
					item[i].setPKENAME(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.PKENAME)));
					
					item[i].setXINGJIPF(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.N_XINGJIPF_VALUE)));
					item[i].setProname(cursor.getString(cursor
							.getColumnIndex(DatabaseHelper.proname_value)));
					
					result.add(item[i]);

					cursor.moveToNext();
					i++;

				}

				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			result = null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return result;

	}

	/**
	 * Removes the rows of one user whose name and FID both match. The other delete overloads widen
	 * this to name only, or to every row of the user.
	 */
	public static void delete(String tableName, Context context,
			String user_id, String name, String FID) {
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {

			db.delete(tableName, "user_id = ?  and name = ? and " + DatabaseHelper.FID
					+ " = ?  ", new String[] { user_id, name,
					FID });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Removes every row of the user with this name, whatever its FID. With a null, empty or "null"
	 * user id, it removes the matching "-1" rows.
	 */
	public static void delete(String tableName, Context context,
			String user_id, String name) {

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {

			db.delete(tableName, "user_id = ?  and name = ? ", new String[] {
					user_id, name });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Reassigns every row filed under "-1" to user_id, so those rows become part of that user's
	 * data. If user_id itself maps to "-1", the update rewrites -1 to -1 and nothing changes.
	 */
	public static void Update(String tableName, Context context, String user_id) {
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put("user_id", user_id);
			// The where value is the fixed "-1", not the user_id parameter, so only rows stored
			// under the default id are moved.
			db.update(tableName, values, "user_id = ? ",
					new String[] { "-1" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Clears every row of the user in the table. With a null, empty or "null" id, it clears the
	 * "-1" rows instead.
	 */
	public static void delete(String tableName, Context context, String user_id) {

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {

			db.delete(tableName, "user_id = ?  ", new String[] { user_id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Removes a single goods line, which happens only when all five columns match. defion is
	 * compared with the definition column, which select reads as the ware name and insertBySql
	 * fills from its map key.
	 */
	public static void deleteById(String tableName, Context context,
			String user_id, String name, String FID, String op_id_pk,
			String defion) {
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {

			db.delete(
					tableName,
					"user_id = ?  and name = ? and " + DatabaseHelper.FID
							+ " = ? and op_id_pk = ?  and  definition = ? ",
					new String[] { user_id, name, FID, op_id_pk, defion });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Reads all goods rows of user_id, groups them by the name column (one group per shop), and
	 * returns eight collections in fixed order: isOpen, isCheckedMap, allMap, balanceMap,
	 * arraylist, listmap, everyParcel, totalparcelmap. Callers index the result by position, so
	 * the order must not change. When there are no rows, or any step throws, the list is returned
	 * empty.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> select(String tableName, Context context,
			String user_id) {
		List<Object> object = new ArrayList<Object>();
		Map<String, Boolean> isOpen = new HashMap<String, Boolean>();
		Map<Integer, Boolean> isCheckedMap = new HashMap<Integer, Boolean>();
		Map<String, Boolean> balanceMap = new HashMap<String, Boolean>();
		Map<String, String> allMap = new HashMap<String, String>();
		ArrayList<Object> arraylist = new ArrayList<Object>();
		Map<String, String> listmap = new HashMap<String, String>();
		Map<String, Double> everyParcel = new HashMap<String, Double>();
		Map<String, Map<String, String>> totalparcelmap = new HashMap<String, Map<String, String>>();

		Cursor cursor = null;

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {
			cursor = db.query(tableName, new String[] { "op_id_pk", "name",
					"dept_id", DatabaseHelper.FID, "sjop_id", "telephone",
					"scf_value", "zfzt_value", "mjyf_value", "qsjg_value",
					"definition", "consume", "number", "spfid", "path",
					"price", "chajia", "package", "variety", "isinsider",
					"n_plusminutes", "n_waittime" }, "user_id = ?",
					new String[] { user_id }, null, null, null);

			int counts = cursor.getCount();

			if (counts != 0 && cursor.moveToFirst()) {

				// Keys shops by name. Each value holds info (a ShopModel), Wares (a bare Wares
				// after one row and a List once a second row arrives), number and price.
				Map<String, Map<String, Object>> hashmap = new HashMap<String, Map<String, Object>>();

				Map<String, Object> maplist = null;

				// ids count down from the last row index
				int i = counts - 1;
				// Rows are still read forwards; only the id counts down, so the first row gets id
				// counts-1 and the last gets 0. Every id is marked true in isCheckedMap.
				while (i >= 0) {

					ShopModel shopModel = new ShopModel();

					String Shoptitle = cursor.getString(cursor
							.getColumnIndex("name"));

					// A later row of a shop already seen only adds its ware and its number. The
					// shop fields and price come from that shop's first row.
					if (hashmap.containsKey(Shoptitle)) {
						maplist = hashmap.get(Shoptitle);

						List<Wares> wares = new ArrayList<Wares>();

						String shuliang = cursor.getString(cursor
								.getColumnIndex("number"));

						Wares ware = new Wares();

						ware.setNumber(shuliang);

						ware.setName(cursor.getString(cursor
								.getColumnIndex("definition")));

						ware.setPrice(cursor.getString(cursor
								.getColumnIndex("price")));

						ware.setChajia(cursor.getString(cursor
								.getColumnIndex("chajia")));

						ware.setPath(cursor.getString(cursor
								.getColumnIndex("path")));

						ware.setFID(cursor.getString(cursor
								.getColumnIndex("spfid")));

						ware.setVariety(cursor.getString(cursor
								.getColumnIndex("variety")));

						ware.setParcel(cursor.getString(cursor
								.getColumnIndex("package")));

						ware.setShopname(Shoptitle);

						ware.setIsChecked("isChecked");

						ware.setId(i);

						isCheckedMap.put(i, true);

						// The first ware was stored as a bare Wares, so it is placed into a fresh
						// list together with the new ware. From then on the stored value is that
						// List, which the next branch extends.
						if (maplist.get("Wares") instanceof Wares) {

							wares.add((Wares) maplist.get("Wares"));

							// contains relies on Wares.equals, so a ware equal to one already
							// present is not added again. Its number is still added to the shop
							// total below.
							if (!wares.contains(ware)) {
								wares.add(ware);
							}
						} else if (maplist.get("Wares") instanceof List) {

							wares = (List<Wares>) maplist.get("Wares");

							if (!wares.contains(ware)) {
								wares.add(ware);
							}
						}
						maplist.put("Wares", wares);

						// number holds a String after the first row and an Integer after later
						// ones. Both print as digits, so toString followed by parseInt keeps
						// working; for example, rows with 2 and 3 give 5. A non-integer number
						// throws, and the method then returns an empty list.
						maplist.put(
								"number",
								(Integer.parseInt(maplist.get("number")
										.toString())) + (Integer.parseInt(shuliang)));

					} else if (!hashmap.containsKey(Shoptitle)) {

						maplist = new HashMap<String, Object>();

						String op_id_pk = cursor.getString(cursor
								.getColumnIndex("op_id_pk"));
						String sjdept_id = cursor.getString(cursor
								.getColumnIndex("dept_id"));
						String fid = cursor.getString(cursor
								.getColumnIndex(DatabaseHelper.FID));
						String sjop_id = cursor.getString(cursor
								.getColumnIndex("sjop_id"));
						// 各参数
						shopModel.setContent(op_id_pk + "," + sjdept_id + ","
								+ fid + "," + sjop_id);

						shopModel.setFID(fid);

						shopModel.setShoptitle(Shoptitle);

						shopModel.setEnroll(cursor.getString(cursor
								.getColumnIndex("zfzt_value")));

						shopModel.setTraffic(cursor.getString(cursor
								.getColumnIndex("scf_value")));

						shopModel.setTelphone(cursor.getString(cursor
								.getColumnIndex("telephone")));

						shopModel.setDeliver(cursor.getString(cursor
								.getColumnIndex("mjyf_value")));

						shopModel.setLowPrice(cursor.getString(cursor
								.getColumnIndex("qsjg_value")));

						shopModel.setIsinsider(cursor.getString(cursor
								.getColumnIndex("isinsider")));

						shopModel.setPlusminutes(cursor.getString(cursor
								.getColumnIndex("n_plusminutes")));

						shopModel.setWaittime(cursor.getString(cursor
								.getColumnIndex("n_waittime")));

						maplist.put("info", shopModel);

						String shuliang = cursor.getString(cursor
								.getColumnIndex("number"));

						Wares ware = new Wares();

						ware.setNumber(shuliang);

						ware.setName(cursor.getString(cursor
								.getColumnIndex("definition")));

						ware.setPrice(cursor.getString(cursor
								.getColumnIndex("price")));

						ware.setChajia(cursor.getString(cursor
								.getColumnIndex("chajia")));

						ware.setPath(cursor.getString(cursor
								.getColumnIndex("path")));

						ware.setFID(cursor.getString(cursor
								.getColumnIndex("spfid")));

						ware.setVariety(cursor.getString(cursor
								.getColumnIndex("variety")));

						ware.setParcel(cursor.getString(cursor
								.getColumnIndex("package")));

						ware.setShopname(Shoptitle);

						ware.setIsChecked("isChecked");

						ware.setId(i);

						isCheckedMap.put(i, true);

						maplist.put("Wares", ware);

						maplist.put("number", shuliang);
						// The shop's price is the consume column of its first row, not a sum of
						// the ware prices.
						maplist.put(
								"price",
								cursor.getString(cursor
										.getColumnIndex("consume")));

						hashmap.put(Shoptitle, maplist);

					}

					cursor.moveToNext();

					i--;
				}

				// HashMap iteration order decides the shop order in arraylist, so shops need not
				// come out in table order, and which shop comes first can vary.
				Iterator<String> shopIter = hashmap.keySet().iterator();

				while (shopIter.hasNext()) {
					Map<String, Object> mapObject = null;
					String key = shopIter.next();
					mapObject = hashmap.get(key);

					// arraylist is flattened per shop as the ShopModel, then its wares, then a
					// Balance. The scan below and insertByList both depend on this sequence.
					arraylist.add(mapObject.get("info"));

					if (mapObject.get("Wares") instanceof Wares) {

						if (!arraylist.contains((Wares) mapObject.get("Wares"))) {
							arraylist.add(mapObject.get("Wares"));
						}
					} else if (mapObject.get("Wares") instanceof List) {

						for (int j = 0; j < ((List<Wares>) mapObject
								.get("Wares")).size(); j++) {

							if (!arraylist.contains((((List<Wares>) mapObject
									.get("Wares")).get(j)))) {
								arraylist.add(((List<Wares>) mapObject
										.get("Wares")).get(j));
							}
						}
					}
					// 各店面统计
					Balance balance = new Balance();

					balance.setTotalname(key);

					balance.setMoney(mapObject.get("price").toString());

					balance.setTotalnumber(mapObject.get("number").toString());

					// allMap maps a shop name to "price,number", for example "25.0,5" for a
					// consume of 25.0 and five items.
					allMap.put(key, mapObject.get("price").toString() + ","
							+ mapObject.get("number").toString());

					arraylist.add(balance);
				}

				// The scan carries state from each ShopModel to the entries after it: shoptitle,
				// qsjg (the shop's low price) and totalparcel, which is reset at every shop.
				String shoptitle = "";
				double totalparcel = 0;
				String qsjg = "";
				for (int x = 0; x < arraylist.size(); x++) {
					if (arraylist.get(x) instanceof ShopModel) {
						shoptitle = ((ShopModel) (arraylist.get(x)))
								.getShoptitle();
						qsjg = ((ShopModel) (arraylist.get(x))).getLowPrice();
						totalparcel = 0;
						// listmap stores traffic, deliver and low price joined by commas, in that
						// order, for each shop.
						listmap.put(shoptitle, ((ShopModel) (arraylist.get(x)))
								.getTraffic()
								+ ","
								+ ((ShopModel) (arraylist.get(x))).getDeliver()
								+ "," + qsjg);

						// Only the first shop reached in arraylist gets true in isOpen, and every
						// later shop gets false.
						if (isOpen.size() == 0)
							isOpen.put(shoptitle, true);
						else
							isOpen.put(shoptitle, false);

					} else if (arraylist.get(x) instanceof Wares) {
						if (((Wares) (arraylist.get(x))).getShopname().equals(
								shoptitle)) {// 遍历属于同一shoptitle下的包装数量
							String parcel1 = ((Wares) (arraylist.get(x)))
									.getParcel();
							String num1 = ((Wares) (arraylist.get(x)))
									.getNumber();
							// A ware whose package value is null, empty, "0", "0.0" or "null" is
							// left out of both parcel totals.
							if (parcel1 == null || "0".equals(parcel1)
									|| "0.0".equals(parcel1)
									|| "null".equals(parcel1)
									|| "".equals(parcel1)) {
								// do nothing
							} else {
								// totalparcel sums package times number, and totalparcelmap counts
								// items per package value. For example, package "1.5" with number
								// 2 gives 3.0 and {"1.5":"2"}, and a second ware with "1.5" and 1
								// raises these to 4.5 and {"1.5":"3"}.
								totalparcel = totalparcel + Arith.mul(Double.parseDouble(parcel1), Double.parseDouble(num1));
								if (totalparcelmap.containsKey(shoptitle)) {
									Map<String, String> m = totalparcelmap
											.get(shoptitle);
									if (m.containsKey(parcel1)) {
										int numm = Integer
												.parseInt(m.get(parcel1));
										numm += Integer.parseInt(num1);
										m.put(parcel1, String.valueOf(numm));
									} else
										m.put(parcel1, num1);
									totalparcelmap.put(shoptitle, m);
								} else {
									Map<String, String> m = new HashMap<String, String>();
									m.put(parcel1, num1);
									totalparcelmap.put(shoptitle, m);
								}
							}
						}
					} else if (arraylist.get(x) instanceof Balance) {
						String name = ((Balance) (arraylist.get(x)))
								.getTotalname();
						String totalmoney = ((Balance) (arraylist.get(x)))
								.getMoney();
						// The Balance closes its shop's run, so the totals are recorded here.
						// everyParcel takes the parcel sum, and balanceMap is true only when the
						// shop's price reaches qsjg; for example, qsjg 20 with price 15 gives
						// false.
						if (name.trim().equals(shoptitle.trim())) {
							everyParcel.put(name, totalparcel);
							if (Double.parseDouble(qsjg) > Double
									.parseDouble(totalmoney))
								balanceMap.put(name, false);
							else
								balanceMap.put(name, true);
						}
					}
				}

				// The transaction is marked before the results are added. With no rows this block
				// is skipped, and object stays empty.
				db.setTransactionSuccessful();

				object.add(isOpen);

				object.add(isCheckedMap);

				object.add(allMap);

				object.add(balanceMap);

				object.add(arraylist);

				object.add(listmap);

				object.add(everyParcel);

				object.add(totalparcelmap);

			}

		} catch (Exception e) {
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return object;
	}

	/**
	 * Tells whether the user already has a row for this FID and spfid. It gives false both for no
	 * match and for any failure, and the return inside try still runs finally, so the cursor and
	 * database are closed.
	 */
	public static boolean selectISHasGoods(String tableName, Context context,
			String user_id, String FID, String spFID) {

		Cursor cursor = null;

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		try {
			cursor = db.query(tableName, new String[] { "definition" },
					"user_id = ? and " + DatabaseHelper.FID
							+ " = ? and spfid = ?",
					new String[] { user_id, FID, spFID }, null, null, null);

			int counts = cursor.getCount();

			if (counts == 0 || !cursor.moveToFirst()) {
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return false;
	}

	/**
	 * Reads one shop's goods rows for the user, matched by FID, op_id_pk and name, into a map from
	 * definition to that row's fields. The detail keys OP_ID, FID, variety, price, chajia, number,
	 * path and package are the ones insertBySql reads. It returns an empty map for no rows and
	 * null on failure.
	 */
	public static Map<String, Map<String, String>> select(String tableName,
			Context context, String user_id, String FID, String op_id_pk,
			String Shoptitle) {

		Cursor cursor = null;

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		db.beginTransaction();

		Map<String, Map<String, String>> maplist;

		try {
			cursor = db.query(tableName, new String[] { "definition",
					"consume", "number", "path", "price", "chajia", "package",
					"variety", "sjop_id", "spfid" }, "user_id = ? and "
					+ DatabaseHelper.FID + " = ? and op_id_pk = ? and name = ?",
					new String[] { user_id, FID, op_id_pk, Shoptitle }, null,
					null, null);

			maplist = new HashMap<String, Map<String, String>>();

			int counts = cursor.getCount();

			if (counts != 0 && cursor.moveToFirst()) {

				Map<String, String> detailmap = null;

				int i = 0;

				while (i < counts) {

					detailmap = new HashMap<String, String>();

					String shuliang = cursor.getString(cursor
							.getColumnIndex("number"));

					detailmap.put("number", shuliang);

					detailmap.put("OP_ID", cursor.getString(cursor
							.getColumnIndex("sjop_id")));// 商家OP_ID

					detailmap
							.put("consume", cursor.getString(cursor
									.getColumnIndex("consume")));

					detailmap.put("path", cursor.getString(cursor
							.getColumnIndex("path")));

					detailmap.put("price", cursor.getString(cursor
							.getColumnIndex("price")));

					detailmap.put("chajia", cursor.getString(cursor
							.getColumnIndex("chajia")));

					detailmap.put("package", cursor.getString(cursor
							.getColumnIndex("package")));

					detailmap.put("variety", cursor.getString(cursor
							.getColumnIndex("variety")));

					// The key "FID" here holds the spfid column, which insertBySql binds back into
					// spfid.
					detailmap.put("FID", cursor.getString(cursor
							.getColumnIndex("spfid")));

					// Rows that share a definition collapse to one entry, and the last row read
					// wins.
					maplist.put(cursor.getString(cursor
							.getColumnIndex("definition")), detailmap);

					cursor.moveToNext();

					i++;

				}

				db.setTransactionSuccessful();

			}

		} catch (Exception e) {
			maplist = null;
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return maplist;

	}

	/**
	 * Inserts one row per entry of maplist. Every row carries the same shop fields and uses
	 * sum_price as consume, and all of them go into one transaction, so either every row is
	 * written or none is.
	 */
	public static boolean insertBySql(String tableName, Context context,
			Map<String, Map<String, String>> maplist, String user_id,
			String FID, String name, String op_id_pk, String dept_id,
			String telephone, String scf_value, String zfzt_value,
			String mjyf_value, String qsjg_value, String sum_price,
			String isinsider, String n_plusminutes, String n_waittime) {

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		// Defaults keep these optional shop fields from being null, because bindString rejects
		// null with an IllegalArgumentException that would end the insert as false. The telephone
		// default is the literal text "null".
		if (telephone == null || "".equals(telephone) || "null".equals(telephone))
			telephone = "null";
		if (scf_value == null || "null".equals(scf_value) || "".equals(scf_value))
			scf_value = "0.0";
		if (mjyf_value == null || "null".equals(mjyf_value) || "".equals(mjyf_value))
			mjyf_value = "0.0";
		if (qsjg_value == null || "null".equals(qsjg_value) || "".equals(qsjg_value))
			qsjg_value = "0.0";
		if (zfzt_value == null || "null".equals(zfzt_value) || "".equals(zfzt_value))
			zfzt_value = "0";
		SQLiteStatement stat = null;
		// n_plusminutes defaults to "30". n_waittime, isinsider, sum_price and the identifying
		// fields get no default, so they must not be null.
		if (n_plusminutes == null || "null".equals(n_plusminutes) || "".equals(n_plusminutes))
			n_plusminutes = "30";
		
		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		try {
			// The column list and the 23 placeholders line up with the bind indices below. Adding
			// a column means changing the list, the placeholder count and every index after it.
			String sql = "insert into "
					+ tableName
					+ "("
					+ "user_id"
					+ ","
					+ DatabaseHelper.FID
					+ ","
					+ "name"
					+ ","
					+ "op_id_pk"
					+ ","
					+ "dept_id"
					+ ","
					+ "telephone"
					+ ","
					+ "scf_value"
					+ ","
					+ "zfzt_value"
					+ ","
					+ "mjyf_value"
					+ ","
					+ "qsjg_value"
					+ ","
					+ "consume"
					+ ","
					+ "definition"
					+ ","
					+ "sjop_id"
					+ ","
					+ "variety"
					+ ","
					+ "price"
					+ ","
					+ "chajia"
					+ ","
					+ "number"
					+ ","
					+ "path"
					+ ","
					+ "spfid"
					+ ","
					+ "package"
					+ ","
					+ "isinsider"
					+ ","
					+ "n_plusminutes"
					+ ","
					+ "n_waittime"
					+ ")"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			// The statement is compiled once, then rebound and executed for each map entry inside
			// the single transaction.
			stat = db.compileStatement(sql);

			db.beginTransaction();

			Iterator<String> i = maplist.keySet().iterator();

			while (i.hasNext()) {
				// The map key becomes definition at index 12. Index 11 gets sum_price as consume,
				// index 13 gets the detail OP_ID as sjop_id, and index 19 gets the detail FID as
				// spfid.
				String keys = i.next().toString();
				stat.bindString(1, user_id);
				stat.bindString(2, FID);
				stat.bindString(3, name);
				stat.bindString(4, op_id_pk);
				stat.bindString(5, dept_id);
				stat.bindString(6, telephone);
				stat.bindString(7, scf_value);
				stat.bindString(8, zfzt_value);
				stat.bindString(9, mjyf_value);
				stat.bindString(10, qsjg_value);
				stat.bindString(11, sum_price);
				stat.bindString(12, keys);
				stat.bindString(13, maplist.get(keys).get("OP_ID"));
				stat.bindString(14, maplist.get(keys).get("variety"));
				stat.bindString(15, maplist.get(keys).get("price"));
				stat.bindString(16, maplist.get(keys).get("chajia"));
				stat.bindString(17, maplist.get(keys).get("number"));
				stat.bindString(18, maplist.get(keys).get("path"));
				stat.bindString(19, maplist.get(keys).get("FID"));
				stat.bindString(20, maplist.get(keys).get("package"));
				stat.bindString(21, isinsider);
				stat.bindString(22, n_plusminutes);
				stat.bindString(23, n_waittime);
				long row = stat.executeInsert();
				// executeInsert returns -1 when the row is not written. Returning here skips
				// setTransactionSuccessful, so finally rolls back the rows inserted earlier in the
				// loop.
				if (row < 0)
					return false;
			}

			db.setTransactionSuccessful();
			
			return true;

		} catch (Exception e) {
		} finally {
			if (stat != null)
				stat.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return false;
	}

	/**
	 * A single-row form of insertBySql, with the same defaults and column list. The goods fields
	 * come from one flat map, and the definition is taken from its Shangpinname key.
	 */
	public static boolean insertGoodsByOne(String tableName, Context context,
			Map<String, String> maplist, String user_id, String FID,
			String name, String op_id_pk, String dept_id, String telephone,
			String scf_value, String zfzt_value, String mjyf_value,
			String qsjg_value, String sum_price, String isinsider, String n_plusminutes, String n_waittime) {

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		if (telephone == null || "".equals(telephone)
				|| "null".equals(telephone))
			telephone = "null";
		if (scf_value == null || "null".equals(scf_value)
				|| "".equals(scf_value))
			scf_value = "0.0";
		if (mjyf_value == null || "null".equals(mjyf_value)
				|| "".equals(mjyf_value))
			mjyf_value = "0.0";
		if (qsjg_value == null || "null".equals(qsjg_value)
				|| "".equals(qsjg_value))
			qsjg_value = "0.0";
		if (zfzt_value == null || "null".equals(zfzt_value)
				|| "".equals(zfzt_value))
			zfzt_value = "0";
		SQLiteStatement stat = null;
		if (n_plusminutes == null || "null".equals(n_plusminutes) || "".equals(n_plusminutes))
			n_plusminutes = "30";
		
		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		try {
			String sql = "insert into "
					+ tableName
					+ "("
					+ "user_id"
					+ ","
					+ DatabaseHelper.FID
					+ ","
					+ "name"
					+ ","
					+ "op_id_pk"
					+ ","
					+ "dept_id"
					+ ","
					+ "telephone"
					+ ","
					+ "scf_value"
					+ ","
					+ "zfzt_value"
					+ ","
					+ "mjyf_value"
					+ ","
					+ "qsjg_value"
					+ ","
					+ "consume"
					+ ","
					+ "definition"
					+ ","
					+ "sjop_id"
					+ ","
					+ "variety"
					+ ","
					+ "price"
					+ ","
					+ "chajia"
					+ ","
					+ "number"
					+ ","
					+ "path"
					+ ","
					+ "spfid"
					+ ","
					+ "package"
					+ ","
					+ "isinsider"
					+ ","
					+ "n_plusminutes"
					+ ","
					+ "n_waittime" + ")"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			stat = db.compileStatement(sql);

			// Binding starts only after beginTransaction, so the one insert below is committed
			// only if it succeeds.
			db.beginTransaction();
			stat.bindString(1, user_id);
			stat.bindString(2, FID);
			stat.bindString(3, name);
			stat.bindString(4, op_id_pk);
			stat.bindString(5, dept_id);
			stat.bindString(6, telephone);
			stat.bindString(7, scf_value);
			stat.bindString(8, zfzt_value);
			stat.bindString(9, mjyf_value);
			stat.bindString(10, qsjg_value);
			stat.bindString(11, sum_price);
			stat.bindString(12, maplist.get("Shangpinname"));
			stat.bindString(13, maplist.get("OP_ID"));
			stat.bindString(14, maplist.get("variety"));
			stat.bindString(15, maplist.get("price"));
			stat.bindString(16, maplist.get("chajia"));
			stat.bindString(17, maplist.get("number"));
			stat.bindString(18, maplist.get("path"));
			stat.bindString(19, maplist.get("FID"));
			stat.bindString(20, maplist.get("package"));
			stat.bindString(21, isinsider);
			stat.bindString(22, n_plusminutes);
			stat.bindString(23, n_waittime);

			long row = stat.executeInsert();

			// A failed insert returns false before the transaction is marked, so nothing is kept.
			if (row < 0)
				return false;

			db.setTransactionSuccessful();

			return true;

		} catch (Exception e) {
		} finally {
			if (stat != null)
				stat.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return false;
	}

	/**
	 * Sets consume to price on every row with this FID, across all users, since user_id is not in
	 * the condition. It returns the number of rows changed, or 0 on failure.
	 */
	public static int upDateConsume(String tableName, Context context,
			String FID, String price) {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		int result = 0;

		try {
			ContentValues values = new ContentValues();
			values.put("consume", price);
			db.beginTransaction();
			// UPDATE table_name SET key=value,key=value WHERE condition
			result = db.update(tableName, values, DatabaseHelper.FID + " =?",
					new String[] { FID });
			db.setTransactionSuccessful();

			return result;
		} catch (Exception e) {
			result = 0;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return result;
	}

	/**
	 * Adds number to the stored count inside the SQL, so the change is relative: a stored 2 plus
	 * "3" becomes 5, and "-1" lowers it by one. user_id is not mapped to "-1" here, so callers
	 * must pass the id already mapped. It returns 1 once the statement runs, even when no row
	 * matched, and 0 on failure.
	 */
	public static int updateBuyGoodNumber(String tableName, Context context,
			String user_id, String FID, String spFID, String number) {

		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {
			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		int result = 0;

		try {
			db.beginTransaction();
			// UPDATE table_name SET key=value,key=value WHERE condition
			db.execSQL(" update " + tableName + " set number=number+?"
					+ " where user_id = ? and " + DatabaseHelper.FID
					+ " = ? and spfid = ?", new Object[] { number, user_id,
					FID, spFID });
			db.setTransactionSuccessful();
			result = 1;
			return result;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return result;

	}

	/**
	 * Sums the number column over all of the user's rows; for example, rows of 2 and 3 give 5. It
	 * returns 0 when there are no rows or on failure.
	 */
	public static int selectGetShuLiang(String tableName, Context context,
			String user_id) {

		Cursor cursor = null;

		int number = 0;

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {
			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		try {
			db.beginTransaction();
			// select * from table_name WHERE condition
			cursor = db.query(tableName, new String[] { "number" }, "user_id = ?",
					new String[] { user_id }, null, null, null);

			while (cursor.moveToNext()) {
				number += cursor.getInt(cursor.getColumnIndex("number"));
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (cursor != null)
				cursor.close();
		}
		return number;

	}

	/**
	 * 
	 * 获取总价消费金额
	 */

	public static double selectGetConsume(String tableName, Context context,
			String user_id, String FID) {

		// Takes consume from the first matching row only. insertBySql and insertByList write one
		// consume value to every row of a shop, and upDateConsume overwrites it for all rows of
		// the FID, so one row stands for the shop. No match or a failure leaves 0.0.
		Cursor cursor = null;

		double consumemoney = 0.0;

		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";

		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {
			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		try {
			db.beginTransaction();
			// select * from table_name WHERE condition
			cursor = db.query(tableName, new String[] { "consume" },
					"user_id = ? and " + DatabaseHelper.FID + " = ?",
					new String[] { user_id, FID }, null, null, null);

			if (cursor.getCount() == 0 || !cursor.moveToFirst()) {

				consumemoney = 0;

			} else {
				cursor.moveToFirst();
				consumemoney += cursor.getDouble(cursor
						.getColumnIndex("consume"));
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (cursor != null)
				cursor.close();
		}
		return consumemoney;

	}

	/**
	 * Writes back the checked wares of a list laid out like select's arraylist (a ShopModel, its
	 * Wares and a Balance, repeated). Each written row carries the shop fields, one ware, and the
	 * shop's Balance money as consume. It returns true only when every row is inserted.
	 */
	public static boolean insertByList(String tableName, Context context,
			ArrayList<Object> list, String user_id) {
		if (user_id == null || "".equals(user_id) || "null".equals(user_id))
			user_id = "-1";
		boolean result = false;
		Map<String, String> shopmap = null;
		ArrayList<ArrayList<Object>> list2 = null;

		ArrayList<Object> list3 = null;
		List<Map<String, String>> shoplist = null;
		String ss = "";
		int k = 0;
		list2 = new ArrayList<ArrayList<Object>>();

		// This first pass groups the flat list. A ShopModel opens a group, wares of that shop
		// whose isChecked is "isChecked" join it and are counted in k, and the Balance closes the
		// group.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof ShopModel) {
				list3 = new ArrayList<Object>();
				ss = ((ShopModel) list.get(i)).getShoptitle();
				k = 0;
				list3.add(list.get(i));
			} else if (list.get(i) instanceof Wares) {
				if (ss.equals(((Wares) list.get(i)).getShopname())
						&& ((Wares) list.get(i)).getIsChecked().equals(
								"isChecked")) {
					k++;
					list3.add(list.get(i));
				}
			} else if (list.get(i) instanceof Balance) {
				// A shop with no checked wares loses its ShopModel and is never added to list2.
				// Otherwise the Balance is appended and the group kept, provided its name matches
				// the open shop.
				if (k == 0)
					list3.remove(list3.size() - 1);
				else if (ss.equals(((Balance) list.get(i)).getTotalname())) {
					list3.add(list.get(i));
					list2.add(list3);
				}

			}
		}

		shoplist = new ArrayList<Map<String, String>>();

		Map<String, String> map = null;

		for (int i = 0; i < list2.size(); i++) {
			map = new HashMap<String, String>();
			list3 = list2.get(i);

			// Group size decides the path. With exactly one checked ware, everything goes into a
			// single map directly; with several, each ware gets its own map, and the shop fields
			// are copied into each one afterwards.
			if (list3.size() == 3) {
				// shop, single goods and balance merged into one row
				shopmap = new HashMap<String, String>();
				for (int j = 0; j < list3.size(); j++) {
					if (list3.get(j) instanceof ShopModel) {
						shopmap.put(DatabaseHelper.FID, ((ShopModel) list3.get(j)).getFID());
						shopmap.put("name", ((ShopModel) list3.get(j)).getShoptitle());
						// Parts 0, 1 and 3 of the content text are op_id_pk, dept_id and sjop_id
						// as select packed them. Part 2, the FID, is taken from getFID instead.
						shopmap.put("op_id_pk", ((ShopModel) list3.get(j))
								.getContent().split(",")[0]);
						shopmap.put("dept_id", ((ShopModel) list3.get(j))
								.getContent().split(",")[1]);
						shopmap.put("telephone",
								((ShopModel) list3.get(j)).getTelphone());
						shopmap.put("scf_value",
								((ShopModel) list3.get(j)).getTraffic());
						shopmap.put("zfzt_value",
								((ShopModel) list3.get(j)).getEnroll());
						shopmap.put("mjyf_value",
								((ShopModel) list3.get(j)).getDeliver());
						shopmap.put("qsjg_value",
								((ShopModel) list3.get(j)).getLowPrice());
						shopmap.put("sjop_id",
								((ShopModel) list3.get(j)).getContent().split(
										",")[3]);
						shopmap.put("isinsider",
								((ShopModel) list3.get(j)).getIsinsider());
						shopmap.put("n_plusminutes",
								((ShopModel) list3.get(j)).getPlusminutes());
						shopmap.put("n_waittime",
								((ShopModel) list3.get(j)).getWaittime());
					} else if (list3.get(j) instanceof Wares) {

						shopmap.put("definition",
								((Wares) list3.get(j)).getName());
						shopmap.put("variety",
								((Wares) list3.get(j)).getVariety());
						shopmap.put("price", ((Wares) list3.get(j)).getPrice());
						shopmap.put("chajia",
								((Wares) list3.get(j)).getChajia());
						shopmap.put("number",
								((Wares) list3.get(j)).getNumber());
						shopmap.put("path", ((Wares) list3.get(j)).getPath());
						shopmap.put("package",
								((Wares) list3.get(j)).getParcel());
						shopmap.put("spfid", ((Wares) list3.get(j)).getFID());

					} else if (list3.get(j) instanceof Balance) {
						shopmap.put("consume",
								((Balance) list3.get(j)).getMoney());
					}
				}
				shoplist.add(shopmap);

			} else if (list3.size() > 3) {

				// map collects the shop fields and consume once, while goodslist holds one map per
				// checked ware.
				List<Map<String, String>> goodslist = new ArrayList<Map<String, String>>();

				for (int j = 0; j < list3.size(); j++) {
					if (list3.get(j) instanceof ShopModel) {
						map.put(DatabaseHelper.FID, ((ShopModel) list3.get(j)).getFID());
						map.put("name", ((ShopModel) list3.get(j))
								.getShoptitle());
						map.put("op_id_pk", ((ShopModel) list3.get(j))
								.getContent().split(",")[0]);
						map.put("dept_id", ((ShopModel) list3.get(j))
								.getContent().split(",")[1]);
						map.put("telephone",
								((ShopModel) list3.get(j)).getTelphone());
						map.put("scf_value",
								((ShopModel) list3.get(j)).getTraffic());
						map.put("zfzt_value",
								((ShopModel) list3.get(j)).getEnroll());
						map.put("mjyf_value",
								((ShopModel) list3.get(j)).getDeliver());
						map.put("qsjg_value",
								((ShopModel) list3.get(j)).getLowPrice());
						map.put("sjop_id",
								((ShopModel) list3.get(j)).getContent().split(
										",")[3]);
						map.put("isinsider",
								((ShopModel) list3.get(j)).getIsinsider());
						map.put("n_plusminutes",
								((ShopModel) list3.get(j)).getPlusminutes());
						map.put("n_waittime",
								((ShopModel) list3.get(j)).getWaittime());

					} else if (list3.get(j) instanceof Wares) {
						shopmap = new HashMap<String, String>();
						shopmap.put("definition",
								((Wares) list3.get(j)).getName());
						shopmap.put("variety",
								((Wares) list3.get(j)).getVariety());
						shopmap.put("price", ((Wares) list3.get(j)).getPrice());
						shopmap.put("chajia",
								((Wares) list3.get(j)).getChajia());
						shopmap.put("number",
								((Wares) list3.get(j)).getNumber());
						shopmap.put("path", ((Wares) list3.get(j)).getPath());
						shopmap.put("package",
								((Wares) list3.get(j)).getParcel());
						shopmap.put("spfid", ((Wares) list3.get(j)).getFID());
						goodslist.add(shopmap);

					} else if (list3.get(j) instanceof Balance) {
						map.put("consume", ((Balance) list3.get(j)).getMoney());
					}
				}

				// copy the shop data into every goods row
				for (int x = 0; x < goodslist.size(); x++) {
					shopmap = goodslist.get(x);
					shopmap.put(DatabaseHelper.FID, map.get(DatabaseHelper.FID));
					shopmap.put("name", map.get("name"));
					shopmap.put("op_id_pk", map.get("op_id_pk"));
					shopmap.put("dept_id", map.get("dept_id"));
					shopmap.put("telephone", map.get("telephone"));
					shopmap.put("scf_value", map.get("scf_value"));
					shopmap.put("zfzt_value", map.get("zfzt_value"));
					shopmap.put("mjyf_value", map.get("mjyf_value"));
					shopmap.put("qsjg_value", map.get("qsjg_value"));
					shopmap.put("sjop_id", map.get("sjop_id"));

					shopmap.put("isinsider", map.get("isinsider"));
					shopmap.put("n_plusminutes", map.get("n_plusminutes"));
					shopmap.put("n_waittime", map.get("n_waittime"));

					shopmap.put("consume", map.get("consume"));

					shoplist.add(shopmap);
				}

			}
		}

		// Exceptions in the two grouping passes above are outside the try, so they reach the
		// caller instead of turning into false.
		dbHelper = new DatabaseHelper(context);

		db = dbHelper.getReadableDatabase();

		synchronized (dbHelper) {

			if (!db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
		}

		SQLiteStatement stat = null;
		try {

			// This column order differs from insertBySql: here sjop_id is 11, definition 12 and
			// consume 20. The bind indices below follow this list and cannot be copied between the
			// two methods.
			String sql = "insert into " + tableName + "(" + "user_id" + ","
					+ DatabaseHelper.FID + "," + "name" + "," + "op_id_pk" + "," + "dept_id"
					+ "," + "telephone" + "," + "scf_value" + "," + "zfzt_value"
					+ "," + "mjyf_value" + "," + "qsjg_value" + "," + "sjop_id"
					+ "," + "definition" + "," + "variety" + ","
					+ "price" + "," + "chajia" + "," + "number" + "," + "path"
					+ "," + "package" + "," + "spfid" + "," + "consume" + ","
					+ "isinsider" + "," + "n_plusminutes" + "," + "n_waittime"
					+ ") "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			stat = db.compileStatement(sql);

			db.beginTransaction();

			for (int i = 0; i < shoplist.size(); i++) {

				map = shoplist.get(i);
				stat.bindString(1, user_id);
				stat.bindString(2, map.get(DatabaseHelper.FID));
				stat.bindString(3, map.get("name"));
				stat.bindString(4, map.get("op_id_pk"));
				stat.bindString(5, map.get("dept_id"));
				stat.bindString(6, map.get("telephone"));
				stat.bindString(7, map.get("scf_value"));
				stat.bindString(8, map.get("zfzt_value"));
				stat.bindString(9, map.get("mjyf_value"));
				stat.bindString(10, map.get("qsjg_value"));
				stat.bindString(11, map.get("sjop_id"));
				stat.bindString(12, map.get("definition"));
				stat.bindString(13, map.get("variety"));
				stat.bindString(14, map.get("price"));
				stat.bindString(15, map.get("chajia"));
				stat.bindString(16, map.get("number"));
				stat.bindString(17, map.get("path"));
				stat.bindString(18, map.get("package"));
				stat.bindString(19, map.get("spfid"));
				stat.bindString(20, map.get("consume"));
				stat.bindString(21, map.get("isinsider"));
				stat.bindString(22, map.get("n_plusminutes"));
				stat.bindString(23, map.get("n_waittime"));

				long row = stat.executeInsert();
				// A failed row returns false with the transaction unmarked, so none of shoplist is
				// kept. A null value in any map throws from bindString and ends the same way
				// through the catch.
				if (row < 0)
					return false;
			}

			db.setTransactionSuccessful();
			result = true;

		} catch (Exception e) {
		} finally {
			if (stat != null)
				stat.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}

}
