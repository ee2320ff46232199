/*
 * Runs a looping caption animation: a randomly chosen category title fades in at the centre of the
 * view, then up to five phrases from that category's string array slide and fade inside boxes laid
 * out over the view, then the title fades out and the next category is picked. showText picks the
 * category, places the title, chooses a box layout and gives each box its text, paint, direction
 * and colour. startAnimation chains the title fade-in, all box animations played together and the
 * title fade-out into one AnimatorSet, whose end listener calls showText again. onDraw paints only
 * while isRunning is set and keeps asking for frames while isNeedInvalidate is set, and cancel
 * stops the chain and clears both flags.
 */
package com.easy.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.easy.launcher.R;
import com.easy.launcher.animation.TextAnimObject;
import com.easy.launcher.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AnimTextView extends View {
    /**
     * Lengths in ms. DURATION_0 is each title fade, DURATION_2 the box slide, DURATION_3 the box
     * fade-in and DURATION_1 the box fade-out. START_DELAY makes the fade-out run from 3000 to
     * 4000 ms, so it ends together with the slide.
     */
    private static final long DURATION_0 = 300;
    private static final long DURATION_1 = 1000;
    private static final long DURATION_2 = 4000;
    private static final long DURATION_3 = 1500;
    private static final long START_DELAY = 3000;

    /**
     * randomInt excludes its upper bound, so random text sizes fall between 17 and 24 sp.
     */
    private static final int MAX_TEXT_SIZE_SP = 25;

    private static final int MIN_TEXT_SIZE_SP = 17;

    /**
     * Filled once by initBox. getBoxs hands out the stored lists, so the same TextBox objects are
     * reused every time a mode comes round again.
     */
    private final Map<BoxMode, ArrayList<TextBox>> mBoxMap = new HashMap<BoxMode, ArrayList<TextBox>>();

    /**
     * These values match the positions in COMMAND_IDS, and so the values that getCurentIndex can
     * return.
     */
    public static final int INDEX_CALL_SMS = 0;
    public static final int INDEX_INTERNET = 1;
    public static final int INDEX_APPS = 2;
    public static final int INDEX_PHONE_SETTINGS = 3;

    enum BoxMode {
        MODE_1,
        MODE_2,
    };

    /**
     * Smallest slide distance in pixels. It is static, so it is computed once, when the class is
     * loaded.
     */
    private final static int MIN_TRANSLATE_WIDTH = DensityUtil.dipToPixel(45);

    enum Direction {
        LEFT, RIGHT
    };

    enum TextColor {
        COLOR_0, COLOR_1, COLOR_2;

        /**
         * The returned values carry a zero alpha byte. Both draw paths call setAlpha on every
         * frame, which replaces that byte, so the text still shows. A null or unmatched constant
         * falls back to the COLOR_1 value.
         */
        public static int getColor(TextColor colorenum) {
            if (colorenum == null) {
                return 0x7A7E7F;
            }

            if (colorenum == COLOR_0) {
                return 0x8D8F90;
            } else if (colorenum == COLOR_1) {
                return 0x7A7E7F;
            } else if (colorenum == COLOR_2) {
                return 0x8A8888;
            }
            return 0x7A7E7F;
        }
    };

    /**
     * Boxes of the current mode. showText refills this list, and cancel empties it.
     */
    private final ArrayList<TextBox> mCurBoxes = new ArrayList<TextBox>();
    private AnimatorSet mAnimatorSet;
    /**
     * Created once in initCenterTextAnim and reused in every cycle's AnimatorSet.
     */
    private Animator mCenterAlphaIn;
    private Animator mCenterAlphaOut;

    private Paint mPaint;
    // 初始化状态时数值为false，当运行动画时，该值为true
    private boolean isNeedInvalidate = false;
    /**
     * showText toggles this before each cycle, so the first cycle uses MODE_2 unless the title is
     * too wide for it.
     */
    private BoxMode mBoxMode = BoxMode.MODE_1;
    private final Rect mCenterBounds = new Rect(0, 0, 0, 0);
    private final TextAnimObject mCenterObj = new TextAnimObject();
    /**
     * Gates drawing and turns showText into a no-op while a cycle is in progress.
     */
    private boolean isRunning = false;

    /**
     * Stays -1 until the first showText, so the first pick may be any category.
     */
    private int mCurrentIndex = -1;
    private String mCenterText = "";

    private List<String> mCommandCategories = new ArrayList<String>();
    private final List<List<String>> mCommandTexts = new ArrayList<List<String>>();
    /**
     * loadActionMap pairs category i with COMMAND_IDS[i], so the category array must keep this
     * order and have no more than four entries.
     */
    private final int[] COMMAND_IDS = new int[] {
            R.array.command_call_sms, R.array.command_internet, R.array.command_apps,
            R.array.command_phone_settings
    };

    public AnimTextView(Context context) {
        this(context, null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Takes the spec sizes whatever their mode, so the view fills the space it is offered. Box
     * layout and title centring both read getWidth and getHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The title is drawn first and the boxes on top. The postInvalidate at the end asks for
     * another frame while isNeedInvalidate is set, and that is how the animated values in the
     * TextAnimObjects reach the screen.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isRunning) {
            drawCenterText(canvas);
            for (TextBox box : mCurBoxes) {
                box.draw(canvas);
            }
        }

        if (isNeedInvalidate) {
            postInvalidate();
        }
    }

    private void drawCenterText(Canvas canvas) {
        // Maps the 0..1 alpha onto 0..255, for example 0.5 gives 127. The text sits on the bottom
        // of its bounds, so it fills them.
        mPaint.setAlpha((int) (mCenterObj.alpha * 0xFF));
        canvas.drawText(mCenterText, mCenterBounds.left, mCenterBounds.bottom, mPaint);
    }

    /**
     * The string arrays must be loaded before any showText. mPaint is built last, and the random
     * size from getTextPaint becomes the title's text size.
     */
    private void init() {
        loadActionMap();

        // 初始化状态时数值为false，当运行动画时，该值为true
        isNeedInvalidate = false;
        initBox();
        initCenterTextAnim();

        mPaint = getTextPaint();
        mPaint.setColor(0x309CC3);
    }

    /**
     * Draws again until the index differs from the previous one, so a category is never shown
     * twice in a row. The result is stored as mCurrentIndex.
     */
    private int getRandomIndex() {
        int randomIndex = 0;
        do {
            Random rdm = new Random();
            randomIndex = rdm.nextInt(mCommandCategories.size());
        } while (randomIndex == mCurrentIndex);
        mCurrentIndex = randomIndex;
        return mCurrentIndex;
    }

    public int getCurentIndex() {
        return mCurrentIndex;
    }

    public void showText() {
        if (isRunning)
            return;

        int randomIndex = getRandomIndex();
        // 显示居中标题
        mCenterText = mCommandCategories.get(randomIndex);
        // The bounds are measured, then their top-left is moved so they sit centred. For example,
        // a width of 1080 and text 400 wide give dx = 340. drawCenterText uses the bottom of the
        // bounds as the baseline.
        mCenterBounds.setEmpty();
        mPaint.getTextBounds(mCenterText, 0, mCenterText.length(), mCenterBounds);
        int dx = (getWidth() - mCenterBounds.width()) / 2;
        int dy = (getHeight() - mCenterBounds.height()) / 2;
        mCenterBounds.offsetTo(dx, dy);
        // Resets the title alpha to 0, so the title does not flash before its fade-in starts.
        mCenterObj.reset(0, 0, 0);

        List<String> texts = mCommandTexts.get(randomIndex);

        // 切换盒子模式
        mBoxMode = (mBoxMode == BoxMode.MODE_1) ? BoxMode.MODE_2 : BoxMode.MODE_1;
        // This check runs after the toggle, so a title whose right edge passes 70% of the width
        // forces MODE_1 even when MODE_2 was due.
        if (mCenterBounds.right > getWidth() * 0.7) {
            // 如果居中标题右边界超过整个宽度70%,则使用第一种布局样式
            mBoxMode = BoxMode.MODE_1;
        }
        mCurBoxes.clear();
        mCurBoxes.addAll(getBoxs(mBoxMode));

        // showSize is the smaller of the box count (five) and the phrase count. Only the first
        // showSize boxes get new text, and any extra boxes keep what they had before.
        int showSize = mCurBoxes.size();
        if (showSize > texts.size()) {
            showSize = texts.size();
        }

        Direction[] directions = new Direction[showSize];
        int[] colors = new int[showSize];
        randomDirectionArray(directions);
        randomColorArray(colors);

        TextBox box;
        for (int i = 0; i < showSize; i++) {
            box = mCurBoxes.get(i);
            // Each box gets a fresh paint from getTextPaint, so its size and colour stay separate
            // from the other boxes and from the title.
            box.setText(texts.get(i), getTextPaint(), directions[i], colors[i]);
        }

        // Both flags are set before startAnimation, so the first frame is drawn and the redraw
        // loop in onDraw begins.
        isRunning = true;
        isNeedInvalidate = true;
        startAnimation();
    }

    /**
     * Listeners are removed before cancel, so onAnimationEnd cannot call showText and start a new
     * cycle. Each box's own set is cancelled as well.
     */
    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }
        if (mCurBoxes != null) {
            for (TextBox box : mCurBoxes) {
                box.cancel();
            }
        }
        mCurBoxes.clear();
        isRunning = false;
        isNeedInvalidate = false;
    }

    // 启动动画
    private void startAnimation() {
        // Dropping the old set's listeners before cancelling it stops its end callback from
        // starting an extra cycle.
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }

        mAnimatorSet = new AnimatorSet();
        AnimatorSet subanimator = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<Animator>();

        for (TextBox box : mCurBoxes) {
            animators.add(box.getAnimator());
        }
        subanimator.playTogether(animators);

        // The order is fade-in for 300 ms, then all boxes for 4000 ms, then fade-out for 300 ms,
        // so one cycle lasts 4600 ms.
        mAnimatorSet.play(mCenterAlphaIn).before(subanimator);
        mAnimatorSet.play(mCenterAlphaOut).after(subanimator);
        mAnimatorSet.addListener(mListener);
        mAnimatorSet.start();

        invalidate();
    }
    
    /**
     * onAnimationEnd clears isRunning before calling showText, because showText returns at once
     * while isRunning is true. That makes the cycle repeat until cancel removes this listener.
     */
    private final Animator.AnimatorListener mListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            isRunning = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isNeedInvalidate = false;
            isRunning = false;
            showText();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /**
     * Returns the stored list itself, not a copy. A mode that is missing from the map gives null.
     */
    public ArrayList<TextBox> getBoxs(BoxMode mode) {
        return mBoxMap.get(mode);
    }

    /**
     * Bounds are fractions of the view's width and height, in the order left, top, right, bottom.
     * For example, (0, 0.05, 0.6, 0.3) on a 1000x500 view covers x from 0 to 600 and y from 25 to
     * 150.
     */
    private void initBox() {
        // MODE_1
        ArrayList<TextBox> boxs1 = new ArrayList<TextBox>();
        boxs1.add(new TextBox(new RectF(0f, 0.05f, 0.6f, 0.3f)));
        boxs1.add(new TextBox(new RectF(0f, 0.6f, 0.5f, 0.8f)));
        boxs1.add(new TextBox(new RectF(0.3f, 0.2f, 1f, 0.4f)));
        boxs1.add(new TextBox(new RectF(0.5f, 0.6f, 1f, 0.8f)));
        boxs1.add(new TextBox(new RectF(0.5f, 0.8f, 1f, 1f)));
        // Each TextBox is an inner instance of this view and measures against its size, so every
        // view keeps its own boxes.
        mBoxMap.put(BoxMode.MODE_1, boxs1);

        // MODE_2
        ArrayList<TextBox> boxs2 = new ArrayList<TextBox>();
        boxs2.add(new TextBox(new RectF(0f, 0.1f, 0.5f, 0.35f)));
        boxs2.add(new TextBox(new RectF(0f, 0.6f, 0.7f, 0.8f)));
        boxs2.add(new TextBox(new RectF(0.5f, 0.05f, 1f, 0.25f)));
        boxs2.add(new TextBox(new RectF(0.7f, 0.4f, 1f, 0.6f)));
        boxs2.add(new TextBox(new RectF(0.3f, 0.8f, 1f, 1f)));
        mBoxMap.put(BoxMode.MODE_2, boxs2);
    }

    /**
     * Both animators drive the alpha of mCenterObj, which drawCenterText reads on every frame.
     */
    private void initCenterTextAnim() {
        mCenterAlphaIn = ObjectAnimator.ofFloat(mCenterObj, TextAnimObject.getAlphaType(), 0, 1f);
        mCenterAlphaIn.setDuration(DURATION_0);
        mCenterAlphaIn.setInterpolator(new LinearInterpolator());

        mCenterAlphaOut = ObjectAnimator.ofFloat(mCenterObj, TextAnimObject.getAlphaType(), 1, 0);
        mCenterAlphaOut.setDuration(DURATION_0);
        mCenterAlphaOut.setInterpolator(new LinearInterpolator());
    }

    /**
     * Arrays.asList gives fixed-size lists, so later code only reads them. Phrase list i belongs
     * to category i.
     */
    private void loadActionMap() {
        Resources resources = getResources();
        String[] commandCategory = resources.getStringArray(R.array.command_category);
        mCommandCategories = Arrays.asList(commandCategory);
        for (int i = 0; i < commandCategory.length; i++) {
            List<String> texts = Arrays.asList(resources.getStringArray(COMMAND_IDS[i]));
            mCommandTexts.add(texts);
        }
    }

    /**
     * 随机生成数组内颜色
     * @param array 长度与文本框数组长度一致
     */
    public static void randomColorArray(int[] array) {
        // Each entry is drawn independently, so colours may repeat. A null array is ignored.
        if (array == null) {
            return;
        }

        int length = array.length;
        for (int i = 0; i < length; i++) {
            array[i] = TextColor.getColor(enumRandom(TextColor.class));
        }
    }

    /**
     * 随机方向，保证方向不完全一致
     * @param array 长度与文本框数组长度一致
     */
    public static void randomDirectionArray(Direction[] array) {
        // direction stays true only while every entry equals the one before it. If all entries
        // match and there are at least two, the whole array is drawn again. Arrays of length 0 or
        // 1 are accepted as they are.
        if (array == null) {
            return;
        }
        
        int length = array.length;
        boolean direction = true;
        for (int i = 0; i < length; i++) {
            array[i] = enumRandom(Direction.class);
            if (i > 0) {
                direction = (array[i] == array[i - 1] && direction);
            }
        }

        if (direction && length > 1) {
            // 如果方向完全一致，重新随机生成一组
            randomDirectionArray(array);
        }
    }
    
    /**
     * Picks one constant with equal chance, using a new Random on each call. A null class gives
     * null.
     */
    public static <T extends Enum<T>> T enumRandom(Class<T> enumClass) {
        if (enumClass == null) {
            return null;
        }
        Random random = new Random();
        T[] array = enumClass.getEnumConstants();
        return array[random.nextInt(array.length)];
    }

    /**
     * Returns a value in [min, max), so randomInt(17, 25) gives 17 to 24. Equal bounds return min,
     * and reversed bounds are swapped, so randomInt(25, 17) gives the same range.
     */
    private static int randomInt(int min, int max) {
        Random random = new Random();
        if (max == min) {
            return min;
        }
        if (max - min < 0) {
            int temp = max;
            max = min;
            min = temp;
        }
        return (min + random.nextInt(max - min));
    }

    /**
     * Returns a value in [min, max).
     */
    private static float randomFloat(float min, float max) {
        Random random = new Random();
        return random.nextFloat() * (max - min) + min;
    }

    /**
     * A new TextPaint on each call. Left alignment makes the x given to drawText the text's left
     * edge.
     */
    private static Paint getTextPaint() {
        Paint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        int randomPx = randomInt(MIN_TEXT_SIZE_SP, MAX_TEXT_SIZE_SP);
        paint.setTextSize(DensityUtil.spTopx(randomPx));
        return paint;
    }

    /**
     * Holds the box's fractional bounds, the measured text rect, its own paint, direction and
     * animation state. draw shifts the text sideways by mTranslateWidth times the animated x.
     */
    private class TextBox implements Animator.AnimatorListener {
        
        private RectF mBoxBounds = new RectF(0f, 0f, 0f, 0f);
        private final Rect mTextPosition = new Rect(0, 0, 0, 0);
        private String mText;
        private Paint mPaint;
        /**
         * This random default is replaced by setText unless the text is empty.
         */
        private Direction mDirection = enumRandom(Direction.class);
        // 动画相关
        private final TextAnimObject mAnimObject = new TextAnimObject();
        private AnimatorSet mAnimator;
        // 是否已经布局完成，如果轨迹未布局完成，则调用setText得到的数据无效
        private boolean isPrepare = false;
        /**
         * Mirrors this box's own set, separately from the view's isRunning.
         */
        private boolean isRunning = false;
        // 平移宽度，取值范围为[MIN_TRANSLATE_WIDTH, remainWidth)，
        // 即x从0到1变化时对应的屏幕像素值。
        private float mTranslateWidth = MIN_TRANSLATE_WIDTH;
        // 缩小文本时的最小文字高度
        private final int MIN_TEXT_HEIGHT = DensityUtil.dipToPixel(10);
        /**
         * Caps the passes of the shrink loop in measureTextPosition.
         */
        private final static int MAX_MEASURE_TIME = 200;
        private int mMeasureTime = 0;

        public TextBox(RectF boxBounds) {
            setBoxBound(boxBounds);
            initAnimation();
        }

        /**
         * For example, with mTranslateWidth 100 and x at 0.5, LEFT draws 50 px left of
         * mTextPosition.left and RIGHT draws 50 px right of it. The bottom of mTextPosition is the
         * baseline.
         */
        public void draw(Canvas canvas) {
            float startX = 0;
            if (mDirection == Direction.LEFT) {
                startX = mTextPosition.left - mTranslateWidth * mAnimObject.x;
            } else {
                startX = mTextPosition.left + mTranslateWidth * mAnimObject.x;
            }
            float startY = mTextPosition.bottom;
            mPaint.setAlpha((int) (mAnimObject.alpha * 0xFF));
            canvas.drawText(mText, startX, startY, mPaint);
        }

        /**
         * Stores the RectF reference itself. If the box is already prepared, it re-measures
         * against the new bounds and then clears isPrepare. From the constructor, isPrepare is
         * still false, so it only assigns.
         */
        public void setBoxBound(RectF boxBounds) {
            if (boxBounds == null)
                return;
            mBoxBounds = boxBounds;
            if (isPrepare) {
                setText(mText, mPaint, mDirection, mPaint.getColor());
                isPrepare = false;
            }
        }

        /**
         * All three animators start together with the slide. The alpha rises over 0 to 1500 ms,
         * holds at 1 until 3000 ms, then falls to 0 at 4000 ms, when the slide ends.
         */
        private void initAnimation() {
            mAnimObject.reset(0, 0, 0);
            ValueAnimator anim = ObjectAnimator.ofFloat(mAnimObject, TextAnimObject.getXType(), 0, 1f);
            anim.setDuration(DURATION_2);
            anim.setInterpolator(new LinearInterpolator());
            ValueAnimator anim1 = ObjectAnimator.ofFloat(mAnimObject, TextAnimObject.getAlphaType(), 0, 1f);
            anim1.setDuration(DURATION_3);
            anim1.setInterpolator(new LinearInterpolator());
            ValueAnimator anim2 = ObjectAnimator.ofFloat(mAnimObject, TextAnimObject.getAlphaType(), 1f, 0);
            anim2.setDuration(DURATION_1);
            anim2.setStartDelay(START_DELAY);
            anim2.setInterpolator(new LinearInterpolator());
            
            mAnimator = new AnimatorSet();
            mAnimator.play(anim).with(anim1);
            mAnimator.play(anim).with(anim2);
            // The box listens to its own set, so isRunning and isPrepare follow that set's start,
            // end and cancel.
            mAnimator.addListener(this);
        }

        public Animator getAnimator() {
            return mAnimator;
        }

        /**
         * Starts only when the box is prepared and not already running.
         */
        public void startAnimation() {
            if (!isPrepare || isRunning || mAnimator == null)
                return;
            mAnimator.start();
            isRunning = true;
        }

        public void cancel() {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        
        /**
         * Calls setText again with the current text and paint, which draws a new size and a new
         * slide width, then resets the animated values and starts.
         */
        public void repeatStart() {
            isPrepare = true;
            setText(mText, mPaint, mDirection, mPaint.getColor());
            mAnimObject.reset(0, 0, 0);
            startAnimation();
        }

        /**
         * A null paint marks the box as not prepared. Empty or null text marks it prepared without
         * measuring, leaving the earlier paint and direction in place.
         */
        public void setText(String text, Paint paint, Direction direction, int color) {
            if (paint == null) {
                isPrepare = false;
                return;
            }

            mText = (text == null) ? "" : text;
            if (TextUtils.isEmpty(mText)) {
                isPrepare = true;
                return;
            }
            // 设置画笔参数
            mPaint = paint;
            mDirection = direction;
            // This overrides the size the paint already had with another random size.
            // measureTextPosition may then shrink it.
            mPaint.setTextSize(DensityUtil.spTopx(randomInt(MIN_TEXT_SIZE_SP, MAX_TEXT_SIZE_SP)));
            mPaint.setColor(color);
            mAnimObject.reset(0, 0, 0);

            measureTextPosition();
            isPrepare = true;
        }

        private void measureTextPosition() {
            // 计算要绘制的文字大小
            int textHeight = 0;
            int textWidth = 0;
            int boxHeight = 0;
            int boxWidth = 0;
            int remainWidth = 0;
            mMeasureTime = 0;
            do {
                mMeasureTime++;
                // On the first pass textHeight and boxHeight are both 0, so the size is unchanged.
                // Later passes cut the size by the overflow: for example, a box 0.25 of a 400 px
                // tall view is 100 px, and text 130 px tall loses 30 from its size. The loop stops
                // when the text fits, drops to MIN_TEXT_HEIGHT or less, or after 201 passes.
                mPaint.setTextSize(mPaint.getTextSize() - (textHeight - boxHeight));
                mTextPosition.setEmpty();
                mPaint.getTextBounds(mText, 0, mText.length(), mTextPosition);
                textHeight = mTextPosition.height();
                textWidth = mTextPosition.width();

                // Box pixel sizes come from the current view size, so measuring before layout
                // yields zero. remainWidth turns negative when the text is wider than the box.
                boxHeight = (int) (mBoxBounds.height() * getHeight());
                boxWidth = (int) (mBoxBounds.width() * getWidth());
                remainWidth = boxWidth - textWidth;

            } while (textHeight > MIN_TEXT_HEIGHT && textHeight > boxHeight && mMeasureTime <= MAX_MEASURE_TIME);

            // 计算box绝对位置
            Rect rect = new Rect((int) (mBoxBounds.left * getWidth()), (int) (mBoxBounds.top * getHeight()),
                    (int) (mBoxBounds.right * getWidth()), (int) (mBoxBounds.bottom * getHeight()));

            // 判断box在屏幕的左还是右,当左+右坐标之和不大于1，表现box在屏幕左边，否则在屏幕右边
            boolean left = (mBoxBounds.left + mBoxBounds.right) / 2 <= 0.5f;
            // 开始计算文字所在位置
            if (left) {
                // box属于屏幕左边
                if (mDirection == Direction.LEFT) {
                    // 计算起始位置
                    int startLeft = rect.left + remainWidth;
                    // A box counts as left when its centre is at or before half the width: for
                    // example, (0.3, 1.0) has centre 0.65, so it is right. Here the text starts
                    // flush with the box's right edge and slides left. startTop centres it
                    // vertically, and offsetTo sets its top, so the bottom becomes the baseline.
                    int startTop = (int) (boxHeight - textHeight) / 2 + rect.top;
                    mTextPosition.offsetTo(startLeft, startTop);
                    // 文字向左滑动，起点在box的最右边，终点在文字的初始位置，由于终点和起点
                    // 有一定的距离，当剩余宽度>最小滑动宽度时，产生随机宽度
                    if (remainWidth <= MIN_TRANSLATE_WIDTH) {
                        // With little spare width, the slide still covers MIN_TRANSLATE_WIDTH, so
                        // the text ends up left of its room in the box.
                        mTranslateWidth = MIN_TRANSLATE_WIDTH;
                    } else {
                        mTranslateWidth = randomInt(MIN_TRANSLATE_WIDTH, remainWidth);
                    }
                } else if (mDirection == Direction.RIGHT) {
                    // 文字向右滑动，起点就在文字的初始位置，终点在box的最右边，有一定
                    // 的距离，由于box属于屏幕左边，长度不会超过屏幕是没问题的
                    // 计算起始位置
                    if (remainWidth < MIN_TRANSLATE_WIDTH) {
                        // The start moves left so that, after sliding MIN_TRANSLATE_WIDTH right,
                        // the text ends flush with the box's right edge. For example, with
                        // remainWidth 20 it starts at rect.left - MIN_TRANSLATE_WIDTH + 20 and
                        // ends at rect.left + 20.
                        int startLeft = rect.left - MIN_TRANSLATE_WIDTH + remainWidth;
                        int startTop = (int) (boxHeight - textHeight) / 2 + rect.top;
                        mTextPosition.offsetTo(startLeft, startTop);
                        mTranslateWidth = MIN_TRANSLATE_WIDTH;
                    } else {
                        // With enough room, the text starts at the box's left edge and slides
                        // right by less than remainWidth, so it stays inside the box.
                        int startLeft = rect.left;
                        int startTop = (int) (boxHeight - textHeight) / 2 + rect.top;
                        mTextPosition.offsetTo(startLeft, startTop);
                        mTranslateWidth = randomInt(MIN_TRANSLATE_WIDTH, remainWidth);
                    }
                }

            } else {
                // box属于屏幕右边
                if (mDirection == Direction.LEFT) {
                    // 计算起始位置,起始位置点始终保持在初始位置
                    if (remainWidth < MIN_TRANSLATE_WIDTH) {
                        // The text starts MIN_TRANSLATE_WIDTH right of the box's left edge and
                        // slides left by the same amount, ending at the box's left edge.
                        int startLeft = rect.left + MIN_TRANSLATE_WIDTH;
                        int startTop = (int) (boxHeight - textHeight) / 2 + rect.top;
                        mTextPosition.offsetTo(startLeft, startTop);
                        mTranslateWidth = MIN_TRANSLATE_WIDTH;
                    } else {
                        // The text starts flush with the box's right edge and slides left by less
                        // than remainWidth, staying inside the box.
                        int startLeft = rect.left + remainWidth;
                        int startTop = (int) (boxHeight - textHeight) / 2 + rect.top;
                        mTextPosition.offsetTo(startLeft, startTop);
                        mTranslateWidth = randomInt(MIN_TRANSLATE_WIDTH, remainWidth);
                    }

                } else if (mDirection == Direction.RIGHT) {
                    int startLeft = rect.left;
                    int startTop = (int) (boxHeight - textHeight) / 2 + rect.top;
                    mTextPosition.offsetTo(startLeft, startTop);
                    // 文字向右滑动，起点就在box的最左边位置，终点在文字的初始位置，由于起点和终点
                    // 有一定的距离，当剩余宽度>最小滑动宽度时，产生随机宽度
                    if (remainWidth <= MIN_TRANSLATE_WIDTH) {
                        // A narrow margin still gets the minimum slide, so the text may run past
                        // the box's right edge.
                        mTranslateWidth = MIN_TRANSLATE_WIDTH;
                    } else {
                        mTranslateWidth = randomInt(MIN_TRANSLATE_WIDTH, remainWidth);
                    }
                }
            }
        }

        /**
         * isRunning follows the set's start.
         */
        @Override
        public void onAnimationStart(Animator animator) {
            isRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Both end and cancel clear isPrepare, so startAnimation refuses to run until setText
            // or repeatStart prepares the box again.
            isPrepare = false;
            isRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            isPrepare = false;
            isRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
