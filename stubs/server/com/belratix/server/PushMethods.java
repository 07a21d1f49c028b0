// Part of the backend replacement: the methods of the app's screens for push messages and order polling.
package com.belratix.server;

final class PushMethods {

	static void register() {
		Rpc.add("queryOrderStausById", p -> Db.json(Db.rows("SELECT d.N_DINGDANID n_dingdanid, d.N_DDZTID n_ddztid, d.user_idshr, u.n_latitude, u.n_longitude,"
				+ " u.PICNAME, u.N_TEL n_tel, u.USER_NAME user_name FROM TBL_DINGDAN d LEFT JOIN USER_USERS u ON u.USER_ID = d.user_idshr WHERE d.N_DINGDANID = ?", Rpc.id(p, 0))));
	}
}
