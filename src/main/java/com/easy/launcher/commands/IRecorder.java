/*
 * Defines the contract every speech backend follows: integer state codes, a listener for state,
 * volume and result callbacks, and abstract start, stop, init and release. The base keeps only the
 * current state, which starts at IDLE, and the listener reference. setState overwrites the state
 * without telling anyone, so notification is left to subclasses. Codes 6 to 10 mark failures
 * within a session, while 11 and 12 mark an engine that could not be found or set up.
 */
package com.easy.launcher.commands;

import android.content.Context;

import com.easy.launcher.commands.model.RecordResult;

public abstract class IRecorder {

    public static final int STATE_ERROR_ENGINE_INIT_FAIL = 12;
    public static final int STATE_ERROR_ENGINE_NOT_FOUND = 11;

    // 语音正在监听中
    public static final int STATE_LISTENING = 2;
    // / 录音过程
    public static final int STATE_RECORDING = 3;
    // / 识别过程
    public static final int STATE_RECOGNIZING = 4;
    // / 空闲状态
    public static final int STATE_IDLE = 1;
    // 网络出错
    public static final int STATE_ERROR_NET_WORK = 6;
    // 录音超时
    public static final int STATE_ERROR_TIME_OUT = 7;
    // 没有声音
    public static final int STATE_ERROR_NO_SPEECH = 9;
    // 没有匹配结果
    public static final int STATE_ERROR_NO_MATCH_RESULT = 10;
    // 识别引擎忙
    public static final int STATE_ERROR_RECOGNIZER_BUSY = 8;

    // 录音引擎状态监听接口
    public interface OnStateChangeListener {
        /**
         * 监听录音引擎状态变化
         * 
         * @param state 状态码
         */
        void onRecordStateChanged(int state);

        /**
         * 监听录音音量变化
         * 
         * @param volumn 音量
         */
        void onVolumeChange(float volumn);

        /**
         * 当返回结果时候回调
         * 
         * @param result 结果
         */
        void onRecordResult(RecordResult result);
    }

    private int mState;
    /**
     * Public, and read directly by IRecorderImpl; while it is null, callbacks are dropped.
     */
    public OnStateChangeListener mOnStateChangedListener;

    /**
     * 获取当前音量
     */
    public abstract float getCurrentVolume();

    public abstract boolean canRecord();

    /**
     * 开始监听录音
     */
    public abstract void startRecording();

    /**
     * 停止录音
     */
    public abstract void stopRecording();

    /**
     * 初始化
     * 
     * @param context 上下文环境
     * @return true:操作成功，false操作失败
     */
    public abstract boolean init(Context context);

    /**
     * 释放资源
     */
    public abstract void release();

    public IRecorder() {
        mState = STATE_IDLE;
        this.mOnStateChangedListener = null;
    }

    /**
     * Changes the state without a callback; IRecorderImpl.updateState is the path that notifies.
     */
    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * 设置录音状态变幻监听器
     */
    public void setOnStateChangedListener(OnStateChangeListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }
}
