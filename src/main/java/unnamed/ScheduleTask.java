/*
 * Runs one of three background jobs picked by kind, with target cast to the type that kind needs:
 * 8 passes a process's output lines to the registered loggers, 12 frees an idle SupertonicEngine's
 * sessions, and 4 drains the bound service's request queue. Any other kind returns at once without
 * touching target. A target of the wrong type fails with ClassCastException when the task runs.
 */
package unnamed;

import com.valnotra.voice.ValnoTraVoiceService;

import java.util.concurrent.LinkedBlockingQueue;

/** A Runnable whose work is chosen by {@code kind}, done on {@code target}. */
public final class ScheduleTask implements Runnable {

    public final int kind;
    public final Object target;

    public ScheduleTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                // Piper's daemon output reader: logs each line until the daemon exits, so the
                // daemon never blocks on a full pipe.
                Process process = (Process) ((ServiceHolder) target).second;
                try (java.io.BufferedReader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(process.getInputStream()))) {
                    // readLine gives null only at end of stream, once the process has closed its
                    // output.
                    for (String line; (line = reader.readLine()) != null; ) {
                        for (Object logger : LogRegistry.loggers) {
                            ((LogListener) logger).log(LogLevel.DEBUG, "piperade", line);
                        }
                    }
                } catch (java.io.IOException e) {
                    // The pipe closed with the process.
                }
                return;
            }
            case 12: {
                // Supertonic's idle release: frees the sessions unless a synthesis is running (its end
                // schedules another release); the next load() makes them again.
                SupertonicEngine engine = (SupertonicEngine) target;
                synchronized (engine) {
                    SessionSet sessions = engine.sessions;
                    if (sessions == null || engine.synthesizing) {
                        return;
                    }
                    // The field is cleared before closing, so a throw from close still leaves
                    // sessions null.
                    engine.sessions = null;
                    try {
                        sessions.close();
                    } catch (ai.onnxruntime.OrtException e) {
                        // run() can throw no checked exception, so the OrtException leaves
                        // wrapped.
                        throw new IllegalStateException(e);
                    }
                }
                return;
            }
            case 4: {
                // The bound service's worker: runs the queued requests in order, then hands the
                // scheduled flag back, taking it again if a request came after the last poll.
                ValnoTraVoiceService service = (ValnoTraVoiceService) target;
                LinkedBlockingQueue queue = (LinkedBlockingQueue) service.activeRequests.first;
                do {
                    SynthesisRequest request;
                    while ((request = (SynthesisRequest) queue.poll()) != null) {
                        service.synthesize(request);
                    }
                    service.scheduled.set(false);
                } while (!queue.isEmpty() && service.scheduled.compareAndSet(false, true));
                return;
            }
        }
    }
}
