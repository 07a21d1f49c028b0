// Part of the backend replacement: the methods of the app's screens for shop and goods detail, goods browsing, reviews, pictures and collections.
package com.belratix.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailMethods {

	static void register() {
		Rpc.add("getOnlyOneDataList", p -> Db.json(shops("FID = ?", Rpc.id(p, 0), null, null, 0, 1)));
		Rpc.add("getDataList_souBao", p -> Db.json(shops("(? = '' OR N_SHIID = ?) AND (? = '' OR N_DALEI = ?)", new Object[] {
				Rpc.at(p, 5), Rpc.id(p, 5), Rpc.at(p, 8), Rpc.id(p, 8)}, Rpc.coord(p, 12), Rpc.coord(p, Rpc.at(p, 13).isEmpty() ? 16 : 13), Rpc.num(p, 1, 0), Rpc.num(p, 2, 15))));
		Rpc.add("getDataList_souBao_lpdcgwc", p -> Db.json(shops("FID = (SELECT N_SJID FROM TBL_CAIDAN WHERE N_CAIDANID = ?)", Rpc.id(p, 19),
				Rpc.coord(p, 12), Rpc.coord(p, 13), 0, 1)));
		Rpc.add("searchLabel_ty_online", p -> Db.json(Db.rows("SELECT c.n_cailei, c.v_caileiname, s.n_isonline FROM TBL_CAILEI c"
				+ " LEFT JOIN TBL_MEISHI s ON s.DEPT_ID = c.DEPT_ID WHERE c.DEPT_ID = ? ORDER BY c.N_SORT", Rpc.id(p, 0))));
		Rpc.add("getChildTableInfo_souBao", p -> childInfo("N_SJID = ? AND (? = '' OR n_cailei = ?) ORDER BY N_CAIDANID", new Object[] {Rpc.id(p, 0), Rpc.at(p, 9), Rpc.id(p, 9)},
				Rpc.num(p, 4, 0), Rpc.num(p, 5, 8)));
		Rpc.add("queryRecommendProduct", p -> "1".equals(Rpc.at(p, 3)) ? childInfo("n_cailei = ? ORDER BY N_CAIDANID", new Object[] {Rpc.id(p, 4)},
				Rpc.num(p, 1, 0), Rpc.num(p, 2, 8)) : nearest(p));
		Rpc.add("getDetailInformation_souBao", p -> Db.json(record(Rpc.at(p, 1), Rpc.at(p, 0), Rpc.id(p, 4))));
		Rpc.add("getDetailInformation", p -> Db.json(record(Rpc.at(p, 1), Rpc.at(p, 0), null)));
		Rpc.add("getDetailInformationImages", p -> Db.json(record(Rpc.at(p, 1), Rpc.at(p, 0), null)));
		Rpc.add("getTableFormation", p -> Db.json(Db.rows("SELECT * FROM TBL_FORMATION WHERE tbl_id = ? ORDER BY CAST(sort AS INT)", Rpc.id(p, 0))));
		Rpc.add("getProductImages", p -> Db.json(List.of(Map.of("key", Db.text(Db.value("SELECT V_SPXQ FROM TBL_CAIDAN WHERE N_CAIDANID = ?", Rpc.id(p, 1)))))));
		Rpc.add("downloadImg_new", DetailMethods::pictures);
		Rpc.add("addCollections", DetailMethods::collect);
		Rpc.add("myCollections", p -> Db.json(Rpc.num(p, 0, 1) == 1
				? shops("FID IN (SELECT FID FROM TBL_SC WHERE OP_ID = 1 AND USER_ID = ?)", Rpc.id(p, 3), null, null, Rpc.num(p, 1, 0), Rpc.num(p, 2, 15))
				: Db.rows("SELECT c.N_CAIDANID ID, c.V_CAIMING CAIMING, c.N_CAIJIA JIAGE, c.PICNAME PICPATH FROM TBL_SC s JOIN TBL_CAIDAN c ON c.N_CAIDANID = s.FID"
						+ " WHERE s.OP_ID = 9 AND s.USER_ID = ? ORDER BY s.N_SCID LIMIT ? OFFSET ?", Rpc.id(p, 3), Rpc.num(p, 2, 15), Rpc.num(p, 1, 0) * Rpc.num(p, 2, 15))));
		Rpc.add("getPingJiaXinXi", p -> Db.json(Db.rows("SELECT COALESCE(u.PICNAME, '') userPicture, j.D_PJSJ, u.USER_NAME userName, j.N_XJPJ, j.V_PJNR, j.picture, j.V_SJHFPJNR"
				+ " FROM TBL_PJ j JOIN USER_USERS u ON u.USER_ID = j.USER_ID WHERE j.N_SPID = ? ORDER BY j.D_PJSJ DESC, j.N_PJID DESC LIMIT ? OFFSET ?",
				Rpc.id(p, 1), Rpc.num(p, 3, 15), Rpc.num(p, 2, 0) * Rpc.num(p, 3, 15))));
		Rpc.add("getAllMembersByXMID", p -> Db.json(Db.rows("SELECT V_XM, V_ZW, V_JS, picture FROM TBL_XMTD WHERE N_XMID = ? ORDER BY N_ID LIMIT ? OFFSET ?",
				Rpc.id(p, 1), Rpc.num(p, 3, 50), Rpc.num(p, 2, 0) * Rpc.num(p, 3, 50))));
		Rpc.add("getInformationByDeptID", p -> {// the dept's registration for the meeting; N_HYBMID empty when none
			List<Map<String, Object>> rows = Db.rows("SELECT * FROM TBL_CYHY_BM WHERE N_HYID = ? AND DEPT_ID = ?", Rpc.id(p, 1), Rpc.id(p, 2));
			return Db.json(rows.isEmpty() ? List.of(Map.of("N_HYBMID", "")) : rows);
		});
		Rpc.add("getStatusByDeletePj", p -> Db.json(List.of(Map.of("flag", String.valueOf(delete("104", Rpc.at(p, 0)) > 0)))));
		Rpc.add("deleteEntityInfo_SouBao", p -> String.valueOf(delete(Rpc.at(p, 0), Rpc.at(p, 1)) > 0));
		Rpc.add("insertEntitySql_SouBao", p -> save(p, true));
		Rpc.add("updatePointSde_SouBao", p -> save(p, false));
	}

	/** Shop rows (V_SHOP) matching the condition, nearest first from lon/lat (unknown distances first), with the distance; one page. */
	private static List<Map<String, Object>> shops(String where, Object arg, Double lon, Double lat, int page, int size) throws Exception {
		return shops(where, new Object[] {arg}, lon, lat, page, size);
	}

	private static List<Map<String, Object>> shops(String where, Object[] args, Double lon, Double lat, int page, int size) throws Exception {
		List<Object> all = new ArrayList<>(Arrays.asList(lat, lon, lat));
		all.addAll(Arrays.asList(args));
		all.add(size);
		all.add(page * size);
		return HomeMethods.measured(Db.rows("SELECT * FROM (SELECT v.*, " + HomeMethods.KM + " KM FROM V_SHOP v) s WHERE " + where
				+ " ORDER BY COALESCE(KM, 0), FID LIMIT ? OFFSET ?", all.toArray()));
	}

	/**
	 * 4 category, 5 "nearestSj_<lon>_<lat>_<bound shop>": one page of the goods of the category's shops nearest the position first, only the
	 * bound shop's where the user is bound to one.
	 */
	private static String nearest(List<String> p) throws Exception {
		List<String> at = Arrays.asList(Rpc.at(p, 5).split("_"));
		Long shop = Rpc.id(at, 3);
		return childInfo("n_cailei IN (SELECT n_cailei FROM TBL_CAILEI c JOIN TBL_MEISHI s ON s.DEPT_ID = c.DEPT_ID WHERE s.N_DALEI = ?) AND (? IS NULL OR N_SJID = ?)"
				+ " ORDER BY (SELECT " + HomeMethods.KM + " FROM TBL_MEISHI s WHERE s.FID = N_SJID), N_CAIDANID",
				new Object[] {Rpc.id(p, 4), shop, shop, Rpc.coord(at, 2), Rpc.coord(at, 1), Rpc.coord(at, 2)}, Rpc.num(p, 1, 0), Rpc.num(p, 2, 8));
	}

	/** One page of goods by the condition and its order, as the app's childInfo text: header, then id&&pictures&&properties&&category&&shop dept&& per goods; the bare header when none. */
	private static String childInfo(String where, Object[] args, int page, int size) throws Exception {
		Object[] all = Arrays.copyOf(args, args.length + 2);
		all[args.length] = size;
		all[args.length + 1] = page * size;
		StringBuilder b = new StringBuilder("商户-商品-菜单@@9@@TBL_CAIDAN@@null@@");
		for (Map<String, Object> g : Db.rows("SELECT * FROM TBL_CAIDAN WHERE " + where + " LIMIT ? OFFSET ?", all)) {
			b.append(Db.text(g.get("N_CAIDANID"))).append("&&").append(Db.text(g.get("FORMERPICNAME"))).append("&&名称:").append(g.get("V_CAIMING"))
					.append(",1,0,0,1,333333,1,15,2^^原价:").append(Db.text(g.get("N_YUANJ"))).append(",2,1,0,2,999999,0,12,65^^现价:")
					.append(Db.text(g.get("N_CAIJIA"))).append(",3,0,0,2,FF0000,1,14,42&&").append(Db.text(g.get("n_cailei"))).append("&&")
					.append(Db.text(g.get("DEPT_ID"))).append("&&~~");
		}
		return Db.json(List.of(Map.of("childInfo", b.append("@#@").toString())));
	}

	/** The table of a table id: name, key column and the column that links it to its parent record. */
	private static Map<String, Object> table(String opId) throws Exception {
		Map<String, Object> t = Db.row("SELECT ENAME, V_PKNAME, V_FKNAME FROM TBL_TABLES WHERE tbl_id = ?", opId);
		if (t == null) {
			throw new IllegalArgumentException("no table " + opId);
		}
		return t;
	}

	/** The record's values by column, with FID, FORMERPICNAME, whether the user follows it, and for goods the shop address and sales. */
	private static List<Map<String, Object>> record(String opId, String fid, Long userId) throws Exception {
		Map<String, Object> t = table(opId);
		Map<String, Object> row = Db.row("SELECT * FROM " + t.get("ENAME") + " WHERE " + t.get("V_PKNAME") + " = ?", fid);
		if (row == null) {
			return List.of();
		}
		row.put("FID", fid);
		row.putIfAbsent("FORMERPICNAME", row.get("PICNAME"));
		row.put("hasCollected", String.valueOf(Db.row("SELECT 1 FROM TBL_SC WHERE USER_ID = ? AND OP_ID = ? AND FID = ?", userId, opId, fid) != null));
		if ("9".equals(opId)) {
			row.put("v_dizhi", Db.value("SELECT V_DIZHI FROM TBL_MEISHI WHERE FID = ?", row.get("N_SJID")));
		}
		return List.of(row);
	}

	/** fid, table id, width, field: the pictures of a picture field (url@group###...), or Return NoData when it holds none. */
	private static String pictures(List<String> p) throws Exception {
		Map<String, Object> t = table(Rpc.at(p, 1));
		String field = Rpc.at(p, 3);
		if (Db.value("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? AND UPPER(COLUMN_NAME) = UPPER(?)", t.get("ENAME"), field) == null) {
			return Db.json(List.of(Map.of("Return", "NoData")));
		}
		String value = Db.text(Db.value("SELECT " + field + " FROM " + t.get("ENAME") + " WHERE " + t.get("V_PKNAME") + " = ?", Rpc.at(p, 0)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String picture : value.contains("###") ? value.split("###") : new String[0]) {
			String url = picture.split("@")[0];
			rows.add(Map.of("PICNAME0", url, "FormerPICNAME0", url));
		}
		return Db.json(rows.isEmpty() ? List.of(Map.of("Return", "NoData")) : rows);
	}

	/** table id, record, user: follows the record, or unfollows it when followed. */
	private static String collect(List<String> p) throws Exception {
		Object[] key = {Rpc.id(p, 2), Rpc.id(p, 0), Rpc.id(p, 1)};
		boolean removed = Db.update("DELETE FROM TBL_SC WHERE USER_ID = ? AND OP_ID = ? AND FID = ?", key) > 0;
		if (!removed) {
			Db.insert("INSERT INTO TBL_SC(USER_ID, OP_ID, FID) VALUES(?, ?, ?)", key);
		}
		return Db.json(List.of(Map.of("status", removed ? "deleteSuccess" : "insertSuccess")));
	}

	/** The dept that owns record fid of table op (the requests to it go there); fid itself when there is no such record. */
	static Object owner(Long op, Long fid) throws Exception {
		Map<String, Object> t = Db.row("SELECT ENAME, V_PKNAME FROM TBL_TABLES WHERE tbl_id = ?", op);
		Object dept = t == null ? null : Db.value("SELECT DEPT_ID FROM " + t.get("ENAME") + " WHERE " + t.get("V_PKNAME") + " = ?", fid);
		return dept == null ? fid : dept;
	}

	private static int delete(String opId, String fid) throws Exception {
		Map<String, Object> t = table(opId);
		return Db.update("DELETE FROM " + t.get("ENAME") + " WHERE " + t.get("V_PKNAME") + " = ?", fid);
	}

	/** table id, table, record (the parent on insert), user, [dept on insert], then field and value pairs of the table's form. */
	private static String save(List<String> p, boolean insert) throws Exception {
		String opId = Rpc.at(p, 0);
		Map<String, Object> t = table(opId);
		Map<String, Object> values = new LinkedHashMap<>();
		for (int i = insert ? 5 : 4; i + 1 < p.size(); i += 2) {
			if (Db.row("SELECT 1 FROM TBL_FORMATION WHERE tbl_id = ? AND ename = ?", opId, p.get(i)) == null) {
				throw new IllegalArgumentException("no field " + p.get(i));
			}
			values.put(p.get(i), p.get(i + 1));
		}
		if (insert) {
			values.put("DEPT_ID", Rpc.id(p, 4));
			if (t.get("V_FKNAME") != null) {
				values.put((String) t.get("V_FKNAME"), Rpc.id(p, 2));
			}
			String sql = "INSERT INTO " + t.get("ENAME") + "(" + String.join(", ", values.keySet()) + ") VALUES(" + "?, ".repeat(values.size() - 1) + "?)";
			return Db.json(List.of(Map.of("bool", "true", "pkid", Db.insert(sql, values.values().toArray()))));
		}
		List<Object> args = new ArrayList<>(values.values());
		args.add(Rpc.at(p, 2));
		String sql = "UPDATE " + t.get("ENAME") + " SET " + String.join(" = ?, ", values.keySet()) + " = ? WHERE " + t.get("V_PKNAME") + " = ?";
		return Db.json(List.of(Map.of("bool", String.valueOf(Db.update(sql, args.toArray()) > 0))));
	}
}
