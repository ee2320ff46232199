/*
 * Draws a ring with target drawables evenly spaced on it and a handle at its center. A touch near
 * the center grabs the handle, moves clamp it onto or inside the ring, and lifting the finger over
 * a target reports that target's index. The grabbed state is shared by touch handling, drawing and
 * the target drawables' states, and ping starts a growing circle that redraws itself until it has
 * run its course.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.easy.launcher.R;

/**
 * The incoming-call widget: a handle in the middle of a ring, with the targets of
 * targetDrawables placed around it (index 0 right, then counter-clockwise: up, left, down). The
 * user drags the handle onto a target, and the listener hears that target's index.
 */
public class MultiWaveView extends View {

    /**
     * setGrabbed calls onGrabbed or onReleased first, then onGrabbedStateChange; onTrigger follows
     * only after the release.
     */
    public interface OnTriggerListener {
        int NO_HANDLE = 0;
        int CENTER_HANDLE = 1;

        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);
    }

    /**
     * Milliseconds the ping circle takes to grow from the center to the ring.
     */
    private static final long PING_DURATION = 1000;
    /**
     * The active state is set on every target while the handle is held; the empty set clears it on
     * release.
     */
    private static final int[] STATE_ACTIVE = {android.R.attr.state_active};
    private static final int[] STATE_INACTIVE = {};

    /**
     * Entries may be null; hit tests and drawing skip them.
     */
    private final Drawable[] mTargets;
    private final Drawable mHandle;
    private final float mOuterRadius;
    private final float mHitRadius;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTriggerListener mOnTriggerListener;
    private boolean mGrabbed;
    private float mHandleX;
    private float mHandleY;
    /**
     * Uptime when the ping started, or -1 before any ping.
     */
    private long mPingStart = -1;

    public MultiWaveView(Context context) {
        this(context, null);
    }

    public MultiWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiWaveView);
        // Both defaults are raw pixels, since getDimension returns its default unscaled.
        mOuterRadius = a.getDimension(R.styleable.MultiWaveView_outerRadius, 100);
        mHitRadius = a.getDimension(R.styleable.MultiWaveView_hitRadius, 40);
        mHandle = a.getDrawable(R.styleable.MultiWaveView_handleDrawable);
        // A value of 0 means the attribute is missing, which leaves the view with no targets.
        int targetsId = a.getResourceId(R.styleable.MultiWaveView_targetDrawables, 0);
        a.recycle();

        if (targetsId != 0) {
            TypedArray targets = res.obtainTypedArray(targetsId);
            mTargets = new Drawable[targets.length()];
            for (int i = 0; i < mTargets.length; i++) {
                mTargets[i] = targets.getDrawable(i);
            }
            targets.recycle();
        } else {
            mTargets = new Drawable[0];
        }
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3);
        mRingPaint.setColor(0xFF309CC3);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /**
     * Plays the hint: a wave runs from the handle out to the targets.
     */
    public void ping() {
        mPingStart = SystemClock.uptimeMillis();
        invalidate();
    }

    private float getCenterX() {
        return getWidth() / 2f;
    }

    private float getCenterY() {
        return getHeight() / 2f;
    }

    private float getTargetX(int index) {
        // Target i sits at angle 2πi/n. Y is subtracted because screen y grows downward, so rising
        // indexes go counter-clockwise. For example, with four targets and index 1, cos is 0 and
        // sin is 1, giving (cx, cy - R), straight up.
        return getCenterX() + mOuterRadius * (float) Math.cos(2 * Math.PI * index / mTargets.length);
    }

    private float getTargetY(int index) {
        return getCenterY() - mOuterRadius * (float) Math.sin(2 * Math.PI * index / mTargets.length);
    }

    /**
     * The target under the point, or -1.
     */
    private int findTarget(float x, float y) {
        for (int i = 0; i < mTargets.length; i++) {
            // When hit circles overlap, the lowest index wins.
            if (mTargets[i] != null && Math.hypot(x - getTargetX(i), y - getTargetY(i)) <= mHitRadius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the ring plus a hit radius on each side; with the defaults that is 2 ×
        // (100 + 40) = 280 px, which resolveSize fits to the parent's spec.
        int size = (int) (2 * (mOuterRadius + mHitRadius));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch within mHitRadius of the center grabs the handle. Returning false
                // refuses the gesture, so the view gets no later events from it.
                if (Math.hypot(x - getCenterX(), y - getCenterY()) > mHitRadius) {
                    return false;
                }
                setGrabbed(true);
                moveHandle(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mGrabbed) {
                    moveHandle(x, y);
                }
                return mGrabbed;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mGrabbed) {
                    return false;
                }
                moveHandle(x, y);
                // Only ACTION_UP can trigger. A cancel releases without a target. The hit test
                // uses the clamped handle, so dragging past a target still selects it when the
                // clamp lands within its hit radius.
                int target = event.getActionMasked() == MotionEvent.ACTION_UP ? findTarget(mHandleX, mHandleY) : -1;
                // The release is reported before onTrigger.
                setGrabbed(false);
                if (target != -1 && mOnTriggerListener != null) {
                    mOnTriggerListener.onTrigger(this, target);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps the handle on or inside the ring of targets.
     */
    private void moveHandle(float x, float y) {
        float dx = x - getCenterX();
        float dy = y - getCenterY();
        float distance = (float) Math.hypot(dx, dy);
        // Clamps to the ring along the same direction; for example, with R 100 and the finger 200
        // away, the scale is 0.5. A finger inside the ring, including exactly at the center, keeps
        // scale 1 and avoids dividing by zero.
        float scale = distance > mOuterRadius ? mOuterRadius / distance : 1;
        mHandleX = getCenterX() + dx * scale;
        mHandleY = getCenterY() + dy * scale;
        invalidate();
    }

    private void setGrabbed(boolean grabbed) {
        mGrabbed = grabbed;
        for (Drawable target : mTargets) {
            if (target != null) {
                target.setState(grabbed ? STATE_ACTIVE : STATE_INACTIVE);
            }
        }
        if (mOnTriggerListener != null) {
            int handle = grabbed ? OnTriggerListener.CENTER_HANDLE : OnTriggerListener.NO_HANDLE;
            if (grabbed) {
                mOnTriggerListener.onGrabbed(this, handle);
            } else {
                mOnTriggerListener.onReleased(this, handle);
            }
            mOnTriggerListener.onGrabbedStateChange(this, handle);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getCenterX();
        float cy = getCenterY();
        canvas.drawCircle(cx, cy, mOuterRadius, mRingPaint);
        // The mPingStart check stops a -1 start from looking like a fresh ping shortly after boot.
        // The radius grows linearly, so after 500 ms it is half the ring, and invalidate keeps
        // frames coming until 1000 ms have passed.
        long pingTime = SystemClock.uptimeMillis() - mPingStart;
        if (mPingStart >= 0 && pingTime < PING_DURATION) {
            canvas.drawCircle(cx, cy, mOuterRadius * pingTime / PING_DURATION, mRingPaint);
            invalidate();
        }
        for (int i = 0; i < mTargets.length; i++) {
            drawCentered(canvas, mTargets[i], getTargetX(i), getTargetY(i));
        }
        // The handle follows the finger only while grabbed and otherwise sits at the center.
        drawCentered(canvas, mHandle, mGrabbed ? mHandleX : cx, mGrabbed ? mHandleY : cy);
    }

    private static void drawCentered(Canvas canvas, Drawable drawable, float x, float y) {
        if (drawable == null) {
            return;
        }
        // Bounds come from the intrinsic size, halved with integer division, and are centered on
        // the truncated point.
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
        drawable.draw(canvas);
    }
}
