/*
 * Opens a music player via PhoneUtils.openMusicPlayer and turns its boolean into a success or fail
 * result code. onExecuteComplete shows the open-music success toast for code 0 and the error toast
 * for code 1.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

/**
 * 打开音乐播放器-命令执行器
 */
public class OpenMusicExecutor extends CommandExecutor {

    public OpenMusicExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    protected ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        // The command args are not used; any text given with the command has no effect.
        boolean result = PhoneUtils.openMusicPlayer(context);
        executeResult.mResult = result
                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Any other code ends without a message.
        switch (executeResult.getResult()) {
            case 0:
                ToastUtil.showToast(context, R.string.execute_success_open_music, true);
                break;
            case 1:
                ToastUtil.showToast(context, R.string.exception_open_music, true);
                break;
        }
    }
}
