package com.easy.launcher.utils;

import android.os.Build;

/**
 * Utility class used for determine current Android OS version
 */
public class SystemUtils {

    /**
     * API 8 Froyo
     * @return true if current OS version is &gt;= 2.2
     */
    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
    
    /**
     * API 9 Gingerbread
     * @return true if current OS version is &gt;= 2.3
     * 
     */
    public static boolean isGingerbreadOrlater() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
    
    /**
     * API 5 Eclair. Returns true if the current OS version is 2.0 or later.
     */
    public static boolean isEclairOrLater() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }
    
}
