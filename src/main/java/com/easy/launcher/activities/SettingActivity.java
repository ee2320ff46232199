/*
 * Settings screen built from an XML preference resource, plus a test category added in code only
 * when LogHelper reports a debug build. onCreate inflates the XML and wires a listener to each
 * preference. onResume rereads ConfigureManager and TTSConfigure so checkbox and enabled states
 * match the stored config each time the screen appears. Clicks go through one key-based dispatcher
 * that writes config, starts or stops ShakeService, shows or hides the notification, or opens
 * seek-bar dialogs for music volume and TTS pitch and rate. Turning shake on with no saved shake
 * speed detours through SensitivitySettingActivity, whose result decides the final shake state.
 */
package com.easy.launcher.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.commands.web.VoiceWebClient;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.manage.NotificationUtil;
import com.easy.launcher.services.ShakeService;
import com.easy.launcher.tts.TTSConfigure;
import com.easy.launcher.tts.TTSEngine;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.utils.VoiceServerTester;
import com.easy.launcher.view.CustomAlertDialog;

public class SettingActivity extends PreferenceActivity implements OnPreferenceClickListener {

    /**
     * Shared config singleton, fetched in onCreate before initValue first reads it in onResume.
     */
    private ConfigureManager mConfigManager;
    private CheckBoxPreference mAutoStartPref;
    private CheckBoxPreference mAutoListenPref;
    private CheckBoxPreference mShakePref;
    private Preference mSensitivtyPref;
    private CheckBoxPreference mShowNotificationPref;
    private Preference mVersionPref;
    private Preference mContactUsPref;
    private Preference mSharePref;

    private Preference mTTSVolumePref;
    private CheckBoxPreference mTTSSwitcherPref;
    private Preference mTTSPitchPref;
    private Preference mTTSSpeedPref;

    /**
     * The three test preferences exist only in debug builds and stay null otherwise, so every use
     * of them sits behind the same LogHelper.isDebug() check.
     */
    private EditTextPreference mIpPref;
    private EditTextPreference mAPITestPref;
    private Preference mVoiceTestPref;
    /**
     * Initial text of the API test field, used only while no value is stored under its key.
     */
    private final String DEFAULT_COMMAMD = "{\"command\":101,\"args\":\"http://www.csdn.com\"}";

    /**
     * Identifies the SensitivitySettingActivity result in onActivityResult; both launch paths go
     * through startSensitivitySetting with this code.
     */
    private static final int REQUEST_CODE_SET_SENSITIVITY = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initContentView, because findPreference only searches the hierarchy this
        // call inflates.
        addPreferencesFromResource(R.xml.setting_preference);
        mConfigManager = ConfigureManager.getInstance();

        initContentView();
        // Runs after the XML is loaded, so the test category is appended after all XML-defined
        // preferences.
        initTestPreference();
    }

    /**
     * Builds the test category in code and attaches it to the root screen. The server address
     * field and command field use change listeners, while the server test entry shares the
     * activity's click dispatcher.
     */
    private void initTestPreference() {
        if (LogHelper.isDebug()) {
            PreferenceScreen root = this.getPreferenceScreen();
            PreferenceCategory testCategory = new PreferenceCategory(this);
            testCategory.setTitle(R.string.pref_category_test);
            root.addPreference(testCategory);

            mIpPref = new EditTextPreference(this);
            mIpPref.setDialogTitle(R.string.pref_title_ip_config);
            mIpPref.setKey(getString(R.string.pref_key_ip_config));
            mIpPref.setTitle(R.string.pref_title_ip_config);
            mIpPref.setSummary(R.string.pref_summary_ip_config);
            mIpPref.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
            testCategory.addPreference(mIpPref);

            mVoiceTestPref = new Preference(this);
            mVoiceTestPref.setKey(getString(R.string.pref_key_voice_server));
            mVoiceTestPref.setTitle(R.string.pref_title_voice_server);
            mVoiceTestPref.setSummary(R.string.pref_summary_voice_server);
            mVoiceTestPref.setOnPreferenceClickListener(this);
            testCategory.addPreference(mVoiceTestPref);

            mAPITestPref = new EditTextPreference(this);
            mAPITestPref.setDialogTitle(R.string.pref_title_api_test);
            mAPITestPref.setKey(getString(R.string.pref_key_api_test));
            mAPITestPref.setTitle(R.string.pref_title_api_test);
            mAPITestPref.setSummary(R.string.pref_summary_api_test);
            mAPITestPref.setDefaultValue(DEFAULT_COMMAMD);
            // Each accepted edit runs the command and is then stored, so the next edit opens with
            // the last command sent rather than the default.
            mAPITestPref.setOnPreferenceChangeListener(mTestOnPreferenceChangeListener);
            testCategory.addPreference(mAPITestPref);
        }
    }

    /**
     * Looks up each XML preference by its string key and attaches a listener. Every key must exist
     * in setting_preference with the cast type, since the results are cast and dereferenced at
     * once. The TTS switch alone uses a change listener, which gets the new value before it is
     * stored.
     */
    private void initContentView() {
        mAutoStartPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_auto_start));
        mAutoStartPref.setOnPreferenceClickListener(this);

        mAutoListenPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_auto_listen));
        mAutoListenPref.setOnPreferenceClickListener(this);

        mShakePref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_shake));
        mShakePref.setOnPreferenceClickListener(this);

        mSensitivtyPref = findPreference(getString(R.string.pref_key_sensitivity));
        mSensitivtyPref.setOnPreferenceClickListener(this);

        mShowNotificationPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_notification));
        mShowNotificationPref.setOnPreferenceClickListener(this);

        mVersionPref = findPreference(getString(R.string.pref_key_version));
        mVersionPref.setOnPreferenceClickListener(this);

        mContactUsPref = findPreference(getString(R.string.pref_key_contact_us));
        mContactUsPref.setOnPreferenceClickListener(this);

        mSharePref = findPreference(getString(R.string.pref_key_share));
        mSharePref.setOnPreferenceClickListener(this);

        mTTSVolumePref = findPreference(getString(R.string.pref_key_tts_volume));
        mTTSVolumePref.setOnPreferenceClickListener(this);

        mTTSSwitcherPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_tts_switcher));
        mTTSSwitcherPref.setOnPreferenceChangeListener(mTTSOnPreferenceChangeListener);

        mTTSPitchPref = findPreference(getString(R.string.pref_key_tts_pitch));
        mTTSPitchPref.setOnPreferenceClickListener(this);

        mTTSSpeedPref = findPreference(getString(R.string.pref_key_tts_speed));
        mTTSSpeedPref.setOnPreferenceClickListener(this);
    }

    @Override
    protected void onResume() {
        // Refreshing here rather than in onCreate means changes made in SensitivitySettingActivity
        // or elsewhere show up when the user returns.
        initValue();
        super.onResume();
    }

    private void initValue() {
        mAutoStartPref.setChecked(mConfigManager.isAutoStart());
        mAutoListenPref.setChecked(mConfigManager.isAutoListen());
        mShakePref.setChecked(mConfigManager.isShakable());
        // The sensitivity entry is usable only while shake is checked; onPreferenceClick keeps the
        // same rule when the box is toggled.
        mSensitivtyPref.setEnabled(mShakePref.isChecked());
        mShowNotificationPref.setChecked(mConfigManager.isShowNotification());

        mVersionPref.setSummary(BaseActivity.getVersionName(getBaseContext(), getPackageName()));

        if (LogHelper.isDebug()) {
            mIpPref.setSummary(mConfigManager.getVoiceServer());
            mIpPref.setText(mConfigManager.getVoiceServer());
        }

        // One flag drives the switch and the three TTS entries, matching what
        // mTTSOnPreferenceChangeListener does on a live toggle.
        boolean isTTSEnable = TTSConfigure.getInstance().isTTSEnable();
        mTTSSwitcherPref.setChecked(isTTSEnable);
        mTTSVolumePref.setEnabled(isTTSEnable);
        mTTSPitchPref.setEnabled(isTTSEnable);
        mTTSSpeedPref.setEnabled(isTTSEnable);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals(getString(R.string.pref_key_auto_start))) {
            CheckBoxPreference autoStartPref = (CheckBoxPreference) preference;
            mConfigManager.setAutoStart(autoStartPref.isChecked());
        } else if (key.equals(getString(R.string.pref_key_auto_listen))) {
            CheckBoxPreference autoListenPref = (CheckBoxPreference) preference;
            mConfigManager.setAutoListen(autoListenPref.isChecked());
        } else if (key.equals(getString(R.string.pref_key_shake))) {
            CheckBoxPreference shakePref = (CheckBoxPreference) preference;
            boolean isShakable = shakePref.isChecked();
            mConfigManager.setShakable(isShakable);
            mSensitivtyPref.setEnabled(isShakable);
            if (isShakable) {
                // With a saved speed the service starts at once. Without one, the user is sent to
                // set it first, and onActivityResult starts the service later.
                if (mConfigManager.hasSetShakeSpeed()) {
                    ShakeService.startService(getBaseContext());
                } else {
                    showSetSensitivityDialog();
                }
            } else {
                ShakeService.stopService(getBaseContext());
            }
        } else if (key.equals(getString(R.string.pref_key_sensitivity))) {
            startSensitivitySetting();
        } else if (key.equals(getString(R.string.pref_key_notification))) {
            CheckBoxPreference notificationPref = (CheckBoxPreference) preference;
            // The notification is shown or removed before the flag is saved; both use the same
            // isChecked() value.
            if (notificationPref.isChecked()) {
                NotificationUtil.showQuickLaunchNotification(getBaseContext());
            } else {
                NotificationUtil.dismissQuickLaunchNotification(getBaseContext());
            }
            mConfigManager.setShowNotification(notificationPref.isChecked());
        } else if (key.equals(getString(R.string.pref_key_contact_us))) {
            contactUs();
        } else if (key.equals(getString(R.string.pref_key_share))) {
            shareApp();
        } else if (key.equals(getString(R.string.pref_key_voice_server))) {
            VoiceServerTester.executeTestAsync(this);
        } else if (key.equals(getString(R.string.pref_key_tts_volume))) {
            showTTSVolumeDialog();
        } else if (key.equals(getString(R.string.pref_key_tts_pitch))) {
            showTTSPitchDialog();
        } else if (key.equals(getString(R.string.pref_key_tts_speed))) {
            showTTSSpeedDialog();
        }
        // Every click is reported as handled, including keys with no branch.
        return true;
    }

    /**
     * Shows a seek bar over the music stream's full range, from 0 to getStreamMaxVolume. The label
     * follows the bar live, but the volume only changes on OK. Cancel needs no listener because
     * nothing was changed before it.
     */
    private void showTTSVolumeDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.pref_title_tts_volume);
        View seekBarView = getLayoutInflater().inflate(R.layout.custom_seekbar, null);
        final TextView value = (TextView) seekBarView.findViewById(R.id.value);
        final SeekBar seekBar = (SeekBar) seekBarView.findViewById(R.id.seek_bar);

        final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int maxProgress = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        value.setText(String.valueOf(currentProgress));
        seekBar.setMax(maxProgress);
        seekBar.setProgress(currentProgress);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value.setText(String.valueOf(progress));
            }
        });

        builder.setCustomView(seekBarView);
        builder.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int progress = seekBar.getProgress();
                // FLAG_PLAY_SOUND makes the system play a feedback sound at the new level.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Lets the user preview and save a TTS pitch. Releasing the bar applies the pitch to the
     * engine and shows a test toast. OK stores it in TTSConfigure. Cancel, Back or an outside tap
     * reset the engine to the stored pitch, so only a saved choice outlasts the dialog.
     */
    private void showTTSPitchDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.pref_title_tts_pitch);
        View seekBarView = getLayoutInflater().inflate(R.layout.custom_seekbar, null);
        final TextView seekBarValue = (TextView) seekBarView.findViewById(R.id.value);
        final SeekBar pitchSeekBar = (SeekBar) seekBarView.findViewById(R.id.seek_bar);

        final TTSConfigure ttsConfigure = TTSConfigure.getInstance();
        // Maps the stored pitch to a bar position, for example 1.0 -> originProgress 10 ->
        // progress 9, and dragging to 14 gives (14 + 1) / 10 = 1.5.
        final int originProgress = (int) (ttsConfigure.getTTSPitch() * 10);
        seekBarValue.setText(String.valueOf(ttsConfigure.getTTSPitch()));
        // Progress 0..19 stands for a pitch of 0.1..2.0
        pitchSeekBar.setMax(19);
        pitchSeekBar.setProgress(originProgress - 1);
        final TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
        pitchSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same formula as the label and the OK button, so the pitch previewed is the pitch
                // that gets saved.
                float ttsPitch = (seekBar.getProgress() + 1) / 10.0f;
                ttsEngine.changeSpeechPitch(ttsPitch);
                ToastUtil.showToast(getBaseContext(), R.string.tts_config_test, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float ttsPitch = (seekBar.getProgress() + 1) / 10.0f;
                seekBarValue.setText(String.valueOf(ttsPitch));
            }
        });

        builder.setCustomView(seekBarView);
        builder.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                float ttsPitch = (pitchSeekBar.getProgress() + 1) / 10.0f;
                ttsConfigure.setTTSPitch(ttsPitch);
            }
        });
        builder.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on Cancel; the saved pitch itself was never changed.
                ttsEngine.changeSpeechPitch(ttsConfigure.getTTSPitch());
            }
        });
        // Back or a tap outside the dialog puts the saved pitch back as well.
        builder.show().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ttsEngine.changeSpeechPitch(ttsConfigure.getTTSPitch());
            }
        });
    }

    /**
     * Same preview, save and restore scheme as the pitch dialog, applied to speech rate. A stored
     * rate of 0.8 gives originProgress 8 and bar position 7, and position 19 maps back to 2.0.
     */
    private void showTTSSpeedDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.pref_title_tts_speed);
        View seekBarView = getLayoutInflater().inflate(R.layout.custom_seekbar, null);
        final TextView seekBarValue = (TextView) seekBarView.findViewById(R.id.value);
        final SeekBar speedSeekBar = (SeekBar) seekBarView.findViewById(R.id.seek_bar);

        final TTSConfigure ttsConfigure = TTSConfigure.getInstance();
        final int originProgress = (int) (ttsConfigure.getTTSSpeechRate() * 10);
        seekBarValue.setText(String.valueOf(ttsConfigure.getTTSSpeechRate()));
        // Progress 0..19 stands for a speech rate of 0.1..2.0
        speedSeekBar.setMax(19);
        speedSeekBar.setProgress(originProgress - 1);
        final TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
        speedSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float speechRate = (seekBar.getProgress() + 1) / 10.0f;
                ttsEngine.changeSpeechRate(speechRate);
                ToastUtil.showToast(getBaseContext(), R.string.tts_config_test, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the callback's progress argument; it equals seekBar.getProgress(), so the
                // label matches what OK would store.
                float speechRate = (progress + 1) / 10.0f;
                seekBarValue.setText(String.valueOf(speechRate));
            }
        });

        builder.setCustomView(seekBarView);
        builder.setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the rate; the engine already holds it from the last release of the bar.
                float speechRate = (speedSeekBar.getProgress() + 1) / 10.0f;
                ttsConfigure.setTTSSpeechRate(speechRate);
            }
        });
        builder.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ttsEngine.changeSpeechRate(ttsConfigure.getTTSSpeechRate());
            }
        });
        builder.show().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ttsEngine.changeSpeechRate(ttsConfigure.getTTSSpeechRate());
            }
        });
    }

    /**
     * Shown when shake is turned on before any shake speed has been saved.
     */
    private void showSetSensitivityDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.shake_require_title);
        builder.setMessage(R.string.shake_require_message);
        builder.setPositiveButton(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startSensitivitySetting();
            }
        });
        // Not cancelable and with only a confirm button, so the dialog can only be closed by going
        // on to the sensitivity screen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opened from the shake flow and from the sensitivity entry; either way onActivityResult
     * settles the shake state.
     */
    private void startSensitivitySetting() {
        Intent intent = new Intent(getBaseContext(), SensitivitySettingActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SET_SENSITIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SET_SENSITIVITY) {
            if (resultCode == RESULT_OK && mConfigManager.hasSetShakeSpeed()) {
                LogHelper.d(TAG, "Start Shake Service");
                mConfigManager.setShakable(true);
                mShakePref.setChecked(true);
                ShakeService.startService(getBaseContext());
            } else if (!mConfigManager.hasSetShakeSpeed()) {
                LogHelper.d(TAG, "Stop Shake Service");
                mConfigManager.setShakable(false);
                mShakePref.setChecked(false);
                ShakeService.stopService(getBaseContext());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a plain-text send intent with the address from the crash_report_email string filled in
     * as recipient.
     */
    private void contactUs() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String[] tos = {
                getString(R.string.crash_report_email)
            };
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share_title format takes the app name once, share_body takes it twice;
     * BaseActivity.shareApp sends both.
     */
    private void shareApp() {
        String appName = BaseActivity.getAppName(this, getPackageName());
        String title = getString(R.string.share_title, appName);
        String body = getString(R.string.share_body, appName, appName);
        BaseActivity.shareApp(this, title, body);
    }

    /**
     * On this screen the volume keys always adjust the music stream and show the system volume UI,
     * and are consumed. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Saves the new switch state to TTSConfigure and enables or disables the volume, pitch and
     * speed entries to match. Returning true lets the checkbox take the new value.
     */
    private final OnPreferenceChangeListener mTTSOnPreferenceChangeListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Boolean enable = (Boolean) newValue;
            TTSConfigure ttsConfigure = TTSConfigure.getInstance();
            ttsConfigure.setTTSEnable(enable);
            mTTSVolumePref.setEnabled(enable);
            mTTSPitchPref.setEnabled(enable);
            mTTSSpeedPref.setEnabled(enable);
            return true;
        }
    };

    private final OnPreferenceChangeListener mOnPreferenceChangeListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();
            if (key.equals(getString(R.string.pref_key_ip_config))) {
                String newIp = (String) newValue;
                if (!(TextUtils.isEmpty(newIp)) && newIp.startsWith("http://")) {
                    mConfigManager.setVoiceServer(newIp);
                    preference.setSummary(newIp);
                    // Reads the address back from config rather than using newIp, so the client
                    // uses what ConfigureManager holds.
                    VoiceWebClient.init(mConfigManager.getVoiceServer());
                } else {
                    ToastUtil.showToast(getBaseContext(), "IP is invalid!", false);
                    // The field keeps the address that is in use.
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * Sends the edited text to VoiceServerTester as a command whenever the API test field is
     * confirmed.
     */
    private final OnPreferenceChangeListener mTestOnPreferenceChangeListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();
            if (key.equals(getString(R.string.pref_key_api_test))) {
                String newCommand = (String) newValue;
                VoiceServerTester.executeCommand(getBaseContext(), newCommand);
            }
            // Always accepts, so even a command that fails is kept as the field's text.
            return true;
        }
    };

    /**
     * An instance field set at construction, so it is ready in onActivityResult even though it is
     * declared last.
     */
    private final String TAG = SettingActivity.class.getSimpleName();
}
