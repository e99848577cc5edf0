package unnamed;

import android.app.Activity;

/**
 * Stands in for AndroidX core's ActivityCompat.invalidateOptionsMenu: has the activity build its
 * options menu again.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    public static void refreshMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
