/*
 * Holds a single constant, the Google Analytics tracking key.
 */
package com.easy.launcher.utils;

public class GoogleAnalyticsUtils {

    public static final String GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-X";

}
