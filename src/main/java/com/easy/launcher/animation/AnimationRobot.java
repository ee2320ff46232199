/*
 * Plays several AnimLimb objects together on a java.util.Timer. Each tick steps every limb one
 * frame and tells the listener to redraw. When every limb is over, a single run ends, while a
 * play-forever run waits mStepWait and starts again. Delayed starts go through a Handler message,
 * and cleanTask removes both that message and any timer, so at most one timer drives the limbs.
 * updateFrame and the listener callbacks it makes run on the timer's thread, not the Handler's.
 */
package com.easy.launcher.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.easy.launcher.view.RobotAnimtionListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AnimationRobot implements AnimationControler {
	private ArrayList<AnimLimb> mLimbs = new ArrayList<AnimLimb>();
	private Timer mTimer;
	private RobotAnimtionListener mListener;

	private static final int MSG_START_DELAY = 1;

	/**
	 * Created with no Looper argument, so delayed starts run on the thread that built this robot.
	 * isCancel stops a start after cancel().
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_DELAY:
				if (!isCancel) {
					start();
				}
				break;
			}
		}
	};
	private boolean isPlayForever = false;
	private boolean isRunning = false;
	private boolean isOver = false;
	private boolean isCancel = false;
	private long mStartTimeOffset = 0;
	/**
	 * Frame period in milliseconds.
	 */
	private long mFrameDisplayTime = 100;
	/**
	 * Pause in milliseconds between play-forever runs; 0 or less restarts at once.
	 */
	private long mStepWait = 5000;

	public AnimationRobot(Context context) {
		super();
	}

	public void addLimb(AnimLimb animLimb) {
		if (animLimb != null) {
			mLimbs.add(animLimb);
		}
	}

	public void addAll(ArrayList<AnimLimb> animLimbs) {
		mLimbs.addAll(animLimbs);
	}

	public void removeLimb(AnimLimb animLimb) {
		mLimbs.remove(animLimb);
	}

	public void clearLimb() {
		mLimbs.clear();
	}

	public void setAnimationListener(RobotAnimtionListener listener) {
		mListener = listener;
	}

	public void removeAnimationListener() {
		mListener = null;
	}

	@Override
	public void start() {
		// With no limbs nothing is scheduled and the end is reported straight away.
		if (mLimbs.size() > 0) {
			cleanTask();
			for (AnimLimb limb : mLimbs) {
				limb.prepare();
			}
			// The start delay is used once. It is cleared before posting, so the delayed start()
			// goes straight to the timer. A start after cancel() lifts that cancel.
			if (mStartTimeOffset > 0) {
				long startDelay = mStartTimeOffset;
				mStartTimeOffset = 0;
				isCancel = false;
				mHandler.sendEmptyMessageDelayed(MSG_START_DELAY, startDelay);
				return;
			}
			// Reached only when no start delay is pending; it clears the over and cancel flags
			// before the timer is created.
			prepare();
			setUpTimer(mFrameDisplayTime);
			isRunning = true;
			if(mListener != null) {
				mListener.onRobotAnimationStart();
			}
		} else {
			if(mListener != null) {
				mListener.onRobotAnimationEnd();
			}
		}
	}

	private void prepare() {
		isOver = false;
		isRunning = false;
		isCancel = false;
	}

	@Override
	public void cancel() {
		// Every limb is also cancelled, so draw shows their fill-after or original pose.
		isOver = true;
		isRunning = false;
		isCancel = true;
		cleanTask();
		for (AnimLimb limb : mLimbs) {
			limb.cancel();
		}
		if (mListener != null) {
			mListener.onRobotAnimationCancel();
		}
	}

	private void cleanTask() {
		mHandler.removeMessages(MSG_START_DELAY);
		// Read once: cancel() on the main thread and the timer thread may both get here.
		Timer timer = mTimer;
		mTimer = null;
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	private void setUpTimer(long when) {
		cleanTask();
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			public void run() {
				updateFrame();
			}
		};
		// First tick after 30 ms, then one every `when` ms.
		mTimer.schedule(mTimerTask, 30, when);
	}

	private void updateFrame() {
		// Shadows the field; it is true only if every limb reports over after this step. With
		// limbs A over and B not, it ends false. An empty list leaves it true.
		boolean isOver = true;
		for (AnimLimb limb : mLimbs) {
			limb.showNextFrame();
			if (isOver && limb.isOver()) {
				isOver = true;
			} else {
				isOver = false;
			}
		}
		if (mListener != null) {
			mListener.onRobotFrameUpdate();
		}
		if (isOver) {
			if (!isPlayForever) {
				// A single run ends here: the timer stops and the end is reported once.
				cleanTask();
				this.isRunning = false;
				this.isOver = true;
				if (mListener != null) {
					mListener.onRobotAnimationEnd();
				}
			} else {
				// The timer stops between runs; the restart builds a new one through start().
				cleanTask();
				if(mStepWait > 0 ){
				    mHandler.sendEmptyMessageDelayed(MSG_START_DELAY, mStepWait);
				} else {
				    // Called on the timer thread, with no pause.
				    start();
				}
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		for (AnimLimb limb : mLimbs) {
			limb.draw(canvas, paint);
		}
	}

	public void setIsPlayForever(boolean value) {
		isPlayForever = value;
	}

	public boolean isPlayForever() {
		return isPlayForever;
	}

	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public boolean isOver() {
		return isOver;
	}

	public void setStartDelay(long mStartDelay) {
		// Ignored while running, so a delay can't change a run in progress.
		if (!isRunning) {
			this.mStartTimeOffset = mStartDelay;
		}
	}

	public void setFramwDisplayTime(long mFramwDisplayTime) {
		this.mFrameDisplayTime = mFramwDisplayTime;
	}

	public long getDisplayTime() {
		return mFrameDisplayTime;
	}
}
