/*
 * Turns Wi-Fi on or off from a numeric argument through PhoneUtils.setWifiEnable and reports the
 * outcome with a toast. doAction maps the helper's boolean to success or fail. Any argument other
 * than the two known values gets the invalid-argument code. onExecuteComplete parses the argument
 * again to choose between the on and off messages.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class WifiExecutor extends CommandExecutor {

    /**
     * 1 enables Wi-Fi and 2 disables it. Any other parsed value leaves Wi-Fi untouched.
     */
    private static final int ARGS_ON = 1;
    private static final int ARGS_OFF = 2;

    public WifiExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        int args = parseArgsToInteger(getArgs());
        if (args == ARGS_ON) {
            executeResult.mResult = PhoneUtils.setWifiEnable(context, true)
                    ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
        } else if(args == ARGS_OFF){
            executeResult.mResult = PhoneUtils.setWifiEnable(context, false)
                    ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
        } else {
            executeResult.mResult = ICommandExecutor.RESULT_ARGS_INVALID;
        }
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {

    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only the literal codes 0, 1 and 3 are matched. A failure to switch shows one shared
        // message for both directions.
        switch (executeResult.getResult()){
            case 0 :
                int args = parseArgsToInteger(getArgs());
                if(args == ARGS_ON){
                    ToastUtil.showToast(context, R.string.execute_success_wifi_on, true);
                }else if(args == ARGS_OFF){
                    ToastUtil.showToast(context, R.string.execute_success_wifi_off, true);
                }
                break;
            case 1 :
                ToastUtil.showToast(context, R.string.exception_switch_wifi, true);
                break;
            case 3:
                ToastUtil.showToast(context, R.string.exception_args_invalid_wifi, true);
                break;
        }
    }
}
