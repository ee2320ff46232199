package android.animation;

/**
 * An interpolator where the rate of change is constant.
 */
public class LinearInterpolator implements Interpolator {

    public LinearInterpolator() {
    }

    public float getInterpolation(float input) {
        return input;
    }
}
