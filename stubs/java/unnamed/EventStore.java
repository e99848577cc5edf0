package unnamed;

/** Stands in for datatransport's EventStore: records events dropped for a log source. */
public interface EventStore {
    void recordDropped(String logSource, long count, DropReason reason);
}
