package unnamed;

import android.content.res.Configuration;

import java.util.HashMap;

/** Stands in for the Compose host view that ComponentCallbackBridge serves. */
public class Host {
    public final Cache cache = new Cache();
    public final StateStore stateStore = new StateStore();
    public final FocusState focusState = new FocusState();
    public Configuration configuration;

    public void applyConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /** A cache of resources built for the current configuration. */
    public static final class Cache {
        public final HashMap<Object, Object> entries = new HashMap<>();
    }

    /** Whether the window has focus. */
    public static final class FocusState {
        public final LazyValue state = new LazyValue(false, null);
    }
}
