/*
 * Tests the Getui path of the app's push handling. Each test starts the app with the server's push
 * channel set to "1" and user 2 remembered (Push.start). It then sends broadcasts shaped as Getui
 * payloads through deliver and checks what the app speaks, notifies, broadcasts and stores. onTop
 * replaces the phone's running task so that the app sees a chosen screen in front. The @After
 * method puts back the server's push setting and token, so each test starts from the same data.
 */
package com.gs.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belratix.activity.DingDan;
import com.belratix.activity.DingDanXingQing;
import com.belratix.test.App;
import com.belratix.test.Push;
import com.gs.service.InitService;
import com.gs.util.UtilTool;
import com.iflytek.cloud.speech.SpeechSynthesizer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Getui: InitService brings the client id to the server, a payload is notified, spoken and opens the orders. */
@RunWith(RobolectricTestRunner.class)
public class GetuiMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void reset() throws Exception {
		Push.reset();
	}

	/** The phone's running task, with the screen on top. */
	private void onTop(Class<?> screen) {
		// The task list is replaced by this single task, so any code reading the running tasks
		// finds the given screen on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, screen);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
	}

	private void deliver(String payload) {
		// setPackage limits the broadcast to this app; the int extra "action" and the UTF-8
		// payload bytes are what the app's receiver reads.
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_APP_ID").setPackage(app.getPackageName());
		app.sendBroadcast(intent.putExtra("action", 10001).putExtra("payload", payload.getBytes()));
	}

	@Test
	public void clientIdThenAcceptedOrder() throws Exception {
		onTop(Push.start("1").getClass());
		// Push.start can start other services before InitService, so started services are taken
		// off one by one until InitService's intent comes up.
		Intent service = shadowOf(app).getNextStartedService();
		while (!service.getComponent().getClassName().equals(InitService.class.getName())) {
			service = shadowOf(app).getNextStartedService();
		}
		// Robolectric records a started service without running it, so the service is built here
		// with that intent and its onCreate runs.
		Robolectric.buildService(InitService.class, service).create();
		// The client id has reached the server once the token the app stored equals the V_TOKEN
		// the server holds for user 2.
		App.until(() -> UtilTool.getString(app, "Splashy_New_Token_Lp_new").equals(Push.token()));
		assertEquals(InitService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		deliver("{\"status\":\"Success\",\"title\":\"订单\",\"content\":\"订单已接\",\"userid\":\"3\",\"dingdanid\":\"9003\",\"ddztid\":\"9\"}");
		App.until(() -> Push.sent("cn.maplabel.action.info") != null);
		assertEquals("商家已接单", SpeechSynthesizer.lastSpokenText);
		// The notification id is the payload's dingdanid followed by its ddztid: 9003 and 9 give
		// 90039; the text is the payload's content.
		assertEquals("订单已接 .HomeTabLiang", Push.notified(90039));
		Intent home = shadowOf(app).getNextStartedActivity();
		// Starting the intent as the phone would runs the tab host through PhoneTabs, and its
		// current tab must be the orders screen.
		assertEquals(DingDan.class, ((TabActivity) App.start(home)).getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void finishWithNoScreenRunningIsSpoken() throws Exception {
		// No onTop call here, so the running task list stays as Robolectric has it.
		Push.start("1");
		deliver("{\"status\":\"Finish\",\"title\":\"订单\",\"content\":\"订单已送达\",\"userid\":\"3\",\"dingdanid\":\"9002\",\"ddztid\":\"8\"}");
		App.until(() -> "订单已送达".equals(SpeechSynthesizer.lastSpokenText));
		// dingdanid 9002 and ddztid 8 give the id 90028.
		assertEquals("订单已送达 .HomeTabLiang", Push.notified(90028));
	}

	@Test
	public void finishRefreshesTheOrderScreenOnTopAndTokenLogsOut() throws Exception {
		Push.start("1");
		onTop(DingDanXingQing.class);
		deliver("{\"status\":\"Finish\",\"title\":\"订单\",\"content\":\"订单已完成\",\"userid\":\"3\",\"dingdanid\":\"9002\",\"ddztid\":\"8\"}");
		App.until(() -> "订单已完成".equals(SpeechSynthesizer.lastSpokenText));
		assertEquals("wan", Push.sent("com.mj.refresh.do").getStringExtra("RefreshDDXQ"));
		assertEquals("Finish", Push.sent("cn.maplabel.action.info").getStringExtra("isSuccess"));
		// A Token payload carries no order fields, only a title and content.
		deliver("{\"status\":\"Token\",\"title\":\"下线\",\"content\":\"账号已在其他设备登录\"}");
		App.until(() -> "true".equals(UtilTool.getString(app, "longin_token_flag")));
		assertEquals("", UtilTool.getUserStr(app, "USER_ID"));
		// The Token notification is looked up under id -1, not under an order-derived id.
		assertEquals("账号已在其他设备登录 .HomeTabLiang", Push.notified(-1));
		App.until(() -> "你的账号已在其他设备上登陆".equals(ShadowToast.getTextOfLatestToast()));
	}
}
