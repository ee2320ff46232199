/*
 * Raises, lowers or toggles automatic screen brightness. The overridden execute runs doAction and
 * onExecuteComplete directly on the calling thread instead of through the AsyncTask, so
 * onPreExecute, the listener and the worker thread are not used. The outcome is posted as a
 * Message to mHandler, which shows a toast for the new level or the new auto state.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

public class BrightnessExecutor extends CommandExecutor {

	/**
	 * Args "1" raises, "2" lowers and "3" toggles automatic mode.
	 */
	private static final int ARGS_UP = 1;
	private static final int ARGS_DOWN = 2;
	private static final int ARGS_AUTO = 3;
	
	/**
	 * Step applied to the brightness level, which the helpers below clamp to between 20 and 255.
	 */
	private static final int CHANGE_STEP = 25;
	
	public BrightnessExecutor(Context context, int commandId, String args) {
		super(context, commandId, args);
	}
	
	/**
	 * Bound to the looper of the thread that constructs the executor. what is the result code:
	 * success, with an Integer obj as the new level or a Boolean as the new auto state, or failure.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == ICommandExecutor.RESULT_EXECUTE_SUCCESS) {
				Object data = msg.obj; 
				if(data instanceof Integer) {
					int brightness = (Integer) data;
					ToastUtil.showToast(getContext(), getContext().getString(R.string.execute_success_adjust_brightness, brightness), true);
				} else if(data instanceof Boolean) {
					Boolean value = (Boolean) data;
					if(value == true) {
						ToastUtil.showToast(getContext(), R.string.execute_success_brightness_auto, true);
					} else {
						ToastUtil.showToast(getContext(), R.string.execute_success_brightness_manual, true);
					}
				}
			} else if(msg.what == ICommandExecutor.RESULT_EXECUTE_FAIL) {
				ToastUtil.showToast(getContext(), R.string.exception_adjust_brightness, true);
			}
		}
	};
	
	@Override
	public ExecuteResult doAction(Context context) {
		// Every branch below overwrites this initial code.
		ExecuteResult executeResult = new ExecuteResult(ICommandExecutor.RESULT_EXECUTE_SUCCESS);
		int argsValue = parseArgsToInteger(getArgs());
		if(argsValue == ARGS_UP) {
			// Automatic mode is switched off first, so the device is in manual mode when the new
			// level is written.
			if(PhoneUtils.isAutoBrightness(context)) {
				PhoneUtils.setAutoBrightness(context, false);
			}
			int brightness = increaseBrightness(context);
			PhoneUtils.setBrightness(context, brightness);
			executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
			// Autoboxed to Integer, which the handler tests for to show the level.
			executeResult.mData = brightness;
		} else if(argsValue == ARGS_DOWN) {
			if(PhoneUtils.isAutoBrightness(context)) {
				PhoneUtils.setAutoBrightness(context, false);
			}
			int brightness = decreaseBrightness(context);
			PhoneUtils.setBrightness(context, brightness);
			executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
			executeResult.mData = brightness;
		} else if(argsValue == ARGS_AUTO) {
			// Toggles the mode: if it is on, it goes off and mData is false; otherwise it goes on
			// and mData is true.
			if(PhoneUtils.isAutoBrightness(context)) {
				PhoneUtils.setAutoBrightness(context, false);
				executeResult.mData = false;
			} else {
				PhoneUtils.setAutoBrightness(context, true);
				executeResult.mData = true;
			}
			executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
		} else {
			// onExecuteComplete sends nothing for this code, so invalid args show no toast.
			executeResult.mResult = ICommandExecutor.RESULT_ARGS_INVALID;
		}
		return executeResult;
	}
	
	@Override
	public void execute() {
		// Synchronous; when called from the main thread, the settings work runs there too.
		onExecuteComplete(getContext(), doAction(getContext()));
	}
	
	/**
	 * For example, 240 + 25 = 265, which is clamped to 255.
	 */
	private int increaseBrightness(Context context) {
		int brightness = PhoneUtils.getBrightnessValue(context);
		brightness += CHANGE_STEP;
		if(brightness > 255) {
			brightness = 255;
		}
		return brightness;
	}
	
	/**
	 * For example, 30 - 25 = 5, which is raised to the floor of 20.
	 */
	private int decreaseBrightness(Context context) {
		int brightness = PhoneUtils.getBrightnessValue(context);
		brightness -= CHANGE_STEP;
		if(brightness < 20) {
			brightness = 20;
		}
		return brightness;
	}

	@Override
	protected void onExecuteBegin(Context context) {
	}
	
	@Override
	protected void onExecuteComplete(Context context, ExecuteResult result) {
		Message msg = Message.obtain();
		switch (result.getResult()) {
		case ICommandExecutor.RESULT_EXECUTE_SUCCESS:
			msg.what = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
			msg.obj = result.mData;
			mHandler.sendMessage(msg);
			break;
		case ICommandExecutor.RESULT_EXECUTE_FAIL:
			msg.what = ICommandExecutor.RESULT_EXECUTE_FAIL;
			mHandler.sendMessage(msg);
			break;

		default:
			break;
		}
	}
}
