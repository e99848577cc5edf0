package unnamed;

/** Stands in for the library's action run once on cancellation. */
public interface Canceller {
    void cancel();
}
