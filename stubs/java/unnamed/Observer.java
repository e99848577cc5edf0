package unnamed;

/** Stands in for the library observer type of EmptyObserver. */
public interface Observer {
}
