/*
 * Base class for text-to-speech engines, plus a process-wide singleton that picks a concrete
 * engine from the saved language. A saved language of exactly "Chinese" yields ChineseTTSEngine,
 * and any other value yields ForeignTTSEngine. Subclasses supply initialization, playback,
 * teardown and setting changes, reporting readiness through an OnTTSInitListener and
 * isInitSuccess. destroy tears down the current engine and clears the singleton, so the next
 * getTTSEngine call picks an engine again from whatever language is saved by then.
 * detectTextLanguage is a separate static check that classifies text as Chinese or English.
 */
package com.easy.launcher.tts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TTSEngine {
    
    public static final String TTS_LANGUAGE_FRENCH = "French";
    public static final String TTS_LANGUAGE_SPANISH = "Spanish";
    public static final String TTS_LANGUAGE_ITALIAN = "Italian";
    public static final String TTS_LANGUAGE_GERMAN = "German";
    public static final String TTS_LANGUAGE_ENGLISH = "English";
    public static final String TTS_LANGUAGE_CHINESE = "Chinese";
    public static final String TTS_DATA_PACKAGE_NAME = "com.svox.langpack.installer";
    public static final int INIT_STATUS_SUCCESS = 0x00000000;
    /**
     * As a signed int this is -1, distinct from the zero success value.
     */
    public static final int INIT_STATUS_ERROR = 0xffffffff;
    public static final String TTS_ENGINE_FOREIGN = "Foreign";
    public static final String TTS_ENGINE_CHINESE = "Chinese";
    private static final String TAG = TTSEngine.class.getSimpleName();
    private static TTSEngine sTTSEngine;
    private final Context mContext;
    public int mInitStatus;
    public OnTTSInitListener mOnTTSInitListener;
    public TTSActionListener mActionListener;
    
    public TTSEngine(Context context) {
        // Every engine starts in the error state until a subclass records a successful start.
        mInitStatus = INIT_STATUS_ERROR;
        mContext = context;
        TTSConfigure.init(context);
    }
    
    public Context getContext() {
        return mContext;
    }
    
    /**
     * The engine type is fixed when the singleton is first built; changing the saved language
     * later has no effect here until destroy clears it.
     */
    public static TTSEngine getTTSEngine(Context context) {
        if (sTTSEngine == null) {
            TTSConfigure.init(context);
            final String laugnage = TTSConfigure.getInstance().getTTSLanguage();
            final boolean isChinese = isLanguageBelongChineseEngine(laugnage);
            sTTSEngine = TTSEngine.decideTTSEngine(context, (isChinese ? TTS_ENGINE_CHINESE : TTS_ENGINE_FOREIGN));
        }
        return sTTSEngine;
    }
    
    /**
     * Returns null for an empty or unrecognized type; getTTSEngine only ever passes one of the two
     * known types.
     */
    private static TTSEngine decideTTSEngine(Context context, String type) {
        TTSEngine ttsEngine = null;
        if (!TextUtils.isEmpty(type)) {
            if (TTS_ENGINE_CHINESE.equals(type)) {
                ttsEngine = new ChineseTTSEngine(context);
            } else if (TTS_ENGINE_FOREIGN.equals(type)) {
                ttsEngine = new ForeignTTSEngine(context);
            }
        }
        return ttsEngine;
    }
    
    /**
     * Lets the current engine free its resources before dropping the reference, so a later
     * getTTSEngine builds a fresh one.
     */
    public static void destroy() {
        if (sTTSEngine != null) {
            sTTSEngine.destory();
            sTTSEngine = null;
        }
    }
    
    public abstract void init(OnTTSInitListener onTTSInitListener);
    
    public abstract boolean isInitSuccess();
    
    public abstract void checkTTS(Activity activity, int requestCode);
    
    public abstract boolean accept(String text);
    
    public abstract void play(String text, boolean isQueueAddMode);
    
    public abstract void pause();
    
    public abstract void stop();
    
    public abstract void destory();
    
    public abstract String getEngineName();
    
    public abstract void changeSpeechLanguage(String language);
    
    public abstract void changeSpeechRate(float speechRate);
    
    public abstract void changeSpeechPitch(float pitch);
    
    public void setTTSActionListener(TTSActionListener ttsActionListener) {
        mActionListener = ttsActionListener;
    }
    
    /**
     * Exact, case-sensitive match: "Chinese" is true, while "chinese", null or "" are false.
     */
    public static boolean isLanguageBelongChineseEngine(String language) {
        return TextUtils.isEmpty(language) ? false : language.equals(TTS_LANGUAGE_CHINESE);
    }
    
    public static DetectLanguageEnum detectTextLanguage(String sampleText) {
        DetectLanguageEnum dle;
        if (TextUtils.isEmpty(sampleText)) {
            dle = DetectLanguageEnum.DETECT_LANGUAGE_UNKNOW;
        } else {
            // any CJK ideograph marks the text as Chinese
            final Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
            final Matcher m = p.matcher(sampleText);
            // One match anywhere is enough: "hi 你好" is Chinese, while "123" or "hello" fall to
            // English.
            dle = (m.find() ? DetectLanguageEnum.DETECT_LANGUAGE_CHINESE : DetectLanguageEnum.DETECT_LANGUAGE_ENGLISH);
        }
        return dle;
    }
    
    public interface OnTTSInitListener {
        
        void onInit(int status);
    }
}
