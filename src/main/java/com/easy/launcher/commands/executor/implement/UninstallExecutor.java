/*
 * Starts uninstalling an app found by name, or the foreground app when no name is given. It falls
 * back to SuggestionActivity when the name matches zero or several packages. doAction searches
 * packages by name, skips any package that HomeIntentUtil reports as a home package, and maps the
 * uninstall helper's boolean to success or fail. onSuggestion passes the candidate packages to the
 * chooser in apps mode, onExecuteBegin announces the name, and onExecuteComplete shows a toast
 * only for code 1.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easy.launcher.R;
import com.easy.launcher.activities.SuggestionActivity;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.HomeIntentUtil;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

import java.util.ArrayList;

public class UninstallExecutor extends CommandExecutor<ArrayList<String>> {

    public UninstallExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<ArrayList<String>> executeResult = new ExecuteResult<>();
        String appName = getArgs();
        if (!TextUtils.isEmpty(appName)) {
            ArrayList<String> packages = PhoneUtils.searchAppPackages(context, appName);
            int searchCount = packages.size();
            if(searchCount > 0) {
                if (packages.size() == 1) {
                    String packageName = packages.get(0);
                    // A single match that is a home package is skipped: no uninstall call is made
                    // and no result code is assigned here.
                    if (!HomeIntentUtil.isHomePackage(packageName)) {
                        executeResult.mResult = PhoneUtils.uninstallApp(context, packages.get(0))
                                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
                    }
                } else {
                    executeResult.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, packages);
                    askForSuggestion(packages);
                }
            }else{
                // Zero matches still go to the suggestion screen, with the empty list as its
                // package list.
                executeResult.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, packages);
                askForSuggestion(packages);
            }
        } else {
            // Without a name, the target is whatever PhoneUtils.getForegroundApp returns, with the
            // same home-package check.
            String appPackage = PhoneUtils.getForegroundApp(context);
            if(!HomeIntentUtil.isHomePackage(appPackage)){
                executeResult.mResult = PhoneUtils.uninstallApp(context, appPackage)
                        ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
            }
        }
        return executeResult;
    }

    @Override
    public void onSuggestion(Context context, CommandExecutor commandExecutor, ArrayList<String> data) {
        super.onSuggestion(context, commandExecutor, data);
        Intent intent = new Intent(context, SuggestionActivity.class);
        // The new-task flag lets the chooser start from a Context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ID, commandExecutor.getCommandId());
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ARGS, commandExecutor.getArgs());
        intent.putExtra(SuggestionActivity.EXTRA_SEARCH_MODE, SuggestionActivity.SEARCH_MODE_APPS);
        // The candidate list itself is sent here; for example, two packages matching "mail" both
        // reach the chooser through EXTRA_PACKAGES.
        intent.putStringArrayListExtra(SuggestionActivity.EXTRA_PACKAGES, data);
        context.startActivity(intent);
    }

    @Override
    protected void onExecuteBegin(Context context) {
        ToastUtil.showToast(context, context.getString(R.string.execute_begin_uninstall_apps, getArgs()), true);
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only the literal code 1 shows a toast.
        switch (executeResult.getResult()){
            case 1 :
                ToastUtil.showToast(context, R.string.exception_uninstall_app, true);
                break;
        }
    }
}
