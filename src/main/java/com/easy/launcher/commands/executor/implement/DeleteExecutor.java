package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.activities.InSMSActivity;

/**
 * 删短信-命令执行器: opens the message screen like ReadSMSExecutor, which then deletes the message
 * it shows.
 */
public class DeleteExecutor extends ReadSMSExecutor {

    public DeleteExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    protected int getSmsAction() {
        return InSMSActivity.ACTION_DELETE_SMS;
    }
}
