package com.easy.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.easy.launcher.activities.HomeActivity;
import com.easy.launcher.commands.VoiceActionManager;
import com.easy.launcher.commands.executor.implement.OpenUrlExecutor;
import com.easy.launcher.commands.web.VoiceWebClient;
import com.easy.launcher.core.ApplicationCore;
import com.easy.launcher.exception.ErrorReporter;
import com.easy.launcher.manage.AccelerometerManager;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.tts.TTSConfigure;
import com.easy.launcher.tts.TTSEngine;
import com.easy.launcher.utils.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import providers.ContactsProvider;
import providers.SmsProvider;
import voiceserver.VoiceServer;

/**
 * Does the phone's part before the app starts, as a phone would have it: the voice-search package
 * installed, the contacts and SMS providers, and the voice server at the address of the app's own
 * voice_server setting. Then ApplicationCore starts afresh, since its managers are process-wide.
 */
public abstract class PhoneTestBase {
    protected ApplicationCore app;
    protected ContactsProvider contacts;
    protected SmsProvider sms;
    protected VoiceServer server;

    @Before
    public void startPhone() throws Exception {
        app = (ApplicationCore) RuntimeEnvironment.getApplication();
        // The app's AsyncTasks run at once, in order, so each step's result is there to check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // every sound the app plays lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PackageInfo voiceSearch = new PackageInfo();
        voiceSearch.packageName = "com.google.android.voicesearch";
        shadowOf(app.getPackageManager()).installPackage(voiceSearch);
        contacts = Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsProvider.AUTHORITY).get();
        sms = Robolectric.buildContentProvider(SmsProvider.class).create(SmsProvider.AUTHORITY).get();
        server = VoiceServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("voice_server", server.url()).commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        restartApp();
    }

    /**
     * Starts ApplicationCore again with fresh managers; the crash reporter would end the test
     * machine, so it stays off.
     */
    protected void restartApp() throws Exception {
        ErrorReporter.getInstance().disable();
        clearStatic(VoiceActionManager.class, "sManager");
        clearStatic(ConfigureManager.class, "sInstance");
        clearStatic(TTSConfigure.class, "sInstance");
        clearStatic(TTSEngine.class, "sTTSEngine");
        clearStatic(ToastUtil.class, "sToast");
        clearStatic(VoiceWebClient.class, "sInstance");
        clearStatic(OpenUrlExecutor.class, "mLocalUrlMap");
        Field sensorListener = AccelerometerManager.class.getDeclaredField("sensorEventListener");
        sensorListener.setAccessible(true);
        Object listener = sensorListener.get(null);
        for (String time : new String[] {"mLastTime", "mLastShake"}) {
            Field field = listener.getClass().getDeclaredField(time);
            field.setAccessible(true);
            field.setLong(listener, 0);
        }
        app.onCreate();
        ErrorReporter.getInstance().disable();
        idle();
    }

    @After
    public void stopPhone() {
        server.stop();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static TextToSpeech sReadyEngine;

    /**
     * Runs what the app posted to its main thread; a text-to-speech engine the app made meanwhile
     * reports that it is ready, as the phone's engine does.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != sReadyEngine) {
            sReadyEngine = tts;
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The phone is shaken sideways by that much between two readings 150 ms apart.
     */
    protected void shake(float distance) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float x : new float[] {0, distance}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
            idleFor(150);
            // the shake listener reads the wall clock
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the given time pass on the main thread.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /**
     * The text-to-speech engine finishes what it was saying.
     */
    protected static void finishSpeaking() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone("idTextSpeech");
        idle();
    }

    /**
     * What the app said aloud so far.
     */
    protected static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? new ArrayList<String>() : shadowOf(tts).getSpokenTextList();
    }

    /**
     * The recognizer hears the phrases, as Google's recognizer hands them on.
     */
    protected static void speak(String... phrases) {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrases)));
        shadowOf(recognizer).triggerOnResults(results);
        idle();
    }

    protected HomeActivity home;

    /**
     * Home, as the launcher opens it after the first launch.
     */
    protected HomeActivity startHome() {
        ConfigureManager.getInstance().setFirstLaunch(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Presses Home's voice button.
     */
    protected void listen() {
        if (home == null) {
            startHome();
        }
        home.findViewById(R.id.voice_start_btn).performClick();
        idle();
    }

    /**
     * Presses Home's voice button and says the phrase.
     */
    protected void say(String phrase) {
        listen();
        speak(phrase);
    }

    /**
     * Installs an app with a launcher activity.
     */
    protected void installApp(String packageName, String label, boolean system) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.nonLocalizedLabel = label;
        application.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = application;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    /**
     * The next activity the app started; fails when there is none.
     */
    protected Intent started() {
        Intent intent = nextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /**
     * Presses the button with that text in the dialog shown last.
     */
    protected static void pressDialogButton(int textId) {
        String text = RuntimeEnvironment.getApplication().getString(textId);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no button " + text, !found.isEmpty());
        found.get(found.size() - 1).performClick();
        idle();
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
