package unnamed;

import java.util.concurrent.ExecutorService;

/** Stands in for Crashlytics' CrashlyticsWorkers: the executor settings are fetched on. */
public final class Workers {
    public final ExecutorService executor;

    public Workers(ExecutorService executor) {
        this.executor = executor;
    }
}
