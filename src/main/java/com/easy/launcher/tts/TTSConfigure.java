/*
 * Stores the text-to-speech settings (pitch, speech rate, language and an enabled flag) in the
 * app's default SharedPreferences, behind one lazily created shared instance. init must run before
 * getInstance, which returns null until then. Each getter falls back to a default when its key has
 * never been written, and each setter writes synchronously with commit.
 */
package com.easy.launcher.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TTSConfigure {
	
	private final String KEY_TTS_PITCH = "keyTTSPitch";
	private final String KEY_TTS_SPEECH_RATE = "keyTTSSpeechRate";
	private final String KEY_TTS_LANGUAGE = "keyTTSLanguage";
	private final String VALUE_DEFAULT_TTS_LANGUAGE = "English";
	
	private static final float VALUE_DEFAULT_TTS_PITCH = 1.0f;
	private static final float VALUE_DEFAULT_TTS_SPEECH_RATE = 1.0f;
	
	/**
	 * Public upper bounds for callers building pitch and rate controls; the setters here store any
	 * value without checking against them.
	 */
	public static final float MAX_TTS_PITCH = 2.0f;
	public static final float MAX_TTS_SPEECH_RATE = 2.0f;
	
	private static TTSConfigure sInstance;
	
	private final SharedPreferences mSetting;
	
	private TTSConfigure(Context context) {
		mSetting = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Only the first call's context builds the instance; later calls ignore their context and
	 * return the existing one.
	 */
	public static TTSConfigure init(Context context) {
		if (sInstance == null) {
			sInstance = new TTSConfigure(context);
		}
		return sInstance;
	}
	
	public static TTSConfigure getInstance() {
		return sInstance;
	}
	
	public float getTTSPitch() {
		return mSetting.getFloat(KEY_TTS_PITCH, VALUE_DEFAULT_TTS_PITCH);
	}
	
	/**
	 * Returns commit's result, so false means the value was not saved.
	 */
	public boolean setTTSPitch(float pitch) {
		return mSetting.edit().putFloat(KEY_TTS_PITCH, pitch).commit();
	}
	
	public float getTTSSpeechRate() {
		return mSetting.getFloat(KEY_TTS_SPEECH_RATE, VALUE_DEFAULT_TTS_SPEECH_RATE);
	}
	
	public boolean setTTSSpeechRate(float speechRate) {
		return mSetting.edit().putFloat(KEY_TTS_SPEECH_RATE, speechRate).commit();
	}
	
	public String getTTSLanguage() {
		return mSetting.getString(KEY_TTS_LANGUAGE, VALUE_DEFAULT_TTS_LANGUAGE);
	}
	
	public boolean setTTSLanguage(String language) {
		return mSetting.edit().putString(KEY_TTS_LANGUAGE, language).commit();
	}
	
	private final String KEY_ENABLE_TTS = "tts_enable";
	
	public boolean isTTSEnable() {
		// Speech counts as enabled until the flag is explicitly written false.
		return mSetting.getBoolean(KEY_ENABLE_TTS, true);
	}
	
	public void setTTSEnable(boolean enable) {
		SharedPreferences.Editor prefsEditor = mSetting.edit();
		prefsEditor.putBoolean(KEY_ENABLE_TTS, enable);
		prefsEditor.commit();
	}
}
