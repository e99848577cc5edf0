package unnamed;

/** Stands in for the Play services TaskCompletionSource waiting for settings. */
public interface SettingsListener {
    void complete(CachedSettings settings);
}
