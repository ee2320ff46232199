/*
 * Shows rotating robot speech lines in a TextView, picked by mode. Each mode indexes a string
 * array in TALK_CONTENTS; startTalk replaces the running TextTimer with one for the new mode,
 * which shows a random line with a fade-in and repeats every 10 seconds. Some modes also schedule
 * a fallback on mHandler that switches to MODE_WAITING after 10 seconds. Attaching starts
 * MODE_WELCOME unless auto-load was turned off, and detaching stops both the rotation and the
 * fallback.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.easy.launcher.R;

import java.util.Random;

public class RobotTalkView extends TextView {
    /**
     * Each mode value is also an index into TALK_CONTENTS, so the two must stay in the same order.
     */
    public static final int MODE_WELCOME = 0;
    public static final int MODE_WAITING = 1;
    public static final int MODE_LISTENING = 2;
    public static final int MODE_RECOGNIZING = 3;
    public static final int MODE_RECOGNIZE_SUCCESS = 4;
    public static final int MODE_RECOGNIZE_FAIL = 5;
    public static final int MODE_RECOGNIZE_AFTER_FAIL = 6;
    public static final int MODE_RECOGNIZE_SUCCESS_AFTER_FAIL = 7;
    public static final int MODE_CARD_MODE = 8;
    public static final int MODE_SEARCH_CONFIRM = 9;

    private static final int MSG_DELAY_TALK = 0x02;
    /**
     * -1 means no talk is active, so the next startTalk for any mode always begins a new rotation.
     */
    private int mCurrentMode = -1;
    private boolean isAutoLoad = true;
    private TextTimer mTextTimer;

    private final int[] TALK_CONTENTS = {R.array.talk_welcome, R.array.talk_waiting, R.array.talk_listening, R.array.talk_recognizing, R.array.talk_recognize_success, R.array.talk_recognize_fail, R.array.talk_recognizing_after_fail, R.array.talk_recognize_success_after_fail, R.array.talk_car_mode, R.array.talk_search_confirm};

    public RobotTalkView(Context context) {
        super(context);
    }

    public RobotTalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotTalkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setAutoLoad only matters if called before the view is attached.
        if (isAutoLoad) {
            startTalk(MODE_WELCOME);
        }
    }

    /**
     * A removed view stops its rotation and fallback, which would otherwise keep it alive; attached
     * again, it starts over.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopTipsShow();
        mHandler.removeMessages(MSG_DELAY_TALK);
        mCurrentMode = -1;
        super.onDetachedFromWindow();
    }

    public void setAutoLoad(boolean autoLoad) {
        this.isAutoLoad = autoLoad;
    }

    public void startTalk(int mode) {
        // Asking for the mode already running does nothing, so its rotation and any pending
        // fallback keep their timing.
        if (mode != this.mCurrentMode) {
            if (this.mTextTimer != null) {
                this.mTextTimer.stop();
            }
            this.mTextTimer = new TextTimer(mode);
            this.mTextTimer.start();
            // Only one fallback is pending at a time; a mode change cancels the old one before
            // perhaps scheduling a new one.
            this.mHandler.removeMessages(MSG_DELAY_TALK);
            // These modes fall back to the waiting talk after a delay
            if (mode == MODE_WELCOME || mode == MODE_RECOGNIZE_FAIL || mode == MODE_RECOGNIZE_SUCCESS || mode == MODE_RECOGNIZE_SUCCESS_AFTER_FAIL) {
                Message msg = Message.obtain();
                msg.what = MSG_DELAY_TALK;
                msg.arg1 = MODE_WAITING;
                // After 10000 ms the handler calls startTalk with MODE_WAITING, which then rotates
                // until another mode is asked for.
                this.mHandler.sendMessageDelayed(msg, 10000);
            }
        }
        this.mCurrentMode = mode;
    }

    public void stopTipsShow() {
        if (this.mTextTimer != null) {
            this.mTextTimer.stop();
        }
    }

    /**
     * Created with the default constructor, this handler runs on the looper of the thread that
     * constructed the view.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_TALK:
                    startTalk(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Each timer serves one mode for its whole life; a mode change stops it and creates a new one
     * instead of reusing it.
     */
    private class TextTimer extends Handler {

        public static final long DELAY_TIME = 10 * 1000;
        public static final int MSG_SHOW_TEXT = 1;
        private final Random mRandom = new Random();
        private final int mCurrentMode;
        private int mPreIndex = -1;
        boolean isRunning;

        public TextTimer(int mode) {
            mCurrentMode = mode;
        }

        public void start() {
            isRunning = true;
            // The first line shows as soon as the message is handled, and later lines follow
            // DELAY_TIME apart.
            sendEmptyMessage(MSG_SHOW_TEXT);
        }

        public void stop() {
            isRunning = false;
            removeMessages(MSG_SHOW_TEXT);
        }

        @Override
        public void handleMessage(Message msg) {
            // Checking isRunning drops a message that was already being dispatched when stop was
            // called.
            if (msg.what == MSG_SHOW_TEXT && isRunning) {
                // The array is read again on every tick, and an index of -1 or beyond the array
                // would throw here.
                String[] ms = RobotTalkView.this.getResources().getStringArray(TALK_CONTENTS[mCurrentMode]);
                int index = pickRandomIndex(mRandom, mPreIndex, ms.length);
                String mContent = ms[index];
                mPreIndex = index;
                showAnimText(mContent);
                // The next tick is scheduled only after a line is shown, so a stopped timer stays
                // stopped.
                sendEmptyMessageDelayed(MSG_SHOW_TEXT, DELAY_TIME);
            }
        }

        private void showAnimText(String content) {
            RobotTalkView.this.setText(content);

            AlphaAnimation animation = new AlphaAnimation(0, 1);
            // Each new line fades in from fully transparent over 1.5 seconds.
            animation.setDuration(1500);
            RobotTalkView.this.startAnimation(animation);
        }

        /**
         * With two or more lines, never the line shown last.
         */
        private int pickRandomIndex(Random r, int preRandom, int bound) {
            // With an empty array bound is 0 and Random.nextInt throws IllegalArgumentException.
            int index = r.nextInt(bound);
            if (bound > 1 && index == preRandom) {
                // With bound 4 and preRandom 2, a repeat of 2 becomes (3 + nextInt(3)) % 4, that
                // is 3, 0 or 1, so each other line is equally likely.
                index = (index + 1 + r.nextInt(bound - 1)) % bound;
            }
            return index;
        }
    }
}
