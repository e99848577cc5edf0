package unnamed;

import java.util.HashMap;

/** Stands in for the library's lookup table: a map with an initial capacity. */
public final class LookupTable extends HashMap<Object, Object> {
    public LookupTable(int capacity) {
        super(capacity);
    }
}
