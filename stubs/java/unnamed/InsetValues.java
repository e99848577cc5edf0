package unnamed;

import android.graphics.Insets;

/** Stands in for androidx.core.graphics.Insets made from platform insets (toCompatInsets). */
public final class InsetValues {
    public final Insets insets;

    private InsetValues(Insets insets) {
        this.insets = insets;
    }

    public static InsetValues of(Insets insets) {
        return new InsetValues(insets);
    }

    /** androidx's text: Insets{left=1, top=2, right=3, bottom=4}, as the platform's. */
    @Override
    public String toString() {
        return this.insets.toString();
    }
}
