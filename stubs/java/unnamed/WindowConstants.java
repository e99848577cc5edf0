package unnamed;

/** Stands in for the library singleton that WindowBoundsProvider takes as its default. */
public final class WindowConstants {
    public static final WindowConstants INSTANCE = new WindowConstants();

    private WindowConstants() {
    }
}
