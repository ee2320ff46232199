/*
 * A launcher view that pairs a start button with an animated status view and drives voice commands
 * through the VoiceActionManager singleton. A click starts or stops recording, and the manager's
 * callbacks move the status view between standby, listening and recognizing before being forwarded
 * to an optional VoiceListener. A recognized action is dispatched by its executor type: a search
 * opens a confirmation activity, and any other command runs here and reports back through
 * CommandExecuteListener, which returns the view to standby. The view registers its callbacks with
 * the manager on attach and when window focus returns, and it plays short cues from a SoundPool
 * that is created lazily and released on detach.
 */
package com.easy.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.easy.launcher.R;
import com.easy.launcher.activities.SearchConfirmActivity;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.VoiceActionManager;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.implement.ExecuteListener;
import com.easy.launcher.commands.executor.implement.SearchExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.core.ApplicationCore;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.NetworkUtil;
import com.easy.launcher.utils.ToastUtil;

import java.util.HashMap;

public class VoiceButton extends FrameLayout {

    private final String TAG = VoiceButton.class.getSimpleName();

    private Button mVoiceStartBtn;
    private VoiceStatusView mVoiceStatusView;
    private SoundPool mSoundPool;
    private VoiceListener mVoiceListener;

    /**
     * Only one child is clickable at a time: the start button shows only in standby, and in every
     * other status the status view is the tap target, so tapping it stops listening.
     */
    private final VoiceStatusView.StatusListener mVoiceStatusListener = new VoiceStatusView.StatusListener() {
        @Override
        public void onStatusChange(int oldStatus, int newStatus) {
            if (newStatus == VoiceStatusView.StatusListener.STATUS_STANDBY) {
                mVoiceStartBtn.setVisibility(View.VISIBLE);
            } else {
                mVoiceStartBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Both children share this handler and are told apart by view id. Without a network, the error
     * dialog can appear only when the context is an Activity; otherwise the tap starts nothing.
     */
    private final View.OnClickListener mStartOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.voice_start_btn) {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    startListening();
                } else {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        BaseActivity.showNetworkErrorDialog((Activity) context);
                    }
                }
            } else if (v.getId() == R.id.voice_status_view) {
                stopListening();
            }
            // Runs after either branch, so the begin cue also plays on a stop tap and when no
            // network is available.
            playButtonSound(R.raw.sound_voice_begin);
        }
    };

    /**
     * Maps a raw sound resource id to its SoundPool sample id. An entry is added as soon as
     * loading is requested, so later calls go straight to play.
     */
    private final HashMap<Integer, Integer> mSoundPoolMap = new HashMap<>();
    /**
     * Each callback updates the status view first and then forwards to mVoiceListener when one is
     * set.
     */
    private final VoiceActionManager.OnVoiceCommandListener mOnVoiceCommandListener = new VoiceActionManager.OnVoiceCommandListener() {
        @Override
        public void onStartListening() {
            LogHelper.d(TAG, "onStartListening()");
            mVoiceStatusView.startListening();
            if (mVoiceListener != null) {
                mVoiceListener.onStartListening();
            }
        }

        @Override
        public void onStartRecording() {
            LogHelper.d(TAG, "onStartRecording()");
            // Recording uses the same animation as listening; setVoiceButtonState also maps both
            // recorder states to startListening.
            mVoiceStatusView.startListening();
            if (mVoiceListener != null) {
                mVoiceListener.onStartRecording();
            }
        }

        @Override
        public void onStartRecognizing() {
            LogHelper.d(TAG, "onStartRecognizing()");
            mVoiceStatusView.startRecognizing();
            if (mVoiceListener != null) {
                mVoiceListener.onStartRecognizing();
            }
        }

        @Override
        public void onComplete(VoiceAction voiceAction) {
            LogHelper.d(TAG, "onComplete()");
            // A null action is ignored: no sound plays and the status view keeps its current
            // status.
            if (voiceAction != null) {
                CommandExecutor commandExecutor = voiceAction.getExecutor(getContext());
                if (commandExecutor != null) {
                    // A search is not executed here. The confirmation activity gets the spoken
                    // text, command id and args, the fail cue plays, and no listener is attached,
                    // so this path never calls changeButtonToStandby.
                    if (commandExecutor instanceof SearchExecutor) {
                        startSearchConfirmActivity(voiceAction, commandExecutor);
                        playButtonSound(R.raw.sound_voice_fail);
                    } else {
                        // The listener is set before execute() so that its completion callback can
                        // reset the button and hand the action to mVoiceListener.
                        commandExecutor.setExecuteListener(new CommandExecuteListener(voiceAction));
                        commandExecutor.execute();
                        if (LogHelper.isDebug()) {
                            ToastUtil.showToast(getContext(), "Command=" + commandExecutor.getClass().getSimpleName() + ",id=" + commandExecutor.getCommandId() + ",args=" + commandExecutor.getArgs(), false);
                        }
                        LogHelper.d(ApplicationCore.TEST_TAG, "Command=" + commandExecutor.getClass().getSimpleName() + ",id=" + commandExecutor.getCommandId() + ",args=" + commandExecutor.getArgs());
                        playButtonSound(R.raw.sound_voice_complete);
                    }
                } else {
                    // With no executor, the completion path is called directly with a null
                    // executor and result, so the view still returns to standby and mVoiceListener
                    // still receives onRecordComplete.
                    new CommandExecuteListener(voiceAction).onExecuteComplete(commandExecutor, null);
                    playButtonSound(R.raw.sound_voice_fail);
                }
            }
        }

        @Override
        public void onVolumeChange(float volume) {
            mVoiceStatusView.setVolume(volume);
            if (mVoiceListener != null) {
                mVoiceListener.onVolumeChange(volume);
            }
        }

        @Override
        public void onCancelRecording() {
            LogHelper.d(TAG, "onCancelRecording()");
            changeButtonToStandby();
            if (mVoiceListener != null) {
                mVoiceListener.onCancelRecording();
            }
        }
    };

    /**
     * Binds one executor run to the action that produced it. Only completion has an effect; the
     * begin and suggestion callbacks are left empty.
     */
    private class CommandExecuteListener implements ExecuteListener {

        private final VoiceAction mVoiceAction;

        public CommandExecuteListener(VoiceAction voiceAction) {
            mVoiceAction = voiceAction;
        }

        @Override
        public void onExecuteBegin(CommandExecutor executor) {

        }

        @Override
        public void onExecuteComplete(CommandExecutor executor, ExecuteResult result) {
            changeButtonToStandby();
            if (mVoiceListener != null) {
                mVoiceListener.onRecordComplete(mVoiceAction);
            }
        }

        @Override
        public void needSuggestion(CommandExecutor executor, Object suggestionObj) {

        }

    }

    /**
     * Each constructor calls init after super, so the children are found and wired before the view
     * is used.
     */
    public VoiceButton(Context context) {
        super(context);
        init(context);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The ids looked up here must exist in voice_btn_frame, or the listener setup that follows
     * fails. System click sounds are turned off because playButtonSound supplies its own cues.
     */
    private void init(Context context) {
        inflate(context, R.layout.voice_btn_frame, this);
        mVoiceStartBtn = (Button) findViewById(R.id.voice_start_btn);
        mVoiceStartBtn.setOnClickListener(mStartOnClickListener);
        mVoiceStartBtn.setSoundEffectsEnabled(false);
        mVoiceStatusView = (VoiceStatusView) findViewById(R.id.voice_status_view);
        mVoiceStatusView.setOnClickListener(mStartOnClickListener);
        mVoiceStatusView.setStatusListener(mVoiceStatusListener);
        mVoiceStatusView.setSoundEffectsEnabled(false);
        VoiceActionManager voiceActionManager = VoiceActionManager.getInstance();
        // Starting from the manager's current state lets a newly created button show a recording
        // that is already in progress.
        int recorderState = voiceActionManager.getState();
        setVoiceButtonState(recorderState);
    }

    /**
     * Recorder states not listed here, including the engine error states, fall through to standby.
     */
    private void setVoiceButtonState(int recorderState) {
        if (recorderState == IRecorder.STATE_IDLE) {
            mVoiceStatusView.standBy();
        } else if (recorderState == IRecorder.STATE_LISTENING || recorderState == IRecorder.STATE_RECORDING) {
            mVoiceStatusView.startListening();
        } else if (recorderState == IRecorder.STATE_RECOGNIZING) {
            mVoiceStatusView.startRecognizing();
        } else {
            mVoiceStatusView.standBy();
        }
    }

    /**
     * The first call for a resource only starts its load, and the sound is heard from
     * onLoadComplete. Later calls play the stored sample immediately.
     */
    private void playButtonSound(int res) {
        if (mSoundPool == null) {
            // Created lazily with at most three simultaneous streams. A sound is played as soon as
            // its first load ends, since playing it before then is silent.
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A SoundPool load status of 0 means the load succeeded; a failed load is
                    // dropped silently, but its map entry stays.
                    if (status == 0) {
                        soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
        }
        if (!mSoundPoolMap.containsKey(res)) {
            int soundId = mSoundPool.load(getContext(), res, 1);
            mSoundPoolMap.put(res, soundId);
            return;
        }
        int id = mSoundPoolMap.get(res);
        // Arguments: full left and right volume, priority 0, no loop, normal rate.
        mSoundPool.play(id, 1, 1, 0, 0, 1);
    }

    private void releaseSoundPool() {
        if (mSoundPool != null) {
            mSoundPool.release();
            // Attached again, the button loads its sounds into a new pool.
            mSoundPool = null;
            mSoundPoolMap.clear();
        }
    }

    /**
     * Called from the start button and available to callers; a second call while recording is
     * under way is filtered out by canRecord.
     */
    public void startListening() {
        VoiceActionManager voiceActionManager = VoiceActionManager.getInstance();
        int state = voiceActionManager.getState();
        // While the manager is busy the call does nothing; engine errors 11 and 12 go on to
        // startRecordService, which reports them to the listener.
        if (voiceActionManager.canRecord() || state == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND
                || state == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL) {
            startRecordService();
        }
    }

    public void stopListening() {
        stopRecordService();
    }

    public void setVoiceListener(VoiceListener listener) {
        mVoiceListener = listener;
    }

    /**
     * Registering on attach makes the manager report to this instance once it is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        VoiceActionManager.getInstance().setVoiceCommandListener(mOnVoiceCommandListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Sounds are released on detach, while the manager listener is left registered.
        releaseSoundPool();
        super.onDetachedFromWindow();
    }

    /**
     * Gaining focus registers this button with the manager again. On both gain and loss the view
     * is resynced to the manager's state, which may have changed while another window had focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            VoiceActionManager.getInstance().setVoiceCommandListener(mOnVoiceCommandListener);
        }
        setVoiceButtonState(VoiceActionManager.getInstance().getState());
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The state is checked again here because startListening also lets the error states through.
     * On the error path the raw recorder state is passed on as the error code.
     */
    private void startRecordService() {
        VoiceActionManager voiceActionManager = VoiceActionManager.getInstance();
        int recorderState = voiceActionManager.getState();
        // states 11 and 12 are reported to the listener as engine errors
        if (recorderState != IRecorder.STATE_ERROR_ENGINE_INIT_FAIL
                && recorderState != IRecorder.STATE_ERROR_ENGINE_NOT_FOUND) {
            voiceActionManager.startRecording();
        } else {
            changeButtonToStandby();
            if (mVoiceListener != null) {
                mVoiceListener.onEngineError(recorderState);
            }
        }
    }

    private void stopRecordService() {
        VoiceActionManager voiceActionManager = VoiceActionManager.getInstance();
        voiceActionManager.stopRecording();
    }

    private void startSearchConfirmActivity(VoiceAction voiceAction, CommandExecutor executor) {
        Intent intent = new Intent(getContext(), SearchConfirmActivity.class);
        // NEW_TASK is set because getContext() is not guaranteed to be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_VOICE, voiceAction.getVoice());
        intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_ID, executor.getCommandId());
        intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_ARGS, executor.getArgs());
        getContext().startActivity(intent);
    }

    /**
     * The recognizing-phase statuses end through stopRecognizing and listening ends through
     * standBy. Any other status, standby included, is left unchanged.
     */
    private void changeButtonToStandby() {
        int status = getButtonStatus();
        if (status == VoiceStatusView.StatusListener.STATUS_RECOGNIZING
                || status == VoiceStatusView.StatusListener.STATUS_RECOGNIZE_STARTING
                || status == VoiceStatusView.StatusListener.STATUS_RECOGNIZE_ENDING) {
            mVoiceStatusView.stopRecognizing();
        } else if (status == VoiceStatusView.StatusListener.STATUS_LISTENING) {
            mVoiceStatusView.standBy();
        }
    }

    /**
     * Returns the status view's status, one of the StatusListener STATUS_ constants, and not a
     * recorder state.
     */
    public int getButtonStatus() {
        return mVoiceStatusView.getCurrentStatus();
    }

    /**
     * Receives the same manager events after the status view is updated, plus onRecordComplete
     * after an action runs or has no executor, and onEngineError carrying the recorder state.
     */
    public interface VoiceListener {
        void onStartListening();

        void onStartRecording();

        void onStartRecognizing();

        void onRecordComplete(VoiceAction voiceAction);

        void onEngineError(int errorCode);

        void onVolumeChange(float volume);

        void onCancelRecording();
    }

}
