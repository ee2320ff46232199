package android.animation;

/**
 * An interpolator where the rate of change starts out quickly and
 * and then decelerates.
 */
public class DecelerateInterpolator implements Interpolator {
    private float mFactor = 1.0f;

    public DecelerateInterpolator() {
    }

    /**
     * Constructor
     *
     * @param factor Degree to which the animation should be eased. Setting
     *        factor to 1.0f produces an upside-down y=x^2 parabola. Increasing factor above
     *        1.0f exaggerates the ease-out effect (i.e., it starts even
     *        faster and ends evens slower)
     */
    public DecelerateInterpolator(float factor) {
        mFactor = factor;
    }

    public float getInterpolation(float input) {
        float result;
        // Factor 1 avoids pow. For input 0.5 the result is 1 - 0.25 = 0.75.
        if (mFactor == 1.0f) {
            result = (float)(1.0f - (1.0f - input) * (1.0f - input));
        } else {
            // This mirrors the accelerate curve. Factor 2 gives 1 - (1 - x)^4, so input 0.5 yields
            // 1 - 0.0625 = 0.9375.
            result = (float)(1.0f - Math.pow((1.0f - input), 2 * mFactor));
        }
        return result;
    }

}
