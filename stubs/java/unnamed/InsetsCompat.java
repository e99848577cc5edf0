package unnamed;

import android.graphics.Insets;

/** Stands in for androidx WindowInsetsCompat: the holder of its insets implementation. */
public final class InsetsCompat {
    public final InsetsImpl insets;

    public InsetsCompat() {
        this.insets = new InsetsImpl(this);
    }

    /** androidx's insetInsets: each edge less its amount, not below 0. */
    public static Insets insetInsets(Insets insets, int left, int top, int right, int bottom) {
        return Insets.of(Math.max(0, insets.left - left), Math.max(0, insets.top - top),
                Math.max(0, insets.right - right), Math.max(0, insets.bottom - bottom));
    }
}
