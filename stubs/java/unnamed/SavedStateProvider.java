package unnamed;

import android.os.Bundle;

/** Stands in for androidx SavedStateRegistry.SavedStateProvider. */
public interface SavedStateProvider {
    Bundle saveState();
}
