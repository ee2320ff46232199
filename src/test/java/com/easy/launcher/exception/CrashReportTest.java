/*
 * Follows a crash from ErrorReporter to the email. Handling an exception writes a report file
 * holding the version and the message, then starts CrashReportDialogActivity. That activity's
 * positive button starts an ACTION_SEND email to the crash-report address, with the report in its
 * text.
 */
package com.easy.launcher.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends PhoneTestBase {

    @Test
    public void crashIsReportedByEmail() throws Exception {
        // handleException is called directly rather than throwing, so the test keeps running and
        // can read the file it wrote.
        ErrorReporter.getInstance().handleException(new IllegalStateException("robot fell over"));
        String report = new String(Files.readAllBytes(app.getCrashReportFile().toPath()));
        assertTrue(report.contains("VersionName=1.0"));
        assertTrue(report.contains("robot fell over"));

        Intent dialogIntent = started();
        assertEquals(CrashReportDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        // The dialog activity is built from the intent the reporter started, so it gets the extras
        // the reporter set.
        Robolectric.buildActivity(CrashReportDialogActivity.class, dialogIntent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.crash_report_dialog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the click's work finish, so the mail intent has been started before it is
        // read.
        idle();

        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.crash_report_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is built from the app name and version 1.0.
        assertEquals("Easy Launcher v1.0 crash report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("robot fell over"));
    }
}
