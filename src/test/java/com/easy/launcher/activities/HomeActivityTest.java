/*
 * Robolectric tests of the home screen. They open it through the inherited startHome() or listen()
 * helpers and exercise the help list, the animated example commands, the menu, auto-listen and the
 * back key. Each test asserts on what the screen starts, shows or speaks. Dialog contents are read
 * back through latestDialogText(), which takes the title view of the newest dialog.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.view.AnimTextView;
import com.easy.launcher.view.VoiceButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends PhoneTestBase {

    /**
     * The shown dialog is assumed to have a TextView with id title. Otherwise this throws a
     * NullPointerException or ClassCastException.
     */
    private String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void infoButtonShowsTheHelpListWhoseRowsOpenTheirCategory() {
        startHome();
        ListView list = (ListView) home.findViewById(R.id.help_list);
        // The info button swaps the animated example text for the help list. The list then has 4
        // category rows.
        home.findViewById(R.id.help_info_btn).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.anim_text_view).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        // Clicking row 2 must start the detail screen with EXTRA_HELP_INDEX 2, so the row position
        // is passed on unchanged.
        shadowOf(list).performItemClick(2);
        assertEquals(2, started().getIntExtra(HelpDetailActivty.EXTRA_HELP_INDEX, -1));
    }

    @Test
    public void exampleCommandsShowACategory() {
        startHome();
        // Focus is granted by hand because the examples start on window focus. After that the
        // current index becomes 0 or more.
        home.onWindowFocusChanged(true);
        assertTrue(((AnimTextView) home.findViewById(R.id.anim_text_view)).getCurentIndex() >= 0);
    }

    @Test
    public void menuLeadsToSettingsCarModeRatingAndQuit() {
        startHome();
        // Menu item ids 1 to 4 map in order to settings, car mode, the market rating page for
        // com.easy.launcher, and the quit confirmation dialog.
        shadowOf(home).clickMenuItem(1);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(home).clickMenuItem(2);
        assertEquals(CarModeActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(home).clickMenuItem(3);
        assertEquals("market://details?id=com.easy.launcher", started().getDataString());
        shadowOf(home).clickMenuItem(4);
        assertEquals(app.getString(R.string.dialog_alert_title), latestDialogText());
    }

    @Test
    public void autoListenStartsListeningOnOpen() {
        // The setting must be stored before the screen opens so that gaining focus starts a
        // recognizer session on its own.
        ConfigureManager.getInstance().setAutoListen(true);
        startHome();
        home.onWindowFocusChanged(true);
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
    }

    @Test
    public void backStopsListeningThenAsksToQuit() {
        listen();
        VoiceButton button = (VoiceButton) home.findViewById(R.id.voice_button);
        // A nonzero button status means that listening is in progress. The first back press is
        // then taken as a cancel, not as a quit.
        assertTrue(button.getButtonStatus() != 0);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.record_cancel), ShadowToast.getTextOfLatestToast());
        // the stopped recognizer ends its session with a client error
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_CLIENT);
        idle();
        // The client error brings the button back to status 0, so the next back press asks to
        // quit.
        assertEquals(0, button.getButtonStatus());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.dialog_alert_title), latestDialogText());
    }
}
