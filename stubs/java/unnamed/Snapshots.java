package unnamed;

/** Stands in for Compose's snapshot-state helpers: plain mutable values, derived states computed on each read. */
public final class Snapshots {

    private Snapshots() {
    }

    public static LazyValue createState(Object value) {
        return new LazyValue(value, Scheduler.INSTANCE);
    }

    public static Key stateOf(Object value) {
        return createState(value);
    }

    public static ReadableState createDerivedState(ReadableState calculation) {
        return calculation;
    }
}
