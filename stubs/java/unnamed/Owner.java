package unnamed;

/** Stands in for the library owner that a PendingEntry targets. */
public interface Owner {
}
