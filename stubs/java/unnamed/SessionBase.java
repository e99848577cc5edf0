/*
 * All members are abstract here, while Compose's CompositionContext gives several of its members
 * default bodies that subclasses may keep.
 */
package unnamed;

import java.util.Set;

/** Stands in for Compose's CompositionContext. */
public abstract class SessionBase {
    public abstract void attachContent(Key key, ContentSlot slot);

    public abstract ObjectSet recordContent(Key key, Request request, ContentSlot slot);

    public abstract void decrementActive();

    public abstract boolean collectsParameterInfo();

    public abstract boolean isReadOnly();

    public abstract boolean isAlwaysFlush();

    public abstract long getTimestamp();

    public abstract CompositionHandle getCompositionHandle();

    public abstract Dispatcher getDispatcher();

    public abstract EffectContext getEffectContext();

    public abstract boolean collectsSourceInfo();

    public abstract void invalidateKey(Key key);

    public abstract ContentState resolveState(ContentReference reference);

    public abstract ObjectSet mergeContent(Key key, Request request, ObjectSet objectSet);

    public abstract void registerKeySet(Set keySet);

    public abstract void registerHost(CompositionHost host);

    public abstract void registerScope(ScopeHandle scope);

    public abstract void releaseKey(Key key);

    public abstract SlotOutput applyInput(SlotInput input);

    public abstract void incrementActive();

    public abstract void unregisterHost(CompositionHost host);

    public abstract void disposeKey(Key key);
}
