package unnamed;

/** Stands in for kotlin.Pair as passed to bundleOf: a key and its value. */
public final class KeyValuePair {
    public final String key;
    public final Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
