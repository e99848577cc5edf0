package unnamed;

/** Stands in for Crashlytics' app data: the installation id. */
public final class AppSettings {
    public final String instanceId;

    public AppSettings(String instanceId) {
        this.instanceId = instanceId;
    }
}
