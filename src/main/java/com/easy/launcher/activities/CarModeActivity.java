/*
 * Shows and edits car-mode settings: a switch for car mode, three timeouts (incoming-call
 * ringtone, incoming-call voice, incoming-SMS voice) picked in a seek-bar dialog, and a button
 * that opens InCallActivity in fake mode with a random contact number. Every setting is read from
 * and written to the ConfigureManager singleton, where timeouts are written as seconds times 1000
 * and read back divided by 1000. A robot view loops its animation: each time one ends,
 * RobotHandler queues a restart ten seconds later, and onDestroy cancels the view and drops that
 * queued message.
 */
package com.easy.launcher.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.manage.NotificationUtil;
import com.easy.launcher.view.CustomAlertDialog;
import com.easy.launcher.view.RobotAnimationView;
import com.easy.launcher.view.RobotAnimtionListener;
import com.easy.launcher.view.RobotTalkView;

import java.util.Random;

public class CarModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mirrors ConfigureManager's car-mode flag; its listener is attached only after the saved
     * state is loaded.
     */
    private CheckBox mCarModeSwitcher;
    private RobotTalkView mRobotTalkView;
    private RobotAnimationView mRobotView;
    /**
     * Summary labels for the three timeouts, rewritten in onResume and again when a dialog's OK is
     * pressed.
     */
    private TextView mIncallRingtoneTimeout;
    private TextView mIncallVoiceTimeout;
    private TextView mInsmsVoiceTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_mode);
        // The views must be looked up first, because fillData uses mCarModeSwitcher.
        initContentView();
        fillData();
    }

    private void initContentView() {
        mCarModeSwitcher = (CheckBox) findViewById(R.id.car_mode_switcher);
        mRobotTalkView = (RobotTalkView) findViewById(R.id.title);
        mRobotTalkView.setAutoLoad(false);
        mRobotTalkView.startTalk(RobotTalkView.MODE_CARD_MODE);
        mRobotView = (RobotAnimationView) findViewById(R.id.robot);
        mRobotView.setRobotAnimListener(mAnimtionListener);
        mRobotView.setMode(AnimationAction.MODE.with_other, R.drawable.icon_default);
        // Starts the first animation; its end starts the ten-second restart loop through
        // mAnimtionListener.
        mRobotView.start();
        mIncallRingtoneTimeout = (TextView) findViewById(R.id.incall_description_ringtone_timeout);
        mIncallVoiceTimeout = (TextView) findViewById(R.id.incall_description_voice_timeout);
        mInsmsVoiceTimeout = (TextView) findViewById(R.id.insms_description_voice_timeout);
    }

    @Override
    protected void onResume() {
        ConfigureManager configureManager = ConfigureManager.getInstance();
        // Stored values are divided by 1000 and truncated, so 7500 shows as 7 seconds.
        int incallRingtoneTimeoutValue = (int) (configureManager.getInCallRingtoneTimeout() / 1000);
        int incallVoiceTimeoutValue = (int) (configureManager.getInCallVoiceTimeout() / 1000);
        int insmsVoiceTimeoutValue = (int) (configureManager.getInsmsRingtoneTimeout() / 1000);
        mIncallRingtoneTimeout.setText(getString(R.string.incall_description_ringtone_timeout,
                incallRingtoneTimeoutValue));
        mIncallVoiceTimeout.setText(getString(R.string.incall_description_voice_timeout,
                incallVoiceTimeoutValue));
        mInsmsVoiceTimeout.setText(getString(R.string.insms_description_voice_timeout,
                insmsVoiceTimeoutValue));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the view and removing the queued MSG_ROBOT_RUN keeps a delayed message from
        // restarting the animation after destruction.
        mRobotView.cancel();
        mRobotHandler.stopRandomAnimation();
    }

    private void fillData() {
        ConfigureManager configureManager = ConfigureManager.getInstance();
        // The checked state is set before the listener is attached, so loading the saved value
        // does not write it back or touch the notification.
        mCarModeSwitcher.setChecked(configureManager.isCarModeOn());
        mCarModeSwitcher.setOnCheckedChangeListener(mCarModeCheckedChangeListener);
    }

    @Override
    public void onClick(View v) {
        // Maps the three timeout rows to their dialog ids and the fake-call button to a launch;
        // any other view id is ignored.
        switch (v.getId()) {
            case R.id.incall_ringtone_timeout:
                showSettingDialog(DIALOG_INCALL_RINGTONE_TIMEOUT);
                break;
            case R.id.incall_voice_timeout:
                showSettingDialog(DIALOG_INCALL_VOICE_TIMEOUT);
                break;
            case R.id.insms_voice_timeout:
                showSettingDialog(DIALOG_INSMS_VOICE_TIMEOUT);
                break;
            case R.id.btn_fake_call:
                startFakeCallActivity(pickRandomNumber());
                break;
        }
    }

    /**
     * Returns the number from a random row of the contacts Data table with the phone MIME type; if
     * the query gives null, has no rows or cannot move to the chosen row, the fixed fallback
     * string is returned.
     */
    private String pickRandomNumber() {
        String number = "0018005550100";
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[] {
                    Phone.NUMBER
                }, Data.MIMETYPE + "=?", new String[] {
                    Phone.CONTENT_ITEM_TYPE
                }, null);
        if (cursor != null) {
            int size = cursor.getCount();
            if (size > 0) {
                Random random = new Random();
                // nextInt(size) yields 0 to size-1, so with 3 rows the index is 0, 1 or 2, each a
                // valid cursor position.
                int randomIndex = random.nextInt(size);
                if (cursor.moveToPosition(randomIndex)) {
                    number = cursor.getString(0);
                }
            }
            // Closed only inside the null check, since a null cursor has nothing to close.
            cursor.close();
        }
        return number;
    }

    private void startFakeCallActivity(String number) {
        // The number travels under "incoming_number" and EXTRA_FAKE_MODE marks the call as fake;
        // FLAG_ACTIVITY_NEW_TASK is set on the launch.
        Intent intent = new Intent(this, InCallActivity.class);
        intent.putExtra("incoming_number", number);
        intent.putExtra(InCallActivity.EXTRA_FAKE_MODE, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Progress 0 stands for 5 seconds, so progress 10 gives 15 s; getProgressFromValue is the
     * inverse, and the two must change together.
     */
    private int getValueFromProgress(int progress) {
        return progress + 5;
    }

    private int getProgressFromValue(int value) {
        return value - 5;
    }

    private void showSettingDialog(final int dialogId) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.title_timeout_dialog);
        View seekBarView = getLayoutInflater().inflate(R.layout.custom_seekbar, null);
        final TextView timeoutValue = (TextView) seekBarView.findViewById(R.id.value);
        int initTimeoutValue = getDialogTimeoutValue(dialogId);
        timeoutValue.setText(initTimeoutValue + "s");
        final SeekBar seekBar = (SeekBar) seekBarView.findViewById(R.id.seek_bar);
        // Max progress is 30 - 5 = 25, so the bar spans 5 to 30 seconds.
        int maxProgress = getProgressFromValue(30);
        seekBar.setMax(maxProgress);
        // A stored 12 s places the thumb at progress 7.
        seekBar.setProgress(getProgressFromValue(initTimeoutValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only updates the label while dragging; nothing is stored until OK.
                timeoutValue.setText(getValueFromProgress(progress) + "s");
            }
        });
        builder.setCustomView(seekBarView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the bar once and updates only the setting that opened the dialog, both its
                // label and its ConfigureManager value: progress 25 gives 30 s and stores 30000.
                ConfigureManager configureManager = ConfigureManager.getInstance();
                int progress = seekBar.getProgress();
                if (dialogId == DIALOG_INCALL_RINGTONE_TIMEOUT) {
                    int second = getValueFromProgress(progress);
                    mIncallRingtoneTimeout.setText(getString(
                            R.string.incall_description_ringtone_timeout, second));
                    configureManager.setIncallRingtoneTimeout(second * 1000);
                } else if (dialogId == DIALOG_INCALL_VOICE_TIMEOUT) {
                    int second = getValueFromProgress(progress);
                    mIncallVoiceTimeout.setText(getString(
                            R.string.incall_description_voice_timeout, second));
                    configureManager.setIncallVoiceTimeout(second * 1000);
                } else if (dialogId == DIALOG_INSMS_VOICE_TIMEOUT) {
                    int second = getValueFromProgress(progress);
                    mInsmsVoiceTimeout.setText(getString(R.string.insms_description_voice_timeout,
                            second));
                    configureManager.setInsmsRingtoneTimeout(second * 1000);
                }
            }
        });
        // A null listener just dismisses, so the stored value and label stay as they were.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Returns the stored timeout in whole seconds for a dialog id, or 0 for an id not listed.
     */
    private int getDialogTimeoutValue(int dialogId) {
        int timeoutValue = 0;
        ConfigureManager configureManager = ConfigureManager.getInstance();
        switch (dialogId) {
            case DIALOG_INCALL_RINGTONE_TIMEOUT:
                timeoutValue = (int) (configureManager.getInCallRingtoneTimeout() / 1000);
                break;
            case DIALOG_INCALL_VOICE_TIMEOUT:
                timeoutValue = (int) (configureManager.getInCallVoiceTimeout() / 1000);
                break;
            case DIALOG_INSMS_VOICE_TIMEOUT:
                timeoutValue = (int) (configureManager.getInsmsRingtoneTimeout() / 1000);
                break;
        }
        return timeoutValue;
    }

    /**
     * These final ints with constant initializers are constant expressions, which lets them serve
     * as case labels in getDialogTimeoutValue.
     */
    private final int DIALOG_INCALL_RINGTONE_TIMEOUT = 0;
    private final int DIALOG_INCALL_VOICE_TIMEOUT = 1;
    private final int DIALOG_INSMS_VOICE_TIMEOUT = 2;

    // ui handler for robot
    private final RobotHandler mRobotHandler = new RobotHandler();

    /**
     * Created with no looper argument, so it runs on the thread that builds the activity;
     * MSG_ROBOT_RUN carries the mode in obj and the drawable id in arg1.
     */
    private class RobotHandler extends Handler {
        public static final int MSG_ROBOT_RUN = 0;
        public static final long RANDOM_DELAY_TIME = 10000;

        /**
         * A null mode keeps the view's current mode and only restarts it.
         */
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
            int id = R.drawable.icon_default;
            // obtainMessage ties the message to this handler, so removeMessages in
            // stopRandomAnimation can find it.
            Message msg = obtainMessage();
            msg.what = MSG_ROBOT_RUN;
            msg.obj = mode;
            msg.arg1 = id;
            // RANDOM_DELAY_TIME is in milliseconds, so the restart comes 10 seconds later.
            sendMessageDelayed(msg, RANDOM_DELAY_TIME);
        }

        /**
         * stop random animation
         */
        public void stopRandomAnimation() {
            // Drops only messages still waiting in the queue; a running animation is not stopped
            // here.
            removeMessages(MSG_ROBOT_RUN);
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
            // Cancel, then queue one restart: each end schedules a single message, so the robot
            // replays ten seconds after each animation finishes.
            mRobotView.cancel();
            mRobotHandler.nextRandomAnimation();
        }

        @Override
        public void onRobotAnimationCancel() {

        }
    };

    private final CompoundButton.OnCheckedChangeListener mCarModeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ConfigureManager configureManager = ConfigureManager.getInstance();
            // The new state is saved first, and then isShowNotification decides whether the
            // quick-launch notification is shown or dismissed.
            configureManager.setCarModeOn(isChecked);
            if (configureManager.isShowNotification()) {
                NotificationUtil.showQuickLaunchNotification(getBaseContext());
            } else {
                NotificationUtil.dismissQuickLaunchNotification(getBaseContext());
            }
        }
    };
}
