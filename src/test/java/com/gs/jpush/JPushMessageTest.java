/*
 * Tests the JPush path of the app's push handling, with the server's push channel set to "2".
 * deliver sends a broadcast under a JPush action (received or opened), with the alert text and a
 * JSON extra as its extras. The tests check the registration reaching the server, what is spoken
 * and broadcast to the map, the voice picked in the settings screen, the screen an opened
 * notification starts and the logout on a Token status.
 */
package com.gs.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belratix.activity.DingDanXiaoXi;
import com.belratix.activity.Install;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;
import com.belratix.test.App;
import com.belratix.test.Push;
import com.gs.util.RequestUtils;
import com.gs.util.UtilTool;
import com.iflytek.cloud.speech.SpeechSynthesizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** JPush: the registration id reaches the server, a message is spoken and told to the map, an opened notification opens the messages. */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void reset() throws Exception {
		Push.reset();
	}

	private void deliver(String action, String alert, String extra) {
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		// The extra is a JSON object whose status field picks the path; for order statuses it also
		// carries the userid, dingdanid and ddztid.
		app.sendBroadcast(intent.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, extra));
	}

	@Test
	public void registrationThenAcceptedOrderThenOpenedNotification() throws Exception {
		Push.start("2");
		App.until(() -> UtilTool.getString(app, "Splashy_New_Token_Lp_new").equals(Push.token()));
		// The alias set through JPushInterface is the device id with its hyphens removed.
		assertEquals(RequestUtils.getDeviceId(app).replace("-", ""), JPushInterface.alias());
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "订单已接", "{\"status\":\"Success\",\"userid\":\"3\",\"dingdanid\":\"9003\",\"ddztid\":\"9\"}");
		App.until(() -> Push.sent("cn.maplabel.action.info") != null);
		assertEquals("商家已接单", SpeechSynthesizer.lastSpokenText);
		// An opened notification needs no order fields, so an empty JSON object is sent.
		deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, "订单已接", "{}");
		// peek leaves the intent in place, so the next line can still take it.
		App.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(DingDanXiaoXi.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledOrderSpeaksTheAlertInTheVoiceChosenInSettingsAndTokenLogsOut() throws Exception {
		Push.start("2");
		// Clicking the male voice in the settings screen before the push is what makes the
		// synthesizer's voice_name "xiaoyu" below.
		Install settings = Robolectric.buildActivity(Install.class).setup().get();
		settings.findViewById(R.id.male).performClick();
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "商家已取消订单", "{\"status\":\"Failed\",\"userid\":\"3\",\"dingdanid\":\"9001\",\"ddztid\":\"2\"}");
		App.until(() -> Push.sent("cn.maplabel.action.info") != null);
		// For a Failed status the spoken text is the alert itself, while for Success the test
		// above hears a fixed text instead.
		assertEquals("商家已取消订单", SpeechSynthesizer.lastSpokenText);
		assertEquals("xiaoyu", MapApps.mSpeechSynthesizer.getParameter("voice_name"));
		assertEquals("9001", Push.sent("cn.maplabel.action.info").getStringExtra("ddid"));
		// A Token status with an empty alert still clears the user and raises the refresh
		// broadcast.
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "", "{\"status\":\"Token\"}");
		App.until(() -> Push.sent("com.mj.refresh.do") != null);
		// The refresh broadcast carries "show" under "Refresh" here, where the Getui Token test
		// checks other outputs.
		assertEquals("show", Push.sent("com.mj.refresh.do").getStringExtra("Refresh"));
		assertEquals("", UtilTool.getUserStr(app, "USER_ID"));
		assertEquals("true", UtilTool.getString(app, "longin_token_flag"));
		assertEquals("你的账号已在其他设备上登陆", ShadowToast.getTextOfLatestToast());
	}
}
