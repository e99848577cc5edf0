package unnamed;

/** Stands in for Crashlytics' Settings: when they expire (epoch milliseconds). */
public final class CachedSettings {
    public final long expiresAt;

    public CachedSettings(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
