/*
 * Checks that ToastUtil.showToast with speech on shows the text as a toast and speaks it after
 * idling, and that a second call made before that idle reuses the first TextToSpeech instance.
 */
package com.easy.launcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.speech.tts.TextToSpeech;

import com.easy.launcher.PhoneTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest extends PhoneTestBase {

    @Test
    public void toastIsShownAndSpoken() {
        ToastUtil.showToast(app, "hello", true);
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("hello"), spoken());
    }

    @Test
    public void toastsSpokenBeforeTheEngineIsReadyShareOneEngine() {
        ToastUtil.showToast(app, "hello", true);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ToastUtil.showToast(app, "again", true);
        // The instance is read right after the first call, so assertSame proves that the second
        // call built no new engine.
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        idle();
        // Only the later text is expected: the first call's text is replaced, not queued.
        assertEquals(Arrays.asList("again"), spoken());
    }
}
