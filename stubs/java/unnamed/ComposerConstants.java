package unnamed;

/** Stands in for Compose's Composer companion. */
public final class ComposerConstants {
    /** The value of a slot that was never written. */
    public static final EmptyMarker EMPTY = new EmptyMarker();

    private ComposerConstants() {
    }
}
