/*
 * Drives the settings screen under Robolectric by calling each preference's own listeners
 * directly. It then checks what was stored in ConfigureManager and TTSConfigure, and the dialogs,
 * intents, notifications and services that follow. Every test calls open() first, because pref()
 * and tap() read the settings field it fills. tap() acts as a user's tap, and its trailing idle()
 * lets posted work run before the asserts.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.SeekBar;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.services.ShakeService;
import com.easy.launcher.tts.TTSConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends PhoneTestBase {
    /**
     * Holds the activity under test; open() replaces it in each test.
     */
    private SettingActivity settings;

    /**
     * Looks the row up by the string resource that holds its key, so a key missing from the screen
     * gives null and tap() would then throw.
     */
    private Preference pref(int keyId) {
        return settings.findPreference(app.getString(keyId));
    }

    /**
     * A tap on a preference: a check box flips, then the screen hears the click.
     */
    private void tap(int keyId) {
        Preference preference = pref(keyId);
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference box = (CheckBoxPreference) preference;
            // The flipped state is applied only when the box has no change listener or its
            // listener returns true, the same gate Android uses for a real tap. A listener that
            // refuses, like shake without a stored strength, therefore leaves the box as it was.
            boolean checked = !box.isChecked();
            if (box.getOnPreferenceChangeListener() == null
                    || box.getOnPreferenceChangeListener().onPreferenceChange(box, checked)) {
                box.setChecked(checked);
            }
        }
        // The click listener runs after the box state is set, so a listener that reads isChecked()
        // sees the new value.
        if (preference.getOnPreferenceClickListener() != null) {
            preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        }
        idle();
    }

    private void open() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void checkBoxesSaveTheirSettings() {
        open();
        // Auto start starts out on, so one tap turns it off; auto listen starts out off, so one
        // tap turns it on.
        tap(R.string.pref_key_auto_start);
        assertFalse(ConfigureManager.getInstance().isAutoStart());
        tap(R.string.pref_key_auto_listen);
        assertTrue(ConfigureManager.getInstance().isAutoListen());
        tap(R.string.pref_key_notification);
        assertFalse(ConfigureManager.getInstance().isShowNotification());
        // Switching notification back on is expected to post exactly one notification.
        tap(R.string.pref_key_notification);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        tap(R.string.pref_key_tts_switcher);
        assertFalse(TTSConfigure.getInstance().isTTSEnable());
        // Turning speech off also disables the pitch row, not just the stored flag.
        assertFalse(pref(R.string.pref_key_tts_pitch).isEnabled());
    }

    @Test
    public void shakeWithoutAStrengthAsksForOneFirst() {
        open();
        // With no shake strength stored, the tap does not enable shake; it shows a confirm dialog
        // leading to the calibration screen.
        tap(R.string.pref_key_shake);
        pressDialogButton(R.string.confirm);
        Intent calibrate = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SensitivitySettingActivity.class.getName(), calibrate.getComponent().getClassName());
        // The strength is stored before the result arrives, as the calibration screen would, so
        // the result handler finds it, enables shake and starts ShakeService.
        ConfigureManager.getInstance().setShakeSpeed(5f);
        shadowOf(settings).receiveResult(calibrate, Activity.RESULT_OK, null);
        assertTrue(ConfigureManager.getInstance().isShakable());
        assertEquals(ShakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aboutRowsShowTheVersionAndWriteToUs() {
        open();
        assertEquals("1.0", pref(R.string.pref_key_version).getSummary().toString());
        tap(R.string.pref_key_contact_us);
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.crash_report_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(R.string.pref_key_share);
        assertEquals("Share Easy Launcher", started().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void voiceDialogsSetVolumeAndPitch() {
        open();
        // The volume row opens a dialog with a seek bar; progress 3 plus OK is expected to set the
        // music stream to 3.
        tap(R.string.pref_key_tts_volume);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar)).setProgress(3);
        pressDialogButton(R.string.ok);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Pitch progress 14 is expected to give a stored pitch of 1.5, compared within 0.001
        // because it is a float.
        tap(R.string.pref_key_tts_pitch);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar)).setProgress(14);
        pressDialogButton(R.string.ok);
        assertEquals(1.5f, TTSConfigure.getInstance().getTTSPitch(), 0.001f);
    }

    @Test
    public void debugBuildOffersServerAddressAndCommandTests() throws Exception {
        // Setting the debuggable flag and restarting the app is what makes the server-address and
        // command-test rows exist when open() builds the screen.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        restartApp();
        open();
        EditTextPreference address = (EditTextPreference) pref(R.string.pref_key_ip_config);
        // An address that is not http is refused, so the stored server stays at the test server's
        // url; a valid http address then replaces it.
        address.getOnPreferenceChangeListener().onPreferenceChange(address, "ftp://wrong");
        assertEquals(server.url(), ConfigureManager.getInstance().getVoiceServer());
        address.getOnPreferenceChangeListener().onPreferenceChange(address, "http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1", ConfigureManager.getInstance().getVoiceServer());
        EditTextPreference api = (EditTextPreference) pref(R.string.pref_key_api_test);
        // A JSON command typed into the test row is run as a server answer would be. Command 1200
        // opens system settings, and idle() lets that run before the check.
        api.getOnPreferenceChangeListener().onPreferenceChange(api, "{\"command\":1200}");
        idle();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, started().getAction());
    }
}
