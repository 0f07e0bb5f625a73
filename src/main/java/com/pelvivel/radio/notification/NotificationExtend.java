/*
 * Posts and removes one ongoing status-bar notification. Its ticker and body are a string resource
 * followed by the given path, and tapping it opens the class of the stored context. Both methods
 * use notification id 0, so each showNotification call replaces the previous notification and
 * cancelNotification removes it. The constructor stores the new object in the static instance
 * field.
 */
package com.pelvivel.radio.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.pelvivel.radio.Hindi.R;

public class NotificationExtend {

	private Context context;
	/**
	 * Overwritten by every construction, so it refers to the most recently created object and
	 * keeps that object's context alive.
	 */
	public static NotificationExtend instance;

	public NotificationExtend(Context context) {
		this.context = context;
		instance = this;
	}

	@SuppressWarnings("deprecation")
	public void showNotification(String path) {

		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.push_icon;
		CharSequence tickerText = context.getResources().getString(
				R.string.notification_str1)
				+ path;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		// Together with FLAG_NO_CLEAR, this keeps the notification in the shade until
		// cancelNotification is called.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR; // 清除通知时不会消失
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		// The LED stays on for 5000 ms; ledOffMS is left at its default here.
		notification.ledOnMS = 5000;

		CharSequence contentTitle = context.getResources().getString(
				R.string.notification_title);
		CharSequence contentText = context.getResources().getString(
				R.string.notification_str1)
				+ path;
		try {
			// The target is the runtime class of the stored context, so a tap opens something only
			// when that context is an Activity.
			Intent notificationIntent = new Intent(context, context.getClass());

			notificationIntent.addCategory("android.intent.category.LAUNCHER");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
		            | Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("is", true);
			notificationIntent.putExtras(bundle);
					
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 and flags 0 make a later call with an equal intent reuse the existing
			// PendingIntent; extras play no part in that match.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);

			notificationmanager.notify(0, notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void cancelNotification() {
		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id 0 as notify, so it removes the notification posted by showNotification.
		notificationmanager.cancel(0);
	}
}
