/*
 * Forwards each entry to Log.println at its level's priority. The class is open, so a subclass can
 * override log.
 */
package unnamed;

import android.util.Log;

/** The logger that VoiceApplication installs on debuggable builds: it writes to android.util.Log. */
public class LogListener {

    public void log(LogLevel level, String tag, String message) {
        Log.println(level.priority, tag, message);
    }
}
