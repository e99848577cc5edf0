package unnamed;

import java.util.HashMap;

/** Stands in for a library store of cached state. */
public final class Store extends HashMap<Object, Object> {
}
