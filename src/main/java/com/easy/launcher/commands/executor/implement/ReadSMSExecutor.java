/*
 * Opens the in-app SMS screen for a read-messages command. doAction does no work and always
 * returns a success code. onExecuteComplete then starts InSMSActivity with the action from
 * getSmsAction, whatever the result.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.content.Intent;

import com.easy.launcher.activities.InSMSActivity;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;

/**
 * 读短信-命令执行器
 */
public class ReadSMSExecutor extends CommandExecutor {

    private final String TAG = ReadSMSExecutor.class.getSimpleName();

    public ReadSMSExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
        return executeResult;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {

    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    /**
     * What the message screen does with the messages: 1 reads them.
     */
    protected int getSmsAction() {
        return 1;
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {

        // The intent targets InSMSActivity via getContext(), while the launch uses the context
        // passed to this method.
        Intent smsIntent = new Intent(getContext(), InSMSActivity.class);
        // SINGLE_TOP reuses the screen if it is already on top; NEW_TASK lets a non-Activity
        // context start it.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Subclasses can override getSmsAction to send a different action code through this extra.
        smsIntent.putExtra(InSMSActivity.EXTRA_SMS_ACTION, getSmsAction());
        context.startActivity(smsIntent);

    }
}
