/*
 * Toggles the system auto-rotate setting from a numeric command argument and reports the outcome
 * with a toast. doAction writes Settings.System.ACCELEROMETER_ROTATION and stores a result code.
 * onExecuteComplete then parses the same argument again to choose its message, so the argument
 * must read the same in both calls.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.ToastUtil;

public class ScreenRoateExecutor extends CommandExecutor {
    /**
     * Argument values: 1 turns auto-rotation on by writing 1, and 2 turns it off by writing 0. Any
     * other parsed value is reported as an invalid argument and leaves the setting unchanged.
     */
    private static final int ARGS_ON = 1;
    private static final int ARGS_OFF = 2;

    public ScreenRoateExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        int args = parseArgsToInteger(getArgs());
        ContentResolver cr = context.getContentResolver();
        if(args == ARGS_ON) {
            // The boolean returned by putInt is not checked, so a valid argument always leads to
            // the success code.
            Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
            executeResult.fill(ICommandExecutor.RESULT_EXECUTE_SUCCESS, null);
        }else if(args == ARGS_OFF) {
            Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
            executeResult.fill(ICommandExecutor.RESULT_EXECUTE_SUCCESS, null);
        }else{
            executeResult.fill(ICommandExecutor.RESULT_ARGS_INVALID, null);
        }
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {

    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only the literal codes 0 and 3 are matched, and any other code shows no toast. Under
        // code 0, an argument other than 1 or 2 also shows nothing.
        switch (executeResult.getResult()){
            case 0 :
                int args = parseArgsToInteger(getArgs());
                if(args == ARGS_ON){
                    ToastUtil.showToast(context, R.string.execute_success_screen_roate_on, true);
                }else if(args == ARGS_OFF){
                    ToastUtil.showToast(context, R.string.execute_success_screen_roate_off, true);
                }
                break;
            case 3 :
                ToastUtil.showToast(context, R.string.exception_args_invalid_roate, true);
                break;
        }
    }
}
