/*
 * Opens the system location-source settings screen for a GPS command and reports whether the
 * launch went through. doAction wraps the boolean from startGPSSettingActivity into a success or
 * fail code with no data, and onExecuteComplete turns codes 0 and 1 into toasts.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.ToastUtil;

/**
 * GPS-命令执行器
 */
public class GpsExecutor extends CommandExecutor {

    public GpsExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        if (startGPSSettingActivity(context)) {
            executeResult.fill(ICommandExecutor.RESULT_EXECUTE_SUCCESS, null);
        } else {
            executeResult.fill(ICommandExecutor.RESULT_EXECUTE_FAIL, null);
        }
        return executeResult;
    }

    /**
     * Static and synchronized on the class, so concurrent callers launch one at a time. Any
     * exception from startActivity, such as no activity handling the action, is caught and
     * reported as false.
     */
    public static synchronized boolean startGPSSettingActivity(Context context) {
        boolean result = false;
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is needed because startActivity may be called from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Codes other than 0 and 1 show nothing.
        switch (executeResult.getResult()) {
            case 0:
                ToastUtil.showToast(context, R.string.execute_success_gps, true);
                break;
            case 1:
                ToastUtil.showToast(context, R.string.exception_gps_not_found, true);
                break;
        }
    }
}
