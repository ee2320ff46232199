/*
 * Checks ShakeService and the broadcasts that restore it. With a stored strength, a gentle shake
 * starts nothing and a hard one brings up WelcomeActivity. With shake enabled, boot and unlock
 * each start the service and post the launch notification; once auto start is off, boot starts
 * nothing.
 */
package com.easy.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.activities.WelcomeActivity;
import com.easy.launcher.manage.ConfigureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest extends PhoneTestBase {

    @Test
    public void shakeBringsTheAppUpAndAGentleOneDoesNot() {
        // The strength is stored before the service starts. A shake of 5 then starts no activity,
        // while one of 100 starts WelcomeActivity.
        ConfigureManager.getInstance().setShakeSpeed(3f);
        Robolectric.buildService(ShakeService.class).create().startCommand(0, 1);
        shake(5);
        assertNull(nextStartedActivity());
        shake(100);
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bootAndUnlockRestoreTheShakeListenerAndNotification() {
        ConfigureManager.getInstance().setShakable(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
            // Notifications are cleared before each broadcast, so the one found afterwards was
            // posted by that broadcast.
            notifications.cancelAll();
            app.sendBroadcast(new Intent(action));
            idle();
            assertEquals(ShakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // The launch message is expected on the notification with id 4096.
            assertEquals(app.getString(com.easy.launcher.R.string.notification_msg_launch),
                    shadowOf(shadowOf(notifications).getNotification(4096)).getContentText().toString());
        }
        // With auto start off, boot no longer starts the service even though shake is still on.
        ConfigureManager.getInstance().setAutoStart(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
