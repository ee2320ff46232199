package com.easy.launcher.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.easy.launcher.R;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.ToastUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Wraps Android TextToSpeech for non-Chinese speech. init creates the engine, which reports later
 * through onInit. That callback applies pitch, rate and language from TTSConfigure, hooks
 * utterance completion, records the status and passes it to the last stored init listener. Each
 * operation acts at once if init succeeded; otherwise it calls init with a one-shot listener that
 * applies the operation after success. The action listener is told at once in both cases. destory
 * stops the engine and shuts it down.
 */
public class ForeignTTSEngine extends TTSEngine {

    private final String TAG = ForeignTTSEngine.class.getSimpleName();

    /**
     * Sent with every utterance; Android reports completion only for utterances that carry an id,
     * so one shared id makes every utterance report.
     */
    private final String READ_PARAM_ID = "idTextSpeech";

    /**
     * The status of an engine made but not yet initialised: neither SUCCESS nor ERROR.
     */
    private static final int INIT_STATUS_PENDING = 1;

    private TextToSpeech mTTSEngineForeign;
    private HashMap<String, String> mForeignParams = null;

    private final TextToSpeech.OnInitListener mOnInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {

            LogHelper.d(TAG, "OnInitListener :: status = " + status);

            // The engine can already have been cleared by destory when this callback arrives.
            if (status == TextToSpeech.SUCCESS && mTTSEngineForeign != null) {
                {
                    // appy configure
                    final float pitch = TTSConfigure.getInstance().getTTSPitch();
                    final float rate = TTSConfigure.getInstance().getTTSSpeechRate();
                    mTTSEngineForeign.setPitch(pitch);
                    mTTSEngineForeign.setSpeechRate(rate);
                }

                // set listener
                int result = mTTSEngineForeign.setOnUtteranceCompletedListener(mForeignOnUtteranceCompletedListener);

                LogHelper.d(TAG, "setOnUtteranceCompletedListener :: result = " + result);

                // 获取当前的语音语言，并应用
                final String LANGUAGE = TTSConfigure.getInstance().getTTSLanguage();
                final Locale locale = getMatchLocale(LANGUAGE);
                mTTSEngineForeign.setLanguage(locale);

            }

            // Any other status leaves mInitStatus unchanged.
            if (status == TextToSpeech.SUCCESS) {
                mInitStatus = TextToSpeech.SUCCESS;
            } else if (status == TextToSpeech.ERROR) {
                mInitStatus = TextToSpeech.ERROR;
            }

            // Only the listener from the latest init runs. For example, play followed by
            // changeSpeechPitch before onInit applies only the pitch, and the text is never
            // spoken.
            if (mOnTTSInitListener != null) {
                mOnTTSInitListener.onInit(mInitStatus);
            }

        }
    };

    private final TextToSpeech.OnUtteranceCompletedListener mForeignOnUtteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener() {
        @Override
        public void onUtteranceCompleted(String utteranceId) {
            if (mActionListener != null) {
                mActionListener.onSpeakComplete();
            }
        }
    };

    public ForeignTTSEngine(Context ctx) {
        super(ctx);
    }

    @Override
    public String getEngineName() {
        return TTS_ENGINE_FOREIGN;
    }

    /**
     * Sets the action listener from the base class that every operation reports to.
     */
    public void setActionRunListener(TTSActionListener l) {
        mActionListener = l;
    }

    @Override
    public boolean accept(String lang) {
        return lang.equals(TTS_ENGINE_FOREIGN);
    }

    @Override
    public void init(OnTTSInitListener listener) {
        mOnTTSInitListener = listener;

        // Rebuilt on every init, even when the existing engine is kept.
        mForeignParams = new HashMap<String, String>();
        mForeignParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, READ_PARAM_ID);

        // An engine still initialising is kept; a new one is made only when none exists or the
        // last init failed, and it stays pending until its onInit.
        if (mTTSEngineForeign == null || mInitStatus == TextToSpeech.ERROR) {
            mInitStatus = INIT_STATUS_PENDING;
            // Returns at once; the status arrives later in mOnInitListener.
            mTTSEngineForeign = new TextToSpeech(getContext(), mOnInitListener);
        }
    }

    @Override
    public boolean isInitSuccess() {
        return (mTTSEngineForeign != null && mInitStatus == TextToSpeech.SUCCESS) ? true : false;
    }

    @Override
    public void destory() {
        try {
            // A pending or failed engine holds its service binding too.
            if (mTTSEngineForeign != null) {
                // Removed first so no completion reaches the action listener during teardown.
                mTTSEngineForeign.setOnUtteranceCompletedListener(null);
                mTTSEngineForeign.stop();
                mTTSEngineForeign.shutdown();
                // Cleared so the next init builds a new engine.
                mTTSEngineForeign = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (isInitSuccess()) {
            mTTSEngineForeign.stop();
        }

        // Reports onPause even when nothing was speaking or the engine was not ready.
        if (mActionListener != null) {
            mActionListener.onPause();
        }
    }

    private void speakText(final String text, final boolean isQueueAddMode) {
        final int queueMode = isQueueAddMode ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH;
        // The params carry the utterance id, so this utterance reports completion.
        mTTSEngineForeign.speak(text, queueMode, mForeignParams);
    }

    @Override
    public void play(final String text, final boolean isQueueAddMode) {

        if (isInitSuccess()) {
            speakText(text, isQueueAddMode);
        } else {
            // If an engine is still pending, init keeps it and only swaps the listener; the text
            // is spoken from onInit, and only if it succeeds.
            init(new OnTTSInitListener() {
                @Override
                public void onInit(int code) {
                    if (code == TextToSpeech.SUCCESS) {
                        speakText(text, isQueueAddMode);
                    }
                }
            });
        }

        // Reported at once, before deferred speech starts, and even if init later fails.
        if (mActionListener != null) {
            mActionListener.onPlay(text, isQueueAddMode);
        }
    }

    @Override
    public void stop() {
        if (isInitSuccess()) {
            mTTSEngineForeign.stop();
        }

        if (mActionListener != null) {
            mActionListener.onStop();
        }
    }

    @Override
    public void changeSpeechLanguage(final String lang) {
        // Computed once, so both branches and the listener use the same locale.
        final Locale locale = getMatchLocale(lang);

        if (isInitSuccess()) {
            mTTSEngineForeign.setLanguage(locale);
        } else {
            init(new OnTTSInitListener() {
                @Override
                public void onInit(int code) {
                    if (code == TextToSpeech.SUCCESS) {
                        mTTSEngineForeign.setLanguage(locale);
                    }
                }
            });
        }

        if (mActionListener != null) {
            mActionListener.onChangeSpeechLanguage(locale);
        }
    }

    /**
     * get match foreign language according different language code
     * 
     * @param lang
     *            language code
     * @return return match language format is Locale
     */
    public static Locale getMatchLocale(String lang) {
        // 获取当前的语音语言，并应用
        // Unknown names fall back to US English; for example "Spanish" gives Locale("spa", "ESP")
        // and "Dutch" gives Locale.US. A null name throws.
        Locale locale = Locale.US;
        if (lang.equals(TTS_LANGUAGE_ENGLISH)) {
            locale = Locale.US;
        } else if (lang.equals(TTS_LANGUAGE_FRENCH)) {
            locale = Locale.FRANCE;
        } else if (lang.equals(TTS_LANGUAGE_GERMAN)) {
            locale = Locale.GERMAN;
        } else if (lang.equals(TTS_LANGUAGE_ITALIAN)) {
            locale = Locale.ITALIAN;
        } else if (lang.equals(TTS_LANGUAGE_SPANISH)) {
            locale = new Locale("spa", "ESP");
        } else {
            locale = Locale.US;
        }

        return locale;
    }

    @Override
    public void changeSpeechPitch(final float pitch) {

        if (isInitSuccess()) {
            mTTSEngineForeign.setPitch(pitch);
        } else {
            // Deferred in the same way as play: the pitch is applied only if this is still the
            // latest init listener when the engine succeeds.
            init(new OnTTSInitListener() {
                @Override
                public void onInit(int code) {
                    if (code == TextToSpeech.SUCCESS) {
                        mTTSEngineForeign.setPitch(pitch);
                    }
                }
            });
        }

        if (mActionListener != null) {
            mActionListener.onChangeSpeechPitch(pitch);
        }
    }

    @Override
    public void changeSpeechRate(final float rate) {

        if (isInitSuccess()) {
            mTTSEngineForeign.setSpeechRate(rate);
        } else {
            init(new OnTTSInitListener() {
                @Override
                public void onInit(int code) {
                    if (code == TextToSpeech.SUCCESS) {
                        mTTSEngineForeign.setSpeechRate(rate);
                    }
                }
            });
        }

        // Reported at once, even if the deferred rate is never applied.
        if (mActionListener != null) {
            mActionListener.onChangeSpeechRate(rate);
        }
    }

    @Override
    public void checkTTS(Activity ctx, int reqCode) {
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The check result comes back to the activity's onActivityResult with reqCode. If no
            // activity handles the action, the start call throws, and a toast is shown instead.
            ctx.startActivityForResult(checkIntent, reqCode);
        } catch (Exception e) {
            e.printStackTrace();
            // special process for no foreign language package.
            ToastUtil.showToast(ctx, R.string.tts_not_found, false);
        }
    }

}
