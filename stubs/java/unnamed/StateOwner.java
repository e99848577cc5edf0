package unnamed;

import java.util.Map;

/** Stands in for Compose's SaveableStateRegistry. */
public interface StateOwner {
    /** The restored value under the key (consumeRestored). */
    Object getValue(String key);

    ProviderHandle registerProvider(String key, ValueProvider provider);

    /** Whether the value can be saved (canBeSaved). */
    boolean containsEntry(Object value);

    /** The values to save (performSave). */
    Map getEntries();
}
