/*
 * Opens a photo gallery, first through a generic image-view intent and, if that launch fails, by
 * launching system apps whose package names suggest a gallery. doAction combines openGallery and
 * findGalleryPackages, stopping at the first success, and reports success or failure.
 * onExecuteComplete toasts codes 0 and 1.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册-命令执行器
 */
public class OpenGalleryExecutor extends CommandExecutor {

    public OpenGalleryExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    protected ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        boolean result = openGallery(context);
        // The package scan runs only when the intent launch failed, so a working default gallery
        // avoids querying every installed package.
        if (!result) {
            final List<String> galleryPackages = findGalleryPackages(context);
            // Candidates are tried in getInstalledPackages order and the loop breaks at the first
            // launchApp success; an empty list leaves result false.
            for (int i = 0; i < galleryPackages.size(); i++) {
                result = PhoneUtils.launchApp(context, galleryPackages.get(i));
                if (result) {
                    break;
                }
            }
        }
        executeResult.mResult = result
                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
        return executeResult;
    }

    private List<String> findGalleryPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            PackageInfo packageInfo = infos.get(i);
            final String packageName = packageInfo.packageName;
            // A package qualifies when its name contains album, photo or gallery, lacks widget,
            // and is a system or updated system app. For example, com.android.gallery3d passes the
            // name test while com.x.photowidget is dropped. Matching is case-sensitive and, unlike
            // the alarm scan, has no length limit.
            if ((packageName.indexOf("album") != -1 || packageName.indexOf("photo") != -1
                    || packageName.indexOf("gallery") != -1) && packageName.indexOf("widget") == -1
                    && (isSystemApp(packageInfo) || isSystemUpdateApp(packageInfo))) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    private boolean isSystemApp(PackageInfo pInfo) {
        // Set for apps in the system image.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private boolean isSystemUpdateApp(PackageInfo pInfo) {
        // Set for system apps that were updated; either flag admits a package.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    private boolean openGallery(Context context) {
        boolean result = false;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The directory MIME type on the external images collection asks for an activity that
            // browses many images rather than one file.
            intent.setDataAndType(uri, "vnd.android.cursor.dir/image");
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity handles this intent, startActivity throws; the exception is caught
            // below, and the false result sends doAction to the package scan.
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        switch (executeResult.getResult()) {
            case 0:
                ToastUtil.showToast(context, R.string.execute_success_open_gallery, true);
                break;
            case 1:
                ToastUtil.showToast(context, R.string.exception_open_gallery, true);
                break;
        }
    }
}
