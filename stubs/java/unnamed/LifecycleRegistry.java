package unnamed;

/** Stands in for androidx LifecycleRegistry: the owner's current state, INITIALIZED at first. */
public final class LifecycleRegistry {
    public final Object owner;
    public LifecycleState state = LifecycleState.INITIALIZED;

    /**
     * Ignores enforceMainThread, which androidx uses to check that calls come from the main
     * thread.
     */
    public LifecycleRegistry(Object owner, boolean enforceMainThread) {
        this.owner = owner;
    }
}
