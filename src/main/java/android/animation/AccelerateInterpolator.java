package android.animation;

/**
 * An interpolator where the rate of change starts out slowly and
 * and then accelerates.
 */
public class AccelerateInterpolator implements Interpolator {
    private final float mFactor;
    private final double mDoubleFactor;

    public AccelerateInterpolator() {
        mFactor = 1.0f;
        mDoubleFactor = 2.0;
    }

    /**
     * Constructor
     *
     * @param factor Degree to which the animation should be eased. Seting
     *        factor to 1.0f produces a y=x^2 parabola. Increasing factor above
     *        1.0f  exaggerates the ease-in effect (i.e., it starts even
     *        slower and ends evens faster)
     */
    public AccelerateInterpolator(float factor) {
        mFactor = factor;
        // The exponent is twice the factor, so a factor of 1.5 gives input^3, and input 0.5 yields
        // 0.125.
        mDoubleFactor = 2 * mFactor;
    }

    public float getInterpolation(float input) {
        // Factor 1 takes the cheaper input * input path, which gives the same result as pow(input,
        // 2.0).
        if (mFactor == 1.0f) {
            return input * input;
        } else {
            return (float)Math.pow(input, mDoubleFactor);
        }
    }
}
