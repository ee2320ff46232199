/*
 * Runs a web search for the command's text argument through PhoneUtils.searchOnGoogle and reports
 * the outcome with a toast. doAction maps the helper's boolean to the success or fail code. A null
 * or empty argument is marked invalid without calling the helper. onExecuteComplete picks the
 * message from the stored code.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.text.TextUtils;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class SearchExecutor extends CommandExecutor {

    public SearchExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    protected ExecuteResult doAction(Context context) {
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        String args = getArgs();
        if (!TextUtils.isEmpty(args)) {
            boolean success = PhoneUtils.searchOnGoogle(context, args);
            // Only mResult is set, and no payload is attached for this command.
            executeResult.mResult = success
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
        // Only the literal codes 0, 1 and 3 are matched, and any other code shows no toast.
        switch (executeResult.getResult()){
            case 0:
                // The success message includes the search text; for example, args "weather" is
                // formatted into execute_success_search.
                ToastUtil.showToast(context, context.getString(R.string.execute_success_search, getArgs()), true);
                break;
            case 1:
                ToastUtil.showToast(context, R.string.exception_open_url, true);
                break;
            case 3:
                ToastUtil.showToast(context, R.string.exception_args_invalid_search, true);
                break;
        }
    }
}
