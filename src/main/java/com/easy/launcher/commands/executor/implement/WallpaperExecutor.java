/*
 * Opens the wallpaper chooser through PhoneUtils.showWallpaperChoser and shows a toast saying
 * whether it opened; the command argument is ignored. doAction stores only a success or fail code,
 * and onExecuteComplete maps that code to its message.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class WallpaperExecutor extends CommandExecutor{

    public WallpaperExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        executeResult.mResult = PhoneUtils.showWallpaperChoser(context)
                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {

    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only the literal codes 0 and 1 are matched, and any other code shows no toast.
        switch (executeResult.getResult()){
            case 0 :
                ToastUtil.showToast(context, R.string.execute_success_wallpapers, true);
                break;
            case 1 :
                ToastUtil.showToast(context, R.string.exception_open_wallpaper, true);
                break;
        }
    }
}
