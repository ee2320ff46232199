package com.easy.launcher.animation;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The robot's script: where each limb stands in the view and which frames it plays in each mode.
 * The body stands under the head with the hand at its right; in the modes that hold the hand
 * sideways it points right, so the view has no left padding.
 */
public class AnimationAction {

    public enum MODE {
        mouse_open, mouse_translate, with_other, help, hand_shake
    }

    /**
     * What a robot view is doing; the modes above are its only actions.
     */
    public interface Action {
    }

    public static int BODY_WIDTH;
    public static int BODY_HEIGHT;
    public static int HEAD_WIDTH;
    public static int HEAD_HEIGHT;
    public static int HAND_WIDTH;
    public static int HAND_HEIGHT;
    public static int OTHER_WIDTH;
    public static int OTHER_HEIGHT;

    /** gap between the body and the hand */
    public static final int BODY_HAND = 4;
    /** gap between the head and the body */
    public static final int HEAD_BODY = 2;
    public static final int DEFAULT_PADDING_LEFT = 10;
    public static final int DEFAULT_PADDING_RIGHT = 10;
    public static final int DEFAULT_PADDING_TOP = 10;
    public static final int DEFAULT_PADDING_BOTTOM = 10;

    static final String TAG_OTHER = "other";
    private static final float SIDEWAYS = -90;

    private static int sViewWidth;
    private static int sViewHeight;

    public static void setBounds(MODE mode, int viewWidth, int viewHeight) {
        sViewWidth = viewWidth;
        sViewHeight = viewHeight;
    }

    private static boolean isSideways(MODE mode) {
        return mode == MODE.with_other || mode == MODE.mouse_translate || mode == MODE.hand_shake;
    }

    public static ArrayList<AnimLimb> loadModeAnimLimbs(MODE mode, Bitmap head, Bitmap body,
            Bitmap hand, Bitmap other) {
        float bodyX = isSideways(mode) ? 0 : DEFAULT_PADDING_LEFT;
        float bodyY = DEFAULT_PADDING_TOP + HEAD_HEIGHT + HEAD_BODY;
        float headX = bodyX + (BODY_WIDTH - HEAD_WIDTH) / 2f;
        float headY = DEFAULT_PADDING_TOP;
        float handX = bodyX + BODY_WIDTH + BODY_HAND;

        ArrayList<AnimLimb> limbs = new ArrayList<AnimLimb>();
        limbs.add(new AnimLimb(createLimb(body, new AnimObject(bodyX, bodyY)), null));
        RobotLimb headLimb = createLimb(head, new AnimObject(headX, headY));
        RobotLimb handLimb = createLimb(hand,
                new AnimObject(handX, bodyY, isSideways(mode) ? SIDEWAYS : 0));
        // A sideways hand turns around its top left corner and points right.
        handLimb.setStaticRotate(0, 0);
        headLimb.setStaticRotate(HEAD_WIDTH / 2f, HEAD_HEIGHT);

        switch (mode) {
            case mouse_translate:
                limbs.add(new AnimLimb(headLimb, frames(headLimb, new float[] {0, -4, 4, -4, 4, 0}, null, null, null)));
                limbs.add(new AnimLimb(handLimb, null));
                break;
            case hand_shake:
                limbs.add(new AnimLimb(headLimb, null));
                limbs.add(new AnimLimb(handLimb, frames(handLimb, null, null,
                        new float[] {-90, -70, -110, -70, -110, -70, -90}, null)));
                break;
            case with_other: {
                limbs.add(new AnimLimb(headLimb, null));
                limbs.add(new AnimLimb(handLimb, null));
                RobotLimb otherLimb = createLimb(other, null);
                // held up at the end of the sideways hand
                float otherX = handX + HAND_HEIGHT - otherLimb.getWidth();
                float otherY = bodyY - HAND_WIDTH - otherLimb.getHeight();
                otherLimb.setOriginalObj(otherObject(inView(otherX, otherLimb.getWidth(), sViewWidth),
                        inView(otherY, otherLimb.getHeight(), sViewHeight), 1));
                otherLimb.setAnimObj(otherLimb.getOriginalObj());
                limbs.add(new AnimLimb(otherLimb, frames(otherLimb, null, new float[] {0, -3, 0, -3, 0}, null, null)));
                break;
            }
            case help: {
                limbs.add(new AnimLimb(headLimb, frames(headLimb, null, null, new float[] {0, 10, -10, 10, -10, 0}, null)));
                limbs.add(new AnimLimb(handLimb, null));
                RobotLimb otherLimb = createLimb(other, null);
                // the question mark floats above the hand
                float otherY = bodyY - otherLimb.getHeight();
                otherLimb.setOriginalObj(otherObject(inView(handX, otherLimb.getWidth(), sViewWidth),
                        inView(otherY, otherLimb.getHeight(), sViewHeight), 1));
                otherLimb.setAnimObj(otherLimb.getOriginalObj());
                AnimLimb blink = new AnimLimb(otherLimb, frames(otherLimb, null, null, null, new float[] {1, 0.3f, 1, 0.3f, 1}));
                blink.setFillAfter(true);
                limbs.add(blink);
                break;
            }
            case mouse_open:
            default:
                limbs.add(new AnimLimb(headLimb, frames(headLimb, null, new float[] {0, -3, 0, -3, 0, -3, 0}, null, null)));
                limbs.add(new AnimLimb(handLimb, null));
                break;
        }
        return limbs;
    }

    private static RobotLimb createLimb(Bitmap bitmap, AnimObject pose) {
        RobotLimb limb = new RobotLimb(pose);
        limb.setBitmap(bitmap);
        return limb;
    }

    /**
     * Moves a position back so that a part of the given size stays inside the view.
     */
    private static float inView(float position, int size, int viewSize) {
        return Math.max(0, Math.min(position, viewSize - size));
    }

    private static AnimObject otherObject(float x, float y, float alpha) {
        AnimObject obj = new AnimObject(x, y, 0, alpha);
        obj.setTag(TAG_OTHER);
        return obj;
    }

    /**
     * Frames that move the limb's pose by the given x and y offsets, or set its angle or alpha;
     * the longest of the given arrays sets the number of frames.
     */
    private static AnimObject[] frames(RobotLimb limb, float[] dx, float[] dy, float[] angles,
            float[] alphas) {
        AnimObject origin = limb.getOriginalObj();
        int count = Math.max(Math.max(length(dx), length(dy)), Math.max(length(angles), length(alphas)));
        AnimObject[] frames = new AnimObject[count];
        for (int i = 0; i < count; i++) {
            AnimObject frame = new AnimObject(
                    origin.getX() + value(dx, i, 0),
                    origin.getY() + value(dy, i, 0),
                    value(angles, i, origin.getAngle()),
                    value(alphas, i, origin.getAlpha()));
            frame.setTag(origin.getTag());
            frames[i] = frame;
        }
        return frames;
    }

    private static int length(float[] values) {
        return values == null ? 0 : values.length;
    }

    private static float value(float[] values, int index, float fallback) {
        return values == null || index >= values.length ? fallback : values[index];
    }
}
