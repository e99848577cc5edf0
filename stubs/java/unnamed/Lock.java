package unnamed;

/** Stands in for the library's lock object. */
public final class Lock {
}
