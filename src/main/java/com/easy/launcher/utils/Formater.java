/*
 * Turns a byte count into size text, stepping to the next unit by dividing by 1024 each time the
 * value exceeds 900; the shorter variant shows fewer decimals below 100.
 */
package com.easy.launcher.utils;

/**
 * format data length result
 * 
 */
public class Formater {

    public static String formatFileSize(long number) {
        return formatFileSize(number, false);
    }

    public static String formatShortFileSize(long number) {
        return formatFileSize(number, true);
    }

    /**
     * Example: 1500 exceeds 900, so it becomes about 1.46 KB; below 10 that prints "1.46KB", or
     * "1.5KB" when shorter. 950 becomes "0.93KB". String.format uses the default locale, so the
     * decimal separator may vary.
     */
    private static String formatFileSize(long number, boolean shorter) {
        float result = number;
        String suffix = "B";
        if (result > 900) {
            suffix = "KB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "MB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "GB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "TB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "PB";
            result = result / 1024;
        }
        String value;
        // Below 1 both variants keep two decimals, as with 0.93KB.
        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < 10) {
            if (shorter) {
                value = String.format("%.1f", result);
            } else {
                value = String.format("%.2f", result);
            }
        } else if (result < 100) {
            if (shorter) {
                value = String.format("%.0f", result);
            } else {
                value = String.format("%.2f", result);
            }
        } else {
            // From 100 up, decimals are dropped in both variants.
            value = String.format("%.0f", result);
        }
        return value + suffix;
    }
}
