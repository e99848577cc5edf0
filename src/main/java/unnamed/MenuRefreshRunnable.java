package unnamed;

import com.valnotra.voice.ui.MainActivity;

/**
 * Refreshes the activity's options menu. Mode 0 goes through MenuUtils.refreshMenu, and any other
 * mode calls invalidateOptionsMenu directly.
 */
public final class MenuRefreshRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MenuRefreshRunnable(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MenuUtils.refreshMenu(mainActivity);
                return;
            default:
                mainActivity.invalidateOptionsMenu();
                return;
        }
    }
}
