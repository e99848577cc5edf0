/*
 * Each constant carries the android.util.Log priority that LogListener passes to Log.println.
 */
package unnamed;

import android.util.Log;

/** Log priorities, with the android.util.Log priority of each. */
public enum LogLevel {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
