/*
 * Drives the platform SpeechRecognizer as one speech backend. init checks that a listed
 * voice-search package is installed, creates the recognizer and attaches a listener that turns its
 * callbacks into state codes, volume updates and a RecordResult. startRecording sends an en-US
 * web-search recognition intent, and stopRecording or release end the session. Volume samples go
 * into the shared sVolumes list, which is cleared at each start; the average of the positive
 * samples, divided by the dB factor, becomes the result volume. After either init error state,
 * start and stop return at once, because mRecognizer may not have been set up on those paths.
 */
package com.easy.launcher.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.easy.launcher.commands.model.RecordResult;
import com.easy.launcher.utils.ApkUtil;
import com.easy.launcher.utils.LogHelper;

import java.util.ArrayList;

public class GoogleRecorder extends IRecorderImpl {

    public static final String GOOGLE_VOICE_PACKAGES_22 = "com.google.android.voicesearch";
    public static final String GOOGLE_VOICE_PACKAGES_21 = "com.google.android.voicesearch.x";

    /**
     * Checked in order by isVoiceEngineExist, and any one of them being installed is enough.
     */
    public static final String[] GOOGLE_VOICE_PACKAGES = {
            GOOGLE_VOICE_PACKAGES_22, GOOGLE_VOICE_PACKAGES_21
    };

    private final String TAG = GoogleRecorder.class.getSimpleName();
    private SpeechRecognizer mRecognizer;

    /**
     * Latest rmsdB from onRmsChanged, kept raw and possibly negative; getCurrentVolume scales it.
     */
    private float mVolume;
    private float mMaxVolume = 0f;

    public GoogleRecorder(Context context) {
        super(context);
    }

    @Override
    public float getCurrentVolume() {
        // Magnitude of the last rmsdB over the factor of 7, so -3.5 and 3.5 both give 0.5.
        return Math.abs(mVolume) / sRangToDBVolumnFctor;
    }

    @Override
    public void startRecording() {
        int state = getState();
        if (state == STATE_ERROR_ENGINE_INIT_FAIL
                || state == STATE_ERROR_ENGINE_NOT_FOUND) {
            return;
        }
        // The list is shared by every recorder, so clearing it here makes the average at onResults
        // cover only this session.
        sVolumes.clear();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        // Returns without waiting; progress arrives through the listener set in init.
        mRecognizer.startListening(intent);
        // Posted through the handler, so listeners see LISTENING only after this call returns;
        // onReadyForSpeech posts it again later.
        updateState(STATE_LISTENING);
    }

    /**
     * Returns true as soon as one listed package is installed, and false if none is.
     */
    public boolean isVoiceEngineExist(Context context) {
        boolean exist = false;
        for (int i = 0; i < GOOGLE_VOICE_PACKAGES.length; i++) {
            if (ApkUtil.isInstalled(context, GOOGLE_VOICE_PACKAGES[i])) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    @Override
    public void stopRecording() {
        int state = getState();
        if (state == STATE_ERROR_ENGINE_INIT_FAIL
                || state == STATE_ERROR_ENGINE_NOT_FOUND) {
            return;
        }
        mRecognizer.stopListening();
        // Set directly rather than posted, so no state callback fires for this stop.
        setState(STATE_IDLE);
    }

    @Override
    public boolean init(Context context) {
        boolean success = false;
        // Without an installed package no recognizer is created and the state becomes
        // ENGINE_NOT_FOUND.
        if (isVoiceEngineExist(context)) {
            try {
                mRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
                mRecognizer.setRecognitionListener(new RecognitionListener() {

                    @Override
                    public void onRmsChanged(float rmsdB) {
                        if (rmsdB > mMaxVolume) {
                            mMaxVolume = rmsdB;
                        }
                        mVolume = rmsdB;
                        // Every sample is kept, negative ones included; calculateAverageVolume
                        // later skips any that are not above zero.
                        sVolumes.add(rmsdB);
                        onVolumeChange(rmsdB);
                    }

                    @Override
                    public void onResults(Bundle results) {
                        LogHelper.d(TAG, "onResults");
                        ArrayList<String> result = results
                                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        // Positive samples averaged, then divided by 7: samples -2, 4 and 6
                        // average to 5 and give about 0.71.
                        RecordResult recordResult = new RecordResult(result,
                                calculateAverageVolume() / sRangToDBVolumnFctor);
                        onRecordResult(recordResult);
                    }

                    @Override
                    public void onReadyForSpeech(Bundle params) {
                        LogHelper.d(TAG, "onReadyForSpeech");
                        updateState(STATE_LISTENING);
                    }

                    @Override
                    public void onPartialResults(Bundle partialResults) {
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {
                    }

                    @Override
                    public void onError(int error) {
                        LogHelper.d(TAG, "onError() :: error = " + error);
                        // Any error code not matched below stays a time-out.
                        int errorState = STATE_ERROR_TIME_OUT;
                        switch (error) {
                            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                                errorState = STATE_ERROR_TIME_OUT;
                                break;
                            case SpeechRecognizer.ERROR_NO_MATCH:
                                errorState = STATE_ERROR_NO_MATCH_RESULT;
                                break;
                            case SpeechRecognizer.ERROR_NETWORK:
                            // Network and server failures both fall through to the same network
                            // error state.
                            case SpeechRecognizer.ERROR_SERVER:
                                errorState = STATE_ERROR_NET_WORK;
                                break;
                            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                                errorState = STATE_ERROR_NO_SPEECH;
                                break;
                            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                                errorState = STATE_ERROR_RECOGNIZER_BUSY;
                                break;
                        }
                        updateState(errorState);
                    }

                    @Override
                    public void onEndOfSpeech() {
                        LogHelper.d(TAG, "onEndOfSpeech()");
                        updateState(STATE_RECOGNIZING);
                    }

                    @Override
                    public void onBufferReceived(byte[] buffer) {
                    }

                    @Override
                    public void onBeginningOfSpeech() {
                        LogHelper.d(TAG, "onBeginningOfSpeech");
                        updateState(STATE_RECORDING);
                    }
                });
                // Set directly, so construction does not post a state callback.
                setState(STATE_IDLE);
                success = true;
            } catch (Throwable e) {
                e.printStackTrace();
                updateState(STATE_ERROR_ENGINE_INIT_FAIL);
            }
        } else {
            updateState(STATE_ERROR_ENGINE_NOT_FOUND);
        }
        return success;
    }

    @Override
    public void release() {
        int state = getState();
        if (state != STATE_ERROR_ENGINE_INIT_FAIL
                && state != STATE_ERROR_ENGINE_NOT_FOUND) {
            if (mRecognizer != null) {
                // Skipped after an init error state; mRecognizer is destroyed, which unbinds the
                // recognition service, and dropped, so a second call does nothing here.
                mRecognizer.cancel();
                mRecognizer.stopListening();
                mRecognizer.destroy();
                mRecognizer = null;
            }
        }
        // The base release posts IDLE, and it runs even after an init error.
        super.release();
    }
}
