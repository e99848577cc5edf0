package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for Crashlytics' SettingsJsonParser. */
public interface SettingsParser {
    CachedSettings parse(JSONObject json) throws JSONException;
}
