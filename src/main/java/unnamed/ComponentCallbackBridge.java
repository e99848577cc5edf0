/*
 * Forwards Android component callbacks and window focus changes to one Host. Configuration changes
 * go to applyConfiguration. Low-memory and trim-memory signals both empty the host's cache entries
 * and its state store. Focus changes are written into the host's focus state.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;

public final class ComponentCallbackBridge implements ComponentCallbacks2, ViewTreeObserver.OnWindowFocusChangeListener {
    public final Host owner;

    public ComponentCallbackBridge(Host host) {
        this.owner = host;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.owner.applyConfiguration(configuration);
    }

    @Override
    public final void onLowMemory() {
        Host host = this.owner;
        host.cache.entries.clear();
        StateStore stateStore = host.stateStore;
        // Locks on the StateStore instance itself, the same object any other code clearing or
        // reading this store would need to lock on.
        synchronized (stateStore) {
            stateStore.store.clear();
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        Host host = this.owner;
        // The trim level is ignored, so every level clears as much as onLowMemory does.
        host.cache.entries.clear();
        StateStore stateStore = host.stateStore;
        synchronized (stateStore) {
            stateStore.store.clear();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        this.owner.focusState.state.setValue(z);
    }
}
