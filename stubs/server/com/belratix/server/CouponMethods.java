// Part of the backend replacement: the methods of the app's screens for coupons and the points shop.
package com.belratix.server;

import java.util.List;
import java.util.Map;

final class CouponMethods {

	/** A coupon (table 88) as the coupon screens read it. */
	private static final String COUPON = "SELECT y.N_YHID, y.V_YHNAME, y.N_YHQJE, y.N_YHTJ, y.V_STARTTIME, y.V_ENDTIME, y.V_YHBZ AS \"explain\"";
	/** The unused coupons that a user (DEPT_ID) holds. */
	private static final String HELD = COUPON + " FROM TBL_YHQ_YH u JOIN TBL_YHQ y ON y.N_YHID = u.N_YHID WHERE u.N_SFSY = '0' AND u.DEPT_ID = ?";

	static void register() {
		Rpc.add("myYHQ", p -> Db.json(Db.rows(HELD + " ORDER BY u.N_ID", Rpc.at(p, 0))));
		Rpc.add("myYHQwhenPay", p -> Db.json(Db.rows(HELD + " AND y.DEPT_ID = ? AND y.V_ENDTIME >= CAST(CURRENT_DATE AS VARCHAR) ORDER BY u.N_ID", Rpc.id(p, 0), Rpc.id(p, 1))));
		Rpc.add("delUserYHQ", p -> flag(Db.update("DELETE FROM TBL_YHQ_YH WHERE N_YHID = ? AND DEPT_ID = ? AND N_SFSY = '0'", Rpc.id(p, 0), Rpc.at(p, 1)) > 0));
		Rpc.add("getYHList", p -> Db.json(Db.rows(COUPON + ", y.N_SHUL, (SELECT COUNT(*) FROM TBL_YHQ_YH u WHERE u.N_YHID = y.N_YHID) AS usedshul"
				+ " FROM TBL_YHQ y WHERE y.DEPT_ID = COALESCE(CAST(? AS INT), y.DEPT_ID) ORDER BY y.N_YHID", Rpc.id(p, 4))));
		Rpc.add("getYHQ", CouponMethods::take);
		Rpc.add("getYHInfo", p -> Db.json(Db.rows("SELECT V_YHNAME, V_STARTTIME || ' 至 ' || V_ENDTIME AS V_YHSJ, N_YHTJ, N_YHQJE, V_YHBZ FROM TBL_YHQ WHERE N_YHID = ?", Rpc.id(p, 1))));
		Rpc.add("getConvertibilityShoperList", CouponMethods::pointShops);
		Rpc.add("getIntegralGoodsByShoper", p -> Db.jsonOrNone(Db.rows("SELECT c.V_CAIMING, c.N_CAIJIA, f.N_SXJF, f.N_ZFJG, c.N_CAIDANID, c.FORMERPICNAME AS imgPath"
				+ " FROM TBL_JFSP f JOIN TBL_CAIDAN c ON c.N_CAIDANID = f.N_CAIDANID WHERE c.DEPT_ID = ? ORDER BY f.N_JFSPID LIMIT ? OFFSET ?",
				Rpc.id(p, 3), Rpc.num(p, 1, 20), Rpc.num(p, 0, 0) * Rpc.num(p, 1, 20))));
	}

	private static String flag(boolean ok) {
		return Db.json(List.of(Map.of("flag", String.valueOf(ok))));
	}

	/** N_YHID, count, user DEPT_ID: takes one coupon unless the user holds an unused one already or all are taken. */
	private static String take(List<String> p) throws Exception {
		Long id = Rpc.id(p, 0);
		String dept = Rpc.at(p, 2);
		boolean ok = !dept.isEmpty() && Db.value("SELECT 1 FROM TBL_YHQ_YH WHERE N_YHID = ? AND DEPT_ID = ? AND N_SFSY = '0'", id, dept) == null
				&& Db.value("SELECT 1 FROM TBL_YHQ y WHERE N_YHID = ? AND N_SHUL > (SELECT COUNT(*) FROM TBL_YHQ_YH u WHERE u.N_YHID = y.N_YHID)", id) != null;
		if (ok) {
			Db.insert("INSERT INTO TBL_YHQ_YH(N_YHID, DEPT_ID) VALUES(?, ?)", id, dept);
		}
		return flag(ok);
	}

	/** page, size, lon, lat, width, DEPT_ID, USER_ID: the shops with points goods, the address as FNAME1 and the user's points there. */
	private static String pointShops(List<String> p) throws Exception {
		return Db.jsonOrNone(Db.rows("SELECT v.FID, v.OP_ID, v.FNAME, v.FNAME0 AS FNAME1, v.PICNAME, v.X_POINT, v.Y_POINT, '0' AS distance_d,"
				+ " v.scfw_value, v.data_deptId, v.data_mbid, v.iffp_value, v.scf_value, v.mjyf_value, v.zfzt_value, v.sjdh_value, v.qsjg_value,"
				+ " v.n_plusminutes, v.N_WAITTIME, v.N_DATETYPE, COALESCE(j.n_dqjf, 0) AS n_dqjf FROM V_SHOP v LEFT JOIN TBL_JF j ON j.DEPT_ID = v.data_deptId AND j.USER_ID = ?"
				+ " WHERE EXISTS(SELECT 1 FROM TBL_JFSP f JOIN TBL_CAIDAN c ON c.N_CAIDANID = f.N_CAIDANID WHERE c.DEPT_ID = v.data_deptId) ORDER BY v.FID LIMIT ? OFFSET ?",
				Rpc.id(p, 6), Rpc.num(p, 1, 20), Rpc.num(p, 0, 0) * Rpc.num(p, 1, 20)));
	}
}
