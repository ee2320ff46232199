/*
 * Draws an animated robot as a fixed-size view. It decodes head, body and hand bitmaps once,
 * writes their sizes into static fields of AnimationAction, and hands the limbs built for the
 * current mode to an AnimationRobot, which draws them. setMode rebuilds that limb set and the
 * view's size, and the constructor calls it with the default mode so a size exists before the
 * first measure. start, cancel, isOver and isRunning pass straight to the robot, and onDraw keeps
 * requesting frames.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.easy.launcher.R;
import com.easy.launcher.animation.AnimLimb;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.animation.AnimationControler;
import com.easy.launcher.animation.AnimationRobot;

import java.util.ArrayList;

public class RobotAnimationView extends View implements AnimationControler {
    private final float showBodyPercent = 0.3f;
    private final Bitmap mHead;
    private final Bitmap mBody;
    private final Bitmap mRightHand;

    private final AnimationRobot mAnimationRobot;
    private Bitmap mOther;

    private AnimationAction.MODE mMode = AnimationAction.MODE.mouse_open;
    private AnimationAction.Action mAction;
    private final Paint mPaint = new Paint();
    private final String TAG = RobotAnimationView.class.getSimpleName();

    private int mHeight;
    private int mWidth;
    public RobotAnimationView(Context context) {
        this(context, null);
    }

    public RobotAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHead = BitmapFactory.decodeResource(getResources(), R.drawable.robot_head);
        mBody = BitmapFactory.decodeResource(getResources(), R.drawable.robot_body);
        mRightHand = BitmapFactory.decodeResource(getResources(), R.drawable.robot_hand);
        mOther = null;

        // The bitmaps must be decoded first, because the sizes stored here feed the bound and limb
        // calculations in setMode.
        updateStaticValue();

        // The robot has to exist before setMode, which cancels it and clears its limbs.
        mAnimationRobot = new AnimationRobot(getContext());

        setMode(mMode, -1);

    }

    /**
     * These are static fields, so every instance writes the same shared values and the last
     * constructed view wins.
     */
    public void updateStaticValue(){
        AnimationAction.BODY_WIDTH = mBody.getWidth();
        AnimationAction.BODY_HEIGHT = mBody.getHeight();
        AnimationAction.HEAD_WIDTH = mHead.getWidth();
        AnimationAction.HEAD_HEIGHT = mHead.getHeight();
        AnimationAction.HAND_WIDTH = mRightHand.getWidth();
        AnimationAction.HAND_HEIGHT = mRightHand.getHeight();
    }

    public void setMode(AnimationAction.MODE mode, int otherId){
        mMode = mode;

        // Any running animation is stopped and its limbs dropped before the new mode's limbs are
        // added, so limbs from two modes never mix.
        mAnimationRobot.cancel();
        mAnimationRobot.clearLimb();

        // These three modes measure the hand by its height instead of its width and leave out the
        // left padding.
        if(mMode == AnimationAction.MODE.with_other || mMode == AnimationAction.MODE.mouse_translate || mMode == AnimationAction.MODE.hand_shake){
            mWidth = mBody.getWidth() + AnimationAction.BODY_HAND + mRightHand.getHeight() + AnimationAction.DEFAULT_PADDING_RIGHT;
        }else{
            mWidth = mBody.getWidth() + AnimationAction.BODY_HAND + mRightHand.getWidth() + AnimationAction.DEFAULT_PADDING_LEFT + AnimationAction.DEFAULT_PADDING_RIGHT;
        }

        // Only 30% of the body is counted, so a body 200 px tall adds 60 px to the height along
        // with the head, the head-body gap and top and bottom padding.
        mHeight = mHead.getHeight() + AnimationAction.HEAD_BODY+ (int)(mBody.getHeight() * showBodyPercent) + AnimationAction.DEFAULT_PADDING_TOP+AnimationAction.DEFAULT_PADDING_BOTTOM;
        AnimationAction.setBounds(mode, mWidth, mHeight);

        // With -1 the default icon is decoded and the OTHER size statics are left as they were;
        // only an explicit id updates them.
        if(otherId == -1){
            mOther = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }else{
            mOther = BitmapFactory.decodeResource(getResources(), otherId);
            if(mOther != null){
                AnimationAction.OTHER_HEIGHT = mOther.getHeight();
                AnimationAction.OTHER_WIDTH = mOther.getWidth();
            }
        }

        ArrayList<AnimLimb> limbs = AnimationAction.loadModeAnimLimbs(mode, mHead, mBody, mRightHand, mOther);
        mAnimationRobot.addAll(limbs);

        // onMeasure reports mWidth and mHeight, so a new layout pass is needed for the size
        // computed above to take effect.
        requestLayout();
    }

    public void setRobotAnimListener(RobotAnimtionListener listener){
        if(mAnimationRobot != null){
            mAnimationRobot.setAnimationListener(listener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and the view is always exactly the size computed in
        // setMode.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(mWidth, mHeight, oldw, oldh);
    }

    int step = 0;
    float degree = 0;
    boolean flag = false;
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        mAnimationRobot.draw(canvas, mPaint);
        // Invalidating from onDraw schedules another draw straight away, so the robot is redrawn
        // frame after frame while the view is shown.
        invalidate();
    }
    @Override
    public void start() {
        if(mAnimationRobot != null){
            mAnimationRobot.start();
        }
    }

    @Override
    public void cancel() {
        if(mAnimationRobot != null){
            mAnimationRobot.cancel();
        }
    }

    @Override
    public boolean isOver() {
        if(mAnimationRobot != null){
            return mAnimationRobot.isOver();
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        if(mAnimationRobot != null){
            return mAnimationRobot.isRunning();
        }
        return false;
    }
}
