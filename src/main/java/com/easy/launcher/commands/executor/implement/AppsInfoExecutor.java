/*
 * Opens the installed-apps management screen through PhoneUtils on the worker thread, then toasts
 * on the main thread whether the screen could be opened. The args string is ignored, and nothing
 * is published as a suggestion.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AppsInfoExecutor extends CommandExecutor<ArrayList<String>> {
	
	public AppsInfoExecutor(Context context, int commandId, String args) {
		super(context,commandId,args);
	}

	@Override
	public ExecuteResult doAction(Context context) {
		ExecuteResult<List<String>> executeResult = new ExecuteResult<List<String>>();
		// A false return from PhoneUtils.startManageApps becomes RESULT_EXECUTE_FAIL, which shows
		// the app-list error toast below.
		executeResult.mResult = PhoneUtils.startManageApps(context) ? 
				ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
		return executeResult;
	}

	@Override
	protected void onExecuteBegin(Context context) {}

	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		// Codes other than success and failure show no toast.
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_SUCCESS:
			ToastUtil.showToast(context, R.string.execute_success_apps_info, true);
			break;
		case ICommandExecutor.RESULT_EXECUTE_FAIL:
			ToastUtil.showToast(context, R.string.exception_show_app_list, true);
			break;
		default:
			break;
		}
	}
}
