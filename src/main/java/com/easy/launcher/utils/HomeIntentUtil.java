/*
 * Caches the package names of the activities that answer a HOME intent, queried through the
 * package manager, and answers membership checks against that cache.
 */
package com.easy.launcher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the packages that handle the HOME intent, so they are never launched or uninstalled.
 */
public class HomeIntentUtil {
    private static final Set<String> sHomePackages = new HashSet<String>();

    public static void initHomePackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Clearing and refilling happen under one lock, so a concurrent isHomePackage never sees a
        // half-filled set; until initHomePackages has run, every check answers false.
        synchronized (sHomePackages) {
            sHomePackages.clear();
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                sHomePackages.add(info.activityInfo.packageName);
            }
        }
    }

    public static boolean isHomePackage(String packageName) {
        synchronized (sHomePackages) {
            // A null name answers false instead of being looked up.
            return packageName != null && sHomePackages.contains(packageName);
        }
    }
}
