/*
 * Keeps a local SQLite copy of a bundled raw resource and answers form and dropdown lookups from
 * the metadata tables in it (vw_appcolumns, appcolumns, apptables, op_define, user_deptinfo). The
 * resource is copied to the storage path when the file is missing or a rewrite is requested, and
 * then opened. The static query methods each construct their own MenuManager, open the file, run
 * raw SQL and close the handle before returning. Each constructor overwrites the static context,
 * which getDecideNetworks later reads. getUpdateMeNUS resets and appends to the static tables
 * string.
 */
package com.gs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

public class MenuManager {
	public static final String PACKAGE_NAME = "com.gs.activity";
	public static final String DB_PATH = MapApps.SD_DATABASE;
	public static final String DB_NAME = "pullmenu.s3db";
	public SQLiteDatabase database;
	/**
	 * Chunk size for copying the raw resource; each read moves at most 5000 bytes.
	 */
	private final int BUFFER_SIZE = 5000;
	/**
	 * Overwritten on every openDataBase call, so it only reflects the most recent path checked.
	 */
	private File file = null;
	/**
	 * Static and replaced by every constructor, so getDecideNetworks uses the most recently
	 * constructed instance's context; at least one MenuManager must be created before calling it.
	 */
	private static Context context;
	private SharedPreferences settings;
	/**
	 * Read from the "project" preference; getMeNU compares it with one project value to decide
	 * whether to expand department ids.
	 */
	private static String databaseType;// 数据库类型
	/**
	 * Semicolon-terminated PKIDs collected by getUpdateMeNUS; cleared at the start of each call
	 * and left for callers to read afterwards.
	 */
	public static String tables="";
	// 构造函数
	public MenuManager(Context _context) {
		context = _context;
		// Mode 0 is Context.MODE_PRIVATE; the "IP_Info" preferences are shared with getMeNU.
		settings = context.getSharedPreferences("IP_Info", 0);
	}

	public void openDataBase() {
		// No rewrite, so an existing database file and its local changes are kept.
		this.database = openDataBase(DB_PATH + "/" + DB_NAME);
	}

	public void openDataBase(boolean link) {
		// Passing true copies the bundled resource over the existing file, replacing any local
		// data before it is opened.
		this.database = this.openDataBase(DB_PATH + "/" + DB_NAME,link);
		
	}

	public SQLiteDatabase getDataBase() {
		return this.database;
	}

	private SQLiteDatabase openDataBase(String dbfile) {
		return openDataBase(dbfile,false);
	}
	/**
	 * Returns null after printing the stack trace if copying or opening fails; getDataBase then
	 * returns null and the callers' rawQuery calls fail.
	 */
	private SQLiteDatabase openDataBase(String dbfile, boolean rewrite) {
		SQLiteDatabase db = null;
		try {
			file = new File(dbfile);
			
			if (!file.exists() || (rewrite == true)) {
				databaseType=settings.getString("project","");
				InputStream is = this.context.getResources().openRawResource(
						R.raw.sqlite3localdata);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, so the loop stops on -1 or on a zero-length
				// read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
				
			}
			// Stores the handle in the instance field as well as returning it, so closeDataBase
			// closes this same object.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			db = database;
			return db;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return db;
	}

	/**
	 * Builds the option list for list field OP_ID as a toJson string and returns "" if nothing is
	 * found or any step throws. dept_id is a comma list of starting department ids, y1 is a parent
	 * field id and y2 is that parent's selected value for cascading lists.
	 */
	public static String getMeNU(Context context,int OP_ID,String dept_id,String y1,String y2) {
		// 打开数据库
		MenuManager Mem = new MenuManager(context);
		Mem.openDataBase();
		SQLiteDatabase me = Mem.getDataBase();
		Cursor cursor = null;
		String menu = "";
		HashMap<String, Object> myMaps = null;
		String whe = " ";
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		List<Map<String, Object>> list_downlist = new ArrayList<Map<String, Object>>();
		String did1 = dept_id;
		// The ids of the newest level found; each round asks only for their children.
		String level = dept_id;
		boolean iswhile = true;

		SharedPreferences settinges = context.getSharedPreferences("IP_Info", 0);
		databaseType=settinges.getString("project","");
		
		// For every other project, department ids are widened to all descendants; for this project
		// whe stays blank and no department filter is applied.
		if (!"ARC_TL_TLYDJC".equals(databaseType)) {
			
			while (iswhile) {

				if (did1.endsWith(",")) {
					did1 = did1.substring(0, did1.length() - 1);
				}
				// Finds children only of the latest level. Example: with dept_id "10", the first
				// round finds 11 and 12, giving did1 "10,11,12," and level "11,12,". The second
				// round finds no children of 11 or 12, so the loop stops and the trailing comma is
				// removed.
				String[] deptArgs = splitIds(level);
				String sql11 = "select * from user_deptinfo where parent_id in("
						+ placeholders(deptArgs.length) + ")";
				cursor = me.rawQuery(sql11, deptArgs);
				cursor.moveToFirst();
				cursor.getColumnIndex("DEPT_ID");

				if (cursor.getCount() > 0) {
					String sql111 = "select dept_id from user_deptinfo where parent_id in("
							+ placeholders(deptArgs.length) + ")";
					cursor = me.rawQuery(sql111, deptArgs);
					int sb = cursor.getColumnIndex("DEPT_ID");
					did1 = did1+",";
					level = "";
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						did1 = did1 +  cursor.getString(sb) + ",";
						level = level + cursor.getString(sb) + ",";

						cursor.moveToNext();
					}

				} else {
					iswhile = false;
				}

			}
			if (did1.endsWith(",")) {
				did1 = did1.substring(0, did1.length() - 1);
			}
			// did1 is concatenated into the SQL text instead of being bound as parameters.
			whe = " where dept_id in (" + did1 + ")";
		}
		try{
			String sql_1 = "select * from vw_appcolumns where listfieldid="
				+ OP_ID;
			cursor = me.rawQuery(sql_1, null);
			cursor.moveToFirst();
			int LISTTABLENAMEColumn = cursor.getColumnIndex("LISTTABLENAME");
			int LISTTABLEIDColumn = cursor.getColumnIndex("LISTTABLEID");
			int LISTFIELDNAMEColumn = cursor.getColumnIndex("LISTFIELDNAME");
			// The variable names are swapped relative to the columns: LISTTABLEID holds the
			// LISTTABLENAME column and later serves as the FROM table, while LISTTABLENAME holds
			// the LISTTABLEID column and is matched against TABLEID.
			String LISTTABLEID = cursor.getString(LISTTABLENAMEColumn);
			String LISTTABLENAME = cursor.getString(LISTTABLEIDColumn);
			String listfieldname = cursor.getString(LISTFIELDNAMEColumn);
			
			// The seqid-1 column's ENAME is the column later read as the integer PKID.
			String sql_2 = "select * from APPCOLUMNS where SEQID=1 and TABLEID="
					+ "'"+LISTTABLENAME+"'";
			cursor = me.rawQuery(sql_2, null);
			cursor.moveToFirst();
			int ENAMEColumn = cursor.getColumnIndex("ENAME");
			String ENAME = cursor.getString(ENAMEColumn);
			
			String sql_3 = "select * from apptables where tableid =" + "'"
					+ LISTTABLENAME + "'";
			cursor = me.rawQuery(sql_3, null);
			cursor.moveToFirst();
			int TABLETYPEColumn = cursor.getColumnIndex("TABLETYPE");
			String TABLETYPE = cursor.getString(TABLETYPEColumn);
			String sql = "";
			String whe1 = "";
			// "TB".endsWith(TABLETYPE) is true for "TB", "B" and ""; any other type drops the
			// department filter. A null type throws NullPointerException, which is caught and
			// yields "".
			if (!"TB".endsWith(TABLETYPE)) {
				whe = "";
			} else {
				// 判断有无网络，无网络用同步机制，有网络，用网络机制
				String work = getDecideNetworks();
				if ("gprswin".equals(work)) {
					// With Wi-Fi or mobile connected, TB-type lists return "" at once; the finally
					// block still closes the database.
					return "";
				}
			}
			if ("TB".endsWith(TABLETYPE) || (!"".equals(y2) && y2!=null)) {
				String sql_5 = "";
				
				// A non-empty y2 means a cascading list; the parent field's LISTFIELD names the
				// relation field whose table supplies the filter column.
				if (!"".equals(y2) && y2!=null) {
					
					//获取父ENAME
					
					String sql1 = "select * from APPCOLUMNS where fieldid=?";
					cursor = me.rawQuery(sql1, new String[] { String.valueOf(y1) });
					
					cursor.moveToFirst();
					int listfield = cursor.getColumnIndex("LISTFIELD");
					int relationfield=cursor.getInt(listfield);
					// Sorts on seqid as text with '2' appended, and the first row's ENAME becomes
					// the filter column. For example, seqids 1, 3 and 10 give "12", "32" and
					// "102", which sort as 102, 12, 32, so the seqid-10 column comes first.
					String sqlstr=" select c.fieldid fieldid,c.tableid tableid,c.ename ename,c.datatype datatype,cname,c.seqid seqid,c.seqid ||'2' as s,d.ename as tableename from appcolumns c, (select a.tableid,a.ename from apptables a,appcolumns b  where a.tableid=b.tableid and b.fieldid="+relationfield+") d where c.tableid=d.tableid"
			+" and (fieldid="+relationfield+" or seqid in(1,3)) order by s asc";		
					cursor = me.rawQuery(sqlstr, null);
					cursor.moveToFirst();
					int Ename = cursor.getColumnIndex("ename");
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						HashMap<String, Object> myMap = new HashMap<String, Object>();
						myMap.put("ENAME", cursor.getString(Ename));						
						list_downlist.add(myMap);
						cursor.moveToNext();
					}						
					
					String listRelation = (String) list_downlist.get(0).get("ENAME");//关联关系字段
					if (!"".equals(listRelation)) {
						// Uses " and " when whe already holds the department clause, otherwise
						// starts a new where clause.
						if (!"".equals(whe.trim()) && whe!=null) {
							whe1 +=" and ";
						} else {
							whe1 +=" where ";
						}
						whe1 += listRelation +"=?";
					}
				}
				sql_5 = "select * from " + LISTTABLEID + whe + whe1;
				 
				// 打开数据库
				MenuManager QueryMem = new MenuManager(context);
				QueryMem.openDataBase();
				SQLiteDatabase Queryme = QueryMem.getDataBase();

				// y2 is bound only when whe1 added the "=?" placeholder; without it no arguments
				// are passed.
				Cursor queryCursor = Queryme.rawQuery(sql_5, "".equals(whe1) ? null : new String[] { y2 });
				queryCursor.moveToFirst();
				int ENAMEColumn2 = queryCursor.getColumnIndex(listfieldname);
				int listfieldname2 = queryCursor.getColumnIndex(ENAME);
				
				list.clear();
				queryCursor.moveToFirst();
				while (!queryCursor.isAfterLast()) {
					myMaps = new HashMap<String, Object>();
					// PKID comes from the seqid-1 column as an int, and FKVALUE from the
					// listfieldname column as text.
					myMaps.put("PKID", queryCursor.getInt(listfieldname2));
					myMaps.put("FKVALUE", queryCursor.getString(ENAMEColumn2));
					list.add(myMaps);
					queryCursor.moveToNext();
				}
				if (QueryMem != null)
					QueryMem.closeDataBase();
				if (Queryme != null)
					Queryme.close();
				if (queryCursor != null)
					queryCursor.close();
			} else {
				sql = "select * from " + LISTTABLEID;
				String[] sqlArgs = null;
				
				//表为TBL_XIANG时，再根据区域号（N_XIANID）过滤
				String disstrict = UtilTool.getString(context, "district");
				// Appending "" turns a null district into the text "null", so this test rejects
				// null, "null" and empty alike before filtering TBL_XIANG by n_xianid.
				if ("TBL_XIANG".equals(LISTTABLEID) && !"".equals(disstrict + "") && !"null".equals(disstrict + "") && disstrict != null)
				{
					sql = "select * from " + LISTTABLEID + " where n_xianid = ?";
					sqlArgs = new String[] { disstrict };
				}
				
				cursor = me.rawQuery(sql, sqlArgs);
				int fieldname = cursor.getColumnIndex(listfieldname);
				int tablename = cursor.getColumnIndex(ENAME);
				list.clear();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					myMaps = new HashMap<String, Object>();
					myMaps.put("PKID", cursor.getInt(tablename));
					myMaps.put("FKVALUE", cursor.getString(fieldname));
					list.add(myMaps);
					cursor.moveToNext();
				}
			}
			// myMaps is set only once a row has been read, so an empty result returns "" rather
			// than an empty toJson structure.
			if (myMaps != null) {
				menu = toJson(list);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (Mem != null)
				Mem.closeDataBase();
			if (me != null)
				me.close();
			if (cursor != null) {
				cursor.close();
			}
		}

		return menu + "";
	}
	/**
	 * Compares each downloaded entry (PKID, FKVALUE, zd1, zd2) with local tables and returns
	 * '@'-terminated segments "PKID;zd1;zd2;flag". For example, entry T1, a, b with FKVALUE "7"
	 * against local IFUPDATE 3 appends "T1;a;b;0@".
	 */
	public static String getUpdateMeNUS(Context context,List<Map<String, Object>> list_downlist) {
		tables="";
		//查询数据库老数据按主键ID
				MenuManager Mem = null;
				SQLiteDatabase me = null;
				Cursor cursor = null;
				String table = "";
				Mem = new MenuManager(context);
				Mem.openDataBase();
				me = Mem.getDataBase();
				// Limits the check to tables that some list column uses as its source.
				String sql1 = "select IFUPDATE,ENAME from apptables where tableid in( select LISTTABLEID from vw_appcolumns where LISTTABLEID is not null)";			
				cursor = me.rawQuery(sql1, null);
				int enamecol=cursor.getColumnIndex("ENAME");
				int ifupdate=cursor.getColumnIndex("IFUPDATE");
				while (cursor.moveToNext()) {
					for(int i=0;i<list_downlist.size();i++){
						// The numeric parse runs only after PKID matches, thanks to &&; a
						// non-numeric FKVALUE on a matching entry throws NumberFormatException out
						// of the method.
						if(list_downlist.get(i).get("PKID").equals(cursor.getString(enamecol)+"")
								&&Double.parseDouble(cursor.getInt(ifupdate)+"")<Double.parseDouble((String) list_downlist.get(i).get("FKVALUE"))){
							table+=list_downlist.get(i).get("PKID")+";"+list_downlist.get(i).get("zd1")+";"+list_downlist.get(i).get("zd2")+";0@";
							tables+=list_downlist.get(i).get("PKID")+";";
						}
						// An FKVALUE of exactly "5" adds a ";1@" segment, unless the accumulated
						// string already begins with that same segment.
						if("5".equals((String)list_downlist.get(i).get("FKVALUE"))&&!table.startsWith(list_downlist.get(i).get("PKID")+";"+list_downlist.get(i).get("zd1")+";"+list_downlist.get(i).get("zd2")+";1@")){
							table+=list_downlist.get(i).get("PKID")+";"+list_downlist.get(i).get("zd1")+";"+list_downlist.get(i).get("zd2")+";1@";
							tables+=list_downlist.get(i).get("PKID")+";";
						}
					}					
				}
				if (Mem != null)
					Mem.closeDataBase();
				if (me != null)
					me.close();
				if (cursor != null)
					cursor.close();
	return table;
	}
	
	/**
	 * Replaces table contents from downloaded rows. Each entry gives "ename" as a comma-terminated
	 * column list, "zVal" as rows separated by ",@", and "table" as the target; the method returns
	 * "true" when no exception escapes.
	 */
	public static String insertMenu(Context context, List<Map<String, Object>> list_downlist) {
		MenuManager Mem = null;
		SQLiteDatabase me = null;
		Mem = new MenuManager(context);
		Mem.openDataBase();
		me = Mem.getDataBase();
		 if(list_downlist!=null){ 
			 for (int i = 0; i < list_downlist.size(); i++) {
				 
					String Ks=(String) list_downlist.get(i).get("ename");
					String Vs=(String) list_downlist.get(i).get("zVal");
					String table=(String) list_downlist.get(i).get("table");
					String [] Varray=Vs.split(",@");
					for (int y = 0; y < Varray.length; y++) {
					// The table is emptied whenever the entry has at least one non-empty row; an
					// entry whose rows are all empty leaves the table unchanged.
					if(!"".equals(Varray[y] + "")){
					
					try {
						
						String sqlin="DELETE FROM "+table;
						
						me.execSQL(sqlin);
					} catch (Exception e) {
					}
					}
					}
					// Uses one transaction per entry; a failing insert is swallowed and the
					// transaction is still marked successful, so the other rows commit.
					me.beginTransaction();
				for (int y = 0; y < Varray.length; y++) {
					if(!"".equals(Varray[y] + "")){
					
					try {
						// Drops the trailing comma from the column list. Example: Ks "A,B," and a
						// row "=x=,=y=" become insert into T (A,B)values ('x','y').
						String yk=(String) Ks.subSequence(0, Ks.length() - 1);
						String u=Varray[y].replaceAll("=", "'");
						String intser="insert into "+table+" ("+yk+")values ("+u+")";
							me.execSQL(intser);
					} catch (Exception e) {
					}
					}
					}
					me.setTransactionSuccessful();
					me.endTransaction();
			}	 
		 }
			if (Mem != null)
				Mem.closeDataBase();
			if (me != null)
				me.close();
		 
		return "true"+ "";
	}	
	// 获取控件默认值
	public static List<Map<String, Object>> getDefaultValue(Context context,int op_id,int fieldid,String val1,String val2){
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		MenuManager Mem = null;			// 数据库代理
		SQLiteDatabase me = null;		// 数据库
		Mem = new MenuManager(context);
		Mem.openDataBase();
		me = Mem.getDataBase();
		Cursor cursor = null;
		String a_ename = "";//当前字段标识
		String listrelation = "";//是否级联关系
		String listrelationfield = "";//级联关系字段ID
		String listrelationEname = "";//级联关系字段标识
		String listrelationInheritfieldid = "";//级联关系字段继承字段ID
		String listrelationInheritEname = "";//级联关系字段继承字段标识
		String tableid = "";					//继承表ID
		String tablename = "";					//继承表标识
		String inheritfieldid = "";					//继承字段ID
		String inheritEname = "";				//继承字段标识
		List<String> list1 = new ArrayList<String>();			//保存控件标识
		List<String> list2 = new ArrayList<String>();			//保存继承字段ID
		List<String> list3 = new ArrayList<String>();			//保存继承字段标识
		List<String> listfieldid = new ArrayList<String>();		//保存listfield
		// Both null and the text "null" count as no value, so "" is bound instead.
		if("null".equals(val1) || val1==null)
		{
			val1 = "";
		}
		if("null".equals(val2) || val2==null)
		{
			val2 = "";
		}
		
		String sql1 = "select * from appcolumns where tableid =" +
		" (select table_id from op_define where op_id = '"+op_id+"') " +
				"and fieldid = '"+fieldid + "'";
		cursor = me.rawQuery(sql1, null);
		if(cursor.getCount() != 0)
		{
			cursor.moveToFirst();
			// Only android.database.SQLException is caught; other runtime exceptions, such as a
			// missing row, propagate to the caller.
			try{
				int ENAME = cursor.getColumnIndex("ENAME");
				a_ename = cursor.getString(ENAME);
				int LISTRELATION = cursor.getColumnIndex("LISTRELATION");
				listrelation = cursor.getString(LISTRELATION);
				int LISTRELATIONFIELD = cursor.getColumnIndex("LISTRELATIONFIELD");
				listrelationfield = cursor.getInt(LISTRELATIONFIELD) + "";
				int INHERITTABLEID = cursor.getColumnIndex("INHERITTABLEID");
				tableid = cursor.getString(INHERITTABLEID);
				int INHERITFIELDID = cursor.getColumnIndex("INHERITFIELDID");
				inheritfieldid = cursor.getString(INHERITFIELDID);
				
				if(listrelation.equals("1"))
				{
					String sql11 = "select * from appcolumns where fieldid = '"+listrelationfield+"'";
					Cursor cursor1 = me.rawQuery(sql11, null);
					cursor1.moveToFirst();
					ENAME = cursor1.getColumnIndex("ENAME");
					listrelationEname = cursor1.getString(ENAME);
					
					INHERITFIELDID = cursor1.getColumnIndex("INHERITFIELDID");
					listrelationInheritfieldid = cursor1.getString(INHERITFIELDID);
					cursor1.close();
					String sql12 = "select ename from appcolumns where tableid = '"+tableid +"' and fieldid = '"+listrelationInheritfieldid +"'";
					Cursor cursor2 = me.rawQuery(sql12, null);
					cursor2.moveToFirst();
					ENAME = cursor2.getColumnIndex("ENAME");
					listrelationInheritEname = cursor2.getString(ENAME);
					cursor2.close();
				}
				
				String sql2 = "select * from appcolumns where tableid = '"+tableid +"' and fieldid = '"+inheritfieldid+"'";
				Cursor cursor2 = me.rawQuery(sql2, null);
				cursor2.moveToFirst();
				ENAME = cursor2.getColumnIndex("ENAME");
				inheritEname = cursor2.getString(ENAME);
				cursor2.close();
				
				// Excludes the requested field and, when it has a relation, the relation field,
				// since their values come from the caller.
				String sql3 = "select * from appcolumns a " +
						" where tableid = (select table_id from op_define where op_id = '"+op_id+"') " +
						"and a.inherittableid = '"+tableid+"' " +
						"and ename not in('"+a_ename+"'";
				
				if(listrelation.equals("1"))
				{
					sql3 += ",'" + listrelationEname + "')";
				}
				else
				{
					sql3 += ")";
				}
				
				Cursor cursor3 = me.rawQuery(sql3, null);
				cursor3.moveToFirst();
				cursor3.moveToFirst();
				while (!cursor3.isAfterLast()) {
					ENAME = cursor3.getColumnIndex("ENAME");
					list1.add(cursor3.getString(ENAME));
					INHERITFIELDID=cursor3.getColumnIndex("INHERITFIELDID");
					list2.add(cursor3.getString(INHERITFIELDID));
					
					
					 int listfield = cursor3.getColumnIndex("LISTFIELD");
					 listfieldid.add(cursor3.getInt(listfield) + ""); //获取listfield对应ID
					
					cursor3.moveToNext();
				}
				cursor3.close();
				
				// list1, list2 and listfieldid grow together for each row, and list3 is filled in
				// the same order, so index i refers to one field in all four lists.
				for(int i = 0; i<list2.size();i++)
				{
					String sql4 = "select * from appcolumns where tableid = "+tableid +" and fieldid = "+list2.get(i).toString();
					Cursor cursor4 = me.rawQuery(sql4, null);
					cursor4.moveToFirst();
					ENAME = cursor4.getColumnIndex("ENAME");
					list3.add(cursor4.getString(ENAME));
					cursor4.close();
				}
				String sql5 = "select * from apptables where tableid = "+tableid;
				Cursor cursor5 = me.rawQuery(sql5, null);
				cursor5.moveToFirst();
				ENAME = cursor5.getColumnIndex("ENAME");
				tablename = cursor5.getString(ENAME);
				cursor5.close();
				String f = "";
				String sq = "select ";
				
				for(int i = 0; i<list3.size();i++)
				{
					f = list3.get(i).toString();
					sq += f + ",";
				}
				// With no inheriting fields the query selects *, and the result loop then runs
				// zero times.
				if(list3.size() > 0)
				{
					sq = sq.substring(0, sq.length() - 1);
				}
				else
				{
					sq = sq  + " * ";
				}
				
				// Example: table T, inherit column ID, fields A and B, and relation column P give
				// "select A,B from T where ID=? and P = ?" with val1 and val2 bound.
				sq += " from " + tablename + " where " + inheritEname + "=?";
				String[] sqArgs = new String[] { val1 };
				if(listrelationInheritEname != null && !"".equals(listrelationInheritEname) && listrelation.equals("1"))
				{
					sq += " and " + listrelationInheritEname + " = ?";
					sqArgs = new String[] { val1, val2 };
				}
				
				String sql6 = sq;
				Cursor cursor6 = me.rawQuery(sql6, sqArgs);
				// Only the first matching row is used; with no row, getString throws and the inner
				// catch makes each value "".
				cursor6.moveToFirst();
				for(int i = 0; i<list3.size();i++)
				{
					
					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("ename", list1.get(i).toString());
					String value = "";
					
					INHERITFIELDID=cursor6.getColumnIndex(list3.get(i).toString());
					try{//cursor6中没有的值，直接异常，赋值空
					value = cursor6.getString(INHERITFIELDID);
					if("null".equals(value) || value==null)
					{
						value="";
					}
					}catch(Exception e){
						value="";
					}
					String listfield = listfieldid.get(i);
					String downCnameValue = "";
					// A listfield of "", "0" or null means no lookup list, so downCnameValue stays
					// "".
					if(listfield != null && !listfield.equals("") && !listfield.equals("0"))
					{
						//查找新的appcolumn的ID
						String sql7 = "select * from appcolumns where fieldid = "+ listfield;
						Cursor cursor7 = me.rawQuery(sql7, null);
						cursor7.moveToFirst();
						INHERITFIELDID=cursor7.getColumnIndex("TABLEID");
						String listtableid = cursor7.getInt(INHERITFIELDID) + "";
						cursor7.close();
						
						sql7 = "select * from apptables where tableid = "+listtableid;
						cursor7 = me.rawQuery(sql7, null);
						cursor7.moveToFirst();
						ENAME = cursor7.getColumnIndex("ENAME");
						String listtableename = cursor7.getString(ENAME);
						cursor7.close();
						
						// In the lookup table, the seqid-1 column is the key matched against value
						// and the seqid-2 column is the text returned.
						sql7 = "select * from appcolumns where tableid = "+listtableid+" and seqid = 1";
						cursor7 = me.rawQuery(sql7, null);
						cursor7.moveToFirst();
						ENAME = cursor7.getColumnIndex("ENAME");
						String listprimaryname = cursor7.getString(ENAME);
						cursor7.close();
						
						sql7 = "select * from appcolumns where tableid = "+listtableid+" and seqid = 2";
						cursor7 = me.rawQuery(sql7, null);
						cursor7.moveToFirst();
						ENAME = cursor7.getColumnIndex("ENAME");
						String listdesname = cursor7.getString(ENAME);
						cursor7.close();
						
						 //查找新的数据
						String s1 = "select " + listdesname + " from " + listtableename + "  where " + listprimaryname + " = ?";
						cursor7 = me.rawQuery(s1, new String[] { value });

						cursor7.moveToFirst();
						INHERITFIELDID=cursor7.getColumnIndex(listdesname);
						try{//没有的值，直接异常，赋值空
							downCnameValue = cursor7.getString(INHERITFIELDID);
							cursor7.close();
							if("null".equals(downCnameValue) || downCnameValue == null)
							{
								downCnameValue = "";
							}
						}catch(Exception e){
							downCnameValue = "";
						}
						
						
						 
					}
					
					map1.put("value", value);
					map1.put("downCnameValue", downCnameValue);
					list.add(map1);
				}
				cursor6.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (Mem != null)
					Mem.closeDataBase();
				if (me != null)
					me.close();
			}
		}
		return list;
	}


	/**
	 * String.split drops trailing empty pieces, so "11,12," gives ["11","12"], while "" gives a
	 * single empty id.
	 */
	private static String[] splitIds(String ids) {
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Produces one bind marker per id; for example, 3 gives "?,?,?" and 0 gives "".
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	// 关闭数据库
	public void closeDataBase() {
		// Does nothing when opening failed and database is null.
		if (database != null){
			database.close();
		}

	}


	/**
	 * 网络状态
	 */
	public static String getDecideNetworks() {
		String work = "";
		//获取当前网络设备
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//wifi网络状态
		NetworkInfo.State statewifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == statewifi) {
			work =  "gprswin";
		} else {
		//移动网络状态
			NetworkInfo.State statemobile = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == statemobile) {
				work =  "gprswin";
			} else {
				 work =  "gprsfail";
			}
		}
		return work + "";
	
	} 
	/**
	 * Builds a single-quoted structure with keys taken from the first map only. For example, maps
	 * {PKID=1,FKVALUE=a} and {PKID=2,FKVALUE=b} give
	 * [{'key':'PKID;FKVALUE','values':[{'value':'1;a'},{'value':'2;b'}]}], with key order
	 * following keySet. An empty list gives [{'key':'','values':[]}].
	 */
	public static String toJson(List<HashMap<String, Object>> List) {
		int set = 0;
		int h = 0;
		String myBuffer = "[{'key':'";
		String st = "[";

		if (List != null) {
			
			for (HashMap<String, Object> iter : List) {
				st += "{'value':'";
				for (String k : iter.keySet()) {
					if(h == 0){
						myBuffer += k + ";";
					}
					st += iter.get(k) + ";";
					// Counts across all maps and is never reset, so after the first key every
					// later map also has its last ';' trimmed.
					set++;
				}
				if (set > 0) {
					st = st.substring(0, st.length() - 1);
				}
				st += "'},";
				h++;
			}
			if(h > 0){
				myBuffer = myBuffer.substring(0, myBuffer.length() - 1);
			}
			myBuffer += "','values':";
			if (set > 0) {
				st = st.substring(0, st.length() - 1);
			}
		}
		st += "]}]";
		myBuffer += st;
		return myBuffer;
	}
	/**
	 * Splits on '#' and returns the '&'-split of the last non-empty segment; "a&b#c&d" gives
	 * ["c","d"]. It returns null for null or empty input.
	 */
	public static String[] yshe(String dsx){
		String[] ysb=null;
		if(dsx!=null&&!"".equals(dsx)){
			String[]wj=dsx.split("#");
			for (int i = 0; i < wj.length; i++) {
				if(!"".equals(wj[i])){
				ysb=wj[i].split("&");
				}
			}
		}
		return ysb;
	}
	
}
