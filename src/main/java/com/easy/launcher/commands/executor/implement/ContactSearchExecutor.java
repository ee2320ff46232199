/*
 * Turns a search phrase into a contact action. doAction searches contacts using the command's args
 * and opens the detail screen when exactly one id comes back. Otherwise it sets
 * RESULT_NEED_SUGGESTION and passes the ids to askForSuggestion, or null when no phrase was given.
 * onSuggestion launches SuggestionActivity in contacts mode, carrying the command id and the
 * original args, and the begin and complete hooks show toasts around the run.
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
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

import java.util.List;

/**
 * 通讯录搜索-命令执行器
 */
public class ContactSearchExecutor extends CommandExecutor {

    public ContactSearchExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        final String searchWords = getArgs();
        if (!TextUtils.isEmpty(searchWords)) {
            // 搜索通讯录
            boolean matchNumber = false;
            List<Integer> contactIds = PhoneUtils.searchContactIds(context, searchWords, matchNumber);
            // contactIds is used without a null check, so searchContactIds must return a list,
            // which may be empty.
            int size = contactIds.size();
            if (size > 0) {
                if (size == 1) {
                    // 命中一个联系人时直接打开其联系项
                    boolean result = PhoneUtils.openContactDetail(context, contactIds.get(0));
                    // The result code follows the boolean from openContactDetail; the id list
                    // itself is not stored on the result.
                    executeResult.mResult = result
                            ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
                } else {
                    // 找到多个，请求人工选择
                    executeResult.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
                    this.askForSuggestion(contactIds);
                }
            } else {
                // 未找到联系人，请求更改查询关键字
                executeResult.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
                // An empty list is passed here while the no-phrase branch below passes null, which
                // keeps the two cases distinguishable.
                this.askForSuggestion(contactIds);
            }
        } else {
            // 未包含查询关键字，请求重新输入关键字
            executeResult.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
            this.askForSuggestion(null);
        }
        return executeResult;
    }

    @Override
    public void onSuggestion(Context context, CommandExecutor commandExecutor, Object suggestions) {
        // Only the command id and the original args go on the intent; the suggestions object is
        // not attached.
        Intent intent = new Intent(context, SuggestionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SuggestionActivity.EXTRA_SEARCH_MODE, SuggestionActivity.SEARCH_MODE_CONTACTS);
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ID, commandExecutor.getCommandId());
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ARGS, commandExecutor.getArgs());
        context.startActivity(intent);
        // The base handler runs after the activity has been started.
        super.onSuggestion(context, commandExecutor, suggestions);
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // The search phrase is inserted into the execute_begin_search_contact message.
        ToastUtil.showToast(context, context.getString(R.string.execute_begin_search_contact, getArgs()), true);
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only result code 1 shows a message; every other code, including the suggestion case,
        // ends silently here.
        switch (executeResult.getResult()) {
            case 1:
                ToastUtil.showToast(context, R.string.exception_search_contact, true);
                break;
            default:
                break;
        }
    }
}
