/*
 * Launches the device's clock app by scanning installed packages for system clock apps and trying
 * each in turn. findAlarmPackages filters by package name and system flags, doAction stops at the
 * first package PhoneUtils.launchApp accepts, and onExecuteComplete toasts codes 0 and 1.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开手机闹钟应用-命令执行器
 */
public class OpenAlarmExecutor extends CommandExecutor {

    public OpenAlarmExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    protected ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        final List<String> alarmPackages = findAlarmPackages(context);
        boolean result = false;
        // With no matching packages the loop never runs, result stays false, and the command
        // reports failure.
        int count = alarmPackages.size();
        // Packages are tried in the order getInstalledPackages returned them, so the first
        // launchable match wins.
        for (int i = 0; i < count; i++) {
            result = PhoneUtils.launchApp(context, alarmPackages.get(i));
            if (result) {
                break;
            }
        }
        executeResult.mResult = result
                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
        return executeResult;
    }

    private List<String> findAlarmPackages(Context context) {
        List<String> packages = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests no extra package details; only packageName and applicationInfo.flags are
        // read.
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            PackageInfo packageInfo = infos.get(i);
            final String packageName = packageInfo.packageName;
            // A package is kept when its name is longer than 11 characters, contains the lowercase
            // text clock, does not contain widget, and is a system or updated system app. For
            // example, com.android.deskclock has 21 characters and passes the name tests, while
            // a.b.clockwidget is dropped for widget. The match is case-sensitive, so Clock alone
            // would not count.
            if (packageName.length() > 11 &&
                    packageName.indexOf("clock") != -1 && packageName.indexOf("widget") == -1
                    && (isSystemApp(packageInfo) || isSystemUpdateApp(packageInfo))) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    private boolean isSystemApp(PackageInfo pInfo) {
        // True when FLAG_SYSTEM is set, meaning the app is installed in the system image.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private boolean isSystemUpdateApp(PackageInfo pInfo) {
        // True when FLAG_UPDATED_SYSTEM_APP is set, which covers system apps that have received an
        // update; either flag admits a package.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        switch (executeResult.getResult()) {
            case 0:
                ToastUtil.showToast(context, R.string.execute_success_open_alarm, true);
                break;
            case 1:
                ToastUtil.showToast(context, R.string.exception_open_alarm, true);
                break;
        }
    }
}
