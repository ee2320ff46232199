/*
 * Callback interface through which TTS engines report their actions. The engines here report play,
 * stop, pause, speech completion and changes to language, pitch and rate, usually at the time of
 * the call rather than once the engine has acted.
 */
package com.easy.launcher.tts;

import java.util.Locale;

/**
 * TTS功能事件回调。
 * 
 * 包括onInit()、onPlay()、onStop()、onPause()、onDestory()、onSpeakComplete()、onChangeSpeechLanguage()、<br/>
 * onChangeSpeechPitch()、onChangeSpeechRate()
 */
public interface TTSActionListener {

	public void onInit();

	public void onPlay(String text, boolean isQueueAddMode);

	public void onStop();

	public void onPause();

	public void onDestory();

	public void onSpeakComplete();

	public void onChangeSpeechLanguage(Locale locale);

	public void onChangeSpeechPitch(float pitch);

	public void onChangeSpeechRate(float rate);

}
