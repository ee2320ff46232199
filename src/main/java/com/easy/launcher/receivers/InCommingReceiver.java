package com.easy.launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.easy.launcher.activities.InCallActivity;
import com.easy.launcher.activities.InSMSActivity;
import com.easy.launcher.manage.ConfigureManager;

/**
 * In car mode, reacts to phone-state and incoming-SMS broadcasts; with car mode off it does
 * nothing. A ringing call opens InCallActivity after a short delay through a Handler. Off-hook and
 * idle states are re-sent as the app's own broadcasts, so other components can follow the call. An
 * incoming SMS is handed, with all its extras, to InSMSActivity, and the broadcast is then
 * aborted.
 */
public class InCommingReceiver extends BroadcastReceiver {

    /**
     * Sent when the call state turns off-hook; ACTION_CALL_IDIL below is sent when it returns to
     * idle.
     */
    public static final String ACTION_CALL_OFFHOOK = "com.easy.launcher.call.offhook";
    public static final String ACTION_CALL_IDIL = "com.easy.launcher.call.idil";

    /**
     * Wait between the ringing broadcast and opening the in-call screen.
     */
    private static final int START_DELAY = 400; // ms
    private static final int MSG_START_INCALL_ACTIVITY = 0;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String action = intent.getAction();

        ConfigureManager cm = ConfigureManager.getInstance();

        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {

            // the follow function must be need carmode enabled.
            if (cm.isCarModeOn()) {
                processInCommingCall(ctx, intent);
            }

        } else if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            if (cm.isCarModeOn()) {
                processInCommingSMS(ctx, intent);
            }
        }
    }

    private void processInCommingCall(Context ctx, Intent intent) {
        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // Passed through unchanged, null included, as the activity's extra.
            String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // delay to start activity
            InCommingCallHandler handler = new InCommingCallHandler(ctx);
            Message msg = handler.obtainMessage();
            msg.obj = incoming_number;
            msg.what = MSG_START_INCALL_ACTIVITY;
            handler.sendMessageDelayed(msg, START_DELAY);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // call state change broadcast.
            ctx.sendBroadcast(new Intent(ACTION_CALL_OFFHOOK));
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // call state change broadcast.
            ctx.sendBroadcast(new Intent(ACTION_CALL_IDIL));
        }
    }

    private void processInCommingSMS(Context ctx, Intent intent) {
        // Put the SMS action parameter.
        final Intent smsIntent = new Intent(ctx, InSMSActivity.class);
        // Tells InSMSActivity to read the message from this intent's extras.
        smsIntent.putExtra(InSMSActivity.EXTRA_SMS_ACTION, InSMSActivity.ACTION_READ_FROM_INTENT);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If InSMSActivity is already on top, it receives this intent instead of a new instance
        // being created.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Put the SMS system PDUS bundle.
        Bundle pbundle = intent.getExtras();
        // Copies every extra of the system broadcast, including the raw message data, into the
        // activity intent.
        smsIntent.putExtras(pbundle);
        // Start SMS TTS handler activity.
        ctx.startActivity(smsIntent);
        // Abort broadcast
        abortBroadcast();
    }

    /**
     * Starts the InCallActivity a short delay after the phone starts ringing.
     *
     */
    private class InCommingCallHandler extends Handler {

        /**
         * Kept until the delayed message runs.
         */
        private final Context mContext;

        public InCommingCallHandler(Context ctx) {
            mContext = ctx;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START_INCALL_ACTIVITY) {
                final String incomingNumber = (String) msg.obj;
                final Intent intent = new Intent(mContext, InCallActivity.class);
                intent.putExtra(InCallActivity.EXTRA_FAKE_MODE, false);
                intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }

    }


}
