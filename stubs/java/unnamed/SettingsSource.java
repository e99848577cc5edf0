package unnamed;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/** Stands in for the Play services continuation that loads Crashlytics settings. */
public interface SettingsSource {
    Settings fetchSettings(Object o) throws InterruptedException, ExecutionException, JSONException;
}
