/*
 * Sends the status broadcasts that SendSMSReceiver handles, each as an ordered broadcast with a
 * chosen result code. The test checks the toast for each case, and that a message reported as sent
 * is stored in the sent box with its address.
 */
package com.easy.launcher.receivers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendSMSReceiverTest extends PhoneTestBase {

    private void report(String action, int resultCode) {
        Intent intent = new Intent(action).putExtra(SendSMSReceiver.EXTRA_SMS_CONTENT, "On my way")
                .putExtra(SendSMSReceiver.EXTRA_ADDRESS, "5551234");
        // An ordered broadcast is used because only it carries an initial result code, which the
        // receiver reads as the send or delivery outcome.
        app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        idle();
    }

    @Test
    public void sentMessageIsFiledAndEachStatusToldApart() {
        report(SendSMSReceiver.ACTION_SEND_SMS, Activity.RESULT_OK);
        assertEquals(app.getString(R.string.send_sms_success), ShadowToast.getTextOfLatestToast());
        Cursor sent = app.getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null, null);
        assertEquals(1, sent.getCount());
        sent.moveToFirst();
        assertEquals("5551234", sent.getString(sent.getColumnIndex("address")));

        // Result code 1 on the send action is treated as a failure.
        report(SendSMSReceiver.ACTION_SEND_SMS, 1);
        assertEquals(app.getString(R.string.send_sms_fail), ShadowToast.getTextOfLatestToast());
        // The delivered action has its own success text, separate from the send action's.
        report(SendSMSReceiver.ACTION_DELIVERED_SMS, Activity.RESULT_OK);
        assertEquals(app.getString(R.string.deliver_sms_success), ShadowToast.getTextOfLatestToast());
    }
}
