/*
 * Opens an installed app named in the command args, falling back to a chooser screen when the name
 * is ambiguous or unknown. doAction asks PhoneUtils.searchAppPackages for matching package names
 * and launches a single match unless it is a home app. Otherwise it marks the result as needing a
 * suggestion and passes the package list on. The class is typed on ArrayList<String>, so
 * onSuggestion receives that list and forwards it to SuggestionActivity together with the command
 * id, the args and the apps search mode.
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
import java.util.List;

/**
 * 应用-命令执行器
 */
public class OpenAppsExecutor extends CommandExecutor<ArrayList<String>> {

    public OpenAppsExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    protected ExecuteResult doAction(Context context) {
        ExecuteResult<List<String>> executeResult = new ExecuteResult<>();
        final String appsName = getArgs();
        if (!TextUtils.isEmpty(appsName)) {
            // 查找匹配的应用集合
            ArrayList<String> packages =
                    PhoneUtils.searchAppPackages(context, appsName);
            // packages is used without a null check, so searchAppPackages must return a list,
            // which may be empty.
            int size = packages.size();
            if (size > 0) {
                if (size == 1) {
                    // 命中一个唯一应用时直接打开应用
                    final String packageName = packages.get(0);
                    // HomeIntentUtil.isHomePackage decides whether the single match is a home
                    // screen app; only a non-home package reaches launchApp.
                    if(!HomeIntentUtil.isHomePackage(packageName)){
                        //不能打开launcher程序
                        boolean result = PhoneUtils.launchApp(context, packageName);
                        executeResult.mResult = result
                                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
                    }

                } else {
                    // 找到多个，请求人工选择
                    executeResult.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, packages);
                    // fill receives both the suggestion code and the matched packages, and the
                    // same list is passed to askForSuggestion.
                    this.askForSuggestion(packages);
                }
            } else {
                // 未找到匹配的应用，请求更改查询关键字
                executeResult.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, packages);
                // An empty list is passed on here, whereas a missing name passes null.
                this.askForSuggestion(packages);
            }
        } else {
            // 未包含查询关键字，请求重新输入关键字
            executeResult.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
            this.askForSuggestion(null);
        }
        return executeResult;
    }

    @Override
    public void onSuggestion(Context context, CommandExecutor commandExecutor, ArrayList<String> packageNames) {
        // The base handler runs before the activity starts, the opposite order from the contact
        // search executor.
        super.onSuggestion(context, commandExecutor, packageNames);
        Intent intent = new Intent(context, SuggestionActivity.class);
        // setFlags replaces any existing flags with NEW_TASK, which startActivity needs when the
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ID, commandExecutor.getCommandId());
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ARGS, commandExecutor.getArgs());
        intent.putExtra(SuggestionActivity.EXTRA_SEARCH_MODE, SuggestionActivity.SEARCH_MODE_APPS);
        // The package list travels as a string array list extra; a null list is put on the intent
        // as null.
        intent.putStringArrayListExtra(SuggestionActivity.EXTRA_PACKAGES, packageNames);
        context.startActivity(intent);
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // The requested app name is inserted into the execute_begin_open_apps message.
        ToastUtil.showToast(context, context.getString(R.string.execute_begin_open_apps, getArgs()), true);
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only code 1 shows the open-app error; success and suggestion codes stay silent.
        switch (executeResult.getResult()) {
            case 1:
                ToastUtil.showToast(context, R.string.exception_open_app, true);
                break;
            default:
                break;
        }
    }
}
