package unnamed;

/** Stands in for a library function that wraps a value. */
public interface ValueWrapper {
    Object wrap(Object value);
}
