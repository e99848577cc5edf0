/*
 * Two small helpers: one reads a nested bundle, the other closes a resource without letting an
 * IOException escape.
 */
package unnamed;

/** Library helpers: androidx savedstate's getSavedState and Crashlytics' closeOrLog. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The bundle under the key (androidx savedstate's getSavedState). */
    public static android.os.Bundle getBundle(String key, android.os.Bundle bundle) {
        // Returns null when the key is missing or holds no bundle; a null bundle argument throws
        // NullPointerException.
        return bundle.getBundle(key);
    }

    /** Closes the resource; a failure is only logged with the message (Crashlytics' closeOrLog). */
    public static void closeQuietly(java.io.Closeable closeable, String message) {
        // A null resource is skipped. Only IOException is caught, so runtime exceptions from close
        // still propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                android.util.Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
