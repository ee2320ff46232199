/*
 * Robolectric test of the search confirmation screen. A spoken "search for pizza" starts the
 * screen, which echoes the command back. Pressing yes starts a web search view for the query and
 * finishes the screen. A second screen built from the same intent finishes on no and starts
 * nothing.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchConfirmActivityTest extends PhoneTestBase {

    @Test
    public void yesSearchesTheWebAndNoDoesNot() {
        // The said command is expected to start a confirmation screen rather than searching
        // straight away.
        say("search for pizza");
        Intent confirm = started();
        Activity activity = Robolectric.buildActivity(SearchConfirmActivity.class, confirm).setup().get();
        assertEquals("You said: search for pizza",
                ((TextView) activity.findViewById(R.id.command_voice)).getText().toString());
        activity.findViewById(R.id.btn_yes).performClick();
        idle();
        Intent search = started();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Only the words after "search for" become the as_q query, so "pizza" is searched.
        assertEquals("https://www.google.com/search?as_q=pizza", search.getDataString());
        assertTrue(activity.isFinishing());

        // A fresh screen is built from the same confirm intent to test the other button.
        Activity declined = Robolectric.buildActivity(SearchConfirmActivity.class, confirm).setup().get();
        declined.findViewById(R.id.btn_no).performClick();
        idle();
        assertTrue(declined.isFinishing());
        // started() has already consumed the search intent, so this null shows that "no" started
        // nothing.
        assertEquals(null, nextStartedActivity());
    }
}
