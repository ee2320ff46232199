/*
 * Holds one pose of a limb: position, rotation angle, scale, alpha and an optional tag. The
 * shorter constructors fill in angle 0, scale 1 and alpha 1. translate adds one pose's position,
 * angle and scale onto another in place.
 */
package com.easy.launcher.animation;

public class AnimObject{
    protected float x;
    protected float y;
    protected float angle;
    protected float scale;
    protected float alpha;
    protected Object tag;

    public AnimObject(float targetX,float targetY) {
        this(targetX, targetY, 0);
    }
    public AnimObject(float targetX,float targetY,float targetAngle) {
        this(targetX, targetY, targetAngle, 1.0f, 1.0f);
    }
    public AnimObject(float targetX,float targetY,float targetAngle,float alpha) {
        this(targetX, targetY, targetAngle, 1.0f, alpha);
    }
    /**
     * Fields are protected and are read directly by RobotLimb when drawing.
     */
    public AnimObject(float targetX,float targetY,float targetAngle,float scale,float alpha) {
        this.x = targetX;
        this.y = targetY;
        this.angle = targetAngle;
        this.scale = scale;
        this.alpha = alpha;
    }
    
    /**
     * Changes and returns des, not a copy; alpha and tag are left as they were. Scale is capped at
     * 1: 0.6 plus 0.6 gives 1.2, which is stored as 1.
     */
    public static AnimObject translate(AnimObject src,AnimObject des){
        if(src == null || des == null){
            throw new IllegalArgumentException("error!");
        }
        des.scale += src.scale;
        des.scale = des.scale > 1.0f ? 1 :des.scale;
        des.angle += src.angle;
        des.x += src.x;
        des.y += src.y;
        return des;
    }
    public float getX() {
        return x;
    }
    public void setX(float tagretX) {
        this.x = tagretX;
    }
    public float getY() {
        return y;
    }
    public void setY(float tagretY) {
        this.y = tagretY;
    }
    public float getAngle() {
        return angle;
    }
    public void setAngle(float angle) {
        this.angle = angle;
    }
    public float getScale() {
        return scale;
    }
    public void setScale(float scale) {
        this.scale = scale;
    }
    public float getAlpha() {
        return alpha;
    }
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    public Object getTag() {
        return tag;
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }
    
}
