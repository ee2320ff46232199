/*
 * Holds one test per voice command, each named by its command id. Each test sets the phone state
 * the command needs, speaks a phrase through say(), and checks the intent started, the toast shown
 * or the system setting changed. A single test thus covers recognition by the test server, command
 * lookup and execution together.
 */
package com.easy.launcher.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.activities.InSMSActivity;
import com.easy.launcher.activities.SearchConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each voice command, said to Home's voice button and answered by the voice server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandsTest extends PhoneTestBase {

    /**
     * Compares only the action of the latest started intent, for commands whose intent carries
     * nothing else worth checking.
     */
    private void assertStarted(String action) {
        assertEquals(action, started().getAction());
    }

    @Test
    public void openUrl101() {
        say("go to example.com");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.com", intent.getDataString());
    }

    @Test
    public void search102AsksFirst() {
        say("search for pizza recipes");
        Intent intent = started();
        // Search runs nothing yet; it opens a confirm screen carrying id 102 and the words after
        // "search for" as its argument.
        assertEquals(SearchConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getIntExtra("command_id", 0));
        assertEquals("pizza recipes", intent.getStringExtra("command_args"));
    }

    @Test
    public void call1000() {
        contacts.addContact("Anna", "5551234");
        say("call Anna");
        Intent intent = started();
        // One matching contact is called directly, while two matches open the suggestion screen
        // instead.
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:5551234", intent.getDataString());
    }

    @Test
    public void answer1001() {
        say("answer");
        assertEquals("Call answered", ShadowToast.getTextOfLatestToast());
        boolean mediaButton = false;
        // Other broadcasts may be sent as well, so the loop only checks that at least one had the
        // media-button action.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            mediaButton |= Intent.ACTION_MEDIA_BUTTON.equals(broadcast.getAction());
        }
        assertTrue(mediaButton);
    }

    @Test
    public void hangUp1002() {
        // this phone has no telephony service that ends a call, so none was ended
        say("hang up");
        assertEquals("Could not hang up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findContact1010() {
        long id = contacts.addContact("Anna", "5551234");
        say("find contact anna");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The contact URI must end with the row id that addContact returned, and the message shows
        // the URI if it does not.
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("/" + id));
    }

    @Test
    public void text1020() {
        contacts.addContact("Anna", "5551234");
        say("text anna");
        Intent intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:5551234", intent.getDataString());
    }

    @Test
    public void readMessages1021() {
        say("read my messages");
        Intent intent = started();
        assertEquals(InSMSActivity.class.getName(), intent.getComponent().getClassName());
        // Reading and deleting messages share InSMSActivity, and EXTRA_SMS_ACTION selects the
        // mode; the default -1 would show a missing extra.
        assertEquals(InSMSActivity.ACTION_READ_SMS, intent.getIntExtra(InSMSActivity.EXTRA_SMS_ACTION, -1));
    }

    @Test
    public void deleteMessage1030() {
        say("delete message");
        Intent intent = started();
        assertEquals(InSMSActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(InSMSActivity.ACTION_DELETE_SMS, intent.getIntExtra(InSMSActivity.EXTRA_SMS_ACTION, -1));
    }

    @Test
    public void openApp1100() {
        // The calculator is installed so that "calculator" resolves to its package.
        installApp("com.example.calculator", "Calculator", false);
        say("open calculator");
        assertEquals("com.example.calculator", started().getComponent().getPackageName());
    }

    @Test
    public void camera1101() {
        say("open camera");
        assertStarted(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
    }

    @Test
    public void music1102() {
        say("play music");
        assertStarted("android.intent.action.MUSIC_PLAYER");
    }

    @Test
    public void gallery1103() {
        say("open gallery");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The gallery opens as a view of the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.getData());
    }

    @Test
    public void video1104() {
        say("record a video");
        assertStarted(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Test
    public void maps1105() {
        say("open maps");
        // Maps is opened with a geo URI at 0,0, meaning no particular place.
        assertEquals("geo:0.0,0.0", started().getDataString());
    }

    @Test
    public void alarm1106() {
        installApp("com.android.deskclock", "Clock", true);
        say("open alarm clock");
        // The clock package installed just before is expected to be the one started.
        assertEquals("com.android.deskclock", started().getComponent().getPackageName());
    }

    @Test
    public void uninstall1110() {
        installApp("com.example.calculator", "Calculator", false);
        say("uninstall calculator");
        Intent intent = started();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.calculator", intent.getDataString());
    }

    @Test
    public void appsInfo1111() {
        say("show my apps");
        // "show my apps" opens the application management settings.
        assertStarted(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
    }

    @Test
    public void settings1200() {
        say("open settings");
        assertStarted(Settings.ACTION_SETTINGS);
    }

    @Test
    public void wifi1201() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off first, so the assert proves the command turned it on.
        wifi.setWifiEnabled(false);
        say("turn on wifi");
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Wi-Fi on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetooth1202() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled first, so the assert proves the command turned it off.
        adapter.enable();
        say("bluetooth off");
        assertTrue(!adapter.isEnabled());
    }

    @Test
    public void autoSync1203() {
        // Master sync is turned off first, so the assert proves the command turned it on.
        ContentResolver.setMasterSyncAutomatically(false);
        say("auto sync on");
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void gps1204() {
        say("open gps");
        assertStarted(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    @Test
    public void battery1210() {
        say("show battery usage");
        assertStarted(Intent.ACTION_POWER_USAGE_SUMMARY);
    }

    @Test
    public void brightness1211() throws Exception {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Manual brightness mode and a level of 100 give a known start; "brightness up" is
        // expected to add 25, giving 125.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        say("brightness up");
        assertEquals(125, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void wallpaper1212() {
        ComponentName chooser = new ComponentName("com.example.wallpaper", "com.example.wallpaper.Chooser");
        // A chooser activity with an ACTION_SET_WALLPAPER filter is registered so that the
        // wallpaper intent resolves to an activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        say("change wallpaper");
        assertStarted(Intent.ACTION_SET_WALLPAPER);
    }

    @Test
    public void rotation1213() throws Exception {
        say("rotation on");
        // "rotation on" is expected to set ACCELEROMETER_ROTATION to 1.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void volume1214() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, "volume up" is expected to raise the music stream one step, to 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        say("volume up");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void silent1215() {
        say("silent mode on");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Silent mode is read back from the ringer mode.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void ringtone1216() {
        say("change ringtone");
        assertStarted(Settings.ACTION_SOUND_SETTINGS);
    }
}
