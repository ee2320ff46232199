/*
 * Robolectric tests of the shake-sensitivity screen. Each test presses start, feeds a shake
 * through the inherited shake() helper and waits 8000 ms for the sample to end. A successful
 * sample stores a shake speed in ConfigureManager, returns RESULT_OK and finishes. A weak sample
 * shows the error layout and stores nothing. Cancelling after a failed sample keeps the earlier
 * speed and returns it as the result.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;
import com.easy.launcher.manage.ConfigureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensitivitySettingActivityTest extends PhoneTestBase {

    @Test
    public void shakeIsMeasuredAndSaved() {
        // The "cancelable" extra is set to false for the first test. The other tests open the
        // screen without extras.
        Intent intent = new Intent(app, SensitivitySettingActivity.class).putExtra("cancelable", false);
        Activity activity = Robolectric.buildActivity(SensitivitySettingActivity.class, intent).setup().get();
        ((SensitivitySettingActivity) activity).onClick(activity.findViewById(R.id.start_button));
        shake(100);
        // 8000 ms of idle time lets the sampling window close and its result be handled.
        idleFor(8000);
        float speed = ConfigureManager.getInstance().getShakeSpeed();
        // The measured speed must fall between 3 and 10 inclusive. The message shows the value if
        // it does not.
        assertTrue("speed " + speed, speed >= 3 && speed <= 10);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooWeakAShakeAsksToTryAgain() {
        Activity activity = Robolectric.buildActivity(SensitivitySettingActivity.class).setup().get();
        ((SensitivitySettingActivity) activity).onClick(activity.findViewById(R.id.start_button));
        shake(5);
        idleFor(8000);
        // A too-weak sample shows sample_error_layout and leaves hasSetShakeSpeed() false.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sample_error_layout).getVisibility());
        assertTrue(!ConfigureManager.getInstance().hasSetShakeSpeed());
    }

    @Test
    public void cancellingAfterAFailedSampleKeepsTheStoredSpeed() {
        // A speed of 6 is stored beforehand, so the cancel result can be told apart from a newly
        // measured one.
        ConfigureManager.getInstance().setShakeSpeed(6f);
        Activity activity = Robolectric.buildActivity(SensitivitySettingActivity.class).setup().get();
        ((SensitivitySettingActivity) activity).onClick(activity.findViewById(R.id.start_button));
        shake(5);
        idleFor(8000);
        ((SensitivitySettingActivity) activity).onClick(activity.findViewById(R.id.cancel_sample_button));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After a failed sample, cancelling still returns RESULT_OK and reports the stored 6 as
        // "sample_result".
        assertEquals(6f, shadowOf(activity).getResultIntent().getFloatExtra("sample_result", 0), 0.001f);
        assertEquals(6f, ConfigureManager.getInstance().getShakeSpeed(), 0.001f);
    }
}
