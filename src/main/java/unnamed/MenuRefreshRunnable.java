/*
 * Runnable that refreshes the activity's options menu when run: mode 0 goes through
 * MenuUtils.refreshMenu, and any other mode calls invalidateOptionsMenu directly.
 */
package unnamed;

import com.valnotra.voice.ui.MainActivity;

public final class MenuRefreshRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MenuRefreshRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                MenuUtils.refreshMenu(mainActivity);
                return;
            default:
                mainActivity.invalidateOptionsMenu();
                return;
        }
    }
}
