/*
 * Wraps the app's default shared preferences in typed getters and setters, one key per setting,
 * each with a fixed default returned until a value is stored. init must be called with a context
 * before getInstance is used, because getInstance only returns what init created. Each setter
 * writes its single key and commits before returning.
 */
package com.easy.launcher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class maintains the app settings kept in the default shared
 * preferences.
 * 
 * 
 */
public class ConfigureManager {

	/**
	 * Null until init runs, so getInstance returns null before that.
	 */
	private static ConfigureManager sInstance;

	/**
	 * Comes from the context passed to the first init call; later init calls with another context
	 * reuse it.
	 */
	private final SharedPreferences mSettings;

	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_SHAKE_SPEED = "shake_speed";

	private static final String KEY_AUTO_START = "auto_start";
	private static final String KEY_AUTO_LISTEN = "auto_listen";
	private static final String KEY_SHAKABLE = "shakable";
	private static final String KEY_SHOW_NOTIFICATION = "show_notification";
	private static final String KEY_CAR_MODE_ON = "car_mode";

	private static final String KEY_INCALL_RINGTONE_TIMEOUT = "incall_ringtone_timeout";
	private static final String KEY_INCALL_VOICE_TIMEOUT = "incall_voice_timeout";

	private static final String KEY_INSMS_RINGTONE_TIMEOUT = "insms_ringtone_timeout";
	private static final String KEY_VOICE_SERVER = "voice_server";
	private static final String KEY_EVER_ADJUST_MEDIA_VOLUME = "ever_adjust_media_volume";

	/**
	 * Returned by getVoiceServer until setVoiceServer stores a value.
	 */
	public static final String DEFAULT_VOICE_SERVER = "http://voice-server.example";
	/**
	 * Bounds for the timeout settings; the setters in this class store values as given without
	 * checking them.
	 */
	public static final int MIN_TIMEOUT_VALUE = 5000;
	public static final int MAX_TIMEOUT_VALUE = 30000;
	/**
	 * Fallback for all three timeout getters.
	 */
	public static final int DEFAULT_TIMEOUT_VALUE = 10000;
	/**
	 * The stored shake speed is a float, and getShakeSpeed widens this int default to 3.0f, equal
	 * to AccelerometerManager.SPEED_MIN.
	 */
	public static final int DEFAULT_SHAKE_SPEED = 3;

	/**
	 * Creates the instance only on the first call; later calls return it and ignore their context.
	 */
	public static ConfigureManager init(Context context) {

		if (sInstance == null) {
			sInstance = new ConfigureManager(context);
		}

		return sInstance;
	}

	/**
	 * Get instance
	 * 
	 * @return {@link ConfigureManager}
	 */
	public static ConfigureManager getInstance() {
		return sInstance;
	}

	private ConfigureManager(Context context) {
		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isFirstLaunch() {
		// Defaults to true, so a device with no stored value counts as a first launch until
		// setFirstLaunch(false) is written.
		return mSettings.getBoolean(KEY_FIRST_LAUNCH, true);
	}

	public void setFirstLaunch(boolean isFirstLaunch) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_FIRST_LAUNCH, isFirstLaunch);
		// commit writes synchronously and returns a success flag that is not checked here; every
		// setter follows the same pattern.
		editor.commit();
	}

	public boolean hasSetShakeSpeed() {
		// True only after setShakeSpeed has stored a value, so the default of 3 can be told apart
		// from a chosen speed.
		return mSettings.contains(KEY_SHAKE_SPEED);
	}

	public float getShakeSpeed() {
		return mSettings.getFloat(KEY_SHAKE_SPEED, DEFAULT_SHAKE_SPEED);
	}

	public void setShakeSpeed(float speed) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putFloat(KEY_SHAKE_SPEED, speed);
		editor.commit();
	}

	public boolean isAutoStart() {
		// Auto start and notifications default to true, while auto listen, shakable and car mode
		// default to false.
		return mSettings.getBoolean(KEY_AUTO_START, true);
	}

	public void setAutoStart(boolean autoStart) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_AUTO_START, autoStart);
		editor.commit();
	}

	public boolean isAutoListen() {
		return mSettings.getBoolean(KEY_AUTO_LISTEN, false);
	}

	public void setAutoListen(boolean autoListen) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_AUTO_LISTEN, autoListen);
		editor.commit();
	}

	public boolean isShakable() {
		return mSettings.getBoolean(KEY_SHAKABLE, false);
	}

	public void setShakable(boolean shakable) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_SHAKABLE, shakable);
		editor.commit();
	}

	public boolean isShowNotification() {
		return mSettings.getBoolean(KEY_SHOW_NOTIFICATION, true);
	}

	public void setShowNotification(boolean showNotification) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_SHOW_NOTIFICATION, showNotification);
		editor.commit();
	}

	public boolean isCarModeOn() {
		return mSettings.getBoolean(KEY_CAR_MODE_ON, false);
	}

	public void setCarModeOn(boolean carModeOn) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_CAR_MODE_ON, carModeOn);
		editor.commit();
	}

	public long getInCallRingtoneTimeout() {
		// Each of the three timeout getters falls back to DEFAULT_TIMEOUT_VALUE, 10000, when no
		// value is stored.
		return mSettings.getLong(KEY_INCALL_RINGTONE_TIMEOUT, DEFAULT_TIMEOUT_VALUE);
	}

	public void setIncallRingtoneTimeout(long dealayTime) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(KEY_INCALL_RINGTONE_TIMEOUT, dealayTime);
		editor.commit();
	}

	public long getInCallVoiceTimeout() {
		return mSettings.getLong(KEY_INCALL_VOICE_TIMEOUT, DEFAULT_TIMEOUT_VALUE);
	}

	public void setIncallVoiceTimeout(long dealayTime) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(KEY_INCALL_VOICE_TIMEOUT, dealayTime);
		editor.commit();
	}

	public long getInsmsRingtoneTimeout() {
		return mSettings.getLong(KEY_INSMS_RINGTONE_TIMEOUT, DEFAULT_TIMEOUT_VALUE);
	}

	public void setInsmsRingtoneTimeout(long dealayTime) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(KEY_INSMS_RINGTONE_TIMEOUT, dealayTime);
		editor.commit();
	}

	public String getVoiceServer() {
		return mSettings.getString(KEY_VOICE_SERVER, DEFAULT_VOICE_SERVER);
	}

	public void setVoiceServer(String voiceServier) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(KEY_VOICE_SERVER, voiceServier);
		editor.commit();
	}

	public boolean isEverAdjustMediaVolume() {
		// Stays false until setEverAdjustMediaVolume(true) is written.
		return mSettings.getBoolean(KEY_EVER_ADJUST_MEDIA_VOLUME, false);
	}

	public void setEverAdjustMediaVolume(boolean adjust) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(KEY_EVER_ADJUST_MEDIA_VOLUME, adjust);
		editor.commit();
	}
}
