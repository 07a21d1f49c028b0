// Part of the backend replacement: the methods of the app's screens for cart, orders, addresses, invoices, delivery times, payment and messages.
package com.belratix.server;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OrderMethods {

	private static final String ORDER = "SELECT o.N_DINGDANID, o.D_SCSJ, o.N_DDZTID, o.N_ZFFSID, o.N_ZFZT, o.N_YHQName, NULLIF(o.N_SYJF, 0) N_SYJF, o.N_SJFK, o.N_SJYF,"
			+ " o.DEPT_ID_SJ, s.V_SHANGJIANAME, a.custName V_SHR, a.phoneNum N_SJHM, a.particularAddr V_XXDZ, o.V_SHSJ, o.user_idshr FROM TBL_DINGDAN o"
			+ " LEFT JOIN TBL_MEISHI s ON s.FID = o.N_SJID LEFT JOIN TBL_SHDZ a ON a.addrId = o.N_ADDRID ";
	private static final String ADDR = "SELECT CAST(a.addrId AS VARCHAR) addrId, p.V_SHENGNAME proName, c.V_SHINAME cityName, x.V_XIANNAME countryName, a.custName,"
			+ " a.particularAddr, a.telNum, a.postCode, a.phoneNum, a.defoultAddr FROM TBL_SHDZ a LEFT JOIN INI_SHENG p ON p.N_SHENGID = a.N_SHENGID"
			+ " LEFT JOIN INI_SHI c ON c.N_SHIID = a.N_SHIID LEFT JOIN INI_XIAN x ON x.N_XIANID = a.N_XIANID";

	static void register() {
		Rpc.add("getMyShopCar", OrderMethods::cart);
		Rpc.add("getMyShopCarByTheShop", p -> Db.jsonOrNone(Db.rows("SELECT g.N_SPID n_spid, g.N_SHUL n_shul, c.N_CAIJIA n_Caijia, c.N_YUANJ oldPrice FROM TBL_GWC g"
				+ " JOIN TBL_CAIDAN c ON c.N_CAIDANID = g.N_SPID WHERE g.DEPT_ID = ? AND g.USER_ID = ?", Rpc.id(p, 0), Rpc.id(p, 1))));
		Rpc.add("intoMyCar", OrderMethods::intoCart);
		Rpc.add("saveUserOrder_SouBao_New_djz1", OrderMethods::saveOrder);
		Rpc.add("getMyPayInfo", OrderMethods::payInfo);
		Rpc.add("update_Ddzffs", p -> bool(Db.update("UPDATE TBL_DINGDAN SET N_ZFFSID = ?, N_ZFZT = '1' WHERE N_DINGDANID = ?", Rpc.at(p, 1), Rpc.id(p, 0))));
		Rpc.add("getSjDdxxForXiZangMj", p -> orders(p, 2, 4));
		Rpc.add("getSjDdxx_newlist_new", p -> orders(p, 3, 6));
		Rpc.add("update_Ddzt_djz1", OrderMethods::orderState);
		Rpc.add("getSjDdxx_detail_lp_new", OrderMethods::order);
		Rpc.add("getDeliveTime", p -> Db.json(List.of(Map.of("INI_SHSJD", Db.rows("SELECT N_SHSJDID, V_SHSJD FROM INI_SHSJD ORDER BY N_SHSJDID"),
				"ini_shsj", Db.rows("SELECT N_SHSJID, V_SHSJNAME FROM INI_SHSJ ORDER BY N_SHSJID")))));
		Rpc.add("getAddrByUserId_SouBao", p -> Db.json(Db.rows(ADDR + " WHERE a.USER_ID = ? AND (? = '' OR CAST(a.addrId AS VARCHAR) = ?) ORDER BY a.defoultAddr DESC, a.addrId",
				Rpc.id(p, 0), Rpc.at(p, 2), Rpc.at(p, 2))));
		Rpc.add("saveOrderAddr_SouBao", p -> saved(Db.insert("INSERT INTO TBL_SHDZ(custName, phoneNum, telNum, N_SHENGID, N_SHIID, N_XIANID, particularAddr, postCode, USER_ID, DEPT_ID)"
				+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Rpc.at(p, 0), Rpc.at(p, 1), Rpc.at(p, 2), Rpc.id(p, 3), Rpc.id(p, 4), Rpc.id(p, 5), Rpc.at(p, 6), Rpc.at(p, 7),
				Rpc.id(p, 8), Rpc.id(p, 9)), "pkid"));
		Rpc.add("setAddrByUserId_SouBao", p -> bool(Db.update("UPDATE TBL_SHDZ SET defoultAddr = CASE WHEN addrId = ? THEN '1' ELSE '0' END WHERE USER_ID = ?"
				+ " AND EXISTS(SELECT 1 FROM TBL_SHDZ WHERE addrId = ? AND USER_ID = ?)", Rpc.id(p, 0), Rpc.id(p, 1), Rpc.id(p, 0), Rpc.id(p, 1))));
		Rpc.add("updateOrderAddress", p -> Db.update("UPDATE TBL_SHDZ SET custName = ?, phoneNum = ?, telNum = ?, N_SHENGID = ?, N_SHIID = ?, N_XIANID = ?, particularAddr = ?,"
				+ " postCode = ? WHERE addrId = ? AND USER_ID = ?", Rpc.at(p, 1), Rpc.at(p, 2), Rpc.at(p, 3), Rpc.id(p, 4), Rpc.id(p, 5), Rpc.id(p, 6), Rpc.at(p, 7),
				Rpc.at(p, 8), Rpc.id(p, 0), Rpc.id(p, 9)) > 0 ? saved(Rpc.id(p, 0), "n_shid") : bool(0));
		Rpc.add("delete_OrderAddress", p -> bool(Db.update("DELETE FROM TBL_SHDZ WHERE addrId = ? AND USER_ID = ?", Rpc.id(p, 0), Rpc.id(p, 1))));
		Rpc.add("getFpxx_SouBao", p -> Db.json(Db.rows("SELECT CAST(n_fpiaoid AS VARCHAR) n_fpiaoid, v_dwmc, v_fplxname, v_fpnrname, v_fpttname FROM TBL_FPXX"
				+ " WHERE USER_ID = ? AND (? = '' OR CAST(n_fpiaoid AS VARCHAR) = ?) ORDER BY n_fpiaoid", Rpc.id(p, 0), Rpc.at(p, 2), Rpc.at(p, 2))));
		Rpc.add("saveOrderFpxx_SouBao", p -> saved(Db.insert("INSERT INTO TBL_FPXX(v_fplxname, v_fpttname, v_dwmc, v_fpnrname, USER_ID, DEPT_ID) VALUES(?, ?, ?, ?, ?, ?)",
				Rpc.at(p, 0), Rpc.at(p, 1), Rpc.at(p, 2), Rpc.at(p, 3), Rpc.id(p, 4), Rpc.id(p, 5)), "pkid"));
		Rpc.add("updateOrderFpxx", p -> bool(Db.update("UPDATE TBL_FPXX SET v_fplxname = ?, v_fpttname = ?, v_dwmc = ?, v_fpnrname = ? WHERE n_fpiaoid = ? AND USER_ID = ?",
				Rpc.at(p, 1), Rpc.at(p, 2), Rpc.at(p, 3), Rpc.at(p, 4), Rpc.id(p, 0), Rpc.id(p, 5))));
		Rpc.add("delete_OrderFpxx", p -> bool(Db.update("DELETE FROM TBL_FPXX WHERE n_fpiaoid = ? AND USER_ID = ?", Rpc.id(p, 0), Rpc.id(p, 1))));
		Rpc.add("getPjIdByAddPj", p -> Db.json(List.of(Map.of("N_PJID", Db.insert("INSERT INTO TBL_PJ(N_SPID, USER_ID, V_PJNR, D_PJSJ, N_XJPJ, DEPT_ID_SJ)"
				+ " VALUES(?, ?, ?, ?, ?, ?)", Rpc.id(p, 1), Rpc.id(p, 2), Rpc.at(p, 3).replace("00A", "\n"), Rpc.at(p, 4), Rpc.num(p, 5, 0), Rpc.id(p, 6))))));
		Rpc.add("getSjMessage", p -> Db.json(Db.rows("SELECT u.USER_NAME userName, CASE WHEN u.PICNAME = '' THEN '' ELSE u.PICNAME || '###' END userPicture, y.V_YTYX, y.V_BMSJ,"
				+ " y.N_YTZTID, y.N_XMID, y.OP_ID, y.N_XMID N_HYID, y.DEPT_ID_BYR, y.N_YTID, CASE WHEN y.DEPT_ID_BYR = ? AND y.N_YTZTID = '1' THEN '2' ELSE '1' END applyStatus,"
				+ " u.REAL_NAME V_MC, u.N_TEL, u.V_YX, '' V_ZW, u.DEPT_NAME V_SZGS FROM TBL_YT y JOIN USER_USERS u ON u.DEPT_ID = CASE WHEN y.DEPT_ID = ? THEN y.DEPT_ID_BYR ELSE y.DEPT_ID END"
				+ " WHERE y.OP_ID = ? AND ? IN (y.DEPT_ID, y.DEPT_ID_BYR) ORDER BY y.N_YTID DESC", Rpc.id(p, 1), Rpc.id(p, 1), Rpc.id(p, 2), Rpc.id(p, 1))));
		Rpc.add("updateApplyStutas", p -> Db.json(List.of(Map.of("status", String.valueOf(Db.update("UPDATE TBL_YT SET N_YTZTID = ? WHERE N_YTID = ? AND N_YTZTID = '1'",
				Rpc.at(p, 2), Rpc.id(p, 1)) > 0)))));
		Rpc.add("getTouchAroundStatus", p -> request(Rpc.id(p, 2), Rpc.id(p, 5), Rpc.id(p, 4), Rpc.at(p, 1), "N_YTID"));
		Rpc.add("getStatusByApply", p -> request(105L, Rpc.id(p, 1), Rpc.id(p, 2), "", "N_HYBMID"));
	}

	/** A request (an interview of a record of table op, or a meeting registration) from dept about record fid; "status" when one is pending already. */
	private static String request(Long op, Long fid, Long dept, String text, String key) throws Exception {
		if (Db.row("SELECT 1 FROM TBL_YT WHERE OP_ID = ? AND N_XMID = ? AND DEPT_ID = ? AND N_YTZTID = '1'", op, fid, dept) != null) {
			return Db.json(List.of(Map.of("status", "您已提交过申请，请等待回复")));
		}
		return Db.json(List.of(Map.of(key, Db.insert("INSERT INTO TBL_YT(OP_ID, N_XMID, DEPT_ID, DEPT_ID_BYR, V_YTYX) VALUES(?, ?, ?, ?, ?)", op, fid, dept, DetailMethods.owner(op, fid), text))));
	}

	private static String bool(int changed) {
		return Db.json(List.of(Map.of("bool", String.valueOf(changed > 0))));
	}

	private static String saved(Object id, String key) {
		return Db.json(List.of(Map.of("bool", "true", key, id)));
	}

	/** page, count, user_id: one row per shop of the user's cart, its shop (gzID) and its lines (shuju). */
	private static String cart(List<String> p) throws Exception {
		int count = Rpc.num(p, 1, 10);
		List<Map<String, Object>> shops = new ArrayList<>();
		for (Map<String, Object> shop : Db.rows("SELECT s.V_SHANGJIANAME, s.DEPT_ID, s.N_ZFZT zfzt_value, s.V_DIANHUA, s.N_MJYF, s.N_SCF, s.FID N_SFID, s.FID N_SHANGJIAID,"
				+ " s.N_DATETYPE n_datetype, s.N_QSJG FROM TBL_MEISHI s WHERE s.DEPT_ID IN (SELECT DEPT_ID FROM TBL_GWC WHERE USER_ID = ?) ORDER BY s.FID LIMIT ? OFFSET ?",
				Rpc.id(p, 2), count, Rpc.num(p, 0, 0) * count)) {
			shops.add(Map.of("gzID", List.of(shop), "shuju", Db.rows("SELECT c.N_CAIDANID, g.N_SHUL eN_SHUL, c.N_CAIJIA, c.PICNAME, c.V_CAIMING FROM TBL_GWC g"
					+ " JOIN TBL_CAIDAN c ON c.N_CAIDANID = g.N_SPID WHERE g.USER_ID = ? AND g.DEPT_ID = ? ORDER BY g.N_GWCID", Rpc.id(p, 2), shop.get("DEPT_ID"))));
		}
		return Db.jsonOrNone(shops);
	}

	/** records user#goods#insert|kill#quantity#shop dept#price joined by "@@": sets or removes the user's cart lines. */
	private static String intoCart(List<String> p) throws Exception {
		for (String record : Rpc.at(p, 0).split("@@")) {
			String[] r = record.split("#");
			if (r.length < 6) {
				continue;
			}
			Db.update("DELETE FROM TBL_GWC WHERE USER_ID = ? AND N_SPID = ?", r[0], r[1]);
			if (r[2].equals("insert") && Integer.parseInt(r[3]) > 0) {
				Db.update("INSERT INTO TBL_GWC(USER_ID, N_SPID, N_SHUL, DEPT_ID, N_CAIJIA) VALUES(?, ?, ?, ?, ?)", r[0], r[1], r[3], r[4], r[5]);
			}
		}
		return "true";
	}

	/**
	 * order number, SHOPINFO (per shop "op,shop dept,shop FID,9,n,fee,ids@,quantities@,prices@" ended by '#'), user_id, dept_id, address, invoice,
	 * payment way, day, hour, coupon, points, total: one unpaid order (status 1) a shop; its goods leave the cart, the coupon is used, the points are spent.
	 */
	private static String saveOrder(List<String> p) throws Exception {
		Long user = Rpc.id(p, 2), dept = Rpc.id(p, 3), coupon = Rpc.id(p, 9);
		String time = Db.value("SELECT COALESCE((SELECT V_SHSJNAME FROM INI_SHSJ WHERE N_SHSJID = ?) || ' ' || (SELECT V_SHSJD FROM INI_SHSJD WHERE N_SHSJDID = ?), '尽快送达')",
				Rpc.id(p, 7), Rpc.id(p, 8));
		long id = -1;
		for (String shop : Rpc.at(p, 1).split("#")) {
			String[] s = shop.split(",");
			if (s.length < 9) {
				continue;
			}
			String[] goods = s[6].split("@"), qty = s[7].split("@"), price = s[8].split("@");
			BigDecimal sum = BigDecimal.ZERO;
			for (int i = 0; i < goods.length; i++) {
				sum = sum.add(new BigDecimal(price[i]).multiply(new BigDecimal(qty[i])));
			}
			long order = Db.insert("INSERT INTO TBL_DINGDAN(USER_ID, DEPT_ID, DEPT_ID_SJ, N_SJID, N_ZFFSID, N_YHID, N_YHQName, N_SYJF, N_ZJE, N_SJFK, N_SJYF, N_ADDRID, N_FPID, V_SHSJ)"
					+ " VALUES(?, ?, ?, ?, ?, ?, COALESCE((SELECT V_YHNAME FROM TBL_YHQ WHERE N_YHID = ?), ''), ?, ?, ?, ?, ?, ?, ?)", user, dept, s[1], s[2], Rpc.at(p, 6),
					coupon, coupon, Rpc.num(p, 10, 0), sum, new BigDecimal(Rpc.at(p, 11)), new BigDecimal(s[5]), Rpc.id(p, 4), Rpc.id(p, 5), time);
			for (int i = 0; i < goods.length; i++) {
				Db.update("INSERT INTO TBL_DINGDANMX(N_DINGDANID, N_SPID, V_CAIMING, N_SHUL, N_CAIJIA, N_SPJG, imgPath) SELECT ?, N_CAIDANID, V_CAIMING, ?, ?, ?, PICNAME"
						+ " FROM TBL_CAIDAN WHERE N_CAIDANID = ?", order, qty[i], price[i], new BigDecimal(price[i]).multiply(new BigDecimal(qty[i])), goods[i]);
				Db.update("DELETE FROM TBL_GWC WHERE USER_ID = ? AND N_SPID = ?", user, goods[i]);
			}
			Db.update("UPDATE TBL_JF SET n_dqjf = n_dqjf - ? WHERE USER_ID = ? AND DEPT_ID = ?", Rpc.num(p, 10, 0), user, s[1]);
			id = id < 0 ? order : id;
		}
		Db.update("UPDATE TBL_YHQ_YH SET N_SFSY = '1' WHERE N_YHID = ? AND DEPT_ID = ?", coupon, dept);
		return id < 0 ? bool(0) : Db.json(List.of(Map.of("bool", "true", "ddid", id)));
	}

	/** order id, user_id: the prepaid request of the user's unpaid WeChat order, signed as the WeChat app expects it. */
	private static String payInfo(List<String> p) throws Exception {
		if (Db.row("SELECT 1 FROM TBL_DINGDAN WHERE N_DINGDANID = ? AND USER_ID = ? AND N_ZFZT = '0'", Rpc.id(p, 0), Rpc.id(p, 1)) == null) {
			return "[]";
		}
		Map<String, Object> req = new HashMap<>();
		req.put("partnerid", "1900000109");
		// The prepayid is built here from "wx", the order id and the current time; WeChat Pay
		// issues real prepay ids only through its unified order call, which this stub never makes.
		req.put("prepayid", "wx" + p.get(0) + System.currentTimeMillis());
		req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The sign is the uppercase MD5 of these five fields alone, with a fixed partnerid; WeChat
		// Pay's APP signing appends the merchant's API key to this string before hashing, and this
		// stub does not.
		String signed = "noncestr=" + req.get("noncestr") + "&package=Sign=WXPay&partnerid=" + req.get("partnerid") + "&prepayid=" + req.get("prepayid")
				+ "&timestamp=" + req.get("timestamp");
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))) {
			sign.append(String.format("%02X", b));
		}
		req.put("sign", sign.toString());
		return Db.json(List.of(req));
	}

	/** page, count, then at the given places the user's dept_id and a state ("1" pending, "9" to receive, "8" done, else all): orders newest first, then the count row. */
	private static String orders(List<String> p, int dept, int state) throws Exception {
		String s = Rpc.at(p, state), in = s.equals("1") ? "1, 4" : s.equals("9") || s.equals("8") ? s : "1, 4, 8, 9";
		int count = Rpc.num(p, 1, 10);
		List<Map<String, Object>> rows = goods(Db.rows(ORDER + "WHERE o.DEPT_ID = ? AND o.N_DDZTID IN (" + in + ") ORDER BY o.D_SCSJ DESC, o.N_DINGDANID DESC LIMIT ? OFFSET ?",
				Rpc.id(p, dept), count, Rpc.num(p, 0, 0) * count));
		rows.add(Db.row("SELECT COUNT(CASE WHEN N_DDZTID IN (1, 4) THEN 1 END) count_wcl, COUNT(CASE WHEN N_DDZTID = 9 THEN 1 END) count_yjd,"
				+ " COUNT(CASE WHEN N_DDZTID = 8 THEN 1 END) count_ywc FROM TBL_DINGDAN WHERE DEPT_ID = ?", Rpc.id(p, dept)));
		return Db.json(rows);
	}

	private static List<Map<String, Object>> goods(List<Map<String, Object>> orders) throws Exception {
		for (Map<String, Object> o : orders) {
			o.put("sp", Db.rows("SELECT N_SPID, V_CAIMING, N_SHUL, N_CAIJIA, N_SPJG, imgPath FROM TBL_DINGDANMX WHERE N_DINGDANID = ? ORDER BY N_MXID", o.get("N_DINGDANID")));
		}
		return orders;
	}

	/** order id, shrid (the same order id where a map's courier marker opened it), user_id: one order of the user by its id. */
	private static String order(List<String> p) throws Exception {
		return Db.json(goods(Db.rows(ORDER + "WHERE o.USER_ID = ? AND o.N_DINGDANID = ?", Rpc.id(p, 2), Rpc.id(p, 0))));
	}

	/** order id, user_id, control: "15" cancels a pending (or cash-on-delivery paid) order (state 2, as the app knows it), "99" confirms receipt, "5" deletes a done order. */
	private static String orderState(List<String> p) throws Exception {
		String c = Rpc.at(p, 2);
		String[] change = c.equals("15") ? new String[] { "2", "N_DDZTID = 1 OR N_DDZTID = 4 AND N_ZFFSID = '货到付款'" }
				: c.equals("99") ? new String[] { "8", "N_DDZTID = 9" } : c.equals("5") ? new String[] { "5", "N_DDZTID = 8" } : null;
		return bool(change == null ? 0
				: Db.update("UPDATE TBL_DINGDAN SET N_DDZTID = ? WHERE N_DINGDANID = ? AND USER_ID = ? AND (" + change[1] + ")", change[0], Rpc.id(p, 0), Rpc.id(p, 1)));
	}
}
