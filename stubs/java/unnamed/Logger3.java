package unnamed;

/** Stands in for the logging API that NoOpLogger implements, and its closed-state report. */
public interface Logger3 {
    void log(String key, Object[] params);

    /** Reports use of a closed stream on standard error and returns. */
    static void close(String message) {
        System.err.println(message);
    }
}
