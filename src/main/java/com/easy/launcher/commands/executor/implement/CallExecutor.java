/*
 * Dials a contact named by args, falling back to a suggestion screen when the name does not
 * resolve to exactly one number. doAction searches contacts on the worker thread, and a single
 * contact with a single number is called directly. Every other outcome sets RESULT_NEED_SUGGESTION
 * and publishes the matched ids, which reach onSuggestion on the main thread. That override opens
 * SuggestionActivity in contacts mode with the command id and args, then lets the base class
 * notify the listener.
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

public class CallExecutor extends CommandExecutor<ArrayList<Integer>> {

	public CallExecutor(Context context, int commandId, String args) {
		super(context, commandId, args);
	}

	@Override
	protected ExecuteResult<ArrayList<Integer>> doAction(Context context) {
		ExecuteResult<ArrayList<Integer>> result = new ExecuteResult<ArrayList<Integer>>();
		String queryName = getArgs();
		if (!TextUtils.isEmpty(queryName)) {
			// Ids of the contacts matching the name; more than one means the name is ambiguous.
			ArrayList<Integer> contactIds = PhoneUtils.searchContactIds(context, queryName, true);
			if (contactIds.size() > 0) {
				if (contactIds.size() == 1) {
					int contactId = contactIds.get(0);
					List<String> phoneNumbers = PhoneUtils.findPhoneNumberWithContactId(context, contactId);
					// Zero or several numbers for the one contact also go to the suggestion
					// screen, for example a contact with both a home and a mobile number.
					if(phoneNumbers.size() == 1) {
						result.mResult = PhoneUtils.callPhone(context, phoneNumbers.get(0)) ? 
								ICommandExecutor.RESULT_EXECUTE_SUCCESS : ICommandExecutor.RESULT_EXECUTE_FAIL;
					} else {
						result.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, contactIds);
						askForSuggestion(contactIds);
					}
				} else {
					result.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, contactIds);
					askForSuggestion(contactIds);
				}
			} else {
				// No matches: the result carries null data, while the empty list is still
				// published.
				result.fill(ICommandExecutor.RESULT_NEED_SUGGESTION, null);
				askForSuggestion(contactIds);
			}
		} else {
			// Empty args leave nothing to search, so a suggestion is requested with null data.
			result.mResult = ICommandExecutor.RESULT_NEED_SUGGESTION;
			askForSuggestion(null);
		}
		return result;
	}
	
	@Override
	public void onSuggestion(Context context, CommandExecutor commandExecutor, ArrayList<Integer> data) {
		Intent intent = new Intent(context, SuggestionActivity.class);
		// Lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(SuggestionActivity.EXTRA_SEARCH_MODE, SuggestionActivity.SEARCH_MODE_CONTACTS);
		intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ID, commandExecutor.getCommandId());
		intent.putExtra(SuggestionActivity.EXTRA_COMMAND_ARGS, commandExecutor.getArgs());
		context.startActivity(intent);

		super.onSuggestion(context, commandExecutor, data);
	}

	@Override
	protected void onExecuteBegin(Context context) {
		// Shown on the main thread before the search, with args as the name being called.
		ToastUtil.showToast(context, context.getString(R.string.execute_begin_call, getArgs()), true);
	}

	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		// Suggestion and success outcomes show nothing here; only a failed dial gets a toast.
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_FAIL:
			ToastUtil.showToast(context, R.string.exception_call_phone, true);
			break;
		default:
			break;
		}
	}
}
