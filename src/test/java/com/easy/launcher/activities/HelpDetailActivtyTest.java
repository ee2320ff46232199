/*
 * Robolectric test of the help detail screen. It opens one help category by index and checks that
 * the screen lists that category's rows and description. It then presses the voice button twice:
 * the first time a spoken command opens a map, and the second time a recognizer timeout leads to a
 * toast.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpDetailActivtyTest extends PhoneTestBase {

    @Test
    public void showsTheCategoryAndRunsSpokenCommands() {
        // Index 1 selects the second help category. It drives both the row count and the
        // description taken from R.array.help_description[1].
        Intent intent = new Intent(app, HelpDetailActivty.class).putExtra(HelpDetailActivty.EXTRA_HELP_INDEX, 1);
        Activity activity = Robolectric.buildActivity(HelpDetailActivty.class, intent).setup().get();
        // Lets posted work run so that the list is filled before its children are counted.
        idle();
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.help_detail_list_view)).getChildCount());
        assertEquals(app.getResources().getStringArray(R.array.help_description)[1],
                ((TextView) activity.findViewById(R.id.description)).getText().toString());

        activity.findViewById(R.id.voice_start_btn).performClick();
        idle();
        // "open maps" is expected to start a view of the geo URI "geo:0.0,0.0".
        speak("open maps");
        assertEquals("geo:0.0,0.0", started().getDataString());

        // The button is pressed again to start a new recognizer session, so that the error is
        // raised on the latest recognizer.
        activity.findViewById(R.id.voice_start_btn).performClick();
        idle();
        // ERROR_SPEECH_TIMEOUT should surface as the "no speech" toast rather than as a started
        // activity.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        idle();
        assertEquals(app.getString(R.string.exception_no_speech), ShadowToast.getTextOfLatestToast());
    }
}
