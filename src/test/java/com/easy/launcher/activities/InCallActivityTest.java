/*
 * Robolectric tests of the incoming-call screen. ring() broadcasts a phone-state change for the
 * number 5551234. incomingCall() then requires the app to start InCallActivity, builds it and
 * checks that the caller's contact name is shown. The tests cover the ring being muted after the
 * ringtone timeout, a spoken prompt and a voice answer, and answering, texting or declining with
 * the drag handle. They also cover the screen closing when the call goes idle, and the ring being
 * unmuted when the voice window ends or the screen is destroyed.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.VoiceActionManager;
import com.easy.launcher.manage.ConfigureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InCallActivityTest extends PhoneTestBase {
    /**
     * Holds the controller of the screen that incomingCall() built, so a test can destroy that
     * same screen later.
     */
    private ActivityController<InCallActivity> screen;

    private Intent ring(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
        app.sendBroadcast(intent);
        // 400 ms of idle time lets the receiver react to the broadcast before the test looks for a
        // started activity.
        idleFor(400);
        return intent;
    }

    private Activity incomingCall() {
        // The contact's number matches EXTRA_INCOMING_NUMBER, so the screen can show "Anna"
        // instead of the bare number.
        contacts.addContact("Anna", "5551234");
        // In this flow car mode must be on for the ringing broadcast to start InCallActivity.
        ConfigureManager.getInstance().setCarModeOn(true);
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        Intent call = started();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        screen = Robolectric.buildActivity(InCallActivity.class, call).setup();
        Activity activity = screen.get();
        idle();
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.contact_name)).getText().toString());
        return activity;
    }

    /**
     * Drags the widget's handle from its middle to the target at that index.
     */
    private static void drag(View widget, int target) {
        float cx = widget.getWidth() / 2f;
        float cy = widget.getHeight() / 2f;
        float radius = widget.getResources().getDimension(R.dimen.multiwaveview_target_placement_radius);
        // The four targets are spaced evenly around the circle, with target 0 at angle 0 (right),
        // 1 at π/2 (top) and 2 at π (left).
        double angle = 2 * Math.PI * target / 4;
        float x = cx + radius * (float) Math.cos(angle);
        // Screen y grows downward, so the sine is subtracted. For example, target 1 gives x = cx
        // and y = cy − radius, which lies straight above the centre.
        float y = cy - radius * (float) Math.sin(angle);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the drag is delivered at once as down at the
        // centre, move to the target, then up there.
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void ringingCallIsAnnouncedAndAnsweredByVoice() {
        Activity activity = incomingCall();
        // Once the ringtone timeout has passed, the ring stream must be muted to make way for the
        // voice prompt.
        idleFor(ConfigureManager.getInstance().getInCallRingtoneTimeout());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        // One more second lets the prompt be shown as a toast and also spoken.
        idleFor(1000);
        assertEquals(app.getString(R.string.speak_to_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(spoken().contains(app.getString(R.string.speak_to_answer)));
        // Speech must finish before "answer" is recognised; answering by voice finishes the
        // screen.
        finishSpeaking();
        speak("answer");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handleAnswersTextsOrDeclines() {
        Activity answered = incomingCall();
        // Target 0 answers and finishes the screen. Target 1 opens a reply dialog and keeps the
        // screen open. Target 2 declines and finishes.
        drag(answered.findViewById(R.id.incomingcall_view), 0);
        assertTrue(answered.isFinishing());

        // Each case needs a fresh screen because the answered one is already finishing. It reuses
        // that screen's intent so the caller stays the same.
        Activity texted = Robolectric.buildActivity(InCallActivity.class, answered.getIntent()).setup().get();
        drag(texted.findViewById(R.id.incomingcall_view), 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!texted.isFinishing());

        Activity declined = Robolectric.buildActivity(InCallActivity.class, answered.getIntent()).setup().get();
        drag(declined.findViewById(R.id.incomingcall_view), 2);
        assertTrue(declined.isFinishing());
    }

    @Test
    public void callEndedElsewhereClosesTheScreen() {
        Activity activity = incomingCall();
        // An idle phone state means the call ended elsewhere, and the screen must close on it.
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(activity.isFinishing());
    }

    private boolean ringMuted() {
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_RING);
    }

    @Test
    public void voiceWindowEndsWithTheRingBackAndTheRecognizerStopped() {
        incomingCall();
        ConfigureManager configure = ConfigureManager.getInstance();
        // The test waits out the ringtone timeout, the prompt second and then the whole voice
        // timeout with no speech. By then the ring must sound again and VoiceActionManager must be
        // back at STATE_IDLE.
        idleFor(configure.getInCallRingtoneTimeout());
        idleFor(1000);
        finishSpeaking();
        idleFor(configure.getInCallVoiceTimeout());
        assertFalse(ringMuted());
        assertEquals(IRecorder.STATE_IDLE, VoiceActionManager.getInstance().getState());
    }

    @Test
    public void callerHangingUpAfterThePromptUnmutesTheRing() {
        Activity activity = incomingCall();
        idleFor(ConfigureManager.getInstance().getInCallRingtoneTimeout());
        assertTrue(ringMuted());
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(activity.isFinishing());
        // If the caller hangs up while the ring is muted, destroying the screen must unmute it.
        screen.destroy();
        assertFalse(ringMuted());
    }
}
