// Part of the backend replacement: the methods of the app's screens for account, profile, feedback and settings.
package com.belratix.server;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountMethods {

	/** The one statement that PersonalDataActivity sends with updateSql (quotes doubled in the values). */
	private static final Pattern PROFILE = Pattern.compile(
			"update user_users a set a\\.user_name='((?:[^']|'')*)',a\\.n_tel='((?:[^']|'')*)',a\\.N_SEX='([12]?)' where a\\.user_id=(\\d+)");
	private static final String ACCOUNT = " WHERE ? IN (N_TEL, USER_NAME, V_YX) AND V_PASSWORD = ?";
	private static final Random RANDOM = new Random();

	static void register() {
		Rpc.add("getUsers_SouBao_Token_djz1", AccountMethods::login);
		Rpc.add("registerByTel_soubao", AccountMethods::smsCode);
		Rpc.add("register_save_soubao_token", AccountMethods::register);
		Rpc.add("setNewPassword", p -> answer("bool", Db.update("UPDATE USER_USERS SET V_PASSWORD = ? WHERE N_TEL = ?", Rpc.at(p, 1), Rpc.at(p, 0)) > 0));
		Rpc.add("updateUserPwd", p -> answer("flag", Db.update("UPDATE USER_USERS SET V_PASSWORD = ? WHERE USER_ID = ? AND V_PASSWORD = ?",
				Rpc.at(p, 2), Rpc.id(p, 0), Rpc.at(p, 1)) > 0 ? "true" : "0"));
		Rpc.add("updateUserTel", AccountMethods::changePhone);
		Rpc.add("addYx", AccountMethods::bindMail);
		Rpc.add("updateSql", AccountMethods::saveProfile);
		Rpc.add("clearToken", p -> String.valueOf(Db.update("UPDATE USER_USERS SET V_TOKEN = NULL WHERE USER_ID = ?", Rpc.id(p, 0)) > 0));
		Rpc.add("getShzt_SouBao", p -> Db.json(Db.rows("SELECT n_yhpf FROM USER_USERS WHERE USER_ID = ?", Rpc.id(p, 0))));
		Rpc.add("findIntegralOfTheUser", AccountMethods::level);
		Rpc.add("saveSuggestBack", p -> answer("bool", Db.update("INSERT INTO TBL_YJFK(V_NR, V_LXDH, USER_ID, V_BBH, N_LX, V_BZ) VALUES(?, ?, ?, ?, ?, ?)",
				Rpc.at(p, 0), Rpc.at(p, 1), Rpc.id(p, 2), Rpc.at(p, 3), Rpc.at(p, 4), Rpc.at(p, 5)) > 0));
		Method[] records = new Method[1];
		records[0] = Rpc.add("getDetailInformation_souBao", p -> !"55".equals(Rpc.at(p, 1)) ? records[0] == null ? "[]" : records[0].call(p)
				: Db.json(Db.rows("SELECT PICNAME, USER_NAME, N_SEX, N_TEL, V_YX FROM USER_USERS WHERE USER_ID = ?", Rpc.id(p, 0))));
	}

	private static String answer(String key, Object value) {
		return Db.json(List.of(Map.of(key, String.valueOf(value))));
	}

	/** account (phone, name or e-mail), password, type, "2", push token, "1": the user, keeping the token of this device; [] when refused. */
	private static String login(List<String> p) throws Exception {
		Db.update("UPDATE USER_USERS SET V_TOKEN = ?" + ACCOUNT, Rpc.at(p, 4), Rpc.at(p, 0), Rpc.at(p, 1));
		return Db.json(Db.rows("SELECT USER_NAME, USER_ID, DEPT_ID, REAL_NAME, DEPT_NAME, N_ROLEID, V_EXTENSIONID, V_PARENTID FROM USER_USERS" + ACCOUNT, Rpc.at(p, 0), Rpc.at(p, 1)));
	}

	/** phone, "0" for a new number or "1" for a registered one, "1", "": a code issued to the phone (and returned, as the app checks it) when the number fits. */
	private static String smsCode(List<String> p) throws Exception {
		boolean fits = (Db.value("SELECT USER_ID FROM USER_USERS WHERE N_TEL = ?", Rpc.at(p, 0)) != null) == "1".equals(Rpc.at(p, 1));
		String code = fits ? String.format("%04d", RANDOM.nextInt(10000)) : "";
		if (fits) {
			Db.update("INSERT INTO TBL_YZM(V_TEL, V_YZM, N_MODE) VALUES(?, ?, ?)", Rpc.at(p, 0), code, Rpc.at(p, 1));
		}
		return Db.json(List.of(Map.of("flag1", String.valueOf(fits), "flag2", String.valueOf(fits), "yzm", code)));
	}

	/** "", password, "", phone, "", role, push token: a new user named by the phone, when a code was issued to the number and it is free. */
	private static String register(List<String> p) throws Exception {
		String phone = Rpc.at(p, 3);
		boolean free = Db.value("SELECT V_TEL FROM TBL_YZM WHERE V_TEL = ? AND N_MODE = '0'", phone) != null
				&& Db.value("SELECT USER_ID FROM USER_USERS WHERE N_TEL = ?", phone) == null;
		if (free) {
			long id = Db.insert("INSERT INTO USER_USERS(USER_NAME, REAL_NAME, N_ROLEID, V_PASSWORD, N_TEL, V_TOKEN) VALUES(?, ?, ?, ?, ?, ?)",
					phone, phone, Rpc.at(p, 5), Rpc.at(p, 1), phone, Rpc.at(p, 6));
			Db.update("UPDATE USER_USERS SET DEPT_ID = USER_ID + 1000, V_EXTENSIONID = 'A' || (USER_ID + 1000) WHERE USER_ID = ?", id);
		}
		return answer("flag", free);
	}

	/** user_id, old phone, new phone: flag "true", "1" when the new number is taken, "0" when the user or old number does not match. */
	private static String changePhone(List<String> p) throws Exception {
		if (Db.value("SELECT USER_ID FROM USER_USERS WHERE N_TEL = ?", Rpc.at(p, 2)) != null) {
			return answer("flag", "1");
		}
		return answer("flag", Db.update("UPDATE USER_USERS SET N_TEL = ? WHERE USER_ID = ? AND COALESCE(N_TEL, '') = ?",
				Rpc.at(p, 2), Rpc.id(p, 0), Rpc.at(p, 1)) > 0 ? "true" : "0");
	}

	/** e-mail, account (name or phone), user_id: whether the account is that user, whether the address is free, whether it was bound. */
	private static String bindMail(List<String> p) throws Exception {
		boolean user = Db.value("SELECT USER_ID FROM USER_USERS WHERE USER_ID = ? AND ? IN (USER_NAME, N_TEL)", Rpc.id(p, 2), Rpc.at(p, 1)) != null;
		boolean free = Db.value("SELECT USER_ID FROM USER_USERS WHERE V_YX = ? AND USER_ID <> ?", Rpc.at(p, 0), Rpc.id(p, 2)) == null;
		boolean bound = user && free && Db.update("UPDATE USER_USERS SET V_YX = ? WHERE USER_ID = ?", Rpc.at(p, 0), Rpc.id(p, 2)) > 0;
		return Db.json(List.of(Map.of("isuser", String.valueOf(user), "isyx", String.valueOf(free), "bool", String.valueOf(bound))));
	}

	/** profile statement, "55", role, dept: the update it describes, applied with parameters (the text itself is never run); text true or false. */
	private static String saveProfile(List<String> p) throws Exception {
		Matcher m = PROFILE.matcher(Rpc.at(p, 0));
		return String.valueOf(m.matches() && Db.update("UPDATE USER_USERS SET USER_NAME = ?, N_TEL = ?, N_SEX = ? WHERE USER_ID = ?",
				m.group(1).replace("''", "'"), m.group(2).replace("''", "'"), m.group(3), Long.valueOf(m.group(4))) > 0);
	}

	/** user_id: the member level of the user's points, the next level and the points it takes (the top level's own at the top). */
	private static String level(List<String> p) throws Exception {
		return Db.json(Db.rows("SELECT (SELECT v_yhpj FROM INI_YHPJ WHERE N_JF <= u.N_JF ORDER BY N_JF DESC LIMIT 1) v_yhpj, u.N_JF totalIntegral,"
				+ " n.N_JF next_pjtj, n.v_yhpj next_yhpj FROM USER_USERS u JOIN INI_YHPJ n"
				+ " ON n.N_JF = COALESCE((SELECT MIN(N_JF) FROM INI_YHPJ WHERE N_JF > u.N_JF), (SELECT MAX(N_JF) FROM INI_YHPJ)) WHERE u.USER_ID = ?", Rpc.id(p, 0)));
	}
}
