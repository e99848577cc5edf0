/*
 * Every thread gets the same fixed name. Daemon status lets the JVM exit while the thread still
 * runs.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Makes the Supertonic engine's timer thread: a daemon, so it never keeps the process alive. */
public final class EngineThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "SupertonicEngine");
        thread.setDaemon(true);
        return thread;
    }
}
