/*
 * Draws a voice-input button whose look follows a small state machine: standby and listening show
 * static icons, while the three recognizing states draw five ring images that fade and scale in,
 * spin, then fade out. Callers drive the state with startListening, startRecognizing,
 * stopRecognizing and standBy, and feed the microphone level through setVolume, which sets the
 * alpha and width of a circle drawn only while listening. During the recognizing states onDraw
 * advances each RoatePart one step per frame and keeps posting redraws. It moves STARTING to
 * RECOGNIZING once every part reaches its rotate phase, and ENDING to STANDBY once every part has
 * finished dismissing. Each state change is reported to the optional StatusListener before the
 * field is updated, and bitmaps are decoded at construction, recycled on detach and reloaded on
 * attach.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.easy.launcher.R;
import com.easy.launcher.utils.DensityUtil;

public class VoiceStatusView extends View{
	
	/**
	 * Five ring layers, drawn in index order so later rings sit over earlier ones; even indices
	 * spin anticlockwise and odd ones clockwise.
	 */
	private final RoatePart[] roateParts = new RoatePart[5];
	/**
	 * Current state, one of the StatusListener codes; only the public state methods and onDraw
	 * change it.
	 */
	private int mCurrentStaus = StatusListener.STATUS_STANDBY;
	/**
	 * Assumed milliseconds between frames, which RoatePart uses to turn a phase length into a
	 * per-frame stride; the real frame rate comes from postInvalidate, not from this value.
	 */
	private final int ON_DRAW_INTERVAL = 50;
	private int mVolumeAlpha = MIN_VOLUME_ALPHA;
	private float mVolumeStrokeWidth = MIN_VOLUME_STROKE_WIETH;
	private final Paint mCirclePaint = new Paint();
	/**
	 * Radius of the listening circle, kept at MAX_VALUME_RADIUS minus half the stroke width by
	 * setVolume.
	 */
	private float mListeningRadius = MAX_VALUME_RADIUS;
	private final PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint = new Paint();
	
	/**
	 * Volume at which setVolume reaches full alpha and full stroke width; larger volumes clamp.
	 */
	private final float MAX_VOLUME = 40.0f;
	private final float MIN_VOLUME = 0.0f;
	private Bitmap mCenterBitmap;
	private Bitmap mListeningBitmap;
	private Bitmap mNormalBitmap;
	private Bitmap mListeningBg;
	private Bitmap mRecognizingBitmap;
	private StatusListener mStatusListener;
	
	/**
	 * Preferred size, grown by decideViewSize and returned to onMeasure; both start at zero.
	 */
	private int mViewWidth;
	private int mViewHeight; 
	
	private static final float MIN_VOLUME_STROKE_WIETH = DensityUtil.dipToPixel(0);
	private static final float MAX_VOLUME_STROKE_WIETH = DensityUtil.dipToPixel(8);
	private static final float MAX_VALUME_RADIUS = DensityUtil.dipToPixel(31);
	private static final int MAX_VOLUME_ALPHA = 255;
	private static final int MIN_VOLUME_ALPHA = 50;
	
	public VoiceStatusView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VoiceStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VoiceStatusView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Decodes only resources that are missing or recycled, so it can run both at construction and
	 * on every attach without reloading live bitmaps. A ring part is replaced whole, which also
	 * resets its rotation angle and animation state.
	 */
	private void initBitmap(){
		if(roateParts[0] == null || roateParts[0].mBitmap == null || roateParts[0].mBitmap.isRecycled()){
			roateParts[0] = new RoatePart(R.drawable.voice_loop_1, RoatePart.DIRECTION_ANTICLOCKWISE);	
		}
		if(roateParts[1] == null || roateParts[1].mBitmap == null || roateParts[1].mBitmap.isRecycled()){
			roateParts[1] = new RoatePart(R.drawable.voice_loop_2, RoatePart.DIRECTION_CLOCKWISE);	
		}
		if(roateParts[2] == null || roateParts[2].mBitmap == null || roateParts[2].mBitmap.isRecycled()){
			roateParts[2] = new RoatePart(R.drawable.voice_loop_3, RoatePart.DIRECTION_ANTICLOCKWISE);	
		}
		if(roateParts[3] == null || roateParts[3].mBitmap == null || roateParts[3].mBitmap.isRecycled()){
			roateParts[3] = new RoatePart(R.drawable.voice_loop_4, RoatePart.DIRECTION_CLOCKWISE);	
		}
		if(roateParts[4] == null || roateParts[4].mBitmap == null || roateParts[4].mBitmap.isRecycled()){
			roateParts[4] = new RoatePart(R.drawable.voice_loop_5, RoatePart.DIRECTION_ANTICLOCKWISE);	
		}
		if(mCenterBitmap == null || mCenterBitmap.isRecycled()){
			mCenterBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.loop_center);	
		}
		if(mListeningBg == null || mListeningBg.isRecycled()){
			mListeningBg = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.voice_btn_bg);	
		}
		if(mListeningBitmap == null || mListeningBitmap.isRecycled()){
			mListeningBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.voice_btn_listening);	
		}
		if(mNormalBitmap == null || mNormalBitmap.isRecycled()){
			mNormalBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.voice_btn_normal);	
		}
		if(mRecognizingBitmap == null || mRecognizingBitmap.isRecycled()){
			mRecognizingBitmap = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.voice_recoginzing);
		}
	}
	
	/**
	 * Frees the five single-image bitmaps and nulls them so initBitmap sees them as missing;
	 * ring-part bitmaps are not touched here.
	 */
	private void recycleBitmap(){
		if(mCenterBitmap != null && !mCenterBitmap.isRecycled()){
			mCenterBitmap.recycle();
			mCenterBitmap = null;
		}
		if(mListeningBg != null && !mListeningBg.isRecycled()){
			mListeningBg.recycle();
			mListeningBg = null;
		}
		if(mNormalBitmap != null && !mNormalBitmap.isRecycled()){
			mNormalBitmap.recycle();
			mNormalBitmap = null;
		}
		if(mRecognizingBitmap != null && !mRecognizingBitmap.isRecycled()){
			mRecognizingBitmap.recycle();
			mRecognizingBitmap = null;
		}
		if(mListeningBitmap != null && !mListeningBitmap.isRecycled()){
			mListeningBitmap.recycle();
			mListeningBitmap = null;
		}
	}
	
	/**
	 * initBitmap must run first because decideViewSize reads the decoded bitmaps; the size is set
	 * only here and not recomputed on later reloads.
	 */
	private void init(){
		initBitmap();
		decideViewSize(roateParts[0].mBitmap,roateParts[1].mBitmap,roateParts[2].mBitmap,
				roateParts[3].mBitmap,roateParts[4].mBitmap,mCenterBitmap,mListeningBg,
				mListeningBitmap,mNormalBitmap,mRecognizingBitmap);
		mCirclePaint.setColor(Color.parseColor("#319CC3"));
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setAntiAlias(true);
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * Maps volume linearly onto alpha 50..255 and onto a stroke width between the 0 dip and 8 dip
	 * pixel values, clamping both. For volume 20: alpha = 50 + 20 * 205 / 40 = 152.5, truncated to
	 * 152, and the stroke is half the maximum width; a negative volume clamps to alpha 50 and
	 * width 0. The values only show while listening.
	 */
	public void setVolume(final float volume){
		mVolumeAlpha = (int)(MIN_VOLUME_ALPHA + volume * ((float)(MAX_VOLUME_ALPHA - MIN_VOLUME_ALPHA)/MAX_VOLUME));
		if(mVolumeAlpha < MIN_VOLUME_ALPHA){
			mVolumeAlpha = MIN_VOLUME_ALPHA;
		} else if(mVolumeAlpha > MAX_VOLUME_ALPHA){
			mVolumeAlpha = MAX_VOLUME_ALPHA;
		}
		mVolumeStrokeWidth = MIN_VOLUME_STROKE_WIETH + volume * ((float)(MAX_VOLUME_STROKE_WIETH - MIN_VOLUME_STROKE_WIETH) / MAX_VOLUME);
		if(mVolumeStrokeWidth < MIN_VOLUME_STROKE_WIETH){
			mVolumeStrokeWidth = MIN_VOLUME_STROKE_WIETH;
		} else if(mVolumeStrokeWidth > MAX_VOLUME_STROKE_WIETH){
			mVolumeStrokeWidth = MAX_VOLUME_STROKE_WIETH;
		}
		// A stroke is centered on the circle path, so subtracting half its width keeps the outer
		// edge fixed at MAX_VALUME_RADIUS as the stroke thickens.
		mListeningRadius = MAX_VALUME_RADIUS - mVolumeStrokeWidth/2;
		postInvalidate();
	}

	/**
	 * Staggers the show-up of the five rings. Arguments are start, mid and end offsets in ms from
	 * now, peak and rest scale, peak and floor alpha, and degrees turned per frame. Ring 0 starts
	 * at once and every ring is in its rotate phase once ring 2 ends at 1000 ms.
	 */
	private void initStartAnimation(){
		roateParts[0].initAnimation(RoatePart.ANIMATION_TYPE_SHOW_UP, 0, 400, 650, 1.2f, 1.0f, 255, 0,5.0f);
		roateParts[1].initAnimation(RoatePart.ANIMATION_TYPE_SHOW_UP, 150, 550, 950, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[2].initAnimation(RoatePart.ANIMATION_TYPE_SHOW_UP, 350, 750, 1000, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[3].initAnimation(RoatePart.ANIMATION_TYPE_SHOW_UP, 250, 650, 900, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[4].initAnimation(RoatePart.ANIMATION_TYPE_SHOW_UP, 250, 650, 900, 1.2f, 1.0f, 255, 0, 7.0f);
	}
	
	/**
	 * Dismissal starts with ring 2 at 0 ms and ring 0 last at 350 ms, with every ring reaching
	 * ANIMATION_NONE by 1000 ms, after which onDraw returns the view to standby.
	 */
	private void initStopAnimation(){
		roateParts[0].initAnimation(RoatePart.ANIMATION_TYPE_DISMISS, 350, 600, 1000, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[1].initAnimation(RoatePart.ANIMATION_TYPE_DISMISS, 50, 450, 850, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[2].initAnimation(RoatePart.ANIMATION_TYPE_DISMISS, 0, 250, 650, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[3].initAnimation(RoatePart.ANIMATION_TYPE_DISMISS, 100, 350, 750, 1.2f, 1.0f, 255, 0, 5.0f);
		roateParts[4].initAnimation(RoatePart.ANIMATION_TYPE_DISMISS, 100, 350, 750, 1.2f, 1.0f, 255, 0, 7.0f);
	}
	
	/**
	 * Takes the largest width and the largest height separately, skipping nulls, so the result may
	 * combine two different bitmaps; the sizes only grow.
	 */
	private void decideViewSize(Bitmap ...bitmaps){
		int len = bitmaps.length;
		for(int i = 0; i < len; i++){
			if(bitmaps[i] == null){
				continue;
			}
			if(bitmaps[i].getWidth() > mViewWidth){
				mViewWidth = bitmaps[i].getWidth();
			}
			if(bitmaps[i].getHeight() > mViewHeight){
				mViewHeight = bitmaps[i].getHeight();
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize gives the spec size under EXACTLY, the smaller of wanted and offered under
		// AT_MOST, and the wanted size when unspecified.
		int width = resolveSize(mViewWidth, widthMeasureSpec);
		int height = resolveSize(mViewHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	

	@Override
	protected void onDetachedFromWindow() {
		// Frees pixel memory while the view is off screen; onAttachedToWindow reloads the bitmaps
		// through initBitmap.
		recycleBitmap();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		initBitmap();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		 // The filter adds ANTI_ALIAS_FLAG to every paint drawn on this canvas, smoothing the
		 // edges of rotated and scaled bitmaps.
		 canvas.setDrawFilter(mPaintFlagsDrawFilter);
		 if(mCurrentStaus == StatusListener.STATUS_RECOGNIZING 
				 || mCurrentStaus == StatusListener.STATUS_RECOGNIZE_STARTING
				 || mCurrentStaus == StatusListener.STATUS_RECOGNIZE_ENDING){
				 // Both flags start true and are ANDed across parts, so a transition needs every
				 // non-null part to agree; one part still animating holds the state.
				 boolean showUpCompleted = true;
				 boolean dismissCompleted = true;
				 for(int i = 0; i < roateParts.length; i++){
					 RoatePart part = roateParts[i];
					 if(part != null){
						 part.draw(canvas); 
						 // Advances scale, alpha and angle after the draw, so each frame shows
						 // values computed during the previous one.
						 int next = part.calculateNextAnimation();
						 showUpCompleted &= (next == RoatePart.ANIMATION_TYPE_ROTATE);
						 dismissCompleted &= (next == RoatePart.ANIMATION_NONE);
					 }
				 }
				 // Center images are drawn after the rings so they stay on top.
				 canvas.drawBitmap(mCenterBitmap, ((float)getWidth()-mCenterBitmap.getWidth())/2.0f, ((float)getHeight()-mCenterBitmap.getHeight())/2.0f,mPaint);
				 canvas.drawBitmap(mRecognizingBitmap, ((float)getWidth()-mRecognizingBitmap.getWidth())/2.0f, ((float)getHeight()-mRecognizingBitmap.getHeight())/2.0f,mPaint);
				 // The listener is told before the field changes, so getCurrentStatus inside the
				 // callback still returns the old state.
				 if(mCurrentStaus == StatusListener.STATUS_RECOGNIZE_STARTING && showUpCompleted){
					 if(mStatusListener != null){
						 mStatusListener.onStatusChange(mCurrentStaus, StatusListener.STATUS_RECOGNIZING);
					 }
					 mCurrentStaus = StatusListener.STATUS_RECOGNIZING;
				 } else if(mCurrentStaus == StatusListener.STATUS_RECOGNIZE_ENDING && dismissCompleted){
					 if(mStatusListener != null){
						 mStatusListener.onStatusChange(mCurrentStaus, StatusListener.STATUS_STANDBY);
					 }
					 mCurrentStaus = StatusListener.STATUS_STANDBY;
				 }
				 // Keeps the frame loop alive in these three states; once standby is reached the
				 // next onDraw takes the standby branch and stops requesting frames.
				 postInvalidate();
		 }else if(mCurrentStaus == StatusListener.STATUS_LISTENING){
			 canvas.drawBitmap(mCenterBitmap, ((float)getWidth()-mCenterBitmap.getWidth())/2.0f, ((float)getHeight()-mCenterBitmap.getHeight())/2.0f,mPaint);
			 canvas.drawBitmap(mListeningBitmap, ((float)getWidth()-mListeningBitmap.getWidth())/2.0f, ((float)getHeight()-mListeningBitmap.getHeight())/2.0f,mPaint);
			 mCirclePaint.setAlpha(mVolumeAlpha);
			 mCirclePaint.setStrokeWidth(mVolumeStrokeWidth);
			 canvas.drawCircle(getWidth()/2.0f, getHeight()/2.0f, mListeningRadius, mCirclePaint);
		 } else if(mCurrentStaus == StatusListener.STATUS_STANDBY){
			 canvas.drawBitmap(mCenterBitmap, ((float)getWidth()-mCenterBitmap.getWidth())/2.0f, ((float)getHeight()-mCenterBitmap.getHeight())/2.0f,mPaint);
			 canvas.drawBitmap(mNormalBitmap, ((float)getWidth()-mNormalBitmap.getWidth())/2.0f, ((float)getHeight()-mNormalBitmap.getHeight())/2.0f,mPaint);
		 }
	}
	
	/**
	 * Entering listening resets alpha to the floor so the circle starts faint, but keeps the
	 * stroke width and radius from the last setVolume call.
	 */
	public void startListening(){
		if(mCurrentStaus != StatusListener.STATUS_LISTENING){
			mVolumeAlpha = MIN_VOLUME_ALPHA;
			if(mStatusListener != null){
				mStatusListener.onStatusChange(mCurrentStaus, StatusListener.STATUS_LISTENING);
			}
			mCurrentStaus = StatusListener.STATUS_LISTENING;
		}
		postInvalidate();
	}
	
	/**
	 * Any state other than RECOGNIZING restarts the show-up timeline, including a repeated call
	 * during STARTING or a call during ENDING, which cuts the dismissal short.
	 */
	public void startRecognizing(){
		if(mCurrentStaus != StatusListener.STATUS_RECOGNIZING){
			initStartAnimation();
			if(mStatusListener != null){
				mStatusListener.onStatusChange(mCurrentStaus, StatusListener.STATUS_RECOGNIZE_STARTING);
			}
			mCurrentStaus = StatusListener.STATUS_RECOGNIZE_STARTING;
		}
		postInvalidate();
	}

	/**
	 * Every non-standby state, listening included, goes through the dismiss animation; standBy
	 * jumps to standby without animating.
	 */
	public void stopRecognizing(){
		if(mCurrentStaus != StatusListener.STATUS_STANDBY){
			initStopAnimation();
			if(mStatusListener != null){
				mStatusListener.onStatusChange(mCurrentStaus, StatusListener.STATUS_RECOGNIZE_ENDING);
			}
			mCurrentStaus = StatusListener.STATUS_RECOGNIZE_ENDING;
		}
		postInvalidate();
	}
	
	public void standBy(){
		if(mCurrentStaus != StatusListener.STATUS_STANDBY){
			if(mStatusListener != null){
				mStatusListener.onStatusChange(mCurrentStaus, StatusListener.STATUS_STANDBY);
			}
			mCurrentStaus = StatusListener.STATUS_STANDBY;
		}
		postInvalidate();
	}
	
	public int getCurrentStatus(){
		return mCurrentStaus;
	}
	
	public void setStatusListener(StatusListener l){
		this.mStatusListener = l;
	}
	
	/**
	 * One ring layer with its own timeline: calculateNextAnimation moves SHOW_UP to ROTATE and
	 * DISMISS to NONE once mEndTime has passed, and draw renders it centered and rotated, and also
	 * scaled and faded while in either timed phase. As an inner class it uses the outer view's
	 * context, size and ON_DRAW_INTERVAL.
	 */
	private class RoatePart{
		
		public static final int DIRECTION_CLOCKWISE = 0;
		public static final int DIRECTION_ANTICLOCKWISE = 1;
		public static final int DIRECTION_NONE = 2;
		
		private static final int ANIMATION_TYPE_SHOW_UP = 0;
		private static final int ANIMATION_TYPE_DISMISS = 1;
		private static final int ANIMATION_TYPE_ROTATE = 2;
		private static final int ANIMATION_NONE = -1;
		private float mScaleStartStride;
		private float mScaleEndStride;
		private long mStartTime;
		private long mEndTime;
		private long mMidTime;
		private float mMinScale;
		private float mMaxScale;
		private int mMaxAlpha;
		private int mMinAlpha;
		private int mAlphaStride;
		private long mAnimationStartTime;
		
		public int mDirection = DIRECTION_CLOCKWISE;
		public Bitmap mBitmap = null;
		public int mImageWidth;
		public int mImageHeight;
		public float mCurrentDegree;
		private float mRoateStrike;
		private float mCurrentScale = 1.0f;
		private int mCurrentAplha = 0;
		private final Paint mPaint = new Paint();
		private int mAnimationType = ANIMATION_NONE;
		
		public RoatePart(int bitmapRes,int direction) {
			setImgRes(bitmapRes);
			mDirection = direction;
			mPaint.setAntiAlias(true);
		}
		
		public void initAnimation(int animationType,long startTime,long midTime,long endTime,float maxScale,float minScale,int maxAlpha,int minAplha,float roateStrike){
			this.mStartTime = startTime;
			this.mMidTime = midTime;
			this.mEndTime = endTime;
			this.mMaxScale = maxScale;
			this.mMinScale = minScale;
			this.mMaxAlpha = maxAlpha;
			this.mMinAlpha = minAplha;
			this.mRoateStrike = roateStrike;
			// Strides spread the scale change over the frames expected in a phase. For ring 0
			// showing up (0, 400, 650, scale 1.2 to 1.0): 0.2 * 50 / 400 = 0.025 per frame
			// growing, then 0.2 * 50 / 250 = 0.04 per frame shrinking. Requires startTime <
			// midTime < endTime; an equal pair in the phase used for alpha makes that long
			// division throw ArithmeticException.
			mScaleStartStride = (float)((mMaxScale - mMinScale) * ON_DRAW_INTERVAL/(midTime - startTime));
			mScaleEndStride = (float)((mMaxScale - mMinScale) * ON_DRAW_INTERVAL/(endTime - midTime));
			mAnimationType = animationType;
			if(mAnimationType == ANIMATION_TYPE_SHOW_UP){
				this.mCurrentScale = 1.0f;
				this.mCurrentAplha = 0;
				// Long division: 255 * 50 / 400 = 31, so alpha reaches 255 after nine frames,
				// capped there by Math.min.
				mAlphaStride = (int)((mMaxAlpha - mMinAlpha) * ON_DRAW_INTERVAL/(midTime - startTime));
			} else if(animationType == ANIMATION_TYPE_DISMISS){
				this.mCurrentScale = 1.0f;
				// Dismissal always starts fully opaque at 255, whatever maxAlpha is passed.
				this.mCurrentAplha = 255;
				mAlphaStride = (int)((mMaxAlpha - mMinAlpha) * ON_DRAW_INTERVAL/(endTime - midTime));
			}
			// Phase offsets are measured from this moment in wall-clock milliseconds.
			mAnimationStartTime = System.currentTimeMillis();
		}
		
		public void setImgRes(int resId){
			this.mBitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
			mImageWidth = mBitmap.getWidth();
			mImageHeight = mBitmap.getHeight();
		}
		
		public float calculateNextDegree() {
			if (mDirection == DIRECTION_ANTICLOCKWISE) {
				mCurrentDegree -= this.mRoateStrike;	
			} else if (mDirection == DIRECTION_CLOCKWISE){
				mCurrentDegree += this.mRoateStrike;
			}
			return mCurrentDegree;
		}
		
		/**
		 * Picks the phase by elapsed time but changes scale by one stride per call, so the scale
		 * reached in a phase depends on how many frames land in it; the final case snaps scale
		 * back to 1.0. Before mStartTime nothing changes, so a ring that is showing up stays at
		 * alpha 0. The angle advances on every call in every phase, and the returned type is what
		 * onDraw tests for ROTATE and NONE.
		 */
		public int calculateNextAnimation(){
			long passTime = System.currentTimeMillis() - mAnimationStartTime;
			if(mAnimationType == ANIMATION_TYPE_SHOW_UP){
				if(passTime >= mStartTime && passTime < mMidTime){
					mCurrentScale += mScaleStartStride; 
					mCurrentAplha = Math.min(mCurrentAplha + mAlphaStride, mMaxAlpha);
				} else if(passTime >= mMidTime && passTime < mEndTime){
					mCurrentScale -= mScaleEndStride; 
					mCurrentAplha = mMaxAlpha;
				} else if(passTime >= mEndTime){
					mCurrentScale = 1.0f;
					mCurrentAplha = mMaxAlpha;
					mAnimationType = ANIMATION_TYPE_ROTATE;
				}
			} else if(mAnimationType == ANIMATION_TYPE_DISMISS){
				if(passTime >= mStartTime && passTime < mMidTime){
					mCurrentScale += mScaleStartStride; 
					mCurrentAplha = mMaxAlpha;
				} else if(passTime >= mMidTime && passTime < mEndTime){
					mCurrentScale -= mScaleEndStride; 
					mCurrentAplha = Math.max(mCurrentAplha - mAlphaStride, mMinAlpha);
				} else if(passTime >= mEndTime){
					mCurrentScale = 1.0f;
					mCurrentAplha = mMinAlpha;
					mAnimationType = ANIMATION_NONE;
				}
			}
			calculateNextDegree();
			return mAnimationType;
		}
		
		/**
		 * Returns false without drawing for a missing or recycled bitmap or a part that has
		 * finished dismissing; onDraw ignores the result.
		 */
		public boolean draw(Canvas canvas){
			if(mBitmap == null || mBitmap.isRecycled() || mAnimationType == ANIMATION_NONE){
				return false;
			}
			canvas.save();
			// Integer division centers the image in the view to within a pixel.
			canvas.translate((getWidth() - mImageWidth)/2, (getHeight() - mImageHeight)/2);
			Matrix matrix = null;
			// The rotation pivots on the image center, in the translated coordinates.
			if(mDirection != DIRECTION_NONE){
				matrix = new Matrix();
				matrix.setRotate(mCurrentDegree, mImageWidth/2.0f, mImageHeight/2.0f);
			}
			// Scale and alpha are applied only in the timed phases; in ROTATE the paint keeps the
			// alpha it was last given.
			if(mAnimationType == ANIMATION_TYPE_SHOW_UP || mAnimationType == ANIMATION_TYPE_DISMISS){
				canvas.scale(mCurrentScale, mCurrentScale, mImageWidth/2.0f, mImageHeight/2.0f);
				mPaint.setAlpha(mCurrentAplha);
			}
			canvas.drawBitmap(mBitmap, matrix, mPaint);
			canvas.restore();
			return true;
		}
	}
	
	/**
	 * Status codes shared by the view and its listener; onStatusChange receives the old and new
	 * codes in that order.
	 */
	public interface StatusListener{
		public static final int STATUS_STANDBY = 0;
		public static final int STATUS_LISTENING = 1;
		public static final int STATUS_RECOGNIZE_STARTING = 2;
		public static final int STATUS_RECOGNIZING = 3;
		public static final int STATUS_RECOGNIZE_ENDING = 4;
		public void onStatusChange(int oldStatus,int newStatus);
	}

}
