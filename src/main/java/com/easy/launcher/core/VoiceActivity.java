/*
 * Connects an activity to the shared VoiceActionManager and turns recognized speech into commands
 * that run. While the activity is started, its listener gets recorder events and passes them to
 * the abstract hooks that subclasses implement. On completion, the recognized VoiceAction gives an
 * executor. A search executor opens a confirmation screen. Any other executor runs with a listener
 * that calls onRecordComplete once it finishes. If there is no executor, onRecordComplete is
 * called at once. startListening checks the network first and then the engine state before
 * recording starts.
 */
package com.easy.launcher.core;

import android.content.Intent;

import com.easy.launcher.activities.SearchConfirmActivity;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.VoiceActionManager;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.implement.ExecuteListener;
import com.easy.launcher.commands.executor.implement.SearchExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.NetworkUtil;
import com.easy.launcher.utils.ToastUtil;

/**
 * An abstract class that extends from BaseActivity which receives voice
 * command events from VoiceActionManager and executes the recognized
 * commands. <br>
 * Subclasses call startListening/stopListening to control recording
 */
public abstract class VoiceActivity extends BaseActivity {
	private final VoiceActionManager.OnVoiceCommandListener mOnVoiceCommandListener = new VoiceActionManager.OnVoiceCommandListener() {

		public void onStartListening() {
			VoiceActivity.this.onStartListening();
		}

		public void onStartRecording() {
			VoiceActivity.this.onStartRecording();
		}

		public void onStartRecognizing() {
			VoiceActivity.this.onStartRecognizing();

		}

		public void onComplete(VoiceAction result) {
			// The executor may be null when the recognized action maps to no command; the else
			// branch below handles that case.
			CommandExecutor executor = result.getExecutor(getBaseContext());
			if (executor != null) {
				ConfigureManager.getInstance();
				// Search commands do not run here. The recognized voice, the command id and the
				// arguments go to the confirmation screen, and onRecordComplete is not called on
				// this path.
				if (executor instanceof SearchExecutor) {
					Intent intent = new Intent(getBaseContext(),
							SearchConfirmActivity.class);
					// A new-task flag is set because the activity is started from the base context
					// and not from the activity itself.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_VOICE, result.getVoice());
					intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_ID, executor.getCommandId());
					intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_ARGS, executor.getArgs());
					startActivity(intent);
				} else {
					// The listener is attached before execute, so the completion callback can
					// reach onRecordComplete.
					executor.setExecuteListener(new CommandExecuteListener(
							result));
					executor.execute();
					// The toast appears only in debug mode; the log line below is written in every
					// case.
					if (LogHelper.isDebug()) {
						ToastUtil.showToast(getBaseContext(), "Command="
								+ executor.getClass().getSimpleName() + ",id="
								+ executor.getCommandId() + ",args="
								+ executor.getArgs(), false);
					}
					LogHelper.d(ApplicationCore.TEST_TAG, "Command="
							+ executor.getClass().getSimpleName() + ",id="
							+ executor.getCommandId() + ",args="
							+ executor.getArgs());
				}
			} else {
				CommandExecuteListener executeListener = new CommandExecuteListener(
						result);
				// With no executor, completion is reported at once with a null executor and a null
				// result, so the subclass still gets onRecordComplete.
				executeListener.onExecuteComplete(executor, null);
			}
		}

		public void onCancelRecording() {
			VoiceActivity.this.onCancelRecording();
		}

		public void onVolumeChange(float volume) {
			VoiceActivity.this.onVolumeChange(volume);
		}
	};

	protected void onStart() {
		// The listener is registered in onStart and removed in onStop, so voice events reach this
		// activity only while it is started.
		VoiceActionManager.getInstance().setVoiceCommandListener(
				mOnVoiceCommandListener);
		super.onStart();
	}

	protected void onStop() {
		VoiceActionManager.getInstance().removeVoiceCommandListener(
				mOnVoiceCommandListener);
		super.onStop();
	}

	/**
	 * Start recording unless the manager is in one of its error states
	 */
	private void startRecordService() {
		VoiceActionManager manager = VoiceActionManager.getInstance();
		int currentState = manager.getState();
		// In either engine error state, recording is not started and the state is passed to
		// onEngineError.
		if (currentState == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL
				|| currentState == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND)
			onEngineError(currentState);
		else
			manager.startRecording();
	}

	/**
	 * Stop speech recognition through the VoiceActionManager
	 */
	private void stopRecordService() {
		VoiceActionManager manager = VoiceActionManager.getInstance();
		manager.stopRecording();
	}

	/**
	 * Start listening if the network is available, otherwise show the network
	 * error dialog.
	 */
	public void startListening() {
		if (NetworkUtil.isNetworkAvailable(getBaseContext())) {
			startRecordService();
		} else {
			showNetworkErrorDialog(this);
		}
	}

	/**
	 * Stop listening unless the manager is already idle.
	 */
	public void stopListening() {
		// The stop request is skipped when the manager is already idle.
		if (VoiceActionManager.getInstance().getState() != IRecorder.STATE_IDLE) {
			stopRecordService();
		}
	}

	public abstract void onRecordComplete(VoiceAction result);

	public abstract void onEngineError(int state);

	public abstract void onVolumeChange(float b);

	public abstract void onCancelRecording();

	public abstract void onStartRecognizing();

	public abstract void onStartRecording();

	public abstract void onStartListening();

	/**
	 * Each listener holds the VoiceAction it was created for. It ignores the execute result, the
	 * begin event and the suggestions, and only signals completion.
	 */
	private class CommandExecuteListener implements ExecuteListener {

		private final VoiceAction mVoiceAction;

		public CommandExecuteListener(VoiceAction action) {
			mVoiceAction = action;
		}

        @Override
		public void onExecuteComplete(CommandExecutor executor,
				ExecuteResult result) {
			onRecordComplete(mVoiceAction);
		}

        @Override
		public void onExecuteBegin(CommandExecutor executor) {
		}

        @Override
		public void needSuggestion(CommandExecutor executor, Object suggestions) {
		}
	}

}
