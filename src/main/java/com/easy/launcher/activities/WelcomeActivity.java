/*
 * Runs at each launch. It first syncs the shake service and the quick-launch notification with the
 * saved settings. If the app has been set up before, it forwards at once to HomeActivity and
 * closes. Otherwise it starts a background copy of the database file and shows a tutorial frame
 * with three actions: open the sensitivity setup, test speech output, or start. Start is refused
 * with a toast while the copy is running. Results from the sensitivity screen and from the foreign
 * speech engine's voice-data check come back through onActivityResult, which tells them apart by
 * request code.
 */
package com.easy.launcher.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import com.easy.launcher.R;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.database.DataProvider;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.manage.NotificationUtil;
import com.easy.launcher.services.ShakeService;
import com.easy.launcher.tts.ForeignTTSEngine;
import com.easy.launcher.tts.TTSActionListener;
import com.easy.launcher.tts.TTSEngine;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.view.CustomAlertDialog;
import com.easy.launcher.view.TutorialsFrame;

/**
 * Welcome Activity will display when user launch the HOME APP for first time, which will
 * lead user to call out some HOME APP functions and briefly introduce the usage of some
 * functions
 */
@SuppressWarnings("deprecation")
public class WelcomeActivity extends BaseActivity {
    /**
     * Log tag for the LogHelper calls in the sensitivity and speech-check handling.
     */
    private final String TAG = WelcomeActivity.class.getSimpleName();

    private TutorialsFrame mTutorialsFrame;

    /**
     * True from onPreExecute until onPostExecute. Both run on the main thread, so the start
     * listener reads a consistent value.
     */
    private boolean isCopyingDB;

    /**
     * Request codes let onActivityResult tell the sensitivity screen apart from the speech-data
     * check.
     */
    private static final int REQUEST_CODE_SET_SENSITIVITY = 1;

    private static final int REQUEST_CODE_FOREIGN_CHECK_TTS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first-launch test, so settings are applied even when the activity
        // forwards straight to home.
        initNotification();
        ConfigureManager configureManager = ConfigureManager.getInstance();
        if (!configureManager.isFirstLaunch()) {
            // gotoHomeActivity calls finish(), so no layout is set on this path.
            gotoHomeActivity(getBaseContext());
        } else {
            // AsyncTask.execute runs onPreExecute on the calling thread before returning, so
            // isCopyingDB is already true before the tutorial can receive a click.
            ensureDBFile();
            setContentView(R.layout.tutorials_layout);
            initContentView();
        }
    }

    private void ensureDBFile() {
        CopyDBTask copyDBTask = new CopyDBTask();
        copyDBTask.execute();
    }

    private void initNotification() {
        ConfigureManager configureManager = ConfigureManager.getInstance();
        if (configureManager.isShakable()) {
            ShakeService.startService(getBaseContext());
        } else {
            ShakeService.stopService(getBaseContext());
        }
        if (configureManager.isShowNotification()) {
            NotificationUtil.showQuickLaunchNotification(getBaseContext());
        } else {
            NotificationUtil.dismissQuickLaunchNotification(getBaseContext());
        }
    }

    private void initContentView() {
        mTutorialsFrame = (TutorialsFrame) findViewById(R.id.tutorials_frame);
        mTutorialsFrame.setOnStartClick(mOnStartClickListener);
        mTutorialsFrame.setOnSetupClick(mOnSetupClickListener);
        mTutorialsFrame.setOnTTSClick(mOnTTSClickListener);
    }

    /**
     * Uses the shared engine from TTSEngine.getTTSEngine and replaces its listener with the one
     * given, which may be null, before playing the text.
     */
    private void speakText(String text, TTSActionListener ttsActionListener) {
        TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
        ttsEngine.setTTSActionListener(ttsActionListener);
        ttsEngine.play(text, false);
    }

    private void speakText(int textRes, TTSActionListener ttsActionListener) {
        speakText(getString(textRes), ttsActionListener);
    }

    /**
     * Copies the database file off the main thread and brackets the work with the isCopyingDB
     * flag.
     */
    private class CopyDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            DataProvider.copyDBFile(getBaseContext());
            return null;
        }

        protected void onPreExecute() {
            isCopyingDB = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            isCopyingDB = false;
        }
    }

    private final TutorialsFrame.OnSetupClickListener mOnSetupClickListener = new TutorialsFrame.OnSetupClickListener() {
        @Override
        public void onClick() {
            startSensitivitySetting();
        }
    };

    /**
     * Raises the media volume the first time only. It then speaks the test phrase if the engine is
     * already initialised, and otherwise starts the engine's data check.
     */
    private final TutorialsFrame.OnTTSClickListener mOnTTSClickListener = new TutorialsFrame.OnTTSClickListener() {
        @Override
        public void onClick() {
            handleMediaVolume();
            boolean isInitSuccess = TTSEngine.getTTSEngine(getBaseContext()).isInitSuccess();
            if (isInitSuccess) {
                speakText(R.string.tts_config_test, null);
            } else {
                initTTSEngine();
            }
        }
    };

    private static final int MSG_SPEAK_TEST_TEXT = 1;

    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };

    /**
     * Leaving is allowed only after the copy has finished. The first-launch flag is cleared here,
     * so the next onCreate forwards directly to home.
     */
    private final TutorialsFrame.OnStartClickListener mOnStartClickListener = new TutorialsFrame.OnStartClickListener() {
        @Override
        public void onClick() {
            if (!isCopyingDB) {
                gotoHomeActivity(getBaseContext());
                ConfigureManager configureManager = ConfigureManager.getInstance();
                configureManager.setFirstLaunch(false);
            } else {
                ToastUtil.showToast(getBaseContext(), R.string.tips_db_initializing, false);
            }
        }
    };

    /**
     * EXTRA_CANCELABLE is false, so the sensitivity screen is opened in its non-cancelable setup
     * mode.
     */
    private void startSensitivitySetting() {
        Intent intent = new Intent(getBaseContext(), SensitivitySettingActivity.class);
        intent.putExtra(SensitivitySettingActivity.EXTRA_CANCELABLE, false);
        startActivityForResult(intent, REQUEST_CODE_SET_SENSITIVITY);
    }

    /**
     * Shake is switched on only when the result is RESULT_OK and a speed has been stored. It is
     * switched off whenever no speed is stored, whatever the result. A cancel after an earlier
     * saved speed changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SET_SENSITIVITY) {
            ConfigureManager configureManager = ConfigureManager.getInstance();
            if (resultCode == RESULT_OK && configureManager.hasSetShakeSpeed()) {
                LogHelper.d(TAG, "Start Shake Service");
                configureManager.setShakable(true);
                ShakeService.startService(getBaseContext());
            } else if (!configureManager.hasSetShakeSpeed()) {
                LogHelper.d(TAG, "Stop Shake Service");
                configureManager.setShakable(false);
                ShakeService.stopService(getBaseContext());
            }
        } else if (requestCode == REQUEST_CODE_FOREIGN_CHECK_TTS) {
            handleForeignTTSCheckResult(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes -1 unless the engine is a ForeignTTSEngine. Only request code 2 is routed to
     * handleForeignTTSCheckResult.
     */
    private void initTTSEngine() {
        TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
        int checkRequestCode = -1;
        if (ttsEngine instanceof ForeignTTSEngine) {
            checkRequestCode = REQUEST_CODE_FOREIGN_CHECK_TTS;
        }
        ttsEngine.checkTTS(this, checkRequestCode);
    }

    /**
     * Handle Foreign TTS Check Result
     * 
     * @param resultCode
     * @param data
     */
    public void handleForeignTTSCheckResult(int resultCode, Intent data) {
        LogHelper.d(TAG, "handleForeignTTSCheckResult()::ResultCode=" + resultCode);
        // Missing or bad voice data offers an install dialog. A pass initialises the engine and
        // speaks the test phrase. Any other code is ignored.
        switch (resultCode) {
        case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
        case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
        case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
            LogHelper.d(TAG, "handleTTSCheckResult()::Start to install tts data");
            showTTSDataInstallDialog();
            break;
        case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
            LogHelper.d(TAG, "handleForeignTTSCheckResult()::No problem with TTS Data");
            // The onInit callback ignores its status and always tries to speak the test phrase.
            TTSEngine.getTTSEngine(getBaseContext()).init(new TTSEngine.OnTTSInitListener() {
                @Override
                public void onInit(int status) {
                    speakText(R.string.tts_config_test, null);
                }
            });
            mHandler.sendEmptyMessageDelayed(MSG_SPEAK_TEST_TEXT, 500);
            speakText(R.string.tts_config_test, null);
            break;
        default:
            break;
        }
    }

    /**
     * The positive button opens the store details page for the language-pack installer package.
     * Cancel only closes the dialog.
     */
    private void showTTSDataInstallDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.tts_data_install_title);
        builder.setMessage(R.string.tts_data_install_msg);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMarketDetails(getBaseContext(), "com.svox.langpack.installer");
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Go to HomeActivity
     * 
     * @param context
     */
    public void gotoHomeActivity(Context context) {
        // A base context is passed in, not the activity. Starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    /**
     * Runs only until the first call. If the stream max is 15, half is 7: a current volume of 4 is
     * raised to 7, while 9 is left alone. The flag is set in both cases, so the volume is never
     * touched again.
     */
    private void handleMediaVolume() {
        ConfigureManager configureManager = ConfigureManager.getInstance();
        if (!configureManager.isEverAdjustMediaVolume()) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume < maxVolume / 2) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2,
                        AudioManager.FLAG_PLAY_SOUND);
            }
            configureManager.setEverAdjustMediaVolume(true);
        }
    }
}
