package com.belratix.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belratix.activity.Splashy_New;
import com.belratix.server.Db;
import com.gs.util.UtilTool;
import com.iflytek.cloud.speech.SpeechSynthesizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the push tests: the app started with one of the server's push channels and a remembered user, and what reached the phone. */
public final class Push {

	public static final String USER = "2";

	private Push() {
	}

	/** Sets the server's push channel ("1" Getui, "2" JPush, "3" XG), remembers user 2 as logged in, and starts the app from its launcher until it has read the channel. */
	public static Activity start(String channel) throws Exception {
		App.phone(true);
		Db.update("UPDATE APPCONFIG SET push = ?", channel);
		Application app = RuntimeEnvironment.getApplication();
		UtilTool.storeUser(app, "dlCboxIfChecked", "true");
		UtilTool.storeUser(app, "USER_ID", USER);
		Activity splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		App.until(() -> channel.equals(UtilTool.getString(app, "pushmarker")));
		return splash;
	}

	/** Puts back the server's data that the push tests change, and forgets the last spoken text. */
	public static void reset() throws Exception {
		SpeechSynthesizer.lastSpokenText = null;
		Db.update("UPDATE APPCONFIG SET push = '0'");
		Db.update("UPDATE USER_USERS SET V_TOKEN = NULL WHERE USER_ID = ?", USER);
	}

	/** The push token that the server keeps for the user. */
	public static String token() {
		return App.value("SELECT V_TOKEN FROM USER_USERS WHERE USER_ID = ?", USER);
	}

	/** The last broadcast of the action that the app sent, or null. */
	public static Intent sent(String action) {
		Intent last = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			last = action.equals(i.getAction()) ? i : last;
		}
		return last;
	}

	/** The notification shown under the id: its text and the screen that a tap opens, or null. */
	public static String notified(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(id);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName();
	}
}
