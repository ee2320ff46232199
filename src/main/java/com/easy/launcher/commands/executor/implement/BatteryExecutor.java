/*
 * Opens the battery-usage screen through PhoneUtils on the worker thread and toasts success or
 * failure on the main thread; the args string plays no part.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class BatteryExecutor extends CommandExecutor {
	
	public BatteryExecutor(Context context, int commandId, String args) {
	    super(context,commandId,args);
	}

	@Override
	public ExecuteResult doAction(Context context) {
		ExecuteResult executeResult = new ExecuteResult();
		// The boolean from PhoneUtils.showBatteryUsage picks RESULT_EXECUTE_SUCCESS or
		// RESULT_EXECUTE_FAIL; doAction sets no other code.
		executeResult.mResult = PhoneUtils.showBatteryUsage(context) ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
		return executeResult;
	}

	@Override
	protected void onExecuteBegin(Context context) {
	}

	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		// Each code set by doAction has its own toast; any other code shows nothing.
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_SUCCESS:
			ToastUtil.showToast(context, R.string.execute_success_battery_info, true);
			break;
		case ICommandExecutor.RESULT_EXECUTE_FAIL:
			ToastUtil.showToast(context, R.string.exception_show_battery_usage, true);
			break;
		default:
			break;
		}
	}
}
