package unnamed;

import com.valnotra.voice.R;

/** Stands in for androidx core's R.styleable arrays. */
public final class StyleableAttrs {
    /** ColorStateListItem: android:color, android:alpha, android:lStar, alpha, lStar (ids ascending). */
    public static final int[] COLOR_STATE_LIST_ITEM = {
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar};

    private StyleableAttrs() {
    }
}
