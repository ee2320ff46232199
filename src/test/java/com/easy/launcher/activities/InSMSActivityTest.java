/*
 * Robolectric tests of the incoming-SMS screen. They work against the SMS inbox content provider:
 * receive() inserts unread rows, unread() reads back the rows still unread (newest first), and
 * open() starts the screen with a chosen action. arrives() broadcasts a received SMS in car mode
 * and returns the intent the app starts to show it. The tests cover reading, deleting, replying,
 * and a new message reaching a screen that is already open. They also check what is marked read on
 * close and that nothing is spoken after the screen is closed.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.receivers.SendSMSReceiver;
import com.easy.launcher.view.SMSFlipperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InSMSActivityTest extends PhoneTestBase {
    /**
     * All inserts and queries go through this URI, so the test rows and the screen's rows are the
     * same rows.
     */
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    private void receive(String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        // Rows start unread (read=0). unread() and the screen both select on that column.
        values.put("read", 0);
        app.getContentResolver().insert(INBOX, values);
    }

    private Cursor unread() {
        // Sorted by date DESC, so after moveToFirst() the newest unread message is read.
        return app.getContentResolver().query(INBOX, null, "read=0", null, "date DESC");
    }

    private Activity open(int action) {
        Intent intent = new Intent(app, InSMSActivity.class).putExtra(InSMSActivity.EXTRA_SMS_ACTION, action);
        Activity activity = Robolectric.buildActivity(InSMSActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void readingSpeaksTheNewestUnreadAndClosingMarksItRead() {
        // The dates set the order: "Old news" (1000) is older than "Dinner at eight?" (2000).
        receive("5551111", "Old news", 1000);
        receive("5552222", "Dinner at eight?", 2000);
        Activity activity = open(InSMSActivity.ACTION_READ_SMS);
        idleFor(1000);
        // unread messages are read oldest first
        assertEquals("Old news", spoken().get(spoken().size() - 1));
        // Closing marks only the shown oldest message as read, leaving exactly the newer one
        // unread.
        activity.findViewById(R.id.sms_btn_close).performClick();
        Cursor left = unread();
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Dinner at eight?", left.getString(left.getColumnIndex("body")));
    }

    @Test
    public void deletingRemovesTheMessageShown() {
        receive("5551111", "Old news", 1000);
        receive("5552222", "Dinner at eight?", 2000);
        // A delete removes the message the screen shows, which is the oldest. "Dinner at eight?"
        // is therefore the one left.
        open(InSMSActivity.ACTION_DELETE_SMS);
        assertEquals(app.getString(R.string.execute_success_delete_sms), ShadowToast.getTextOfLatestToast());
        Cursor left = unread();
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Dinner at eight?", left.getString(left.getColumnIndex("body")));
        // With at most one message left, repeated deletes end on the failure toast, which becomes
        // the latest.
        open(InSMSActivity.ACTION_DELETE_SMS);
        open(InSMSActivity.ACTION_DELETE_SMS);
        assertEquals(app.getString(R.string.exception_delete_sms), ShadowToast.getTextOfLatestToast());
    }

    /**
     * "How are you?" arrives in car mode; the app asks for its screen with it.
     */
    private Intent arrives() {
        ConfigureManager.getInstance().setCarModeOn(true);
        byte[] pdu = hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07");
        // The broadcast carries the raw PDUs in "pdus" and their encoding in "format", the extras
        // the platform's received-SMS broadcast uses.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
        // Sent as an ordered broadcast, as the platform delivers received SMS. idle() then lets
        // the receiver save the message and start the screen.
        app.sendOrderedBroadcast(received, null);
        idle();
        Intent show = started();
        // The started intent must ask the screen to read the message from the intent itself, not
        // from the inbox query.
        assertEquals(InSMSActivity.ACTION_READ_FROM_INTENT, show.getIntExtra(InSMSActivity.EXTRA_SMS_ACTION, -1));
        return show;
    }

    private static String shown(Activity activity) {
        SMSFlipperView flipper = (SMSFlipperView) activity.findViewById(R.id.sms_view_flipper);
        // This reads the flipper's current page. A plain findViewById on the activity would return
        // the first sms_content, which may belong to another page.
        return ((TextView) flipper.getCurrentView().findViewById(R.id.sms_content)).getText().toString();
    }

    @Test
    public void messageReceivedInCarModeIsSavedShownAndAnswered() {
        Intent show = arrives();
        Activity activity = Robolectric.buildActivity(InSMSActivity.class, show).setup().get();
        idle();
        // The received message was also saved to the inbox as unread.
        assertEquals(1, unread().getCount());
        assertEquals("How are you?", ((TextView) activity.findViewById(R.id.sms_content)).getText().toString());

        ((EditText) activity.findViewById(R.id.sms_edit)).setText("Fine, driving");
        activity.findViewById(R.id.send_sms_btn).performClick();
        // FLAG_NO_CREATE returns only a PendingIntent the app already created for an equal intent
        // with request code 0. If none was created this is null and the next line fails.
        PendingIntent sent = PendingIntent.getBroadcast(app, 0, new Intent(SendSMSReceiver.ACTION_SEND_SMS),
                PendingIntent.FLAG_NO_CREATE);
        assertEquals("Fine, driving", shadowOf(sent).getSavedIntent().getStringExtra(SendSMSReceiver.EXTRA_SMS_CONTENT));
        // The reply must go to the sender of the received message, not to a typed number.
        assertEquals("+31641600986", shadowOf(sent).getSavedIntent().getStringExtra(SendSMSReceiver.EXTRA_ADDRESS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageArrivingOnTheOpenScreenIsShownAndMarksStayOnTheirMessages() {
        receive("5551111", "Old news", 1000);
        receive("5552222", "Dinner at eight?", 2000);
        Intent read = new Intent(app, InSMSActivity.class).putExtra(InSMSActivity.EXTRA_SMS_ACTION, InSMSActivity.ACTION_READ_SMS);
        ActivityController<InSMSActivity> screen = Robolectric.buildActivity(InSMSActivity.class, read).setup();
        idleFor(1000);
        // The open screen first shows the oldest unread message, as in the reading test.
        assertEquals("Old news", shown(screen.get()));
        // The new message arrives as a new intent on the same screen instead of building another
        // one.
        screen.newIntent(arrives());
        idle();
        assertEquals("How are you?", shown(screen.get()));
        // After closing, only "Dinner at eight?" is unread. "Old news" and the arrived message
        // were both shown and marked read, while the message never shown stays unread.
        screen.get().findViewById(R.id.sms_btn_close).performClick();
        Cursor left = unread();
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Dinner at eight?", left.getString(left.getColumnIndex("body")));
    }

    @Test
    public void aMessageArrivingAfterTheLastWasDeletedIsShown() {
        receive("5551111", "Old news", 1000);
        Intent delete = new Intent(app, InSMSActivity.class).putExtra(InSMSActivity.EXTRA_SMS_ACTION, InSMSActivity.ACTION_DELETE_SMS);
        ActivityController<InSMSActivity> screen = Robolectric.buildActivity(InSMSActivity.class, delete).setup();
        // The 2000 ms of idle time lets the delete run on the only message, after which the
        // flipper is hidden.
        idleFor(2000);
        assertEquals(View.GONE, screen.get().findViewById(R.id.sms_view_flipper).getVisibility());
        screen.newIntent(arrives());
        idle();
        // A message arriving after that must bring the flipper back and hide message_view.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.sms_view_flipper).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.message_view).getVisibility());
        assertEquals("How are you?", shown(screen.get()));
    }

    @Test
    public void aReplyWithNoMessageHeldClosesTheScreen() {
        // No messages were inserted, so no message is held when the reply is sent.
        Activity activity = open(InSMSActivity.ACTION_READ_SMS);
        ((EditText) activity.findViewById(R.id.sms_edit)).setText("Fine, driving");
        activity.findViewById(R.id.send_sms_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingBeforeThePromptAsksForNothingMore() {
        ActivityController<InSMSActivity> screen = Robolectric.buildActivity(InSMSActivity.class, arrives()).setup();
        screen.get().findViewById(R.id.sms_btn_close).performClick();
        // The screen is closed and destroyed before its ringtone timeout has passed.
        screen.destroy();
        // Waiting past the timeout plus 2000 ms would let any leftover delayed prompt run, and
        // speak_to_read_sms must not be spoken.
        idleFor(ConfigureManager.getInstance().getInsmsRingtoneTimeout() + 2000);
        assertFalse(spoken().contains(app.getString(R.string.speak_to_read_sms)));
    }

    private static byte[] hex(String text) {
        // Two hex digits make one byte, so an odd-length string drops its last digit.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed in base 16 and narrowed to a byte. For example, "7F" gives 127,
            // and "F0" gives 240, which is stored as -16.
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
