// Part of the backend replacement: the methods of the app's screens for home page, city choice and the shop lists.
package com.belratix.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeMethods {

	/** The app's own default position (HomePageXiJiu) where the phone has none. */
	private static final String LON = "116.260682", LAT = "39.906859";
	static final String KM = "6371 * ACOS(LEAST(1, COS(RADIANS(?)) * COS(RADIANS(Y_POINT)) * COS(RADIANS(X_POINT) - RADIANS(?))"
			+ " + SIN(RADIANS(?)) * SIN(RADIANS(Y_POINT))))";

	static void register() {
		Rpc.add("getAllDaLeiCodeXX", p -> Db.json(Db.rows("SELECT n_mainid, op_id, v_mainname, v_queryname, n_datatype, imgPath1 FROM INI_TYPE_MAIN ORDER BY N_SORT")));
		Rpc.add("getDataList_souBao_lpdc", HomeMethods::shops);
	}

	private static boolean given(String s) {
		return !s.isEmpty() && !"null".equals(s) && !"-1".equals(s);
	}

	/**
	 * Shops (table 1) by the list's filters: 0 table, 1 page, 2 page size, 3 keyword, 5 city, 6 district, 7 business area, 8 category,
	 * 9 sub-category, 10 sort "code#asc|desc", 11 range "附近500米" or "附近不限距离", 12 lon, 13 lat, 14 "a.n_zcfs in (..)".
	 */
	private static String shops(List<String> p) throws Exception {
		if (Rpc.num(p, 0, 1) != 1) {
			return "[]";
		}
		String lon = given(Rpc.at(p, 12)) ? Rpc.at(p, 12) : LON;
		String lat = given(Rpc.at(p, 13)) ? Rpc.at(p, 13) : LAT;
		StringBuilder sql = new StringBuilder("SELECT * FROM (SELECT v.*, " + KM + " KM FROM V_SHOP v) s WHERE 1 = 1");
		List<Object> args = new ArrayList<>(List.of(lat, lon, lat));
		String[] columns = { "V_SHANGJIANAME", "N_SHIID", "N_XIANID", "N_REDIAN", "N_DALEI", "N_XIAOLEI" };
		for (int i = 0; i < columns.length; i++) {
			String v = Rpc.at(p, i == 0 ? 3 : i + 4);
			if (given(v)) {
				sql.append(i == 0 ? " AND V_SHANGJIANAME LIKE ?" : " AND " + columns[i] + " = ?");
				args.add(i == 0 ? "%" + v + "%" : v);
			}
		}
		Matcher range = Pattern.compile("附近(\\d+)米").matcher(Rpc.at(p, 11));
		if (range.matches()) {
			sql.append(" AND KM <= ?");
			args.add(Double.parseDouble(range.group(1)) / 1000);
		}
		Matcher zcfs = Pattern.compile("n_zcfs in \\(([\\d,]+)\\)").matcher(Rpc.at(p, 14));
		if (zcfs.find()) {
			sql.append(" AND n_zcfs IN (-1");
			for (String n : zcfs.group(1).split(",")) {
				sql.append(", ?");
				args.add(Integer.valueOf(n));
			}
			sql.append(")");
		}
		String[] sort = Rpc.at(p, 10).split("#");
		String column = "1".equals(sort[0]) ? "KM" : Db.value("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'TBL_MEISHI' AND COLUMN_NAME = ?", sort[0]);
		sql.append(" ORDER BY ").append(column == null ? "FID" : column.equals("KM") ? "KM" : "(SELECT m." + column + " FROM TBL_MEISHI m WHERE m.FID = s.FID)")
				.append(sort.length > 1 && "desc".equals(sort[1]) ? " DESC" : "").append(", FID LIMIT ? OFFSET ?");
		args.add(Rpc.num(p, 2, 15));
		args.add(Rpc.num(p, 1, 0) * Rpc.num(p, 2, 15));
		return Db.json(measured(Db.rows(sql.toString(), args.toArray())));
	}

	/** Each row's distance from its KM column (null where no position was given): distance_d in km ("0" unknown), distance as "800m" or "1.2km" ("" unknown). */
	static List<Map<String, Object>> measured(List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			Number km = (Number) row.remove("KM");
			row.put("distance_d", km == null ? "0" : String.format("%.2f", km.doubleValue()));
			row.put("distance", km == null ? "" : km.doubleValue() < 1 ? Math.round(km.doubleValue() * 1000) + "m" : String.format("%.1fkm", km.doubleValue()));
		}
		return rows;
	}
}
