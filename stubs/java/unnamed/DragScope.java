package unnamed;

/** Stands in for the library parent scope passed to ScopedSession. */
public class DragScope {
    /** The settings cache file, where Crashlytics' CachedSettingsIo uses this scope. */
    public java.io.File file;
}
