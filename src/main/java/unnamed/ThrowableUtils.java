/*
 * A static bridge, never instantiated, that gives Java code logcat's asLog text for any throwable.
 */
package unnamed;

import logcat.ThrowablesKt;

/** Text of a throwable for the logs. */
public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    /** The stack trace as logcat's {@code asLog()} writes it. */
    public static String toLogString(Throwable t) {
        return ThrowablesKt.asLog(t);
    }
}
