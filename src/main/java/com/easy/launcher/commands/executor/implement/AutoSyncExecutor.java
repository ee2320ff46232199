/*
 * Turns the device-wide auto-sync switch on or off from a numeric args string. doAction validates
 * the args and applies them on the worker thread. onExecuteComplete re-reads the same args to
 * choose the on or off toast, since the result carries no data.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.ToastUtil;

public class AutoSyncExecutor extends CommandExecutor {
	
	/**
	 * Args "1" enables sync and "2" disables it.
	 */
	private static final int ARGS_ON = 1;
	private static final int ARGS_OFF = 2;
	
	public AutoSyncExecutor(Context context, int commandId, String args) {
		super(context, commandId, args);
	}

	@Override
	public ExecuteResult doAction(Context context) {
		ExecuteResult executeResult = new ExecuteResult();
		String args = getArgs();
		// Only a non-empty, all-digit string is accepted; "on" or "" gives RESULT_ARGS_INVALID and
		// its toast.
		if(!TextUtils.isEmpty(args) && TextUtils.isDigitsOnly(args)) {
			int argsValue = Integer.parseInt(args);
			if(argsValue == ARGS_ON) {
				ContentResolver.setMasterSyncAutomatically(true);
			} else if(argsValue == ARGS_OFF) {
				ContentResolver.setMasterSyncAutomatically(false);
			}
			// Any other digit string, for example "3", changes nothing yet still reports success.
			executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
		} else {
			executeResult.mResult = ICommandExecutor.RESULT_ARGS_INVALID;
		}
		return executeResult;
	}

	@Override
	protected void onExecuteBegin(Context context) {}

	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_SUCCESS:
			// For "3" this gives 3, which matches neither constant, so no toast appears.
			int argsValue = parseArgsToInteger(getArgs());
			if(argsValue == ARGS_ON) {
				ToastUtil.showToast(context, R.string.execute_success_auto_sync_on, true);
			} else if(argsValue == ARGS_OFF) {
				ToastUtil.showToast(context, R.string.execute_success_auto_sync_off, true);
			}
			break;
		case ICommandExecutor.RESULT_ARGS_INVALID:
                ToastUtil.showToast(context, R.string.exception_args_invalid_auto_sync, true);
            break;
		default:
			break;
		}
	}
}
