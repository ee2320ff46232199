/*
 * Switches the ringer between silent and normal from a numeric argument and reports the outcome
 * with a toast. doAction calls AudioManager.setRingerMode and stores a result code.
 * onExecuteComplete parses the argument again to pick the on or off message.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.media.AudioManager;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.ToastUtil;

public class SilentExecutor extends CommandExecutor {

    /**
     * 1 selects RINGER_MODE_SILENT and 2 selects RINGER_MODE_NORMAL. Any other parsed value gives
     * the invalid-argument code and leaves the ringer unchanged.
     */
    private static final int ARGS_ON = 1;
    private static final int ARGS_OFF = 2;


    public SilentExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        String mode = getArgs();
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        int args = parseArgsToInteger(getArgs());
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(args == ARGS_ON) {
            // setRingerMode returns nothing, so success is reported without checking the resulting
            // mode.
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
        }else if(args == ARGS_OFF){
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            executeResult.mResult = ICommandExecutor.RESULT_EXECUTE_SUCCESS;
        }else{
            executeResult.mResult = ICommandExecutor.RESULT_ARGS_INVALID;
        }
        return executeResult;
    }

    @Override
    protected void onExecuteBegin(Context context) {

    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        // Only the literal codes 0 and 3 are matched. Under code 0, an argument other than 1 or 2
        // shows no toast.
        switch (executeResult.getResult()){
            case 0 :
                int mode = parseArgsToInteger(getArgs());
                if(mode == ARGS_ON){
                    ToastUtil.showToast(context, R.string.execute_success_silent_mode_on, true);
                }else if(mode == ARGS_OFF){
                    ToastUtil.showToast(context, R.string.execute_success_silent_mode_off, true);
                }
                break;
            case 3:
                ToastUtil.showToast(context, R.string.exception_args_invalid_silent_mode, true);
                break;
        }
    }
}
