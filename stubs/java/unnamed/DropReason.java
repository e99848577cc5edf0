package unnamed;

/** Stands in for datatransport's reason that events were dropped. */
public interface DropReason {
}
