package unnamed;

/** Stands in for the shared restore lambda of Compose's colour saver. */
public final class DefaultRestorer {
    public static final DefaultRestorer INSTANCE = new DefaultRestorer();

    private DefaultRestorer() {
    }
}
