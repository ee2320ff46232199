/*
 * Runs the app end to end under Robolectric with native graphics: it adds a contact, opens the
 * welcome screen from the launcher intent, skips through the tutorial, and opens Home from the
 * intent the welcome screen started. Each screen's visible texts are printed and a PNG screenshot
 * is saved. An optional spoken command is then fed to the recognizer, and its effects are
 * reported.
 */
package com.easy.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.launcher.activities.HomeActivity;
import com.easy.launcher.activities.WelcomeActivity;
import com.easy.launcher.manage.ConfigureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the app as a phone starts it, from its launcher intent, with the phone's part done
 * by PhoneTestBase. With -Dphrase="..." it presses Home's voice button and says the phrase.
 * Run: mvn test -Dtest=LauncherStart -Dphrase="turn on wifi"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart extends PhoneTestBase {

    @Test
    public void start() throws IOException {
        // The contact is there for voice commands that look up people.
        contacts.addContact("Anna", "5551234");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        idle();
        show("First launch", welcome, "welcome");
        ((ViewPager) welcome.findViewById(R.id.tutorials_view_pager)).setCurrentItem(5, false);
        idle();
        welcome.findViewById(R.id.btn_start).performClick();
        // Prints true when clicking the start button cleared the first-launch flag.
        System.out.println("Tutorial done, first launch over: " + !ConfigureManager.getInstance().isFirstLaunch());

        // This consumes the welcome screen's started intent from the queue, so report later lists
        // only what the command started.
        Activity home = Robolectric.buildActivity(HomeActivity.class, nextStartedActivity()).setup().get();
        idle();
        show("Home", home, "home");

        // A missing or blank property skips the voice part.
        String phrase = System.getProperty("phrase", "").trim();
        if (!phrase.isEmpty()) {
            home.findViewById(R.id.voice_start_btn).performClick();
            idle();
            System.out.println("\nYou say: \"" + phrase + "\"");
            speak(phrase);
            report();
            show("Home after the command", home, "command");
        }
    }

    private void report() {
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (String text : spoken()) {
            System.out.println("Spoken: " + text);
        }
        // Each call removes one intent from the queue, so this drains every activity started since
        // the last read.
        for (Intent intent = nextStartedActivity(); intent != null; intent = nextStartedActivity()) {
            System.out.println("Started: " + intent);
        }
    }

    private static void show(String title, Activity activity, String file) throws IOException {
        System.out.println("\n== " + title + " (" + activity.getClass().getSimpleName() + ") ==");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = "target/" + file + ".png";
        // The stream is closed even when compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with its whole
     * subtree. Buttons are TextViews, so their labels are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
