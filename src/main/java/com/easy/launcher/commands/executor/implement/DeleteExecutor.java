package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.content.Intent;

import com.easy.launcher.activities.InSMSActivity;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;

/**
 * 删短信-命令执行器: the message screen deletes the message it shows.
 */
public class DeleteExecutor extends CommandExecutor {

    public DeleteExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        executeResult.mResult = 0;
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        Intent smsIntent = new Intent(getContext(), InSMSActivity.class);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.putExtra(InSMSActivity.EXTRA_SMS_ACTION, InSMSActivity.ACTION_DELETE_SMS);
        context.startActivity(smsIntent);
    }
}
