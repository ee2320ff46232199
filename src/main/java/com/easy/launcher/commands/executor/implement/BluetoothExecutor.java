/*
 * Switches Bluetooth on or off and toasts the new state. doAction always reports success without
 * touching Bluetooth. The actual switch happens in onExecuteComplete on the main thread, chosen by
 * parsing args as 1 for on or 2 for off.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class BluetoothExecutor extends CommandExecutor {

	private static final int ARGS_ON = 1;
	private static final int ARGS_OFF = 2;
	
	public BluetoothExecutor(Context context, int commandId, String args) {
		super(context, commandId, args);
	}

	@Override
	public ExecuteResult doAction(Context context) {
		ExecuteResult executeResult = new ExecuteResult();
		// No check is made here; the args are read only when the result is handled.
		executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
		return executeResult;
	}

	@Override
	protected void onExecuteBegin(Context context) {}

	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_SUCCESS:
			// parseArgsToInteger gives -1 for empty or non-digit args. Any value other than 1 or 2
			// leaves Bluetooth as it is and shows no toast.
			int argsValue = parseArgsToInteger(getArgs());
			if(argsValue == ARGS_ON) {
				PhoneUtils.enableBluetooth();
				ToastUtil.showToast(context, R.string.execute_success_bluetooth_on, true);
			} else if(argsValue == ARGS_OFF) {
				PhoneUtils.disableBluetooth();
				ToastUtil.showToast(context, R.string.execute_success_bluetooth_off, true);
			}
			break;
		case ICommandExecutor.RESULT_EXECUTE_FAIL:
			ToastUtil.showToast(context, R.string.exception_bluetooth, true);
			break;

		default:
			break;
		}
	}
}
