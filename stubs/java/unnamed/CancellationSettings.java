package unnamed;

/** Stands in for Compose's composeRuntimeError. */
public final class CancellationSettings {

    private CancellationSettings() {
    }

    public static void fail(String message) {
        // Guava throws its own IllegalStateException subclass with a longer text; this stub throws
        // a plain one with the bare message.
        throw new IllegalStateException(message);
    }
}
