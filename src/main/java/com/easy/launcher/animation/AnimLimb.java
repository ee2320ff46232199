/*
 * Steps one robot limb through a fixed array of poses, one pose per showNextFrame call, and pushes
 * each pose into the RobotLimb as its animated object. prepare resets the position to before the
 * first frame. Play-forever wraps back to frame 0, and otherwise the limb becomes over once the
 * frames run out. draw picks the animated or the original pose from the running, over and
 * fill-after flags. An optional listener is told about the first frame, later frames, the step
 * past the end, the end and each wrap.
 */
package com.easy.launcher.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

public class AnimLimb {
    private final RobotLimb mLimb;
    private final AnimObject[] mFrames;
    /**
     * -1 means no frame shown yet; the first showNextFrame moves it to 0.
     */
    private int mFrameIndex = -1;

    private boolean isPlayForever = false;
    private boolean isFillAfter = false;
    private boolean isOver = false;
    private boolean isRunning = false;

    private AnimLimbListener mListener;
    public AnimLimb(RobotLimb limb, AnimObject[] objs){
        mLimb = limb;
        // A null array is stored as empty, so the first step marks the limb over.
        mFrames = objs == null ? new AnimObject[0] : objs;
    }
    public boolean prepare(){
        mFrameIndex = -1;
        isOver = false;
        isRunning = false;
        return true;
    }
    /**
     * Example with 3 frames: the index goes 0, then 1, then 2. At 3, onShowLastFrame fires after
     * the last pose was already set. Then either onPlayEnd fires and the limb is over, or it wraps
     * to 0 with onPlayAgain. A wrap does not fire onShowFirstFrame.
     */
    public void showNextFrame() {
        if (isOver || mFrames.length == 0) {
            isOver = true ;
            isRunning = false;
            return;
        }
        isRunning = true;
        mFrameIndex++;
        if(mListener != null){
            if(mFrameIndex == 0){
                mListener.onShowFirstFrame();
            } else if(mFrameIndex == mFrames.length){
                mListener.onShowLastFrame();
            } else {
                mListener.onShowFramwAt(mFrameIndex);
            }
        }
        if (mFrameIndex < 0 || mFrameIndex >= mFrames.length) {
            if (!isPlayForever) {
                isOver = true;
                isRunning = false;
                if(mListener != null) mListener.onPlayEnd();
                return;
            }
            mFrameIndex = 0;
            if(mListener != null) mListener.onPlayAgain();
        }

        // When the limb stops, this is not reached, so the limb keeps the last pose set.
        // fill-after draws that pose.
        mLimb.setAnimObj(mFrames[mFrameIndex]);
    }
    public void draw(Canvas canvas,Paint paint){
        // An over limb keeps its last pose only with fill-after. A limb that is neither over nor
        // yet stepped draws its original pose.
        if(isOver){
            if(isFillAfter){
                mLimb.drawAnim(canvas, paint);
            } else {
                mLimb.drawNormal(canvas, paint);
            }
        } else {
            if(isRunning){
                mLimb.drawAnim(canvas, paint);
            } else {
                mLimb.drawNormal(canvas, paint);
            }
        }
    }
    public void cancel(){
        isOver = true;
        isRunning = false;
    }
    public boolean isOver(){
        return isOver;
    }
    /**
     * Advances one frame and draws the result in one call.
     */
    public void showNextFrame(Canvas canvas, Paint paint){
        showNextFrame();
        draw(canvas, paint);
    }
    public boolean isPlayForever() {
        return isPlayForever;
    }
    public void setPlayForever(boolean isPlayForever) {
        this.isPlayForever = isPlayForever;
    }
    public boolean isFillAfter() {
        return isFillAfter;
    }
    public void setFillAfter(boolean isFillAfter) {
        this.isFillAfter = isFillAfter;
    }

    public void setListener(AnimLimbListener listener) {
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }


    public interface AnimLimbListener{
        public void onShowFirstFrame();
        public void onShowFramwAt(int at);
        public void onShowLastFrame();
        public void onPlayEnd();
        public void onPlayAgain();
    }
}
