/*
 * Drives the XG push path under Robolectric: after Push.start, each test broadcasts XG message
 * intents through deliver() so the app's own receiver handles them. One case checks that an
 * accepted-order payload is spoken and forwarded, and the other checks that a status of Token logs
 * the user out. Push.reset() runs after each test.
 */
package com.gs.xinge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.belratix.test.App;
import com.belratix.test.Push;
import com.gs.util.UtilTool;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tencent XG: the device token reaches the server, a shown notification is spoken and told to the map. */
@RunWith(RobolectricTestRunner.class)
public class XgMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void reset() throws Exception {
		Push.reset();
	}

	/** A notification shown by XG (type 1) with the content and the custom JSON. */
	private void deliver(String content, String custom) {
		// setPackage limits delivery to this app's receivers, and type 1 marks the message as an
		// already shown notification.
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName()).putExtra("type", 1);
		app.sendBroadcast(intent.putExtra("msg_id", 7L).putExtra("title", "绿箭侠").putExtra("content", content).putExtra("custom_content", custom));
	}

	@Test
	public void tokenThenAcceptedOrderNotification() throws Exception {
		Push.start("3");
		String token = XGPushConfig.getToken(app);
		assertEquals("信鸽token值：" + token, ShadowToast.getTextOfLatestToast());
		// The token arrives later than getToken, so the test waits until Push holds the same value
		// before sending a message.
		App.until(() -> token.equals(Push.token()));
		deliver("商家已接单,请等待送达", "{\"status\":\"Success\",\"dingdanid\":\"9003\",\"ddztid\":\"9\"}");
		App.until(() -> Push.sent("cn.maplabel.action.info") != null);
		assertEquals("商家已接单,请等待送达", SpeechSynthesizer.lastSpokenText);
		// The ddztid of 9 in the custom JSON comes back as the isSuccess extra.
		assertEquals("9", Push.sent("cn.maplabel.action.info").getStringExtra("isSuccess"));
	}

	@Test
	public void tokenNotificationLogsOut() throws Exception {
		Push.start("3");
		deliver("账号已在其他设备登录", "{\"status\":\"Token\",\"dingdanid\":\"\",\"ddztid\":\"\"}");
		// Logout is observed through stored strings: the flag turns to "true" and USER_ID is
		// emptied.
		App.until(() -> "true".equals(UtilTool.getString(app, "longin_token_flag")));
		assertEquals("", UtilTool.getUserStr(app, "USER_ID"));
		assertEquals("你的账号已在其他设备上登陆", ShadowToast.getTextOfLatestToast());
	}
}
