/*
 * Tests SuggestionActivity, the screen that lists matches for a command's argument and acts on the
 * row picked. A screen is opened with an intent carrying a command id, the argument text, a search
 * mode and an optional package list, in the extras the command executors use. Picking a row is
 * expected to start that command's intent for the match. The tests cover contacts, apps, searching
 * again from the box, and a new intent reaching a screen that is already open.
 */
package com.easy.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.launcher.PhoneTestBase;
import com.easy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest extends PhoneTestBase {

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /**
     * The intent for a command and its argument, as the executors make it.
     */
    private Intent suggest(int commandId, String args, int searchMode, String... packages) {
        // The extra keys must match the ones SuggestionActivity reads. "packages" is added only
        // when packages are given, so contact searches carry no such extra.
        Intent intent = new Intent(app, SuggestionActivity.class)
                .putExtra("commandId", commandId).putExtra("commandArgs", args).putExtra("search_mode", searchMode);
        if (packages.length > 0) {
            intent.putStringArrayListExtra("packages", new ArrayList<>(Arrays.asList(packages)));
        }
        return intent;
    }

    /**
     * The screen for a command and its argument, as the executors open it.
     */
    private Activity open(int commandId, String args, int searchMode, String... packages) {
        Activity activity = Robolectric.buildActivity(SuggestionActivity.class,
                suggest(commandId, args, searchMode, packages)).setup().get();
        // idle() after setup lets the search the screen starts finish before the list is read.
        idle();
        return activity;
    }

    @Test
    public void twoMatchingContactsAreOfferedAndTheChosenOneIsCalled() {
        contacts.addContact("Anna Smith", "5551111");
        contacts.addContact("Anna Jones", "5552222");
        // Two contacts match "anna", so the call command opens this screen instead of calling;
        // started() is the intent for it.
        say("call anna");
        Activity activity = Robolectric.buildActivity(SuggestionActivity.class, started()).setup().get();
        idle();
        assertEquals(2, list(activity).getAdapter().getCount());
        // Row 0 is expected to be Anna Jones, whose number is 5552222, so this relies on the order
        // the screen lists matches in.
        shadowOf(list(activity)).performItemClick(0);
        assertEquals("tel:5552222", started().getDataString());
    }

    @Test
    public void contactRowTextsOrShowsTheContact() {
        long id = contacts.addContact("Anna", "5551234");
        // 1020 is the text command and 1010 the find-contact command, as in VoiceCommandsTest; the
        // same row yields an SMS intent for one and a view intent for the other.
        Activity texting = open(1020, "anna", 0);
        shadowOf(list(texting)).performItemClick(0);
        assertEquals("smsto:5551234", started().getDataString());
        Activity viewing = open(1010, "anna", 0);
        shadowOf(list(viewing)).performItemClick(0);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void appRowOpensUninstallsOrShowsDetails() {
        installApp("com.example.calculator", "Calculator", false);
        // Search mode 1 with a package list is the app search. 1100 opens the app, 1110 asks to
        // uninstall it, and 1111 shows its details through a package: URI.
        Activity opening = open(1100, "calc", 1, "com.example.calculator");
        assertEquals(1, list(opening).getAdapter().getCount());
        shadowOf(list(opening)).performItemClick(0);
        assertEquals("com.example.calculator", started().getComponent().getPackageName());
        shadowOf(list(open(1110, "calc", 1, "com.example.calculator"))).performItemClick(0);
        assertEquals(Intent.ACTION_DELETE, started().getAction());
        shadowOf(list(open(1111, "calc", 1, "com.example.calculator"))).performItemClick(0);
        assertEquals("package:com.example.calculator", started().getDataString());
    }

    @Test
    public void searchBoxSearchesAgainOrAsksForAKeyword() {
        contacts.addContact("Anna", "5551234");
        contacts.addContact("Bob", "5559999");
        // No contact matches "nobody", so the result view shows the not-found text instead of a
        // list.
        Activity activity = open(1000, "nobody", 0);
        assertEquals(app.getString(R.string.suggestion_contact_not_found),
                ((TextView) activity.findViewById(R.id.result_view)).getText().toString());
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText("bob");
        // Searching again from the box with "bob" finds exactly one of the two contacts.
        activity.findViewById(R.id.search_btn).performClick();
        idle();
        assertEquals(1, list(activity).getAdapter().getCount());
        edit.setText("");
        // An empty keyword brings a toast and no search.
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(app.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewCommandOnTheOpenScreenListsWhatItAsksFor() {
        contacts.addContact("Anna", "5551234");
        installApp("com.example.calculator", "Calculator", false);
        ActivityController<SuggestionActivity> screen = Robolectric.buildActivity(SuggestionActivity.class,
                suggest(1000, "anna", 0)).setup();
        idle();
        // The new intent reaches the live screen, and the list must switch from the contact search
        // to the app search. Row 0 then starts the calculator instead of calling Anna.
        screen.newIntent(suggest(1100, "calc", 1, "com.example.calculator"));
        idle();
        shadowOf(list(screen.get())).performItemClick(0);
        assertEquals("com.example.calculator", started().getComponent().getPackageName());
    }
}
