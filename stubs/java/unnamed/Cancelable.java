package unnamed;

/** Stands in for the library's cancellation handle. */
public interface Cancelable {
    void cancel();
}
