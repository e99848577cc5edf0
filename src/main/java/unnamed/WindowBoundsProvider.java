/*
 * Computes a window Rect for an Activity, and DEFAULT exposes WindowConstants.INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

public interface WindowBoundsProvider {

    WindowConstants DEFAULT = WindowConstants.INSTANCE;

    Rect computeWindowBounds(Activity arg);
}
