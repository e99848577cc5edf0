package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for androidx SavedStateRegistryImpl's state: restored bundle, providers by key. */
public class SavedStateHolder {
    public boolean allowsSaving = true;
    /** Whether the restore step ran. */
    public boolean complete;
    /** The restored states not consumed yet. */
    public Bundle savedState;
    public final Object lock = new Object();
    public final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
}
