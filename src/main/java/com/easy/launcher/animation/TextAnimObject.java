package com.easy.launcher.animation;

/**
 * The animated state of one text: x is the part of the slide done (0..1) and alpha the opacity
 * (0..1). ObjectAnimator drives both through the property names below.
 */
public class TextAnimObject {
    public float x;
    public float y;
    public float alpha;

    public static String getAlphaType() {
        return "alpha";
    }

    public static String getXType() {
        return "x";
    }

    public void reset(float x, float y, float alpha) {
        this.x = x;
        this.y = y;
        this.alpha = alpha;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
