/*
 * Opens the system settings screen through PhoneUtils.openSystemSettings and shows a toast saying
 * whether it opened. The command argument is ignored.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class SettingsExecutor extends CommandExecutor {

    public SettingsExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        // Literal codes are used here: 0 when the helper returns true and 1 otherwise.
        // onExecuteComplete switches on the same two literals, so both places must change
        // together.
        int ret = PhoneUtils.openSystemSettings(context) ? 0 : 1;
        executeResult.fill(ret, null);
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {

    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        switch (executeResult.getResult()){
            case 0 :
                ToastUtil.showToast(context, R.string.execute_success_settings, true);
                break;
            case 1 :
                ToastUtil.showToast(context, R.string.exception_open_settings, true);
                break;
        }
    }
}
