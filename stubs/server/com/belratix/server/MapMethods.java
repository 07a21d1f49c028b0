// Part of the backend replacement: the methods of the app's screens for maps, places and the QR binding.
package com.belratix.server;

import java.util.List;
import java.util.Map;

final class MapMethods {

	static void register() {
		Rpc.add("getDataListQY", MapMethods::layer);
		// the couriers of the user's orders on their way (the maps), or a courier's own row for a courier's id (DeliverInformation)
		Rpc.add("getMjShrxx201503", p -> Db.json(Db.rows("SELECT MIN(d.N_DINGDANID) n_dingdanid, LISTAGG(d.N_DINGDANID, ',') WITHIN GROUP (ORDER BY d.N_DINGDANID) orderids,"
				+ " u.USER_ID user_idshr, u.n_latitude, u.n_longitude, u.PICNAME, u.N_TEL n_tel, u.USER_NAME user_name FROM TBL_DINGDAN d JOIN USER_USERS u ON u.USER_ID = d.user_idshr"
				+ " WHERE d.USER_ID = ? AND d.N_DDZTID = 9 AND u.n_latitude IS NOT NULL GROUP BY u.USER_ID, u.n_latitude, u.n_longitude, u.PICNAME, u.N_TEL, u.USER_NAME"
				+ " UNION ALL SELECT NULL, NULL, USER_ID, n_latitude, n_longitude, PICNAME, N_TEL, USER_NAME FROM USER_USERS WHERE USER_ID = ? AND N_ROLEID = '4'", Rpc.id(p, 0), Rpc.id(p, 0))));
		Rpc.add("saveScAddr", p -> String.valueOf(Db.update("INSERT INTO TBL_SCDZ(N_SHIID, V_DIZHINAME, N_LONGITUDE, N_LATITUDE, DEPT_ID) SELECT ?, ?, ?, ?, ?"
				+ " WHERE NOT EXISTS(SELECT 1 FROM TBL_SCDZ WHERE N_SHIID = ? AND V_DIZHINAME = ? AND DEPT_ID = ?)",
				Rpc.id(p, 0), Rpc.at(p, 1), Rpc.coord(p, 2), Rpc.coord(p, 3), Rpc.id(p, 4), Rpc.id(p, 0), Rpc.at(p, 1), Rpc.id(p, 4)) > 0));
		Rpc.add("searchScAddr", p -> Db.json(Db.rows("SELECT N_DIZHIID, V_DIZHINAME, N_LONGITUDE, N_LATITUDE, N_SHIID FROM TBL_SCDZ WHERE DEPT_ID = ? AND N_SHIID = ?"
				+ " ORDER BY N_DIZHIID DESC", Rpc.id(p, 0), Rpc.id(p, 1))));
		Rpc.add("deleteScAddr", p -> String.valueOf(Db.update("DELETE FROM TBL_SCDZ WHERE N_DIZHIID = ?", Rpc.id(p, 0)) > 0));
		Rpc.add("updateUserParentId", p -> Db.json(List.of(Map.of("mark", String.valueOf(Db.update("UPDATE USER_USERS SET V_PARENTID = ? WHERE USER_ID = ?"
				+ " AND EXISTS(SELECT 1 FROM TBL_MEISHI WHERE FID = ? AND OP_ID = ?)", Rpc.id(p, 1), Rpc.id(p, 2), Rpc.id(p, 1), Rpc.id(p, 0)) > 0)))));
		Rpc.add("deleteImage", MapMethods::deleteImage);
	}

	/** OP_ID, page, page size, dept, ..., sort, ..., lon, lat: one page of the records of a map layer's table (projects, investors, meetings, incubators), nearest first. */
	private static String layer(List<String> p) throws Exception {
		Map<String, Object> table = Db.row("SELECT t.ENAME, f.ename name, f.cname label FROM TBL_TABLES t JOIN TBL_FORMATION f ON f.tbl_id = t.tbl_id AND f.seqid = '2'"
				+ " WHERE t.tbl_id = ?", Rpc.id(p, 0));
		if (table == null) {
			return "[]";
		}
		int size = Rpc.num(p, 2, 20);
		return Db.json(HomeMethods.measured(Db.rows("SELECT " + HomeMethods.KM + " KM, c.FID, CAST(? AS VARCHAR) OP_ID,"
				+ " ? || ':' || c." + table.get("name") + " || '#1#0#0#1#333333#1#16#2' FNAME, c.PICNAME, c.X_POINT, c.Y_POINT, s.V_SHENGNAME proname_value"
				+ " FROM " + table.get("ENAME") + " c LEFT JOIN INI_SHENG s ON s.N_SHENGID = c.N_SHENGID WHERE c.X_POINT IS NOT NULL ORDER BY KM LIMIT ? OFFSET ?",
				Rpc.coord(p, 10), Rpc.coord(p, 9), Rpc.coord(p, 10), Rpc.id(p, 0), table.get("label"), size, Rpc.num(p, 1, 0) * size)));
	}

	/** picture positions ("0#2"), FID, OP_ID, field id: drops those pictures from the record's "url###url###" field. */
	private static String deleteImage(List<String> p) throws Exception {
		Map<String, Object> field = Db.row("SELECT f.ename, t.ENAME tbl, t.V_PKNAME pk FROM TBL_FORMATION f JOIN TBL_TABLES t ON t.tbl_id = f.tbl_id"
				+ " WHERE f.FIELD_ID = ? AND f.tbl_id = ?", Rpc.id(p, 3), Rpc.id(p, 2));
		if (field == null) {
			return "false";
		}
		String column = (String) field.get("ename"), table = (String) field.get("tbl"), where = " WHERE " + field.get("pk") + " = ?";
		String value = Db.value("SELECT " + column + " FROM " + table + where, Rpc.id(p, 1));
		if (value == null) {
			return "false";
		}
		List<String> gone = List.of(Rpc.at(p, 0).split("#"));
		StringBuilder kept = new StringBuilder();
		String[] pictures = value.split("###");
		for (int i = 0; i < pictures.length; i++) {
			if (!pictures[i].isEmpty() && !gone.contains(String.valueOf(i))) {
				kept.append(pictures[i]).append("###");
			}
		}
		return String.valueOf(Db.update("UPDATE " + table + " SET " + column + " = ?" + where + " AND " + column + " <> ?", kept.toString(), Rpc.id(p, 1), kept.toString()) > 0);
	}
}
