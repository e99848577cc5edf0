package unnamed;

import android.content.Context;

/** Stands in for the library service made from a context and its configuration. */
public final class ContextualService {
    public final Context context;
    public final Config config;

    public ContextualService(Context context, Config config) {
        this.context = context;
        this.config = config;
    }
}
