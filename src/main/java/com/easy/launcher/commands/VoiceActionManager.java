/*
 * Singleton that takes a voice command from recording to a VoiceAction. It picks a recorder by
 * locale and relays the recorder's state, volume and result callbacks to one
 * OnVoiceCommandListener. On background AsyncTasks it turns a recognized RecordResult into an
 * action, first from a locally loaded phrase map and otherwise from the web client. mCanceled is
 * set by stopRecording and cleared by startRecording; while set, any later state change, result or
 * task completion ends in onCancelRecording. init must be called before getInstance, and after
 * release the next startRecording builds a new recorder.
 */
package com.easy.launcher.commands;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.RecordResult;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.commands.web.ServerResult;
import com.easy.launcher.commands.web.VoiceWebClient;
import com.easy.launcher.core.ApplicationCore;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.ToastUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class VoiceActionManager {

    public interface OnVoiceCommandListener {

        /**
         * 音量大小
         *
         * @param volume 音量
         */
        void onVolumeChange(float volume);

        void onCancelRecording();

        void onStartListening();

        void onStartRecording();

        void onStartRecognizing();

        /**
         * 录音识别完毕
         *
         */
        void onComplete(VoiceAction voiceAction);
    }

    /**
     * Passed to the web client as a count, and doubled to cap the local phrase lookups at 8.
     */
    public static final int MAX_USING_VOICE_COUNT = 4;
    private static final String TAG = VoiceActionManager.class.getSimpleName();
    private static VoiceActionManager sManager;
    private final Context mContext;
    private final Locale mLocale;

    private IRecorder mRecorder;

    private OnVoiceCommandListener mVoiceCommandListener;

    /**
     * Maps a phrase to its action and is filled by LoadVoiceActionTask off the main thread; it
     * stays null until that load finishes or if the query gives no cursor.
     */
    private HashMap<String, VoiceAction> mVoiceActionMap;

    //是否取消识别
    private boolean mCanceled = false;

    /**
     * Only the first call builds the manager; later calls return it unchanged and ignore their
     * context and locale.
     */
    public static final VoiceActionManager init(final Context context, final Locale locale) {
        if (sManager == null) {
            sManager = new VoiceActionManager(context, locale);
        }
        return sManager;
    }

    public static final VoiceActionManager getInstance() {
        if (sManager == null) {
            throw new IllegalStateException(
              "Call VoiceActionManager.init(final Context context, final Locale locale) first!");
        }
        return sManager;
    }

    private VoiceActionManager(Context context, Locale locale) {
        mContext = context;
        mLocale = locale;
        // The phrase load is only started here, so the recorder is built while the map may still
        // be null.
        init();
    }

    private void init() {
        initLocalVoiceActions();
        initRecorder();
    }

    private final IRecorder.OnStateChangeListener mRecorderStateChangeListener
      = new IRecorder.OnStateChangeListener() {

        @Override
        public void onRecordStateChanged(int state) {
            LogHelper.d(TAG, "onRecordStateChanged :: state=" + state + ",canceled=" + mCanceled);
            if (mCanceled) {
                onRecordCancel();
            } else if (state == IRecorder.STATE_LISTENING) {
                onRecorderListening();
            } else if (state == IRecorder.STATE_RECORDING) {
                onRecordStart();
            } else if (state == IRecorder.STATE_RECOGNIZING) {
                onRecognizeStart();
            } else if (state == IRecorder.STATE_ERROR_TIME_OUT) {
                onRecordComplete(new ErrorAction(VoiceAction.ERROR_TIME_OUT));
            } else if (state == IRecorder.STATE_ERROR_NET_WORK) {
                onRecordComplete(new ErrorAction(VoiceAction.ERROR_NET_WORK));
            } else if (state == IRecorder.STATE_ERROR_NO_SPEECH) {
                onRecordComplete(new ErrorAction(VoiceAction.ERROR_NO_SPEECH));
            } else if (state == IRecorder.STATE_ERROR_NO_MATCH_RESULT) {
                onRecordComplete(new ErrorAction(VoiceAction.ERROR_NO_RECORD_RESULT));
            } else if (state == IRecorder.STATE_ERROR_RECOGNIZER_BUSY) {
                onRecordComplete(new ErrorAction(VoiceAction.ERROR_SERVER_BUSY));
            }
        }

        @Override
        public void onRecordResult(RecordResult result) {
            LogHelper.d(TAG, "onRecordResult :: result.isEmpty()=" + result.isEmpty());
            if (mCanceled) {
                onRecordCancel();
                return;
            }
            // An empty candidate list completes with a no-result error that still carries the
            // session volume.
            if (result.isEmpty()) {
                VoiceAction voiceAction = new ErrorAction(VoiceAction.ERROR_NO_RECORD_RESULT);
                voiceAction.setVolume(result.getVolume());
                onRecordComplete(voiceAction);
            } else {
                onRecognizeStart();
                if (LogHelper.isDebug()) {
                    ToastUtil.showToast(mContext, "Voice=" + result.getResult(), false);
                }

                LogHelper.d(ApplicationCore.TEST_TAG, "Voice=" + result.getResult());
                // Lookup runs on an AsyncTask and completes later in onPostExecute.
                recognize(result);
            }
        }

        @Override
        public void onVolumeChange(float volume) {
            if (mVoiceCommandListener != null && !mCanceled) {
                mVoiceCommandListener.onVolumeChange(volume);
            }
        }

    };

    private void initRecorder() {
        // Compared by reference, so only the Locale.PRC object itself selects the iFly recorder;
        // any other Locale gets the platform recognizer.
        if (Locale.PRC == mLocale) {
            mRecorder = new IFlyApiRecorder(mContext);
        } else {
            mRecorder = new GoogleRecorder(mContext);
        }
    }

    private void initLocalVoiceActions() {
        if (mVoiceActionMap == null) {
            // Runs once, in the background, so a command that arrives before the load ends goes
            // straight to the server.
            LoadVoiceActionTask loadVoiceActionTask = new LoadVoiceActionTask();
            loadVoiceActionTask.execute();
        }
    }

    public float getVolumne() {
        float volume = 0;
        if (mRecorder != null) {
            volume = mRecorder.getCurrentVolume();
        }
        return volume;
    }

    public boolean canRecord() {
        boolean canRecord = false;
        if (mRecorder != null) {
            canRecord = mRecorder.canRecord();
        }
        return canRecord;
    }

    public void startRecording() {
        mCanceled = false;
        // Builds a new recorder after release has dropped the old one.
        if (mRecorder == null) {
            initRecorder();
        }
        mRecorder.setOnStateChangedListener(mRecorderStateChangeListener);
        mRecorder.startRecording();
    }

    public void stopRecording() {
        // Set before stopping, so any state or result the engine still delivers is turned into a
        // cancel.
        mCanceled = true;
        if (mRecorder != null) {
            mRecorder.stopRecording();
        }
    }

    public void setVoiceCommandListener(OnVoiceCommandListener onVoiceCommandListener) {
        mVoiceCommandListener = onVoiceCommandListener;
    }

    public void removeVoiceCommandListener(OnVoiceCommandListener onVoiceCommandListener) {
        if (onVoiceCommandListener == mVoiceCommandListener) {
            mVoiceCommandListener = null;
        }
    }

    /**
     * 清除录音引擎资源
     */
    public void release() {
        if (mRecorder != null) {
            mRecorder.release();
            // Cleared so that startRecording builds a fresh recorder and getState reports IDLE in
            // the meantime.
            mRecorder = null;
        }
    }

    public int getState() {
        int state = IRecorder.STATE_IDLE;
        if (mRecorder != null) {
            state = mRecorder.getState();
        }
        return state;
    }

    private VoiceAction getCachedAction(RecordResult recordResult) {
        VoiceAction result = null;
        if (mVoiceActionMap != null) {
            int size = recordResult.size();
            // Tries candidates in order and returns the first phrase found in the map: three
            // candidates mean three lookups, and twelve are cut to eight.
            for (int i = 0; i < size && i < MAX_USING_VOICE_COUNT * 2; i++) {
                String voice = recordResult.get(i);
                result = mVoiceActionMap.get(voice);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    private void onRecordCancel() {
        // Set directly rather than through updateState. A posted IDLE would come back to
        // onRecordStateChanged, and while mCanceled is true that would call onRecordCancel again.
        // After release() there is no recorder left to reset.
        if (mRecorder != null) {
            mRecorder.setState(IRecorder.STATE_IDLE);
        }
        if (mVoiceCommandListener != null) {
            mVoiceCommandListener.onCancelRecording();
        }
    }

    private void onRecordComplete(VoiceAction voiceAction) {
        if (mRecorder != null) {
            // Set directly, so the IDLE that the recorder may post afterwards finds it already
            // idle.
            mRecorder.setState(IRecorder.STATE_IDLE);
        }
        if (mVoiceCommandListener != null) {
            mVoiceCommandListener.onComplete(voiceAction);
        }
    }

    private void onRecorderListening() {
        if (mVoiceCommandListener != null) {
            mVoiceCommandListener.onStartListening();
        }
    }

    private void onRecordStart() {
        if (mVoiceCommandListener != null) {
            mVoiceCommandListener.onStartRecording();
        }
    }

    private void onRecognizeStart() {
        if (mVoiceCommandListener != null) {
            mVoiceCommandListener.onStartRecognizing();
        }
    }

    public void recognize(RecordResult result) {
        RecognizeAsyncTask recognizeTask = new RecognizeAsyncTask(result);
        recognizeTask.execute();
    }

    // ///////////////////////////////////////////////////////////////////
    // 从本地数据库加载离线命令,此处采用异步方式
    private class LoadVoiceActionTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Cursor cursor = mContext.getContentResolver().query(VoiceAction.CONTENT_URI,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null);
                if (cursor != null) {
                    // The map is replaced whole, and getCachedAction reads it only when it is
                    // non-null.
                    mVoiceActionMap = VoiceAction.parseCursor(cursor);
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    private class RecognizeAsyncTask extends AsyncTask<Void, Void, VoiceAction> {
        private final RecordResult mLocalResults;

        public RecognizeAsyncTask(RecordResult localResult) {
            this.mLocalResults = localResult;
        }

        @Override
        protected void onCancelled() {
            onRecordCancel();
        }

        @Override
        protected VoiceAction doInBackground(Void... params) {
            VoiceAction matchVoiceAction = getCachedAction(mLocalResults);

            if (null == matchVoiceAction) {
                VoiceWebClient voiceWebClient = VoiceWebClient.getInstance();
                // Reached only when no local phrase matched; this blocking call runs on the task's
                // background thread.
                ServerResult serverResult =
                  voiceWebClient.recognize(mLocalResults.getResult(), mLocale,
                                           "", mLocalResults.getVolume(),
                                           MAX_USING_VOICE_COUNT);
                if (serverResult.isSuccess()) {
                    try {
                        JSONObject json = (JSONObject) serverResult.getData();
                        // Built from the first candidate; if the cast or constructor throws,
                        // matchVoiceAction stays null and onComplete receives null.
                        matchVoiceAction = new VoiceAction(mLocalResults.get(0), json.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // A server failure ends with a recognizing error.
                    matchVoiceAction = new ErrorAction(VoiceAction.ERROR_RECOGNIZING);
                }
            }
            if (null != matchVoiceAction) {
                // Every non-null action, errors included, carries the session volume.
                matchVoiceAction.setVolume(mLocalResults.getVolume());
            }
            return matchVoiceAction;
        }

        @Override
        protected void onPostExecute(final VoiceAction result) {
            // Checked again on the main thread, since stopRecording may have run while the lookup
            // was in flight.
            if (mCanceled) {
                onRecordCancel();
            } else {
                onRecordComplete(result);
            }
        }
    }
}
