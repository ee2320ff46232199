/*
 * Shows one help topic chosen by the EXTRA_HELP_INDEX intent extra: a list built from a row of
 * string-array ids, a description line, and a robot whose icon matches the topic. A VoiceButton
 * records speech, and its listener changes the RobotTalkView text at each stage, using
 * mErrorCount, the number of failures since the last success, to pick the wording. On a failed
 * recognition the robot switches to a help pose and RobotHandler queues a return to the topic icon
 * ten seconds later; onDestroy cancels the view and removes that message. Pressing Back while the
 * button is busy stops listening instead of leaving.
 */
package com.easy.launcher.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.view.AnimTextView;
import com.easy.launcher.view.HelpDetailListView;
import com.easy.launcher.view.RobotAnimationView;
import com.easy.launcher.view.RobotAnimtionListener;
import com.easy.launcher.view.RobotTalkView;
import com.easy.launcher.view.VoiceButton;
import com.easy.launcher.view.VoiceStatusView;

public class HelpDetailActivty extends BaseActivity {
    /**
     * Intent extra holding the topic index; it must be 0 to 3, because it indexes HELP_TITLES,
     * HELP_CONTENTS and the help_description array.
     */
    public static final String EXTRA_HELP_INDEX = "help_index";
    private HelpDetailListView mDetailListView;
    private RobotTalkView mRobotTalkView;
    private VoiceButton mVoiceButton;
    private RobotAnimationView mRobotView;
    private TextView mDescriptionView;
    /**
     * Topic index read once in onCreate; RobotHandler also reads it to pick the icon.
     */
    private int mIndex;

    /**
     * Entry i pairs with row i of HELP_CONTENTS, so both must keep the same order and four
     * entries.
     */
    private final int[] HELP_TITLES = new int[] {
            R.array.help_phone,
            R.array.help_internet,
            R.array.help_app,
            R.array.help_settings
    };

    /**
     * Rows hold 5, 6, 6 and 3 item arrays; a topic index with no row throws
     * ArrayIndexOutOfBoundsException in fillListView.
     */
    private final int[][] HELP_CONTENTS = new int[][] {
            {
                    R.array.help_phone_call_contacts,
                    R.array.help_phone_incoming_call,
                    R.array.help_phone_search_contact,
                    R.array.help_phone_send_sms,
                    R.array.help_phone_receive_sms
            },
            {
                    R.array.help_internet_browse_web,
                    R.array.help_internet_search_engine,
                    R.array.help_internet_search_wiki,
                    R.array.help_internet_search_map,
                    R.array.help_internet_search_weather,
                    R.array.help_internet_search_google_play
            },
            {
                    R.array.help_app_open_app,
                    R.array.help_app_open_camera,
                    R.array.help_app_open_music,
                    R.array.help_app_open_gallery,
                    R.array.help_app_open_alarm,
                    R.array.help_app_uninstall_app
            },
            {
                    R.array.help_settings_open_phone_settings,
                    R.array.help_settings_network_control,
                    R.array.help_settings_device_settings
            }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_detail_list);

        // Defaults to 0 when the extra is absent, and must be set before initContentView, which
        // picks the robot icon from it.
        mIndex = getIntent().getIntExtra(EXTRA_HELP_INDEX, 0);
        initContentView();
        fillListView(mIndex);
    }

    private void initContentView() {
        mDetailListView = (HelpDetailListView) findViewById(R.id.help_detail_list_view);
        mDescriptionView = (TextView) findViewById(R.id.description);
        mRobotTalkView = (RobotTalkView) findViewById(R.id.title);
        mRobotView = (RobotAnimationView) findViewById(R.id.robot);
        mRobotView.setRobotAnimListener(mAnimtionListener);
        // The handler is an instance field set up when the activity is constructed, so it is ready
        // here.
        mRobotView.setMode(AnimationAction.MODE.with_other, mRobotHandler.pickRoboRes(mIndex));
        mRobotView.start();
        mVoiceButton = (VoiceButton) findViewById(R.id.voice_button);
        mVoiceButton.setVoiceListener(mVoiceListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRobotView.cancel();
        mRobotHandler.stopRandomAnimation();
    }

    private void handleSuccess(VoiceAction voiceAction) {
        // A success after one or more failures gets different wording; either way the count goes
        // back to zero.
        if (mErrorCount == 0) {
            mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_SUCCESS);
        } else {
            mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_SUCCESS_AFTER_FAIL);
        }
        mErrorCount = 0;
    }

    private void handleException(VoiceAction voiceAction) {
        mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_FAIL);
        ++mErrorCount;

        // Drops any queued restart, shows the help pose now and queues a single return to the
        // topic icon in ten seconds.
        mRobotHandler.stopRandomAnimation();
        mRobotView.setMode(AnimationAction.MODE.help, R.drawable.what);
        mRobotView.start();
        mRobotHandler.nextRandomAnimation();

        if (voiceAction != null) {
            // The cast holds because onRecordComplete passes only null or an ErrorAction here.
            ErrorAction errorAction = (ErrorAction) voiceAction;
            int errorCode = errorAction.getErrorCode();
            // Network and timeout errors share one toast; codes not listed show none, while a null
            // action shows the network message.
            if (errorCode == VoiceAction.ERROR_NET_WORK
                    || errorCode == VoiceAction.ERROR_TIME_OUT) {
                ToastUtil
                        .showToast(getBaseContext(), R.string.exception_network_error, true);
            } else if (errorCode == VoiceAction.ERROR_NO_SPEECH) {
                ToastUtil.showToast(getBaseContext(), R.string.exception_no_speech, true);
            } else if (errorCode == VoiceAction.ERROR_RECOGNIZING) {
                ToastUtil.showToast(getBaseContext(), R.string.exception_on_recoginze, true);
            } else if (errorCode == VoiceAction.ERROR_NO_RECORD_RESULT) {
                ToastUtil.showToast(getBaseContext(), R.string.exception_on_record, true);
            } else if (errorCode == VoiceAction.ERROR_SERVER_BUSY) {
                ToastUtil.showToast(getBaseContext(), R.string.exception_server_busy, true);
            }
        } else {
            ToastUtil.showToast(getBaseContext(), R.string.exception_network_error, true);
        }
    }

    private void fillListView(int index) {
        // Passes the topic's title array id together with its row of item array ids.
        mDetailListView.setListContent(HELP_TITLES[index], HELP_CONTENTS[index]);
        String[] desctiptions = getResources().getStringArray(R.array.help_description);
        mDescriptionView.setText(desctiptions[index]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back while not in standby stops listening, shows a cancel toast and returns true, so the
        // activity stays open; in every other case the superclass decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // a non-zero status means the voice button is still busy
            if (mVoiceButton.getButtonStatus() != VoiceStatusView.StatusListener.STATUS_STANDBY) {
                mVoiceButton.stopListening();
                ToastUtil.showToast(getBaseContext(), R.string.record_cancel, true);
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Failures since the last success; read by handleSuccess and onStartRecognizing.
     */
    private int mErrorCount;

    private final VoiceButton.VoiceListener mVoiceListener = new VoiceButton.VoiceListener() {

        @Override
        public void onStartListening() {

        }

        @Override
        public void onVolumeChange(float volumn) {

        }

        @Override
        public void onStartRecording() {
            mRobotTalkView.startTalk(RobotTalkView.MODE_LISTENING);
        }

        @Override
        public void onRecordComplete(VoiceAction voiceAction) {
            // A null action counts as a failure, the same as an ErrorAction.
            if (voiceAction == null || voiceAction instanceof ErrorAction) {
                handleException(voiceAction);
            } else {
                handleSuccess(voiceAction);
            }
        }

        @Override
        public void onStartRecognizing() {
            if (mErrorCount == 0) {
                mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZING);
            } else {
                mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_AFTER_FAIL);
            }
        }

        @Override
        public void onCancelRecording() {
            mRobotTalkView.startTalk(RobotTalkView.MODE_WELCOME);
        }

        @Override
        public void onEngineError(int error) {
            // A missing engine opens the voice dialog, a failed init shows a toast, and other
            // codes are ignored.
            if (error == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND) {
                showGoogleVoiceDialog(HelpDetailActivty.this);
            } else if (error == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL) {
                ToastUtil.showToast(getBaseContext(),
                        R.string.exception_google_voice_not_available, true);
            }
        }

    };

    /**
     * Carries the mode in obj and the icon id in arg1; on this screen only handleException queues
     * a message.
     */
    private class RobotHandler extends Handler {
        public static final int MSG_ROBOT_RUN = 0;
        public static final long RANDOM_DELAY_TIME = 10000;

        public void handleMessage(Message msg) {
            if (msg.what == MSG_ROBOT_RUN) {
                AnimationAction.MODE mode = (AnimationAction.MODE) msg.obj;
                if (mode != null) {
                    int id = msg.arg1;
                    mRobotView.setMode(mode, id);
                }
                mRobotView.start();
            }
        }

        /**
         * start random animation
         */
        public void nextRandomAnimation() {
            AnimationAction.MODE mode = AnimationAction.MODE.with_other;
            Message msg = obtainMessage();
            msg.what = MSG_ROBOT_RUN;
            msg.obj = mode;
            // The icon is computed when the message is queued, from the current mIndex.
            msg.arg1 = pickRoboRes(mIndex);
            sendMessageDelayed(msg, RANDOM_DELAY_TIME);
        }

        /**
         * stop random animation
         */
        public void stopRandomAnimation() {
            // Removes only queued messages; an animation already running keeps going.
            removeMessages(MSG_ROBOT_RUN);
        }

        /**
         * Maps a help index to a robot drawable and returns -1 when it matches none of the four
         * AnimTextView index constants; both callers pass mIndex.
         */
        public int pickRoboRes(int helpIndex) {
            int resId = -1;
            if (helpIndex == AnimTextView.INDEX_APPS) {
                resId = R.drawable.icon_apps;
            } else if (mIndex == AnimTextView.INDEX_CALL_SMS) {
                resId = R.drawable.icon_call;
            } else if (mIndex == AnimTextView.INDEX_INTERNET) {
                resId = R.drawable.icon_internet;
            } else if (mIndex == AnimTextView.INDEX_PHONE_SETTINGS) {
                resId = R.drawable.icon_setting;
            }
            return resId;
        }
    }

    // listen the end of animation
    private final RobotAnimtionListener mAnimtionListener = new RobotAnimtionListener() {

        @Override
        public void onRobotFrameUpdate() {

        }

        @Override
        public void onRobotAnimationStart() {

        }

        @Override
        public void onRobotAnimationEnd() {
            // Only cancels the view and schedules nothing, so after the first run the robot plays
            // again only after a failed recognition.
            mRobotView.cancel();
        }

        @Override
        public void onRobotAnimationCancel() {

        }
    };

    /**
     * Declared after the listeners, but all instance field initializers run at construction,
     * before onCreate uses the handler.
     */
    private final RobotHandler mRobotHandler = new RobotHandler();
}
