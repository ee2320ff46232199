/*
 * Wraps the iFly SpeechRecognizer as the second speech backend, with the same start, stop and
 * release flow as the platform one. init creates the recognizer from an app id and sets 8 kHz
 * sampling and a 100 ms record interval. startRecording clears the shared volume list and the text
 * buffer, then listens with the vsearch grammar. The listener feeds each buffer's volume to
 * sVolumes and the state listener, joins result pieces in mResultText until the last one arrives,
 * and maps the end callback to IDLE or an error state. The result volume is the bucketed weight
 * from calculateWeightVolumn, not an average.
 */
package com.easy.launcher.commands;

import android.content.Context;

import com.easy.launcher.commands.model.RecordResult;
import com.easy.launcher.utils.LogHelper;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

public class IFlyApiRecorder extends IRecorderImpl {
    private static final String APP_ID = "YOUR_IFLY_APP_ID";

    private final String TAG = IFlyApiRecorder.class.getSimpleName();

    private SpeechRecognizer mRecognizer;
    /**
     * Volume of the latest buffer, returned unscaled by getCurrentVolume.
     */
    private int mCurrentVolume;
    private int mMaxVolume = 0;
    /**
     * The engine hands a recognition on in pieces; the whole text is their sum.
     */
    private final StringBuilder mResultText = new StringBuilder();

    // 录音采样时间间隔
    private static final int sRecordInterval = 100;

    public IFlyApiRecorder(Context context) {
        super(context);
    }

    @Override
    public float getCurrentVolume() {
        return mCurrentVolume;
    }

    @Override
    public void startRecording() {
        int state = getState();
        if (state == STATE_ERROR_ENGINE_INIT_FAIL
                || state == STATE_ERROR_ENGINE_NOT_FOUND) {
            return;
        }
        sVolumes.clear();
        // Drops any text left over from a session that ended before its last piece arrived.
        mResultText.setLength(0);
        // mRecognizerListener is set by a field initializer that runs after the base constructor,
        // where init is called, so the listener is handed over here and not in init.
        mRecognizer.startListening(mRecognizerListener, "vsearch", null, null);
        updateState(STATE_LISTENING);
    }

    @Override
    public void stopRecording() {
        int state = getState();
        if (state == STATE_ERROR_ENGINE_INIT_FAIL
                || state == STATE_ERROR_ENGINE_NOT_FOUND) {
            return;
        }
        mRecognizer.stopListening();
        // Set directly, so no state callback fires for this stop.
        setState(STATE_IDLE);
    }

    @Override
    public boolean init(Context context) {
        boolean success = false;
        try {
            // This runs from the IRecorderImpl constructor, before this class's field
            // initializers. Only mRecognizer is assigned here, and it has no initializer that
            // could overwrite it afterwards.
            mRecognizer = SpeechRecognizer.createRecognizer("appid=" + APP_ID);
            mRecognizer.setSampleRate(SpeechConfig.RATE.rate8k);
            mRecognizer.setRecordInterval(sRecordInterval);
            setState(STATE_IDLE);
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
            // After this state, start, stop and release all skip the recognizer.
            updateState(STATE_ERROR_ENGINE_INIT_FAIL);
        }
        return success;
    }

    @Override
    public void release() {
        int state = getState();
        if (state != STATE_ERROR_ENGINE_INIT_FAIL
                && state != STATE_ERROR_ENGINE_NOT_FOUND) {
            mRecognizer.cancel();
            mRecognizer.destory();
        }
        super.release();
    }

    private final RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBufferReceived(byte[] buffer, int volume) {
            LogHelper.d(TAG, "onBufferReceived");
            if (volume > mMaxVolume) {
                mMaxVolume = volume;
            }
            mCurrentVolume = volume;
            // Stored as a float for calculateWeightVolumn, which puts every value of 10 or more
            // into its top bucket.
            sVolumes.add((float) volume);
            onVolumeChange(volume);
        }

        @Override
        public void onResults(ArrayList<RecognizerResult> recResult, boolean isLast) {
            LogHelper.d(TAG, "onResults");
            for (RecognizerResult recognizerResult : recResult) {
                mResultText.append(recognizerResult.text);
            }
            // Only the last piece completes the recognition.
            if (!isLast) {
                return;
            }
            List<String> result = new ArrayList<String>();
            result.add(mResultText.toString());
            mResultText.setLength(0);
            // Weighted bucket level of this session's volume samples, not scaled by the dB factor.
            RecordResult recordResult = new RecordResult(result, calculateWeightVolumn());
            onRecordResult(recordResult);
        }

        @Override
        public void onEnd(SpeechError error) {
            LogHelper.d(TAG, "onEnd");
            // A non-null error posts an error state; null means a normal end and posts IDLE.
            if (error != null) {
                int state = STATE_ERROR_TIME_OUT;
                // Only these two codes map to the network error, and every other code is reported
                // as a time-out.
                if (error.getErrorCode() == 10214
                        || error.getErrorCode() == 10114) {
                    state = STATE_ERROR_NET_WORK;
                }
                updateState(state);
            } else {
                // onRecordResult also posts IDLE, so a successful session can post IDLE twice.
                updateState(STATE_IDLE);
            }

        }

        @Override
        public void onCancel() {
            LogHelper.d(TAG, "onCancel");
        }

        @Override
        public void onBeginOfSpeech() {
            LogHelper.d(TAG, "onBeginOfSpeech");
            updateState(STATE_RECORDING);
        }

        @Override
        public void onEndOfSpeech() {
            LogHelper.d(TAG, "onEndOfSpeech");
            updateState(STATE_RECOGNIZING);
        }
    };

}
