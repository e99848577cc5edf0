/*
 * On each animator frame, builds insets that blend the start and end values for the animated types
 * and applies them to a view. The frame's fraction is stored in the controller's InsetsAnimation
 * and the interpolated fraction is read back. An SDK-specific builder seeded from the start insets
 * is then filled type by type. The built insets go to InsetsUtils.apply with the controller in a
 * one-element list.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;

public final class InsetsAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsController controller;
    public final InsetsCompat startInsets;
    public final InsetsCompat endInsets;
    public final int types;
    public final View view;

    public InsetsAnimationListener(InsetsController insetsController, InsetsCompat insetsCompat, InsetsCompat insetsCompat2, int i, View view) {
        this.controller = insetsController;
        this.startInsets = insetsCompat;
        this.endInsets = insetsCompat2;
        this.types = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        InsetsAnimation insetsAnimation = this.controller.animation;
        // Order matters: the interpolated fraction is read only after this frame's fraction has
        // been stored.
        insetsAnimation.setFraction(animatedFraction);
        float interpolatedFraction = insetsAnimation.interpolatedFraction();
        PathInterpolator pathInterpolator = InsetsUtils.interpolator;
        int sdk = Build.VERSION.SDK_INT;
        InsetsCompat startInsets = this.startInsets;
        InsetsBuilder insetsBuilder;
        // The builder follows the running SDK level, checked from 36 downward, with a base
        // implementation for anything below 29.
        if (sdk >= 36) {
            insetsBuilder = new Api36Impl(startInsets);
        } else if (sdk >= 35) {
            insetsBuilder = new Api35Impl(startInsets);
        } else if (sdk >= 34) {
            insetsBuilder = new Api34Impl(startInsets);
        } else if (sdk >= 31) {
            insetsBuilder = new Api31Impl(startInsets);
        } else if (sdk >= 30) {
            insetsBuilder = new Api30Impl(startInsets);
        } else if (sdk >= 29) {
            insetsBuilder = new Api29Impl(startInsets);
        } else {
            insetsBuilder = new BaseImpl(startInsets);
        }
        // Animated types move from the start insets towards the end insets; the others keep the start value
        for (int i = 1; i <= 512; i <<= 1) {
            InsetsImpl insetsImpl = startInsets.insets;
            if ((i & this.types) == 0) {
                insetsBuilder.set(i, insetsImpl.getInsetsForType(i));
            } else {
                Insets startTypeInsets = insetsImpl.getInsetsForType(i);
                Insets endTypeInsets = this.endInsets.insets.getInsetsForType(i);
                // Each side gets (start − end) × (1 − f) plus 0.5, cast to int: left 100 and 40 at
                // f 0.25 give 60 × 0.75 + 0.5 = 45.5, passed as 45. The cast truncates toward
                // zero, so non-negative amounts round half up and negative ones do not.
                insetsBuilder.set(i, InsetsCompat.insetInsets(startTypeInsets, (int) ((((startTypeInsets.left - endTypeInsets.left) * (1.0f - interpolatedFraction)) + 0.5d)), (int) ((((startTypeInsets.top - endTypeInsets.top) * (1.0f - interpolatedFraction)) + 0.5d)), (int) ((((startTypeInsets.right - endTypeInsets.right) * (1.0f - interpolatedFraction)) + 0.5d)), (int) ((((startTypeInsets.bottom - endTypeInsets.bottom) * (1.0f - interpolatedFraction)) + 0.5d))));
            }
        }
        InsetsUtils.apply(this.view, insetsBuilder.build(), Collections.singletonList(this.controller));
    }
}
