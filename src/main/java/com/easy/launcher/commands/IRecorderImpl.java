/*
 * Shared base for both recorders. It posts state changes through a Handler, so the listener hears
 * them later on that handler's thread. It also forwards volume and result callbacks and computes a
 * session volume from the static sVolumes list that subclasses fill. The constructor calls the
 * subclass init, so a recorder is ready once built. canRecord is true only in IDLE, and delivering
 * a result or releasing posts IDLE.
 */
package com.easy.launcher.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easy.launcher.commands.model.RecordResult;

import java.util.ArrayList;
import java.util.List;

public abstract class IRecorderImpl extends IRecorder {

	// 音量与DB换算系数
	protected static final float sRangToDBVolumnFctor = 7f;
	/**
	 * Static, so all recorder instances share one list; each startRecording clears it.
	 */
	protected static final List<Float> sVolumes = new ArrayList<Float>();

	// ////////////////////////////Handler处理录音状态的变更/////////////////////////
	private final Handler mHandler = new Handler() {
		// The Handler is built without a Looper argument, so it binds to the Looper of the thread
		// that constructs the recorder; msg.what carries the new state.
		@Override
		public void handleMessage(Message msg) {
			int newState = msg.what;
			// The state changes only when the message runs, so getState right after updateState
			// can still return the old value.
			setState(newState);
			if (mOnStateChangedListener != null) {
				mOnStateChangedListener.onRecordStateChanged(getState());
			}
		}
	};

	protected Context mContext;

	// ////////////////////////////录音引擎状态的管理/////////////////////////
	public void updateState(int newState) {
		this.mHandler.sendEmptyMessage(newState);
	}

	@Override
	public boolean canRecord() {
		return getState() == STATE_IDLE;
	}

	public IRecorderImpl(Context context) {
		mContext = context;
		// init runs here, before the subclass's field initializers, so it may use only fields it
		// assigns itself.
		init(context);
	}

	protected void onRecordResult(RecordResult result) {
		if (mOnStateChangedListener != null) {
			mOnStateChangedListener.onRecordResult(result);
		}
		// Posted after the listener returns, so the listener gets the result while the state is
		// still the pre-result one.
		updateState(STATE_IDLE);
	}

	protected void onVolumeChange(float volumn) {
		if (mOnStateChangedListener != null) {
			mOnStateChangedListener.onVolumeChange(volumn);
		}
	}

	/**
	 * 默认实现为直接更改状态
	 */
	@Override
	public void release() {
		updateState(STATE_IDLE);
	}

	/**
	 * Averages only samples above zero, and returns 0 when there are none, including for an empty
	 * list.
	 */
	public float calculateAverageVolume() {
		int validSize = 0;
		float result = 0;
		float sum = 0;
		for (Float volumn : sVolumes) {
			if (volumn > 0) {
				sum += volumn;
				validSize++;
			}
		}
		if (validSize > 0) {
			result = sum / validSize;
		}
		return result;
	}

	/**
	 * Counts samples per whole-number bucket from 0 to 9, with 10 and above all in bucket 9, then
	 * returns the count-weighted mean bucket. For samples 0.5, 3.2, 3.8 and 12, the buckets are 0,
	 * 3, 3 and 9, which gives (3+3+9)/3 = 5.
	 */
	public float calculateWeightVolumn() {
		final int[] volumnFrequency = new int[10];
		for (int i : volumnFrequency) {
			volumnFrequency[i] = 0;
		}
		for (Float volumn : sVolumes) {
			if (volumn >= 10) {
				volumnFrequency[9]++;
			} else {
				volumnFrequency[(int) volumn.floatValue()]++;
			}
		}
		int sum = 0;
		int validSize = 0;
		// Starting at 1 leaves bucket 0 out, so samples below 1 neither add to the sum nor count.
		for (int i = 1; i < volumnFrequency.length; i++) {
			sum += i * volumnFrequency[i];
			validSize += volumnFrequency[i];
		}
		int result = 0;
		if (validSize > 0) {
			// Integer division, so the result is a whole bucket number rounded down.
			result = sum / validSize;
		}
		return result;
	}
}
