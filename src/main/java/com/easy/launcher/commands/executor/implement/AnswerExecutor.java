/*
 * Answers a ringing call. doAction asks PhoneUtils to pick it up on the worker thread and turns
 * the boolean it returns into a success or failure code. onExecuteComplete then shows the matching
 * toast on the main thread.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class AnswerExecutor extends CommandExecutor {

	public AnswerExecutor(Context context, int commandId, String args) {
		super(context, commandId, args);
	}

	@Override
	public ExecuteResult doAction(Context context) {
		ExecuteResult executeResult = new ExecuteResult();
		// true maps to RESULT_EXECUTE_SUCCESS (0) and false to RESULT_EXECUTE_FAIL (1).
		executeResult.mResult = PhoneUtils.answerRingingCall(context) ? 
				ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
		return executeResult;
	}

	@Override
	protected void onExecuteBegin(Context context) {}

	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		// The args string plays no part here; only the result code picks the toast.
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_SUCCESS:
			ToastUtil.showToast(context, R.string.execute_success_answer, true);
			break;
		case ICommandExecutor.RESULT_EXECUTE_FAIL:
			ToastUtil.showToast(context, R.string.exception_pickup_phone, true);
			break;

		default:
			break;
		}
	}
}
