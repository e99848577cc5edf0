package unnamed;

/** Stands in for the library's error log that BufferSegment reports to. */
public final class Logger {
    /** Writes the message to standard error and returns. */
    public static void error(String message) {
        System.err.println(message);
    }
}
