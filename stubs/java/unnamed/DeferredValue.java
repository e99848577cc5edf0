package unnamed;

/** Stands in for the library value held by a DeferredSource. */
public class DeferredValue {
    public final int value;

    public DeferredValue(int value) {
        this.value = value;
    }
}
