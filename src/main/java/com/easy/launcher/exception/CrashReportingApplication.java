package com.easy.launcher.exception;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.io.File;

/**
 * An Application that reports its crashes: on start it installs ErrorReporter, which writes a
 * report file and opens CrashReportDialogActivity with the texts of getCrashResources.
 */
public abstract class CrashReportingApplication extends Application {
    public static final String RES_EMAIL_SUBJECT = "RES_EMAIL_SUBJECT";
    public static final String RES_EMAIL_TEXT = "RES_EMAIL_TEXT";
    public static final String RES_DIALOG_TITLE = "RES_DIALOG_TITLE";
    public static final String RES_DIALOG_TEXT = "RES_DIALOG_TEXT";
    public static final String RES_BUTTON_REPORT = "RES_BUTTON_REPORT";
    public static final String RES_BUTTON_CANCEL = "RES_BUTTON_CANCEL";
    public static final String RES_BUTTON_RESTART = "RES_BUTTON_RESTART";
    public static final String RES_DIALOG_ICON = "RES_DIALOG_ICON";

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorReporter reporter = ErrorReporter.getInstance();
        reporter.init(this);
        reporter.setReportEmail(getReportEmail());
    }

    /**
     * The address the crash reports are sent to.
     */
    public abstract String getReportEmail();

    /**
     * The texts and icon of the crash dialog and e-mail, under the RES_* keys.
     */
    public abstract Bundle getCrashResources();

    public boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Called first when a crash is handled, before the report is made.
     */
    public void onCrashed(Thread thread, Throwable throwable) {
    }

    public File getCrashReportFile() {
        return new File(new File(getFilesDir(), "crash"), "report.txt");
    }
}
