package com.easy.launcher.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.launcher.R;
import com.easy.launcher.tts.TTSConfigure;
import com.easy.launcher.tts.TTSEngine;

/**
 * One static Toast is reused, so a new message replaces the one on screen instead of queueing
 * behind it.
 */
public class ToastUtil {

    private static Toast sToast;

    /**
     * 显示toast信息
     * @param context Context
     * @param content content to show
     * @param needToSpeak Whether need to speak the show content
     */
    public static void showToast(Context context, String content, boolean needToSpeak) {
        // Built once with the application context, which outlives every caller.
        if(sToast == null){
            sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            // The casts expect the default toast view: a LinearLayout whose first child is the
            // TextView.
            LinearLayout layout = (LinearLayout) sToast.getView();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView text= (TextView) layout.getChildAt(0);
            text.setGravity(Gravity.CENTER);
        }
        sToast.setText(content);
        sToast.show();
        if(needToSpeak) {
            speakText(context, content);
        }
    }

    /**
     * 显示toast信息
     * @param context Context
     * @param contentResId resource id of content to be shown
     * @param needToSpeak Whether need to speak the show content
     */
    public static void showToast(Context context, int contentResId, boolean needToSpeak) {
        String content = context.getString(contentResId);
        showToast(context, content, needToSpeak);
    }

    private static void speakText(Context context, String text) {
    	boolean isTTSEnable = TTSConfigure.getInstance().isTTSEnable();
    	// Speech happens only when TTS is enabled. If the engine is not ready yet, the text is
    	// spoken from the init callback instead.
    	if(isTTSEnable) {
    		TTSEngine ttsEngine = TTSEngine.getTTSEngine(context);
    		if (ttsEngine.isInitSuccess()) {
    			ttsEngine.play(text, false);
    		} else {
    			ToastOnTTSInitListener onTTSInitListener = new ToastOnTTSInitListener(context, text);
    			ttsEngine.init(onTTSInitListener);
    		}
    	}
    	
    }

    private static final class ToastOnTTSInitListener implements TTSEngine.OnTTSInitListener {

        private final String mSpeakText;
        private final Context mContext;

        public ToastOnTTSInitListener(Context context, String speakText) {
            mSpeakText = speakText;
            mContext = context;
        }

        @Override
        public void onInit(int status) {
            // 0 means the engine initialized successfully
            if (status == 0) {
                TTSEngine ttsEngine = TTSEngine.getTTSEngine(mContext);
                ttsEngine.play(mSpeakText, false);
            } else {
                // Passes false so that a failed init doesn't try to speak the failure message and
                // start TTS again.
                ToastUtil.showToast(mContext, R.string.tts_init_fail, false);
            }
        }
    };
}
