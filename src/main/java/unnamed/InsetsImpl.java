/*
 * Base insets implementation wrapping an InsetsCompat: most queries return empty lists,
 * Insets.NONE, null or false, and every setter does nothing. equals and hashCode go through the
 * overridable getters for the consumed and round flags, the system-window and tappable-element
 * insets, and the cutout. As a result, a subclass that overrides those getters changes equality
 * too. A static CONSUMED value is built once at class load and returned by inset().
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class InsetsImpl {
    public static final InsetsCompat CONSUMED;
    public final InsetsCompat insets;

    static {
        // Picks the SDK-specific builder the same way the animation listener does, from level 36
        // down to the base implementation.
        InsetsBuilder builder;
        int i = Build.VERSION.SDK_INT;
        if (i >= 36) {
            builder = new Api36Impl();
        } else if (i >= 35) {
            builder = new Api35Impl();
        } else if (i >= 34) {
            builder = new Api34Impl();
        } else if (i >= 31) {
            builder = new Api31Impl();
        } else if (i >= 30) {
            builder = new Api30Impl();
        } else if (i >= 29) {
            builder = new Api29Impl();
        } else {
            builder = new BaseImpl();
        }
        // Builds empty insets, consumes the display cutout and then the system-window insets,
        // giving the shared consumed value.
        CONSUMED = builder.build().insets.consumeDisplayCutoutInsets().insets.getInsets().insets.consumeSystemWindowInsets();
    }

    public InsetsImpl(InsetsCompat insetsCompat) {
        this.insets = insetsCompat;
    }

    public void applyToView(View view) {
    }

    /**
     * The base class has nothing to consume, so both consume methods return the wrapped insets
     * unchanged.
     */
    public InsetsCompat consumeDisplayCutoutInsets() {
        return this.insets;
    }

    public InsetsCompat consumeSystemWindowInsets() {
        return this.insets;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetsImpl)) {
            return false;
        }
        InsetsImpl insetsImpl = (InsetsImpl) obj;
        return isConsumed() == insetsImpl.isConsumed() && isRound() == insetsImpl.isRound() && Objects.equals(getSystemWindowInsets(), insetsImpl.getSystemWindowInsets()) && Objects.equals(getTappableElementInsets(), insetsImpl.getTappableElementInsets()) && Objects.equals(getDisplayCutout(), insetsImpl.getDisplayCutout());
    }

    public List<Rect> getBoundingRects(int i) {
        return Collections.emptyList();
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }

    public Insets getInsetsForType(int i) {
        return Insets.NONE;
    }

    public InsetsCompat getInsets() {
        return this.insets;
    }

    /**
     * Mandatory gesture, stable and system gesture insets all fall back to getSystemWindowInsets,
     * so a subclass overriding only that method changes all four.
     */
    public Insets getMandatorySystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Insets getMaxInsetsForIme(int i) {
        // Only a mask containing the value 8 fails; for example, 7 returns NONE while 8 or 9
        // reaches the failure.
        if ((i & 8) == 0) {
            return Insets.NONE;
        }
        Assertions.fail("Unable to query the maximum insets for IME");
        // Reached only if Assertions.fail returns normally.
        return null;
    }

    public List<Rect> getPreciseBoundingRects(int i) {
        return Collections.emptyList();
    }

    public Insets getStableInsets() {
        return getSystemWindowInsets();
    }

    public Insets getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Insets getSystemWindowInsets() {
        return Insets.NONE;
    }

    public Insets getTappableElementInsets() {
        return Insets.NONE;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, which keeps the two consistent.
        return Objects.hash(isConsumed(), isRound(), getSystemWindowInsets(), getTappableElementInsets(), getDisplayCutout());
    }

    /**
     * All four amounts are ignored; the result is always the shared CONSUMED value.
     */
    public InsetsCompat inset(int i, int i2, int i3, int i4) {
        return CONSUMED;
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    /**
     * In the base implementation, every type counts as visible.
     */
    public boolean isVisible(int i) {
        return true;
    }

    public void reset() {
    }

    public void setDisplayCutout(DisplayCutoutCompat displayCutoutCompat) {
    }

    public void setInsets(Insets[] insetsArr) {
    }

    public void setOverrideBoundingRects(Rect[][] rectArr) {
    }

    public void setRootView(View view) {
    }

    public void setRootWindowInsets(InsetsCompat insetsCompat) {
    }

    public void setSystemUiVisibility(int i) {
    }

    public void setSystemWindowInsets(Insets insets) {
    }

    public void setTouchableRegion(Rect[][] rectArr) {
    }
}
