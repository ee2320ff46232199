/*
 * Runs the launcher's home screen. onCreate wires up the robot animation, the help list and the
 * voice button, and the voice button's callbacks decide what the robot says and shows. A failed
 * recognition raises mErrorCount, switches the robot to its help pose and shows a toast chosen by
 * the error code. The next success resets the count and picks a talk mode that admits the earlier
 * failure. The robot's idle loop runs through RobotHandler: each animation end posts one delayed
 * random animation, and an error or onDestroy removes any pending one.
 */
package com.easy.launcher.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easy.launcher.R;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.view.AnimTextView;
import com.easy.launcher.view.HelpItemView;
import com.easy.launcher.view.RobotAnimationView;
import com.easy.launcher.view.RobotAnimtionListener;
import com.easy.launcher.view.RobotTalkView;
import com.easy.launcher.view.VoiceButton;
import com.easy.launcher.view.VoiceStatusView;

import java.util.Random;

/**
 * The main screen: the robot greets, the example commands float by, the help list leads to each
 * category's help, and the voice button runs a spoken command. The menu leads to the settings and
 * car mode.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Item ids added in onCreateOptionsMenu; onOptionsItemSelected switches on them, so they must
     * stay distinct, and any other id falls through to the superclass.
     */
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_CAR_MODE = 2;
    private static final int MENU_RATE_US = 3;
    private static final int MENU_QUIT = 4;

    /**
     * The icons of the help categories, in the order of help_titles and HelpDetailActivty.
     */
    private static final int[] HELP_ICONS = {
            R.drawable.icon_call, R.drawable.icon_internet, R.drawable.icon_apps, R.drawable.icon_setting
    };

    private RobotAnimationView mRobotView;
    private RobotTalkView mRobotTalkView;
    private AnimTextView mAnimTextView;
    private ListView mHelpList;
    private VoiceButton mVoiceButton;
    /**
     * Lets onWindowFocusChanged start listening only on the first focus gain, not each time the
     * window comes back to the front.
     */
    private boolean isFirstFocus = true;
    /**
     * Counts failed recognitions since the last success; while it is nonzero the robot uses its
     * after-fail talk modes, both while recognizing and on success.
     */
    private int mErrorCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        mRobotTalkView = (RobotTalkView) findViewById(R.id.title);
        mRobotView = (RobotAnimationView) findViewById(R.id.robot);
        // The listener is set before start so that the end of the greeting animation reaches
        // mAnimtionListener and begins the idle loop.
        mRobotView.setRobotAnimListener(mAnimtionListener);
        // The second argument is -1 here and in RobotHandler; only the help pose in
        // handleException passes a drawable id.
        mRobotView.setMode(AnimationAction.MODE.hand_shake, -1);
        mRobotView.start();

        mAnimTextView = (AnimTextView) findViewById(R.id.anim_text_view);
        mHelpList = (ListView) findViewById(R.id.help_list);
        // HelpAdapter indexes HELP_ICONS by list position, so help_titles and HELP_ICONS must line
        // up entry for entry.
        mHelpList.setAdapter(new HelpAdapter(this, getResources().getStringArray(R.array.help_titles)));
        mHelpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeActivity.this, HelpDetailActivty.class);
                // The clicked position is the help category index, in the order of help_titles.
                intent.putExtra(HelpDetailActivty.EXTRA_HELP_INDEX, position);
                startActivity(intent);
            }
        });
        // The info button switches between the example commands and the help list.
        findViewById(R.id.help_info_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list that is GONE or INVISIBLE counts as hidden, so a click shows it and hides
                // the example texts; after any click exactly one of the two views is visible.
                boolean showHelp = mHelpList.getVisibility() != View.VISIBLE;
                mHelpList.setVisibility(showHelp ? View.VISIBLE : View.GONE);
                mAnimTextView.setVisibility(showHelp ? View.GONE : View.VISIBLE);
            }
        });

        mVoiceButton = (VoiceButton) findViewById(R.id.voice_button);
        mVoiceButton.setVoiceListener(mVoiceListener);
        checkNetworkState(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The example texts need the measured size of their view.
            mAnimTextView.showText();
            // Auto-listen is checked on the first focus only; isFirstFocus is cleared on every
            // focus gain, so later focus changes never start listening.
            if (isFirstFocus && ConfigureManager.getInstance().isAutoListen()) {
                mVoiceButton.startListening();
            }
            isFirstFocus = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the example text animation while the screen is away; onWindowFocusChanged calls
        // showText again when the window regains focus.
        mAnimTextView.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRobotView.cancel();
        // Removes any idle animation still queued in RobotHandler so it cannot reach mRobotView
        // after the activity is gone.
        mRobotHandler.stopRandomAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
        menu.add(Menu.NONE, MENU_CAR_MODE, Menu.NONE, R.string.menu_car_mode);
        menu.add(Menu.NONE, MENU_RATE_US, Menu.NONE, R.string.menu_rate_us);
        menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SETTINGS:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case MENU_CAR_MODE:
                startActivity(new Intent(this, CarModeActivity.class));
                return true;
            case MENU_RATE_US:
                openMarketDetails(this, getPackageName());
                return true;
            case MENU_QUIT:
                showExitDialog(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back while the voice button is busy stops listening; otherwise it asks to quit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVoiceButton.getButtonStatus() != VoiceStatusView.StatusListener.STATUS_STANDBY) {
                mVoiceButton.stopListening();
                ToastUtil.showToast(getBaseContext(), R.string.record_cancel, true);
            } else {
                showExitDialog(this);
            }
            // Back is consumed in both branches, so it never finishes the activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleSuccess() {
        // For example, after two failures mErrorCount is 2, so this picks
        // MODE_RECOGNIZE_SUCCESS_AFTER_FAIL and then resets the count; the next success uses the
        // plain mode.
        mRobotTalkView.startTalk(mErrorCount == 0 ? RobotTalkView.MODE_RECOGNIZE_SUCCESS
                : RobotTalkView.MODE_RECOGNIZE_SUCCESS_AFTER_FAIL);
        mErrorCount = 0;
    }

    private void handleException(VoiceAction voiceAction) {
        mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_FAIL);
        mErrorCount++;
        // Drops a pending idle animation so it cannot replace the help pose before it plays; when
        // the pose ends, mAnimtionListener restarts the idle loop.
        mRobotHandler.stopRandomAnimation();
        mRobotView.setMode(AnimationAction.MODE.help, R.drawable.what);
        mRobotView.start();

        // onRecordComplete passes only null or an ErrorAction here, so the cast holds; a null
        // result is shown as a network error. Codes not listed below show no toast.
        int errorCode = voiceAction == null ? VoiceAction.ERROR_NET_WORK
                : ((ErrorAction) voiceAction).getErrorCode();
        switch (errorCode) {
            case VoiceAction.ERROR_NET_WORK:
            case VoiceAction.ERROR_TIME_OUT:
                ToastUtil.showToast(getBaseContext(), R.string.exception_network_error, true);
                break;
            case VoiceAction.ERROR_NO_SPEECH:
                ToastUtil.showToast(getBaseContext(), R.string.exception_no_speech, true);
                break;
            case VoiceAction.ERROR_RECOGNIZING:
                ToastUtil.showToast(getBaseContext(), R.string.exception_on_recoginze, true);
                break;
            case VoiceAction.ERROR_NO_RECORD_RESULT:
                ToastUtil.showToast(getBaseContext(), R.string.exception_on_record, true);
                break;
            case VoiceAction.ERROR_SERVER_BUSY:
                ToastUtil.showToast(getBaseContext(), R.string.exception_server_busy, true);
                break;
        }
    }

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
            // A missing result and an ErrorAction both count as a failure and raise mErrorCount;
            // any other action counts as success.
            if (voiceAction == null || voiceAction instanceof ErrorAction) {
                handleException(voiceAction);
            } else {
                handleSuccess();
            }
        }

        @Override
        public void onStartRecognizing() {
            mRobotTalkView.startTalk(mErrorCount == 0 ? RobotTalkView.MODE_RECOGNIZING
                    : RobotTalkView.MODE_RECOGNIZE_AFTER_FAIL);
        }

        @Override
        public void onCancelRecording() {
            mRobotTalkView.startTalk(RobotTalkView.MODE_WELCOME);
        }

        @Override
        public void onEngineError(int error) {
            // Only these two engine states get a response; any other code is ignored.
            if (error == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND) {
                showGoogleVoiceDialog(HomeActivity.this);
            } else if (error == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL) {
                ToastUtil.showToast(getBaseContext(),
                        R.string.exception_google_voice_not_available, true);
            }
        }
    };

    /**
     * When a robot animation ends, the next idle one is posted 10 s later.
     */
    private final RobotAnimtionListener mAnimtionListener = new RobotAnimtionListener() {

        @Override
        public void onRobotAnimationEnd() {
            // Cancels the finished animation before queuing the next one, which RobotHandler
            // starts after RANDOM_DELAY_TIME.
            mRobotView.cancel();
            mRobotHandler.nextRandomAnimation();
        }

        @Override
        public void onRobotAnimationStart() {
        }

        @Override
        public void onRobotAnimationCancel() {
        }

        @Override
        public void onRobotFrameUpdate() {
        }
    };

    /**
     * Created in a field initializer, so it binds to the looper of the main thread where the
     * activity is built, and handleMessage may touch views.
     */
    private final RobotHandler mRobotHandler = new RobotHandler();

    private class RobotHandler extends Handler {
        public static final int MSG_ROBOT_RUN = 0;
        /**
         * 10000 ms is the 10 s pause between idle animations.
         */
        public static final long RANDOM_DELAY_TIME = 10000;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ROBOT_RUN) {
                // msg.obj carries the MODE chosen in nextRandomAnimation.
                mRobotView.setMode((AnimationAction.MODE) msg.obj, -1);
                mRobotView.start();
            }
        }

        public void nextRandomAnimation() {
            final AnimationAction.MODE[] list = {
                    AnimationAction.MODE.mouse_open, AnimationAction.MODE.mouse_translate
            };
            // nextInt(2) returns 0 or 1, so each of the two idle modes has an equal chance.
            Message msg = obtainMessage(MSG_ROBOT_RUN, list[new Random().nextInt(list.length)]);
            sendMessageDelayed(msg, RANDOM_DELAY_TIME);
        }

        public void stopRandomAnimation() {
            // Removes only queued MSG_ROBOT_RUN messages; an animation that is already playing is
            // stopped by mRobotView.cancel instead.
            removeMessages(MSG_ROBOT_RUN);
        }
    }

    /**
     * The help categories, one HelpItemView each.
     */
    private static class HelpAdapter extends ArrayAdapter<String> {

        HelpAdapter(Context context, String[] titles) {
            super(context, 0, titles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back only rows this adapter made, so the cast of a recycled row to
            // HelpItemView holds.
            HelpItemView itemView = convertView == null ? new HelpItemView(getContext())
                    : (HelpItemView) convertView;
            itemView.setTitle(getItem(position));
            itemView.setIcon(HELP_ICONS[position]);
            return itemView;
        }
    }
}
