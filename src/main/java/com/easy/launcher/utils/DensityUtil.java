package com.easy.launcher.utils;

import android.content.res.Resources;

/**
 * Converts dp and sp to pixels with the system display metrics, so it needs no Context and works
 * in static initializers.
 */
public class DensityUtil {

    public static int dipToPixel(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float spTopx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
