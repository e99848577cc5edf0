package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/** Stands in for Crashlytics' SettingsController: what loading fresh settings reads and sets. */
public final class CrashlyticsContext {
    public Context context;
    public AppSettings appSettings;
    public SettingsParser parser;
    public DragScope settingsCache;
    public final AtomicReference<Object> settings = new AtomicReference<>();
    public final AtomicReference<Object> settingsListener = new AtomicReference<>();

    /** Logs the message followed by the settings JSON at debug level. */
    public static void logSettings(JSONObject json, String message) {
        // This logs every time; Crashlytics writes debug lines only when the tag is loggable at
        // debug level.
        Log.d("FirebaseCrashlytics", message + json);
    }
}
