/*
 * Builds an auto-cancelling notification whose body is a custom layout showing the given text, and
 * posts it on request. The constructor stores its arguments, then calls init(). init() creates the
 * Notification with an icon and ticker, attaches a PendingIntent that opens goToClass, and fills
 * the layout. sendNotification() then posts the result.
 */
package com.gs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belratix.activity.R;

public class MyNotificationUtil_NEW {

	public MyNotificationUtil_NEW(Context context, String contentText,
			Class<?> goToClass) {
		this.context = context;
		this.goToClass = goToClass;
		this.contentText = contentText;
		init();
	}

	public void init() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.sq, "温馨提示",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, goToClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.mynotify);
		// Puts contentText into the notify_text view of the mynotify layout, which stands in for
		// the standard title and text.
		rv.setTextViewText(R.id.notify_text, contentText);
		notification.contentView = rv;
	}

	public void sendNotification() {
		// Every instance posts under the same id, so each post replaces any earlier one still
		// shown.
		notificationManager.notify(R.string.app_name, notification);
	}

	public Context context;
	public Class<?> goToClass;
	public String contentText;
	public Notification notification;
	public NotificationManager notificationManager;
}
