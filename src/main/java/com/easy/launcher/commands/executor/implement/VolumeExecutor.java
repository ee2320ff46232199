/*
 * Raises or lowers the media stream volume by one step from a numeric argument and shows a toast
 * for the direction. doAction accepts only a non-empty, all-digit argument and parses it with
 * Integer.parseInt. It then calls adjustStreamVolume on STREAM_MUSIC with FLAG_SHOW_UI, so the
 * system volume panel appears. onExecuteComplete parses the argument again to choose its message.
 */
package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.utils.ToastUtil;

public class VolumeExecutor extends CommandExecutor {

    /**
     * 1 raises the volume and 2 lowers it.
     */
    private static final int ARGS_UP = 1;
    private static final int ARGS_DOWN = 2;

    /**
     * Fetched again on every doAction call and not read anywhere else in this class.
     */
    private AudioManager mAudioManager;

    public VolumeExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }

    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Void> executeResult = new ExecuteResult<>();
        String args = getArgs();
        if(!TextUtils.isEmpty(args) && TextUtils.isDigitsOnly(getArgs())){
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int num = Integer.parseInt(args);
            if(num == ARGS_UP){
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }else if(num == ARGS_DOWN){
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
            // Any digit-only value is reported as success; for example, "5" passes the check,
            // adjusts nothing and still stores the success code.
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
        switch (executeResult.getResult()){
            case 0 :
                // Under code 0, a value other than 1 or 2 shows no toast, which covers the "5"
                // case above.
                int command = parseArgsToInteger(getArgs());
                if(command == ARGS_UP){
                    ToastUtil.showToast(context, R.string.execute_success_volume_up, true);
                }else if(command == ARGS_DOWN){
                    ToastUtil.showToast(context, R.string.execute_success_volume_down, true);
                }
                break;
            case 3 :
                ToastUtil.showToast(context, R.string.exception_args_invalid_volume, true);
                break;
        }
    }
}
