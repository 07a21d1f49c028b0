// Part of the backend replacement: the methods the app calls at start-up (configuration, push token, map layers, banners).
package com.belratix.server;

import java.util.List;
import java.util.Map;

final class StartMethods {

	static void register() {
		Rpc.add("getDBType", p -> Db.json(Db.rows("SELECT DBType, push, itemName FROM APPCONFIG")));
		Rpc.add("addUserToken", StartMethods::addUserToken);
		Rpc.add("judgeUser_TokenOrNull", StartMethods::judgeToken);
		Rpc.add("mapLayerInfo", p -> Db.json(Db.rows("SELECT OP_ID, OP_WHERE, N_TIMETYPE FROM MAPLAYER WHERE V_ROLECODE = ? ORDER BY N_SORT LIMIT ? OFFSET ?",
				Rpc.at(p, 2), Rpc.num(p, 1, 15), Rpc.num(p, 0, 0) * Rpc.num(p, 1, 15))));
		Rpc.add("getFirstPageRunningImage", StartMethods::runningImages);
	}

	/** user_id, push token: keeps the device token of the user. */
	private static String addUserToken(List<String> p) throws Exception {
		return String.valueOf(Db.update("UPDATE USER_USERS SET V_TOKEN = ? WHERE USER_ID = ?", Rpc.at(p, 1), Rpc.id(p, 0)) > 0);
	}

	/** user_id, push token: token "1" when the user's stored token is another one (logged in elsewhere); a user without one takes this one. */
	private static String judgeToken(List<String> p) throws Exception {
		Map<String, Object> user = Db.row("SELECT V_TOKEN FROM USER_USERS WHERE USER_ID = ?", Rpc.id(p, 0));
		if (user == null) {
			return "[]";
		}
		String stored = Db.text(user.get("V_TOKEN"));
		if (stored.isEmpty()) {
			Db.update("UPDATE USER_USERS SET V_TOKEN = ? WHERE USER_ID = ?", Rpc.at(p, 1), Rpc.id(p, 0));
		}
		return Db.json(List.of(Map.of("token", stored.isEmpty() || stored.equals(Rpc.at(p, 1)) ? "0" : "1")));
	}

	/** width, type ("1" home carousel, "2" start-up ads), user_id: the platform's banners of the type and those of the user's inviting shop. */
	private static String runningImages(List<String> p) throws Exception {
		return Db.json(Db.rows("SELECT PICNAME, V_NAME || ':' || N_SHOW AS FNAME2, ADDRESS_TYPE, ADDRESSID FROM TBL_LBT WHERE N_TYPE = ?"
				+ " AND (N_SJID IS NULL OR N_SJID = (SELECT V_PARENTID FROM USER_USERS WHERE USER_ID = ?)) ORDER BY N_SORT, N_TPID", Rpc.at(p, 1), Rpc.id(p, 2)));
	}
}
