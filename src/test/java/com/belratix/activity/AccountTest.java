/*
 * Drives the account screens end to end under Robolectric against a server whose database the
 * tests read and write: registering with an SMS code, logging in with a remembered password,
 * resetting and changing a password, and logging out by hand or by a push reporting another
 * sign-in. Each test reaches screens through the home tabs and App.next, fills fields with
 * AccountScreens.type, and waits on toasts or database values with App.until. Tests that change a
 * password create their own user with AccountScreens.user rather than touch the seed user.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The account: register with an SMS code, log in, reset and change the password, log out and the forced log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Ids of the phone, password and code fields, in the order AccountScreens.type fills them.
	 */
	private static final int[] REGISTER = {R.id.register_num, R.id.register_psw, R.id.register_yzm};

	@Test
	public void registerWithAnSmsCodeAfterReadingTheAgreement() throws Exception {
		Activity me = HomeScreens.tap(HomeScreens.tabs(), 2);
		assertEquals(View.VISIBLE, me.findViewById(R.id.maintop_myself_zhuce).getVisibility());
		me.findViewById(R.id.maintop_myself_zhuce).performClick();
		Activity form = App.next(me);
		form.findViewById(R.id.tv_yhxy).performClick();
		// The agreement link opens a screen whose text includes the agreement title.
		assertTrue(App.texts(App.next(form).getWindow().getDecorView()).contains("用户协议"));
		// With every field empty, the phone check answers first.
		AccountScreens.click(form, R.id.register_btn, "请输入正确手机号！");
		AccountScreens.type(form, REGISTER, "13800000000", "secret1", "");
		// The seed user's phone is refused when a code is asked for, since it is already
		// registered.
		AccountScreens.click(form, R.id.get_yzm, "此手机号已经注册过！");
		AccountScreens.type(form, REGISTER, "13611112222", "secret1", "");
		AccountScreens.click(form, R.id.get_yzm, "验证码已发送至您的手机，请注意查收！");
		// The stored code with one digit appended does not match, so registration is refused.
		AccountScreens.type(form, REGISTER, "13611112222", "secret1", AccountScreens.sms("13611112222") + "1");
		AccountScreens.click(form, R.id.register_btn, "请输入正确验证码！");
		AccountScreens.type(form, REGISTER, "13611112222", "secret1", AccountScreens.sms("13611112222"));
		// Even the right code fails until the agreement box is ticked.
		AccountScreens.click(form, R.id.register_btn, "请先阅读并且同意使用协议！");
		((CheckBox) form.findViewById(R.id.checkbox_zc_xy)).setChecked(true);
		form.findViewById(R.id.register_btn).performClick();
		App.until(form::isFinishing);
		// On success the form finishes, hands the phone back to its caller as userName_reg, and
		// the server row holds the typed password.
		assertEquals("13611112222", shadowOf(form).getResultIntent().getStringExtra("userName_reg"));
		assertEquals("secret1", AccountScreens.server("V_PASSWORD", "13611112222"));
	}

	@Test
	public void logInRefusesAWrongPasswordAndRemembersTheAccount() throws Exception {
		// Network on and push enabled in the server's config so login also sends the push client
		// id; the finally block sets push back to '0' for later tests.
		App.phone(true);
		Db.update("UPDATE APPCONFIG SET push = '1'");
		try {
			Activity me = HomeScreens.tap(HomeScreens.tabs(), 2);
			me.findViewById(R.id.maintop_myself_denglu).performClick();
			Activity login = App.next(me);
			AccountScreens.type(login, new int[] {R.id.edt_dl_nc, R.id.edt_dl_mm}, "13800000000", "12345");
			// A wrong password answers with the app's login-error string.
			AccountScreens.click(login, R.id.btn_dl_reg, login.getString(R.string.loginError));
			AccountScreens.type(login, new int[] {R.id.edt_dl_nc, R.id.edt_dl_mm}, "13800000000", "123456");
			((CheckBox) login.findViewById(R.id.cb_mima)).setChecked(true);
			login.findViewById(R.id.btn_dl_reg).performClick();
			App.until(login::isFinishing);
			TabActivity home = (TabActivity) App.next(login);
			// Login lands on the home tabs with the me tab current, now showing the seed user's
			// name.
			me = home.getLocalActivityManager().getCurrentActivity();
			assertTrue(App.texts(me.getWindow().getDecorView()).contains("小明"));
			// The client id that the push stub saved on the device must reach the user's V_TOKEN
			// column.
			String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("getui_stub", 0).getString("clientid", null);
			App.until(() -> clientId.equals(AccountScreens.server("V_TOKEN", "13800000000")));

			me.findViewById(R.id.maintop_myself_denglu).performClick();
			Activity again = App.next(me);
			// The remember box was ticked, so reopening login prefills both fields.
			assertEquals("13800000000", ((EditText) again.findViewById(R.id.edt_dl_nc)).getText().toString());
			assertEquals("123456", ((EditText) again.findViewById(R.id.edt_dl_mm)).getText().toString());
			again.findViewById(R.id.login_xiala).performClick();
			// The saved-accounts popup lists exactly this one account.
			ListView accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mylistview_z);
			assertEquals(1, accounts.getAdapter().getCount());
		} finally {
			Db.update("UPDATE APPCONFIG SET push = '0'");
		}
	}

	/** The forgotten-password screen, reached from the me tab's log-in, for a user that the server holds. */
	private static Activity forgotPassword(String phone, String password) throws Exception {
		App.phone(true);
		AccountScreens.user(phone, password);
		Activity me = HomeScreens.tap(HomeScreens.tabs(), 2);
		me.findViewById(R.id.maintop_myself_denglu).performClick();
		Activity login = App.next(me);
		login.findViewById(R.id.forget_psw).performClick();
		return App.next(login);
	}

	@Test
	public void resetAForgottenPasswordBySmsThenChangeIt() throws Exception {
		Activity forgot = forgotPassword("13655550001", "first1");
		// An unregistered phone is refused when a code is asked for.
		AccountScreens.type(forgot, new int[] {R.id.forget_emial, R.id.forget_yzm}, "13655550009", "");
		AccountScreens.click(forgot, R.id.get_yzm, "该手机号未注册,请先注册");
		AccountScreens.type(forgot, new int[] {R.id.forget_emial}, "13655550001");
		AccountScreens.click(forgot, R.id.get_yzm, "验证码发送成功，请注意查收！");
		AccountScreens.type(forgot, new int[] {R.id.forget_yzm}, AccountScreens.sms("13655550001"));
		forgot.findViewById(R.id.forget_btn).performClick();
		// A matching code opens the new-password screen.
		Activity reset = App.next(forgot);
		AccountScreens.type(reset, new int[] {R.id.new_psw, R.id.new_psw_again}, "second2", "second2");
		reset.findViewById(R.id.new_psw_btn).performClick();
		App.until(reset::isFinishing);
		assertEquals("second2", AccountScreens.server("V_PASSWORD", "13655550001"));

		// Logging in with the new password proves the reset; tab 3 holds the change-password
		// entry.
		Activity more = HomeScreens.tap(AccountScreens.logIn("13655550001", "second2"), 3);
		more.findViewById(R.id.more_lin_xgmm).performClick();
		Activity change = App.next(more);
		int[] fields = {R.id.update_edt_ymm, R.id.update_edt_xmm, R.id.update_edt_qrmm};
		// Each failing save is checked in turn: wrong old password, then new passwords that
		// differ.
		AccountScreens.type(change, fields, "wrong1", "third33", "third33");
		AccountScreens.click(change, R.id.update_btn_save, "原密码输入不正确");
		AccountScreens.type(change, fields, "second2", "third33", "third3");
		AccountScreens.click(change, R.id.update_btn_save, "两次新密码输入不一致");
		AccountScreens.type(change, fields, "second2", "third33", "third33");
		change.findViewById(R.id.update_btn_save).performClick();
		App.until(change::isFinishing);
		// A successful change finishes the screen and starts an intent with action changePsw.
		assertEquals("changePsw", shadowOf(change).getNextStartedActivity().getAction());
		assertEquals("third33", AccountScreens.server("V_PASSWORD", "13655550001"));
		assertEquals("", UtilTool.getUserStr(change, "my_psw"));// no password kept without 记住密码
	}

	@Test
	public void aNewSmsCodeAfterTheCountdownAndTheResetNeedsTheSamePasswordTwice() throws Exception {
		Activity forgot = forgotPassword("13655550006", "first6");
		AccountScreens.type(forgot, new int[] {R.id.forget_emial}, "13655550006");
		AccountScreens.click(forgot, R.id.get_yzm, "验证码发送成功，请注意查收！");
		// Advances 61 seconds so the code button's countdown has ended and it can send again.
		App.wait(Duration.ofSeconds(61));
		forgot.findViewById(R.id.get_yzm).performClick();
		// Two code rows for this phone prove a second code was sent; settling lets the answer land
		// before the newest code is typed.
		App.until(() -> "2".equals(App.value("SELECT COUNT(*) FROM TBL_YZM WHERE V_TEL = ?", "13655550006")));
		App.settle();
		AccountScreens.type(forgot, new int[] {R.id.forget_yzm}, AccountScreens.sms("13655550006"));
		forgot.findViewById(R.id.forget_btn).performClick();
		Activity reset = App.next(forgot);
		AccountScreens.type(reset, new int[] {R.id.new_psw, R.id.new_psw_again}, "second6", "second7");
		// Mismatched passwords are refused on the device, and after settling the server still
		// holds the original password.
		AccountScreens.click(reset, R.id.new_psw_btn, "两次输入的密码不一致！");
		App.settle();
		assertEquals("first6", AccountScreens.server("V_PASSWORD", "13655550006"));
	}

	@Test
	public void logOutAndTheForcedLogOutWhenTheAccountSignsInElsewhere() throws Exception {
		App.phone(true);
		AccountScreens.user("13655550002", "pass22");
		// Stores this device's push token so login writes it to the user's V_TOKEN.
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "Splashy_New_Token_Lp_new", "this-phone");
		TabActivity home = AccountScreens.logIn("13655550002", "pass22");
		Activity me = HomeScreens.tap(home, 2);
		assertEquals("this-phone", AccountScreens.server("V_TOKEN", "13655550002"));
		me.findViewById(R.id.maintop_button_right_tc).performClick();
		// Logging out asks for confirmation; its yes button clears the server token and returns
		// the me tab to its logged-out state.
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		App.until(() -> AccountScreens.server("V_TOKEN", "13655550002").isEmpty());
		assertEquals(View.VISIBLE, me.findViewById(R.id.maintop_myself_denglu).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.maintop_button_right_tc).getVisibility());

		// After a second login, the server is called as another phone that signs in with its own
		// token.
		home = AccountScreens.logIn("13655550002", "pass22");
		me = HomeScreens.tap(home, 2);
		String id = AccountScreens.server("USER_ID", "13655550002");
		assertTrue(call("getUsers_SouBao_Token_djz1", "13655550002", "pass22", "2", "2", "other-phone", "1").contains(id));
		// The server's token check for this phone's old token, after the other sign-in.
		assertEquals("[{\"token\":\"1\"}]", call("judgeUser_TokenOrNull", id, "this-phone"));
		// A push with status Token, sent as JPush's received action to the app's package, makes
		// the app clear its stored USER_ID.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.setPackage(me.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"status\":\"Token\"}"));
		App.until(() -> UtilTool.getUserStr(RuntimeEnvironment.getApplication(), "USER_ID").isEmpty());
		// Switching to tab 3 and back re-shows the same me activity, which now asks to log in and
		// hides the log-out button.
		HomeScreens.tap(home, 3);
		assertEquals(me, HomeScreens.tap(home, 2));
		assertTrue(App.texts(me.getWindow().getDecorView()).contains("您还没有登录，请先登录"));
		assertEquals(View.GONE, me.findViewById(R.id.maintop_button_right_tc).getVisibility());
	}

	/** What the server answers another phone that calls the method with these parameters. */
	private static String call(String method, String... params) throws Exception {
		// Builds the query the servlet takes: each value prefixed with String@, URL-encoded and
		// joined by commas, so ("a","b") ends params=String@a,String@b.
		StringBuilder url = new StringBuilder("http://www.server.example/o2oljx/MobileCommonServlet?method=" + method + "&params=");
		for (String p : params) {
			// A comma goes before every value but the first, detected by the query still ending in
			// '='; URLEncoder turns any '=' inside a value into %3D.
			url.append(url.charAt(url.length() - 1) == '=' ? "" : ",").append("String@").append(URLEncoder.encode(p, StandardCharsets.UTF_8));
		}
		// try-with-resources closes the stream even on error; the whole body is decoded as UTF-8.
		try (InputStream in = new URL(url.toString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
