/*
 * Shows a crash dialog whose texts and icon come from the application's crash resources bundle.
 * Its report button sends the report by e-mail, with the report file appended to the mail text.
 * Any dismissal of the dialog finishes the activity, so each button press also closes the screen.
 * A restart button appears only when its text is set.
 */
package com.easy.launcher.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easy.launcher.utils.StringUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Offers to send the crash report by e-mail. The texts and icon come from the application's
 * getCrashResources; the report file and address from ErrorReporter's extras.
 */
public class CrashReportDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be a CrashReportingApplication.
        final Bundle res = ((CrashReportingApplication) getApplication()).getCrashResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(res.getInt(CrashReportingApplication.RES_DIALOG_ICON))
                .setTitle(res.getString(CrashReportingApplication.RES_DIALOG_TITLE))
                .setMessage(res.getString(CrashReportingApplication.RES_DIALOG_TEXT))
                .setPositiveButton(res.getString(CrashReportingApplication.RES_BUTTON_REPORT),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendReport(res);
                            }
                        })
                .setNegativeButton(res.getString(CrashReportingApplication.RES_BUTTON_CANCEL), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        String restart = res.getString(CrashReportingApplication.RES_BUTTON_RESTART);
        if (!TextUtils.isEmpty(restart)) {
            builder.setNeutralButton(restart, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The launch intent is null when the package has no launcher activity; then
                    // nothing starts, though the dialog still closes.
                    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (launch != null) {
                        startActivity(launch);
                    }
                }
            });
        }
        builder.show();
    }

    private void sendReport(Bundle res) {
        String text = res.getString(CrashReportingApplication.RES_EMAIL_TEXT);
        String fileName = getIntent().getStringExtra(ErrorReporter.EXTRA_REPORT_FILE_NAME);
        // Without a file name, the mail holds only the configured text.
        if (fileName != null) {
            try {
                InputStream in = new FileInputStream(fileName);
                try {
                    // ISO-8859-1 maps every byte to one character, so any report bytes decode
                    // without error.
                    text = text + "\n\n" + StringUtil.stringFromInputStream2(in, "ISO-8859-1");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // A read failure is only logged; the text is joined only after a full read, so the
                // mail is still offered with the configured text alone.
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle e-mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[] {getIntent().getStringExtra(ErrorReporter.EXTRA_REPORT_EMAIL)});
        intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(CrashReportingApplication.RES_EMAIL_SUBJECT));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
