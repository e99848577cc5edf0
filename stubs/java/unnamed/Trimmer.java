package unnamed;

/** Stands in for Crashlytics' StackTraceTrimmingStrategy. */
public interface Trimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] elements);
}
