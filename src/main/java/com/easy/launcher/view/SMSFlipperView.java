package com.easy.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.easy.launcher.R;

/**
 * Shows one message at a time. A fling to the left shows the next message and a fling to the
 * right the previous one; the listener then hears which message is shown.
 */
public class SMSFlipperView extends ViewFlipper {

    public interface OnSelectListener {
        void onSelected(View view, int position);
    }

    private OnSelectListener mSelectListener;

    private final GestureDetector mGestureDetector;

    public SMSFlipperView(Context context) {
        this(context, null);
    }

    public SMSFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                return velocityX < 0 ? flipTo(getDisplayedChild() + 1) : flipTo(getDisplayedChild() - 1);
            }
        });
    }

    public void setSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Shows the message at the position, sliding in from the side it comes from; nothing happens
     * past the first or the last message.
     */
    private boolean flipTo(int position) {
        if (position < 0 || position >= getChildCount()) {
            return false;
        }
        boolean next = position > getDisplayedChild();
        setInAnimation(AnimationUtils.loadAnimation(getContext(),
                next ? R.anim.push_left_in : R.anim.push_right_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                next ? R.anim.push_left_out : R.anim.push_right_out));
        setDisplayedChild(position);
        if (mSelectListener != null) {
            mSelectListener.onSelected(getCurrentView(), position);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
