package unnamed;

import java.util.concurrent.Callable;

/** Stands in for Crashlytics' settings request: there is no settings server here, so it yields no JSON. */
public final class SettingsCallable implements Callable<Object> {
    public final int kind;
    public final ServiceHolder holder;

    public SettingsCallable(int kind, ServiceHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Object call() {
        return null;
    }
}
