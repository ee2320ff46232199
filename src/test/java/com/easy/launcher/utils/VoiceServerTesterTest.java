/*
 * Drives VoiceServerTester in two ways under Robolectric. The first test marks the app debuggable
 * and restarts it. It then reads the private static VOICE_ROOT by reflection, writes a phrase file
 * under its Voice Text folder, and clicks the voice-server preference in SettingActivity. After
 * idling, it reads the matching file under Voice Result and checks one matched entry, one
 * mismatched entry and one failed entry. The second test passes JSON straight to executeCommand
 * and checks which commands run, which ask first and which do nothing.
 */
package com.easy.launcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.preference.Preference;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.activities.SearchConfirmActivity;
import com.easy.launcher.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceServerTesterTest extends PhoneTestBase {

    @Test
    public void batchTestFromSettingsWritesWhatTheServerMatched() throws Exception {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        restartApp();
        Field rootField = VoiceServerTester.class.getDeclaredField("VOICE_ROOT");
        rootField.setAccessible(true);
        File root = new File((String) rootField.get(null));
        File texts = new File(root, "Voice Text");
        texts.mkdirs();
        // Each line gives an expected command id and bracketed candidate phrases, and each of the
        // three lines is built to produce a different outcome.
        Files.write(new File(texts, "calls.txt").toPath(), ("id=1000,voice=[call anna, call ana]\n"
                + "id=1201,voice=[bluetooth off]\n"
                + "id=1,voice=[sing a song]\n").getBytes());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Preference test = settings.findPreference(app.getString(R.string.pref_key_voice_server));
        test.getOnPreferenceClickListener().onPreferenceClick(test);
        idle();

        String result = new String(Files.readAllBytes(new File(root, "Voice Result/calls.txt").toPath()));
        // call anna comes back as the expected id 1000 with args anna, so the entry is marked
        // Match.
        assertTrue(result, result.contains("Command=CallExecutor,id=1000,args=anna\n=========>Match"));
        // bluetooth off is expected as 1201 but comes back as 1202 with args 2, so the entry is
        // marked Not Match.
        assertTrue(result, result.contains("Command=BluetoothExecutor,id=1202,args=2\n=========>Not Match"));
        // sing a song gets no command, and the entry records ErrorCode=1 as Server Error.
        assertTrue(result, result.contains("ErrorCode=1\n=========>Server Error"));
    }

    @Test
    public void directCommandRunsOrAsksFirstOrIsIgnored() {
        VoiceServerTester.executeCommand(app, "{\"command\":1215,\"args\":\"1\"}");
        idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Command 1215 with args 1 runs at once, and the test expects the ringer to be silent.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        VoiceServerTester.executeCommand(app, "{\"command\":102,\"args\":\"pizza\"}");
        Intent confirm = started();
        // Command 102 does not run directly; it opens SearchConfirmActivity with its args in the
        // command_args extra.
        assertEquals(SearchConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("pizza", confirm.getStringExtra("command_args"));

        VoiceServerTester.executeCommand(app, "{\"command\":1220}");
        VoiceServerTester.executeCommand(app, "not json");
        idle();
        // A command without args and a body that is not JSON must both leave no further activity
        // started.
        assertEquals(null, nextStartedActivity());
    }
}
