package com.easy.launcher.utils;

import android.util.Log;

/**
 * Wraps android.util.Log. Debug lines are written only while the debug flag is set, which
 * ApplicationCore takes from the app's debuggable flag; errors are always written.
 */
public class LogHelper {
    private static volatile boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
