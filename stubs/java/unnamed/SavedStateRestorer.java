package unnamed;

/** Stands in for androidx SavedStateRegistryImpl: the saved-state registry of one owner. */
public final class SavedStateRestorer extends SavedStateHolder {
    public final OwnerHolder owner;
    public final ValueProvider onAttach;
    public boolean attached;

    public SavedStateRestorer(OwnerHolder owner, ValueProvider onAttach) {
        this.owner = owner;
        this.onAttach = onAttach;
    }

    /**
     * Only sets the flag, whereas androidx also checks it is not attached yet and registers a
     * lifecycle observer.
     */
    public void performAttach() {
        this.attached = true;
    }
}
