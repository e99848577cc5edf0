package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.List;

/** Stands in for androidx's insets-animation helpers (WindowInsetsAnimationCompat.Impl21). */
public final class InsetsUtils {
    /** androidx's default insets interpolator. */
    public static final PathInterpolator interpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    private InsetsUtils() {
    }

    /** Passes progress to the insets-animation callbacks set on the view; this app sets none. */
    public static void apply(View view, InsetsCompat insets, List<InsetsController> running) {
    }
}
