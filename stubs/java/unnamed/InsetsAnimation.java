package unnamed;

import android.view.animation.Interpolator;

/** Stands in for androidx WindowInsetsAnimationCompat.Impl: a fraction and its interpolator. */
public final class InsetsAnimation {
    public final Interpolator interpolator;
    public float fraction;

    public InsetsAnimation(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    /** The fraction through the interpolator; as is without one. */
    public float interpolatedFraction() {
        return this.interpolator == null ? this.fraction : this.interpolator.getInterpolation(this.fraction);
    }
}
