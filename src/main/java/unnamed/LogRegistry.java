/*
 * Holds the installed loggers in a copy-on-write list, so isInstalled and iteration need no lock.
 * isInstalled is true exactly when the list is non-empty.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The installed loggers (LogListener); code logs only while one is installed. */
public final class LogRegistry {

    public static final LogRegistry INSTANCE = new LogRegistry();
    public static final Object lock = new Object();
    public static final CopyOnWriteArrayList<Object> loggers = new CopyOnWriteArrayList<>();
    /** Where the last install happened, reported by a later duplicate install. */
    public static RuntimeException installedAt;

    private LogRegistry() {
    }

    public static boolean isInstalled() {
        return !loggers.isEmpty();
    }
}
