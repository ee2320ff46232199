/*
 * Dialog-styled screen that measures how fast the user shakes the device during a countdown and
 * returns that speed as the activity result. The start button turns on accelerometer test
 * listening and posts one-second ticks to mSampleHandler. Each tick redraws the countdown, and the
 * last tick schedules a completion step that reads the test speed. That reading is checked against
 * SPEED_MIN and SPEED_MAX, and a usable speed is saved in ConfigureManager and returned with
 * RESULT_OK after a short delay. mCurrentState decides which controls are visible and what cancel
 * and onDestroy do.
 */
package com.easy.launcher.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.manage.AccelerometerManager;
import com.easy.launcher.manage.AccelerometerManager.AccelerometerListener;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.ToastUtil;

public class SensitivitySettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SensitivitySettingActivity.class
            .getSimpleName();

    private ImageView mIconView;
    private TextView mTitleView;
    private LinearLayout mSampleErrorLayout;
    private Button mStartSampleButton;
    private TextView mCountDownView;

    public static final String EXTRA_CANCELABLE = "cancelable";
    /**
     * Set from the launching intent. When false, the back key is swallowed and the dialog can only
     * close through its buttons or a result.
     */
    private boolean isCancelable = true;
    public static final String EXTRA_SAMPLE_RESULT = "sample_result";
    /**
     * Holds the last value settled by handleSampleTimeUp. After a failed run this is the too-low
     * reading, which the cancel button returns with RESULT_CANCELED.
     */
    private float mSampleResult;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SAMPLING = 1;
    private static final int STATE_SAMPLE_FAIL = 2;
    /**
     * One of the three STATE_ constants, written only by setCurrentState. onClick and onDestroy
     * read it.
     */
    private int mCurrentState;

    private static final int SAMPLE_TIME = 5;
    private int mRemaingTime;
    private static final int INTERVAL_COUND_DOWN = 1000;

    private static final int MSG_SAMPLING = 10;
    private static final int MSG_SAMPLE_COMPLETE = 20;
    private static final int MSG_DISMISS_WITH_RESULT = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView. The window title is dropped, so the layout's own title
        // view stands in for it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        isCancelable = getIntent().getBooleanExtra(EXTRA_CANCELABLE, true);
        setContentView(R.layout.sensitivity_setting);
        // Views must be looked up before setCurrentState and setTitle, which dereference them.
        initContentView();
        setCurrentState(STATE_NORMAL);
        setTitle(R.string.pref_title_sensitivity);
    }

    @Override
    public void setTitle(int titleId) {
        // Mirrors the title into the custom header, because the window title bar is hidden.
        mTitleView.setText(titleId);
        super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        super.setTitle(title);
    }

    public void setIcon(int iconRes) {
        mIconView.setBackgroundResource(iconRes);
    }

    public void setIcon(Drawable iconDrawable) {
        mIconView.setBackgroundDrawable(iconDrawable);
    }

    @Override
    protected void onResume() {
        // Deferred through the view's message queue so the window resize runs after resume has
        // finished.
        mCountDownView.post(new Runnable() {

            @Override
            public void run() {
                // Fill the space horizontally.
                getWindow().setGravity(Gravity.CENTER);
                getWindow().setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
        });
        super.onResume();
    }

    private void initContentView() {
        mSampleErrorLayout = (LinearLayout) findViewById(R.id.sample_error_layout);
        mCountDownView = (TextView) findViewById(R.id.tips_countdown);
        mStartSampleButton = (Button) findViewById(R.id.start_button);
        mTitleView = (TextView) findViewById(R.id.title);
        mIconView = (ImageView) findViewById(R.id.icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start_button:
            startSample();
            break;
        case R.id.try_again_sample_button:
            mSampleErrorLayout.setVisibility(View.GONE);
            mStartSampleButton.setEnabled(true);
            mStartSampleButton.setVisibility(View.VISIBLE);
            startSample();
            break;
        case R.id.cancel_sample_button:
            ConfigureManager configureManager = ConfigureManager.getInstance();
            // dismiss with result: after a failed sample the stored speed still stands
            if (mCurrentState == STATE_SAMPLE_FAIL) {
                if (configureManager.hasSetShakeSpeed()) {
                    // Falls back to a previously saved speed, so a failed retry does not discard
                    // an earlier calibration.
                    returnSuccessResult(configureManager.getShakeSpeed());
                } else {
                    returnFailResult(mSampleResult);
                }
            }
            finish();
            break;
        default:
            break;
        }
    }

    private void startSample() {
        // Starts at 5, shown immediately by the sampling state. Ticks then show 4, 3, 2, 1, 0, and
        // 0 again for the clamped -1. Completion comes one more second later, about 7 seconds
        // after the start.
        mRemaingTime = SAMPLE_TIME;
        setCurrentState(STATE_SAMPLING);
        // Test listening stays on until handleSampleTimeUp or onDestroy stops it.
        AccelerometerManager.startTestListening(getBaseContext(),
                mAccelerometerListener);
        mSampleHandler.sendEmptyMessageDelayed(MSG_SAMPLING,
                INTERVAL_COUND_DOWN);
    }

    /**
     * Sets the button text, visibility and enabled flag and the error panel together, so every
     * state leaves these views consistent.
     */
    private void setCurrentState(int state) {
        if (state == STATE_NORMAL) {
            mStartSampleButton.setText(R.string.shake_start);
            mStartSampleButton.setVisibility(View.VISIBLE);
            mStartSampleButton.setEnabled(true);
            mSampleErrorLayout.setVisibility(View.GONE);
            showCountDownTips();
        } else if (state == STATE_SAMPLING) {
            mStartSampleButton.setText(R.string.shake_waiting);
            mStartSampleButton.setVisibility(View.VISIBLE);
            mStartSampleButton.setEnabled(false);
            mSampleErrorLayout.setVisibility(View.GONE);
            showCountDownTime(mRemaingTime);
        } else if (state == STATE_SAMPLE_FAIL) {
            mStartSampleButton.setText(R.string.shake_start);
            mStartSampleButton.setVisibility(View.GONE);
            mStartSampleButton.setEnabled(false);
            mSampleErrorLayout.setVisibility(View.VISIBLE);
            showCountDownTips();
        }
        mCurrentState = state;
    }

    private void showCountDownTime(int second) {
        // The last tick drives mRemaingTime to -1. The clamp keeps 0 on screen instead of a
        // negative count.
        second = second < 0 ? 0 : second;
        mCountDownView.setText(getString(R.string.shake_countdown, second));
    }

    private void showCountDownTips() {
        mCountDownView.setText(getString(R.string.shake_tips_countdown,
                SAMPLE_TIME));
    }

    private void handleSampleTimeUp() {
        ConfigureManager configureManager = ConfigureManager.getInstance();
        String toastString = null;

        float sampleResult = AccelerometerManager.getTestSpeed();
        // Readings are split into three ranges with both bounds inclusive in the middle range.
        // Only a reading below SPEED_MIN fails; it sends no result and shows the retry panel.
        if (sampleResult < AccelerometerManager.SPEED_MIN) {
            LogHelper.d(TAG, "sample result < 3.0");

            setCurrentState(STATE_SAMPLE_FAIL);
            toastString = getString(R.string.shake_toast_failed);
        } else if (sampleResult >= AccelerometerManager.SPEED_MIN
                && sampleResult <= AccelerometerManager.SPEED_MAX) {
            LogHelper.d(TAG, "3.0 <= sample result <= 10.0");

            setCurrentState(STATE_NORMAL);
            toastString = getString(R.string.shake_toast_success);

            // The result is queued before the value is stored, but both happen before the delayed
            // message fires, so the caller and the saved configuration agree.
            sendSuccessMessage(sampleResult);
            configureManager.setShakeSpeed(sampleResult);
        } else {
            LogHelper.d(TAG, "sample result > 10.0");

            // Too fast: keep the stored speed, or cap at 10.0
            if (configureManager.hasSetShakeSpeed()) {
                // A previously stored speed wins over the cap, so an over-hard shake never raises
                // the saved value beyond what was accepted before.
                sampleResult = configureManager.getShakeSpeed();
            } else {
                sampleResult = AccelerometerManager.SPEED_MAX;
            }

            setCurrentState(STATE_NORMAL);
            toastString = getString(R.string.shake_toast_success);

            sendSuccessMessage(sampleResult);
            configureManager.setShakeSpeed(sampleResult);
        }
        mSampleResult = sampleResult;
        // Stops listening on every outcome, which is why onDestroy only needs to stop it while
        // still sampling.
        AccelerometerManager.stopTestListening();
        ToastUtil.showToast(getBaseContext(), toastString, false);
    }

    private void sendSuccessMessage(float sampleResult) {
        Message msg = Message.obtain();
        msg.what = MSG_DISMISS_WITH_RESULT;
        Bundle data = new Bundle();
        data.putFloat(EXTRA_SAMPLE_RESULT, sampleResult);
        msg.setData(data);
        // The dialog stays up for 500 ms with the success toast before the handler finishes it
        // with RESULT_OK.
        mSampleHandler.sendMessageDelayed(msg, 500);
    }

    private void returnSuccessResult(float sensitivity) {
        LogHelper.d(TAG, "return success result");
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SAMPLE_RESULT, sensitivity);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnFailResult(float sensitivity) {
        LogHelper.d(TAG, "return fail result");
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SAMPLE_RESULT, sensitivity);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Only logs and toasts each shake. The measured value is read later through
     * AccelerometerManager.getTestSpeed rather than collected here.
     */
    private final AccelerometerListener mAccelerometerListener = new AccelerometerListener() {

        @Override
        public void onShake(float speed) {
            LogHelper.d(TAG, "onShake() :: speed=" + speed);
            ToastUtil.showToast(getBaseContext(), "Shake Speed=" + speed, false);
        }

        @Override
        public void onAccelerationChanged(float x, float y, float z) {
        }
    };

    /**
     * Created with the no-argument constructor during construction, so it is bound to the UI
     * thread's looper and its callbacks may touch views.
     */
    private final Handler mSampleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SAMPLING:
                // The state is re-applied each tick only to redraw the countdown text from the new
                // mRemaingTime.
                mRemaingTime--;
                setCurrentState(STATE_SAMPLING);

                // Sampling continues through the tick that reaches 0. Only going below 0 schedules
                // MSG_SAMPLE_COMPLETE, a further second later.
                if (mRemaingTime < 0) {
                    sendEmptyMessageDelayed(MSG_SAMPLE_COMPLETE,
                            INTERVAL_COUND_DOWN);
                } else {
                    sendEmptyMessageDelayed(MSG_SAMPLING, INTERVAL_COUND_DOWN);
                }
                break;
            case MSG_SAMPLE_COMPLETE:
                handleSampleTimeUp();
                break;
            case MSG_DISMISS_WITH_RESULT:
                // The speed travels in the message bundle under the same key used for the result
                // intent.
                float sensitivity = msg.getData().getFloat(EXTRA_SAMPLE_RESULT);
                returnSuccessResult(sensitivity);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A screen left during the countdown stops sampling and its pending steps.
        mSampleHandler.removeCallbacksAndMessages(null);
        if (mCurrentState == STATE_SAMPLING) {
            AccelerometerManager.stopTestListening();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is consumed in both cases. If it is not cancelable, returning true without
        // finishing keeps the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCancelable) {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
