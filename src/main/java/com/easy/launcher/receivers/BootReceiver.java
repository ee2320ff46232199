/*
 * Turns the device finishing boot, or the user unlocking the keyguard, into the app's startup
 * actions. Both broadcasts run the same path, so it can run more than once per boot: the shake
 * service gets another start call, and the notification is posted again under its fixed id,
 * replacing the earlier one. Nothing starts unless auto start is enabled, and each feature also
 * needs its own setting.
 */
package com.easy.launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.manage.NotificationUtil;
import com.easy.launcher.services.ShakeService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // boot completed
        if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            initBootState(ctx);
        }
        // keyguard exited
        else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            initBootState(ctx);
        }
    }

    /**
     * init state listener
     *
     * @param context
     */
    private void initBootState(Context context) {

        // The configuration is loaded from the context before any setting below is read.
        ConfigureManager cm = ConfigureManager.init(context);

        if (cm.isAutoStart()) {

            // shake service
            if (cm.isShakable()) {
                ShakeService.startService(context);
            }

            // notification
            if (cm.isShowNotification()) {
                NotificationUtil.showQuickLaunchNotification(context);
            }

        }
    }

}
