/*
 * Wraps a StateOwner so it can serve as a saved-state and lifecycle owner, delegating entry lookup
 * and provider registration to it. If construction finds a Bundle already stored under the
 * registry key, it builds the registry eagerly and restores from that bundle's nested entry.
 * Otherwise the registry is created on the first getSavedStateRegistry call with nothing to
 * restore. The lifecycle registry is created lazily on first access.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateHost implements OwnerHolder {
    public LifecycleRegistry lifecycleRegistry;
    public final StateOwner owner;
    public ServiceHolder savedStateRegistry;

    public SavedStateHost(StateOwner owner) {
        this.owner = owner;
        Object value = owner.getValue("androidx.savedstate.SavedStateRegistry");
        Bundle bundle = value instanceof Bundle ? (Bundle) value : null;
        if (bundle != null && this.savedStateRegistry == null) {
            SavedStateRestorer restorer = new SavedStateRestorer(this, new StateProvider(21, this));
            this.savedStateRegistry = new ServiceHolder(restorer);
            // Attach happens before the checks, and restoring is refused once the lifecycle has
            // reached STARTED or later, or if the restorer is already complete.
            if (!restorer.attached) {
                restorer.performAttach();
            }
            if (getLifecycle().state.compareTo(LifecycleState.STARTED) >= 0) {
                Exceptions.checkNotStarted(getLifecycle().state, "performRestore cannot be called when owner is ");
                throw null;
            }
            if (restorer.complete) {
                Assertions.failState("SavedStateRegistry was already restored.");
                throw null;
            }
            // savedState becomes the nested bundle under the bundlable key, or null when the outer
            // bundle lacks that key.
            restorer.savedState = bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")
                    ? CollectionUtils.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle) : null;
            restorer.complete = true;
        }
        // Runs on every construction, whether or not a bundle was restored.
        owner.registerProvider("androidx.savedstate.SavedStateRegistry", new StateProvider(20, this));
    }

    @Override
    public final ServiceHolder getSavedStateRegistry() {
        ServiceHolder registry = this.savedStateRegistry;
        if (registry == null) {
            SavedStateRestorer owner = new SavedStateRestorer(this, new StateProvider(21, this));
            registry = this.savedStateRegistry = new ServiceHolder(owner);
            if (!owner.attached) {
                owner.performAttach();
            }
            if (getLifecycle().state.compareTo(LifecycleState.STARTED) >= 0) {
                Exceptions.checkNotStarted(getLifecycle().state, "performRestore cannot be called when owner is ");
                return null;
            }
            if (owner.complete) {
                Assertions.failState("SavedStateRegistry was already restored.");
                return null;
            }
            // The lazy path has no bundle, so the restorer is marked complete with no saved state.
            owner.savedState = null;
            owner.complete = true;
        }
        // Both the eager and the lazy path hand back the holder's second element, not the holder
        // itself.
        return (ServiceHolder) registry.second;
    }

    @Override
    public final ProviderHandle registerProvider(String key, ValueProvider provider) {
        return this.owner.registerProvider(key, provider);
    }

    @Override
    public final boolean containsEntry(Object obj) {
        return this.owner.containsEntry(obj);
    }

    @Override
    public final Map getEntries() {
        return this.owner.getEntries();
    }

    @Override
    public final Object getValue(String str) {
        return this.owner.getValue(str);
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this, false);
        }
        return this.lifecycleRegistry;
    }
}
