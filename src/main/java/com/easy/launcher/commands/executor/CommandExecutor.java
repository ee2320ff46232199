/*
 * Runs one voice command as an AsyncTask. execute starts it; onPreExecute, on the main thread,
 * tells the listener and then calls the subclass's onExecuteBegin. doInBackground calls doAction
 * on a worker thread, and onPostExecute hands the ExecuteResult first to the listener and then to
 * onExecuteComplete. While it works, a subclass can call askForSuggestion, whose value travels
 * through publishProgress and onProgressUpdate back to the main thread and on to onSuggestion. The
 * listener must be set before execute to receive the begin callback.
 */
package com.easy.launcher.commands.executor;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.easy.launcher.commands.executor.implement.ExecuteListener;
import com.easy.launcher.commands.model.ExecuteResult;

import java.io.Serializable;

public abstract class CommandExecutor<T> extends AsyncTask<Void, T, ExecuteResult>
		implements ICommandExecutor,Serializable {
	
	private static final long serialVersionUID = -3835841763689057769L;

	/**
	 * Optional; every callback checks it for null before calling it.
	 */
	public ExecuteListener mExecuteListener;
	
	private final int mCommandId;
	private final String mArgs;
	private final Context mContext;

	public CommandExecutor(Context context, int commandId, String args) {
		mCommandId = commandId;
		mArgs = args;
		mContext = context;
	}
	
	public void setExecuteListener(ExecuteListener executeListener) {
		mExecuteListener = executeListener;
	}
	
	public Context getContext() {
		return mContext;
	}

	public void onSuggestion(Context context, CommandExecutor commandExecutor, T data) {
		if(mExecuteListener != null) {
			mExecuteListener.needSuggestion(commandExecutor, data);
		}
	}
	
	/**
	 * Called from doAction, it queues the value through publishProgress so that onSuggestion
	 * receives it later on the main thread.
	 */
	public void askForSuggestion(T executeResult) {
		publishProgress(executeResult);
	}

	/**
	 * Delegates to AsyncTask.execute with no parameters; as with any AsyncTask, an instance can be
	 * executed only once.
	 */
	public void execute() {
		super.execute();
	}
	
	protected abstract ExecuteResult doAction(Context context);
	
	protected abstract void onExecuteBegin(Context context);
	
	protected abstract void onExecuteComplete(Context context, ExecuteResult result);
	
	@Override
	protected void onPreExecute() {
		if(mExecuteListener != null) {
			mExecuteListener.onExecuteBegin(this);
		}
		onExecuteBegin(mContext);
	}
	
	@Override
	protected void onPostExecute(ExecuteResult result) {
		if(mExecuteListener != null) {
			mExecuteListener.onExecuteComplete(this, result);
		}
		onExecuteComplete(mContext, result);
	}

	@Override
	protected ExecuteResult doInBackground(Void... args) {
		return doAction(mContext);
	}

	@Override
	protected void onProgressUpdate(T[] values) {
		// askForSuggestion publishes exactly one value per call, so only the first element is
		// read.
		onSuggestion(mContext, this, values[0]);
	}

	/**
	 * parse string arguments to integer format.
	 */
	public int parseArgsToInteger(String args) {
		// -1 for null, empty or non-digit text like "-5", and for digits beyond int range, such as
		// "99999999999".
		int argsValue = -1;
		if(!TextUtils.isEmpty(args) && TextUtils.isDigitsOnly(args)) {
			try {
				argsValue = Integer.parseInt(args);
			} catch (NumberFormatException e) {
				argsValue = -1;
			}
		}
		return argsValue;
	}
	
	public int getCommandId() {
		return mCommandId;
	}

	public String getArgs() {
		return mArgs;
	}

	@Override
	public String toString() {
		// For example "[Command=CallExecutor,id=1000,args=home]".
		return "[Command=" + getClass().getSimpleName() 
				+ ",id=" + getCommandId() 
				+ ",args=" + getArgs() 
				+ "]";
	}
}
