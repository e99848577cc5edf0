package unnamed;

import android.content.Context;

/** Stands in for FirebaseApp as the persisted installation uses it. */
public final class AppInfo {
    public final Context applicationContext;
    public final String persistenceKey;

    public AppInfo(Context applicationContext, String persistenceKey) {
        this.applicationContext = applicationContext;
        this.persistenceKey = persistenceKey;
    }

    /**
     * Returns the key as given, where FirebaseApp builds it from the app's name and application
     * id.
     */
    public String getPersistenceKey() {
        return this.persistenceKey;
    }

    /** FirebaseApp fails here once deleted; this stand-in is never deleted. */
    public void checkNotDeleted() {
    }
}
