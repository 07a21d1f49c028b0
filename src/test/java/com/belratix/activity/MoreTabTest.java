/*
 * Tests the "more" tab's rows and the invite screen of the "me" tab, going through the screens as
 * a user would with the App, HomeScreens and AccountScreens helpers. Two tests log in first, and
 * the feedback test logs in from the feedback screen itself. Stored results are checked through Db
 * and UtilTool. The update test changes APPVERSION on the server and sets it back in a finally
 * block.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The "more" tab: invite and share, feedback, settings, about and the app update; the invite row of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Test
	public void inviteFriendsAndShareThroughTheAppsThatSendText() {
		App.phone(true);
		ResolveInfo chat = new ResolveInfo();
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "com.example.chat";
		chat.activityInfo.name = "com.example.chat.Send";
		chat.nonLocalizedLabel = "Chat";
		// Registers one app that takes text/plain ACTION_SEND, so the share grid lists exactly
		// that app and a tap on it starts its Send activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
		TabActivity home = AccountScreens.logIn("13800000000", "123456");
		Activity me = HomeScreens.tap(home, 2);
		me.findViewById(R.id.myself_btn_dingdan_click).performClick();
		Activity invite = App.next(me);
		invite.findViewById(R.id.top_back_right).performClick();
		GridView apps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_grid);
		assertEquals(1, apps.getCount());
		shadowOf(apps).performItemClick(0);
		Intent sent = shadowOf(invite).getNextStartedActivity();
		assertEquals("com.example.chat.Send", sent.getComponent().getClassName());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(MapApps.share_path));

		Activity more = HomeScreens.tap(home, 3);
		// With the phone offline, the invite row of the "more" tab answers with the network
		// message.
		App.phone(false);
		AccountScreens.click(more, R.id.more_lin_yq, "请确认网络连接正常！");
	}

	@Test
	public void theInviteScreenShowsTheCodeOfTheChosenTab() {
		App.phone(true);
		Activity me = HomeScreens.tap(AccountScreens.logIn("13800000000", "123456"), 2);
		me.findViewById(R.id.myself_btn_dingdan_click).performClick();
		Activity invite = App.next(me);
		View code = invite.findViewById(R.id.lay_image);
		// The background's source resource is read before and after each tap: weixin_app shows
		// weixin_code, and down_app brings back the first one.
		int app = shadowOf(code.getBackground()).getCreatedFromResId();
		invite.findViewById(R.id.weixin_app).performClick();
		assertEquals(R.drawable.weixin_code, shadowOf(code.getBackground()).getCreatedFromResId());
		invite.findViewById(R.id.down_app).performClick();
		assertEquals(app, shadowOf(code.getBackground()).getCreatedFromResId());
	}

	@Test
	public void sendFeedbackAfterLoggingInAndSetTheVoiceAndCallTheServiceNumber() throws Exception {
		Activity more = HomeScreens.tap(HomeScreens.tabs(), 3);
		more.findViewById(R.id.idea_back).performClick();
		Activity feedback = App.next(more);
		// The tabs were opened without logging in, so saving first asks for a login and opens the
		// login screen. After logging in as 13900000000, the empty form is refused and then the
		// filled one is sent.
		AccountScreens.click(feedback, R.id.right_btn_save, "请先登陆！");
		Activity login = App.next(feedback);
		AccountScreens.type(login, new int[] {R.id.edt_dl_nc, R.id.edt_dl_mm}, "13900000000", "654321");
		login.findViewById(R.id.btn_dl_reg).performClick();
		App.until(login::isFinishing);
		AccountScreens.click(feedback, R.id.right_btn_save, "反馈内容不为空！");
		AccountScreens.type(feedback, new int[] {R.id.idea_edit, R.id.user_name_edit}, "希望增加夜间配送", "13900000000");
		AccountScreens.click(feedback, R.id.right_btn_save, "发送成功！");
		// The stored row ties the feedback to user 2, the account just logged in, with the typed
		// phone and version 1.0.
		assertEquals("13900000000 1.0", Db.value("SELECT V_LXDH || ' ' || V_BBH FROM TBL_YJFK WHERE USER_ID = 2 AND V_NR = '希望增加夜间配送'"));

		more.findViewById(R.id.more_lin_sz).performClick();
		// Choosing male stores VOICE_NAME as xiaoyu, and reopening settings shows male checked
		// again, so the screen reads back the stored choice.
		App.next(more).findViewById(R.id.male).performClick();
		assertEquals("xiaoyu", UtilTool.getString(more, "VOICE_NAME"));
		more.findViewById(R.id.more_lin_sz).performClick();
		assertTrue(((RadioButton) App.next(more).findViewById(R.id.male)).isChecked());

		more.findViewById(R.id.about_app).performClick();
		assertTrue(App.texts(App.next(more).getWindow().getDecorView()).contains("软件介绍"));
		more.findViewById(R.id.more_lin_gy).performClick();
		Activity about = App.next(more);
		about.findViewById(R.id.about_rel_kfdh).performClick();
		// The first item of the service-number dialog places the call with ACTION_CALL to that
		// number.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:01012345678", call.getAction() + " " + call.getData());
	}

	@Test
	public void theUpdateCheckOffersTheDownloadOnlyForANewerVersion() throws Exception {
		Activity more = HomeScreens.tap(HomeScreens.tabs(), 3);
		// The two-second wait and the isShow flag come before each tap on the update row. With
		// versionCode 1 on the server, the check reports the app as up to date.
		App.wait(Duration.ofSeconds(2));
		App.until(() -> MoreActivity.isShow);
		more.findViewById(R.id.more_lin_gx).performClick();
		App.wait(Duration.ofSeconds(2));
		AccountScreens.toast("当前已是最新版本");
		Db.update("UPDATE APPVERSION SET versionCode = 2");
		try {
			// At versionCode 2 a freshly opened "more" tab offers the download by itself.
			// Declining it and then tapping the row brings a second offer in a new dialog, and its
			// yes downloads the file.
			more = HomeScreens.tap(HomeScreens.tabs(), 3);
			App.wait(Duration.ofSeconds(2));
			App.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
			AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("检测到新版本,是否下载更新", shadowOf(offer).getMessage());
			offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			App.until(() -> MoreActivity.isShow);
			more.findViewById(R.id.more_lin_gx).performClick();
			App.wait(Duration.ofSeconds(2));
			App.until(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AccountScreens.toast("文件下载完成,正在安装更新");
			File apk = new File(Environment.getExternalStorageDirectory() + MapApps.GSKJ + "download", "o2oljxmj.apk");
			// The saved apk must have the same length as target/resources.ap_.
			assertEquals(new File("target/resources.ap_").length(), apk.length());
		} finally {
			// Sets versionCode back to 1 even when an assertion fails.
			Db.update("UPDATE APPVERSION SET versionCode = 1");
		}
	}
}
