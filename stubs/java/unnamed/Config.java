package unnamed;

/** Stands in for Crashlytics' configuration: its worker threads. */
public class Config {
    public Workers workers;
    public final ConfigSource source;

    public Config(ConfigSource source) {
        this.source = source;
    }
}
