package unnamed;

/** Stands in for Compose's text-field state holder. */
public interface Holder {
    boolean getEnabled();

    ContentState getState();
}
