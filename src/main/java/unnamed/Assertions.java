/*
 * Throws the exceptions that Kotlin's require and check raise, with the caller's message. Both
 * methods always throw and never return normally.
 */
package unnamed;

/** Kotlin's require and check failures. */
public final class Assertions {

    private Assertions() {
    }

    /** A failed require: IllegalArgumentException with the message. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failed check: IllegalStateException with the message. */
    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
