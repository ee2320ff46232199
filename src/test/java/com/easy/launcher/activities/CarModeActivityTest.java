/*
 * Robolectric tests that drive the car-mode screen through its own views and then check two
 * things: the shared ConfigureManager settings, and the activities started from the screen. The
 * first test runs in order: it turns on the mode switch, sets the ringtone timeout through a
 * seek-bar dialog and then starts a fake call. The second test checks that a destroyed screen
 * leaves its views alone.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.manage.ConfigureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarModeActivityTest extends PhoneTestBase {

    @Test
    public void switchTimeoutsAndFakeCall() {
        Activity activity = Robolectric.buildActivity(CarModeActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.car_mode_switcher)).performClick();
        assertTrue(ConfigureManager.getInstance().isCarModeOn());

        activity.findViewById(R.id.incall_ringtone_timeout).performClick();
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar);
        // Moving the bar to its maximum and confirming with OK should store the longest timeout.
        // The next assertions pin that to 30000 ms and show it as 30 seconds.
        bar.setProgress(bar.getMax());
        pressDialogButton(R.string.ok);
        long timeout = ConfigureManager.getInstance().getInCallRingtoneTimeout();
        assertEquals(30000, timeout);
        // The description is formatted from the stored timeout in seconds: 30000 ms / 1000 = 30,
        // which is the argument passed here.
        assertEquals(app.getString(R.string.incall_description_ringtone_timeout, 30),
                ((TextView) activity.findViewById(R.id.incall_description_ringtone_timeout)).getText().toString());

        activity.findViewById(R.id.btn_fake_call).performClick();
        Intent call = started();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        // The fake call reuses InCallActivity and is told apart only by the boolean extra
        // "fake_mode".
        assertTrue(call.getBooleanExtra("fake_mode", false));
    }

    @Test
    public void aClosedScreenTalksNoMore() {
        ActivityController<CarModeActivity> screen = Robolectric.buildActivity(CarModeActivity.class).setup();
        // The view is fetched before the screen is torn down, so the test can watch it after
        // destroy.
        TextView talk = (TextView) screen.get().findViewById(R.id.title);
        screen.pause().stop().destroy();
        // This writes a marker text. If the screen had left delayed work posted, idling for 20 s
        // would let it overwrite the marker and fail the assertion.
        talk.setText("closed");
        idleFor(20000);
        assertEquals("closed", talk.getText().toString());
    }
}
