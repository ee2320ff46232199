/*
 * Opens the system SMS app addressed to a contact named by the command argument, or hands off to
 * SuggestionActivity when the name does not lead to exactly one number. doAction looks up contact
 * ids, then that contact's phone numbers. One contact with one number opens the SMS app with an
 * empty body, and every other case stores the suggestion code and calls askForSuggestion.
 * onSuggestion launches the chooser in contacts mode. onExecuteBegin shows the name being
 * searched, and onExecuteComplete shows a toast only for code 1.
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

import java.util.ArrayList;
import java.util.List;

public class SendSMSExecutor extends CommandExecutor<ArrayList<Integer>> {

    private static final int RESULT_CONTACTS_NOT_FOUND = 10;

    public SendSMSExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult<ArrayList<Integer>> doAction(Context context) {
        ExecuteResult<ArrayList<Integer>> executeResult = new ExecuteResult<ArrayList<Integer>>();
        String people = getArgs();
        if (!TextUtils.isEmpty(people)) {
            // The result is read with size() straight away, so this path depends on
            // searchContactIds returning a non-null list.
            ArrayList<Integer> contactIds = PhoneUtils.searchContactIds(context, people, true);
            if (contactIds.size() > 0) {
                if (contactIds.size() == 1) {
                    Integer contactId = contactIds.get(0);
                    List<String> phoneNumber = PhoneUtils.findPhoneNumberWithContactId(context, contactId);
                    // A contact with zero or several numbers goes to the suggestion branch; for
                    // example, one contact holding a mobile and a work number needs the user to
                    // choose.
                    if (phoneNumber.size() == 1) {
                        executeResult.mResult = PhoneUtils.openSysSMSAppWithNumber(context, phoneNumber.get(0), "")
                                ? ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
                    } else {
                        executeResult.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, contactIds);
                        askForSuggestion(contactIds);
                    }
                } else {
                    executeResult.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, contactIds);
                    askForSuggestion(contactIds);
                }
            } else {
                // With no match, the empty id list is passed on to askForSuggestion, but no
                // payload is filled into the result.
                executeResult.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
                askForSuggestion(contactIds);
            }
        } else {
            executeResult.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
            // An empty name passes null as the suggestion data, so onSuggestion and its super call
            // must accept null.
            askForSuggestion(null);
        }
        return executeResult;
    }

    @Override
    public void onSuggestion(Context context, CommandExecutor commandExecutor, ArrayList<Integer> data) {
        super.onSuggestion(context, commandExecutor, data);
        Intent intent = new Intent(context, SuggestionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that may not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the command id, the raw argument and the contacts search mode go on the intent. The
        // id list in data reaches only the superclass call.
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ID, commandExecutor.getCommandId());
        intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ARGS, commandExecutor.getArgs());
        intent.putExtra(SuggestionActivity.EXTRA_SEARCH_MODE, SuggestionActivity.SEARCH_MODE_CONTACTS);
        context.startActivity(intent);
    }

    @Override
    protected void onExecuteBegin(Context context) {
        String arg = getArgs();
        ToastUtil.showToast(context, context.getString(R.string.execute_begin_search_send_sms, arg), true);
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only the literal code 1 shows a toast, so success and suggestion results are silent
        // here.
        switch (executeResult.getResult()){
            case 1 :
                ToastUtil.showToast(context, R.string.exception_send_sms, true);
                break;
        }
    }
}
