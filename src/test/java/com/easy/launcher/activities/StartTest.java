/*
 * Checks the launcher's entry path through WelcomeActivity, built with the package's own launch
 * intent as an icon tap would send. On first launch it shows a tutorial pager; its start button
 * opens HomeActivity, finishes Welcome and clears the first-launch flag. On later launches Welcome
 * forwards to Home at once and finishes.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
public class StartTest extends PhoneTestBase {

    /**
     * Gets the launch intent the package manager reports for this app, the one a home-screen icon
     * sends.
     */
    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstLaunchShowsTheTutorialAndStartLeadsHome() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        idle();
        assertNotNull(welcome.findViewById(R.id.tutorials_frame));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.tutorials_view_pager);
        // Jumps to page index 5 with no animation, then presses the start button from there.
        pager.setCurrentItem(5, false);
        idle();
        welcome.findViewById(R.id.btn_start).performClick();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Pressing start must clear the first-launch flag, or the tutorial would show again next
        // time.
        assertTrue(!ConfigureManager.getInstance().isFirstLaunch());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // Marking first launch as done before the activity is built is what makes it skip the
        // tutorial.
        ConfigureManager.getInstance().setFirstLaunch(false);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        Intent home = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Home is built from the very intent Welcome sent, which proves that intent opens a
        // working Home with its voice button.
        Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(activity.findViewById(R.id.voice_button));
    }
}
