package com.belratix.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.EditText;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;

import org.robolectric.shadows.ShadowToast;

/** Test helper for the account screens: users of a test's own, logging in, forms filled in. */
final class AccountScreens {

	private AccountScreens() {
	}

	/** Logs in from the "me" tab's login button; answers the home tabs that the login opens (on the "me" tab). */
	static TabActivity logIn(String account, String password) {
		Activity me = HomeScreens.tap(HomeScreens.tabs(), 2);
		me.findViewById(R.id.maintop_myself_denglu).performClick();
		Activity login = App.next(me);
		type(login, new int[] {R.id.edt_dl_nc, R.id.edt_dl_mm}, account, password);
		login.findViewById(R.id.btn_dl_reg).performClick();
		App.until(login::isFinishing);
		return (TabActivity) App.next(login);
	}

	/** A user of the test's own (so that changing it leaves the seed users to others), with 120 points and an avatar. */
	static void user(String phone, String password) throws Exception {
		Db.update("INSERT INTO USER_USERS(DEPT_ID, USER_NAME, N_ROLEID, V_PASSWORD, N_TEL, V_EXTENSIONID, N_JF, PICNAME) VALUES(?, ?, '2', ?, ?, ?, 120, ?)",
				9000 + Long.parseLong(phone.substring(7)), "用户" + phone.substring(7), password, phone, "T" + phone.substring(7),
				"http://www.imghost.example:80/o2oljx/upload/g501.png");
	}

	/** A user of the test's own, logged in, on the profile screen that the "me" tab's header opens, once it shows the user. */
	static Activity profile(String phone, String password) throws Exception {
		user(phone, password);
		Activity me = HomeScreens.tap(logIn(phone, password), 2);
		me.findViewById(R.id.head_lays).performClick();
		Activity profile = App.next(me);
		App.until(() -> App.texts(profile.getWindow().getDecorView()).contains(phone));
		return profile;
	}

	/** The value of a column of the user with this phone, on the server. */
	static String server(String column, String phone) {
		return App.value("SELECT " + column + " FROM USER_USERS WHERE N_TEL = ?", phone);
	}

	/** The SMS code that the server sent to the phone last. */
	static String sms(String phone) throws Exception {
		return Db.value("SELECT V_YZM FROM TBL_YZM WHERE V_TEL = ? ORDER BY N_YZMID DESC LIMIT 1", phone);
	}

	/** Types the texts into the edit fields of the given ids, in turn. */
	static void type(Activity screen, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(texts[i]);
		}
	}

	/** Waits until the screen has shown this toast. */
	static void toast(String text) {
		App.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the view of the screen and waits for the toast that answers it. */
	static void click(Activity screen, int id, String toast) {
		screen.findViewById(id).performClick();
		toast(toast);
	}
}
