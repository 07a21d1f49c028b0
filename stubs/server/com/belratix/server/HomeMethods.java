// Part of the backend replacement: the methods of the app's screens for home page, city choice and the shop lists.
package com.belratix.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeMethods {

	/** The app's own default position (HomePageXiJiu) where the phone has none. */
	private static final String LON = "116.260682", LAT = "39.906859";
	private static final String KM = "6371 * ACOS(LEAST(1, COS(RADIANS(?)) * COS(RADIANS(Y_POINT)) * COS(RADIANS(X_POINT) - RADIANS(?))"
			+ " + SIN(RADIANS(?)) * SIN(RADIANS(Y_POINT))))";

	static void register() {
		Rpc.add("getAllDaLeiCodeXX", p -> Db.json(Db.rows("SELECT n_mainid, op_id, v_mainname, v_queryname, n_datatype, imgPath1 FROM INI_TYPE_MAIN ORDER BY N_SORT")));
		Rpc.add("queryRecommendProduct", HomeMethods::recommend);
		Rpc.add("getDataList_souBao_lpdc", p -> shops(p, Rpc.at(p, 13)));
		Rpc.add("getDataList_souBao", p -> shops(p, Rpc.at(p, 13).isEmpty() ? Rpc.at(p, 16) : Rpc.at(p, 13)));
	}

	private static boolean given(String s) {
		return !s.isEmpty() && !"null".equals(s) && !"-1".equals(s);
	}

	/**
	 * Shops (table 1) by the list's filters: 0 table, 1 page, 2 page size, 3 keyword, 5 city, 6 district, 7 business area, 8 category,
	 * 9 sub-category, 10 sort "code#asc|desc", 11 range "附近500米" or "附近不限距离", 12 lon, 14 "a.n_zcfs in (..)"; lat as the caller puts it.
	 */
	private static String shops(List<String> p, String lat) throws Exception {
		if (Rpc.num(p, 0, 1) != 1) {
			return "[]";
		}
		String lon = given(Rpc.at(p, 12)) ? Rpc.at(p, 12) : LON;
		lat = given(lat) ? lat : LAT;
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
		List<Map<String, Object>> rows = Db.rows(sql.toString(), args.toArray());
		for (Map<String, Object> row : rows) {
			double km = ((Number) row.remove("KM")).doubleValue();
			row.put("distance_d", String.format("%.2f", km));
			row.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
		}
		return Db.json(rows);
	}

	/**
	 * width, page, page size, "0", category, "nearestSj_lon_lat_parent": the category's goods, those of the shops nearest to the inviting shop
	 * (parent) or else to lon/lat first, as one childInfo group LABEL@@9@@TBL_CAIDAN@@@@FID&&pics&&info&&goods type&&dept~~...~~@#@.
	 */
	private static String recommend(List<String> p) throws Exception {
		List<String> near = List.of((Rpc.at(p, 5) + "_").split("_"));
		Map<String, Object> parent = Db.row("SELECT X_POINT, Y_POINT FROM TBL_MEISHI WHERE CAST(FID AS VARCHAR) = ?", Rpc.at(near, 3));
		String lon = parent != null ? Db.text(parent.get("X_POINT")) : given(Rpc.at(near, 1)) ? Rpc.at(near, 1) : LON;
		String lat = parent != null ? Db.text(parent.get("Y_POINT")) : given(Rpc.at(near, 2)) ? Rpc.at(near, 2) : LAT;
		int size = Rpc.num(p, 2, 8);
		List<Map<String, Object>> goods = Db.rows("SELECT g.N_CAIDANID, g.FORMERPICNAME, g.V_CAIMING, g.N_YUANJ, g.N_CAIJIA, g.N_DBH, g.n_cailei, g.DEPT_ID"
				+ " FROM TBL_CAIDAN g JOIN TBL_MEISHI s ON s.FID = g.N_SJID WHERE CAST(s.N_DALEI AS VARCHAR) = ? ORDER BY " + KM + ", g.N_CAIDANID LIMIT ? OFFSET ?",
				Rpc.at(p, 4), lat, lon, lat, size, Rpc.num(p, 1, 0) * size);
		String label = Db.value("SELECT v_mainname FROM INI_TYPE_MAIN WHERE CAST(n_mainid AS VARCHAR) = ?", Rpc.at(p, 4));
		if (label == null || goods.isEmpty() && Rpc.num(p, 1, 0) > 0) {
			return "[]";
		}
		StringBuilder info = new StringBuilder(label + "@@9@@TBL_CAIDAN@@@@");
		for (Map<String, Object> g : goods) {
			String price = Db.text(g.get("N_CAIJIA")), old = Db.text(g.get("N_YUANJ"));
			info.append(Db.text(g.get("N_CAIDANID"))).append("&&").append(Db.text(g.get("FORMERPICNAME"))).append("&&名称:").append(Db.text(g.get("V_CAIMING")))
					.append(",1,0,0,1,333333,1,15,2^^原价:").append(old).append(",2,1,0,2,999999,0,12,65^^现价:").append(price)
					.append(",3,0,0,2,FF0000,1,14,42^^打包盒:").append(Db.text(g.get("N_DBH"))).append(",4,1,0,3,999999,0,12,58^^节省:")
					.append(new BigDecimal(old).subtract(new BigDecimal(price)).stripTrailingZeros().toPlainString())
					.append(",5,1,0,3,999999,0,12,68&&").append(Db.text(g.get("n_cailei"))).append("&&").append(Db.text(g.get("DEPT_ID"))).append("~~");
		}
		return Db.json(List.of(Map.of("childInfo", info.append("@#@").toString())));
	}
}
