/*
 * Plain holder pairing an app's package name with its display name.
 */
package com.easy.launcher.commands.model;

public class AppInfo {
    public String mPackageName;
    public String mAppName;
}
