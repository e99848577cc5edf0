package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stands in for androidx Recreator.SavedStateProvider: the names of the classes to recreate. */
public final class Recreator {
    public final ServiceHolder registry;
    public final Set<String> classNames = new LinkedHashSet<>();

    public Recreator(ServiceHolder registry) {
        this.registry = registry;
    }
}
