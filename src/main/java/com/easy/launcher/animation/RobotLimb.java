/*
 * Draws one robot limb either at its resting pose or at the pose the animation last set. It uses a
 * solid rectangle of a fixed colour when there is no bitmap, and otherwise the bitmap with the
 * pose's alpha. Each draw rotates the canvas by the pose angle around a pivot given as an offset
 * from the pose's top-left corner. It then undoes that rotation with save and restore, so later
 * drawing is not affected. Size defaults to 40 by 60 and follows the bitmap once one is set.
 */
package com.easy.launcher.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

public class RobotLimb {

	private static final int DEFAULT_WIDTH = 40;
	private static final int DEFAULT_HEIGHT = 60;
	private static final int DEFAULT_COLOR = 0xFF339EC5;

	private AnimObject mOriginalObj;
	private AnimObject mAnimObj;
	private Bitmap mBitmap;
	private int mWidth;
	private int mHeight;
	/**
	 * The pivot starts at half the default size, 20 and 30. setBitmap does not move it, so a new
	 * bitmap size needs setStaticRotate to pivot on the new centre.
	 */
	private float mRotateX; // offset of rotate ,on X axis
	private float mRotateY; // offset of rotate ,on Y axis

	public RobotLimb(AnimObject originObj) {
		this.mOriginalObj = originObj;
		// Both poses start as the same object until setAnimObj replaces the animated one.
		this.mAnimObj = mOriginalObj;
		mWidth = DEFAULT_WIDTH;
		mHeight = DEFAULT_HEIGHT;
		mRotateX = mWidth / 2;
		mRotateY = mHeight / 2;
	}

	public void drawAnim(Canvas canvas, Paint paint) {
		draw(canvas, paint, mAnimObj);
	}

	public void drawNormal(Canvas canvas, Paint paint) {
		draw(canvas, paint, mOriginalObj);
	}

	private void draw(Canvas canvas, Paint paint, AnimObject obj) {
		if (obj == null || canvas == null)
			return;
		canvas.save();
		Matrix matrix = canvas.getMatrix();
		// preRotate applies the rotation in the limb's own coordinates on top of the canvas
		// transform. For a pose at (100, 50) with the default pivot, it turns around (120, 80).
		matrix.preRotate(obj.angle, obj.x + mRotateX, obj.y + mRotateY);
		canvas.setMatrix(matrix);

		// A caller's paint is changed here, so its colour and alpha stay set after the call.
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (mBitmap == null) {
			paint.setColor(DEFAULT_COLOR);
			RectF rect = new RectF();
			rect.left = obj.getX();
			rect.top = obj.getY();
			rect.bottom = rect.top + mHeight;
			rect.right = rect.left + mWidth;
			canvas.drawRect(rect, paint);
		} else {
			paint.setColor(DEFAULT_COLOR);
			// Alpha 0.5 gives 127, because the float is cut to an int.
			paint.setAlpha((int) (255 * obj.alpha));
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(mBitmap, obj.x, obj.y, paint);
			String tag = (String) obj.getTag();
			if (tag != null && tag.equals(AnimationAction.TAG_OTHER)) {
			}
		}
		canvas.restore();
	}

	public float getHalfWidth() {
		// Integer division happens before widening to float, so a width of 41 gives 20, not 20.5.
		return getWidth() / 2;
	}

	public float getHalfHeight() {
		return getHeight() / 2;
	}

	public float getCenterX() {
		// Based on the original pose, not the animated one.
		return getHalfWidth() + mOriginalObj.getX();
	}

	public float getCenterY() {
		return getHalfHeight() + mOriginalObj.getY();
	}

	/**
	 * Despite the name, it returns a y value: the bottom edge of the original pose.
	 */
	public float getLeftBottom() {
		return mOriginalObj.y + mHeight;
	}

	public AnimObject getOriginalObj() {
		return mOriginalObj;
	}

	public void setOriginalObj(AnimObject originalObj) {
		this.mOriginalObj = originalObj;
	}

	public AnimObject getAnimObj() {
		return mAnimObj;
	}

	public void setAnimObj(AnimObject animObj) {
		this.mAnimObj = animObj;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
		// A null bitmap restores the 40 by 60 default size used by the rectangle.
		if (mBitmap != null) {
			mWidth = mBitmap.getWidth();
			mHeight = mBitmap.getHeight();
		} else {
			mWidth = DEFAULT_WIDTH;
			mHeight = DEFAULT_HEIGHT;
		}
	}

	public float getRotateX() {
		return mRotateX;
	}

	public void setRotateX(float rotateX) {
		this.mRotateX = rotateX;
	}

	public float getRotateY() {
		return mRotateY;
	}

	public void setStaticRotate(float rotateX, float rotateY) {
		this.mRotateX = rotateX;
		this.mRotateY = rotateY;
	}

	public void setRotateY(float rotateY) {
		this.mRotateY = rotateY;
	}
}
