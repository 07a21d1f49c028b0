/*
 * Builds one auto-cancelling status-bar notification when the object is created and posts it on
 * request. The constructor stores the context, text, target activity class and id string, then
 * calls init(), which fills a Notification whose tap opens goToClass. sendNotification() then
 * posts it under the id parsed from notify.
 */
package com.gs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belratix.activity.R;

public class MyNotificationUtil {
	private String notify;

	public MyNotificationUtil(Context context, String contentText,
			Class<?> goToClass, String notify) {
		this.context = context;
		this.contentText = contentText;
		this.goToClass = goToClass;
		this.notify = notify;
		// Runs last because init() reads the fields assigned above.
		init();
	}

	public void init() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, goToClass);
		intent.setAction("notification");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The fixed request code with FLAG_UPDATE_CURRENT makes every build reuse one
		// PendingIntent and update it.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = R.drawable.sq;
		notification.tickerText = "绿箭侠";
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(context, "绿箭侠", contentText,
				contentIntent);
	}

	public void sendNotification() {
		// notify must hold a decimal integer, or parseInt throws NumberFormatException.
		notificationManager
				.notify(Integer.parseInt(notify), notification);
	}

	public Context context;
	public Class<?> goToClass;
	public String contentText;
	public Notification notification;
	public NotificationManager notificationManager;
}
