/*
 * Posts and removes one ongoing notification that reopens WelcomeActivity when tapped. Show and
 * dismiss share a fixed id, so showing again replaces the posted notification and dismiss removes
 * whichever one is current. The message text is chosen from the car-mode setting at the moment the
 * notification is built.
 */
package com.easy.launcher.manage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easy.launcher.R;
import com.easy.launcher.activities.WelcomeActivity;
import com.easy.launcher.core.BaseActivity;

public class NotificationUtil {

	private static final int NOTIFICATION_ID_QUICK_LAUNCH = 4096;

	public static void showQuickLaunchNotification(Context ctx) {
		// Any failure while building or posting is only printed, so callers get no sign that
		// nothing was shown.
		try {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
			mNotificationManager.notify(NOTIFICATION_ID_QUICK_LAUNCH, generateNotification(ctx));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void dismissQuickLaunchNotification(Context ctx) {
		// Unlike show, this has no catch, so a failure here reaches the caller.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
		mNotificationManager.cancel(NOTIFICATION_ID_QUICK_LAUNCH);
	}
	
	private static Notification generateNotification(Context ctx) {
		final int DEFAULT_ICON = R.drawable.icon;
		Notification notification = new Notification();
		notification.icon = DEFAULT_ICON;
		notification.when = System.currentTimeMillis();
		// Ongoing flag keeps the entry from being removed by the user's clear action; only dismiss
		// removes it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.ledARGB = 0xff0000ff;
		
		// intent
		final Intent intent = new Intent(ctx, WelcomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final int PENDING_REQCODE = 2000;
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
		// instead of making a new one each time.
		PendingIntent pending = PendingIntent.getActivity(ctx, PENDING_REQCODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		ConfigureManager cm = ConfigureManager.getInstance();

		String notifyMsg;
		// Read once here, so a later car-mode change shows only after show is called again.
		if (cm.isCarModeOn()) {
			notifyMsg = ctx.getString(R.string.notification_msg_car_mode);
		} else {
			notifyMsg = ctx.getString(R.string.notification_msg_launch);
		}

		String title = BaseActivity.getAppName(ctx, ctx.getPackageName());
		notification.setLatestEventInfo(ctx, title, notifyMsg, pending);
		
		return notification;
	}

}
