/*
 * Covers the failure paths between the voice button and a command, each checked by the toast or
 * dialog title the user sees. The failures are recognizer errors, a phrase nothing matches, an
 * unreachable server, no network, and no voice-search app. A last test covers phrases answered by
 * the shipped database. listen() only starts recognition, while say() runs a phrase all the way.
 */
package com.easy.launcher.commands;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.database.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * The path from the voice button to the command, and what the user hears when it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePipelineTest extends PhoneTestBase {

    /**
     * Reads the title from the view with id R.id.title in the latest dialog's layout.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void recognizerErrorsAreToldApart() {
        // Each row pairs a SpeechRecognizer error code with the message expected for it, so the
        // four errors must give four different toasts.
        int[][] cases = {
                {SpeechRecognizer.ERROR_SPEECH_TIMEOUT, R.string.exception_no_speech},
                {SpeechRecognizer.ERROR_RECOGNIZER_BUSY, R.string.exception_server_busy},
                {SpeechRecognizer.ERROR_NETWORK, R.string.exception_network_error},
                {SpeechRecognizer.ERROR_NO_MATCH, R.string.exception_on_record},
        };
        for (int[] c : cases) {
            // A fresh listen() for each case makes the error go to the latest recognizer the
            // shadow reports.
            listen();
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(c[0]);
            idle();
            assertEquals(app.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void phraseNoRuleKnowsIsNotUnderstood() {
        say("sing me a song about the sea");
        assertEquals(app.getString(R.string.exception_on_recoginze), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerIsARecognizeError() {
        // With the server stopped, a phrase that would otherwise work gives the same
        // not-understood toast as an unknown phrase.
        server.stop();
        say("turn on wifi");
        assertEquals(app.getString(R.string.exception_on_recoginze), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkOffersTheWirelessSettings() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. Listening then shows the network-error dialog
        // instead of starting recognition.
        shadowOf(cm).setActiveNetworkInfo(null);
        listen();
        assertEquals(app.getString(R.string.network_error_title), dialogTitle());
    }

    @Test
    public void noVoiceSearchAppOffersIt() throws Exception {
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.voicesearch");
        // After the voice-search package is removed, the app is restarted so its check for that
        // package runs again.
        restartApp();
        listen();
        assertEquals(app.getString(R.string.dialog_alert_title), dialogTitle());
    }

    @Test
    public void shippedDatabaseAnswersPhrasesAndOpensWebApps() throws Exception {
        // The shipped database is copied in and the app restarted, so phrase lookup uses it.
        // "youtube.com" then opens the installed YouTube app rather than a browser.
        DataProvider.copyDBFile(app);
        restartApp();
        installApp("com.google.android.youtube", "YouTube", false);
        say("go to youtube.com");
        assertEquals("com.google.android.youtube", started().getComponent().getPackageName());
        // With the server stopped, "open camera" still works, so that phrase is answered from the
        // database alone.
        server.stop();
        say("open camera");
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
    }
}
