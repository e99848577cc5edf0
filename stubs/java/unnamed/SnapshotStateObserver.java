package unnamed;

/** Stands in for Compose's SnapshotStateObserver: runs the block; reads are not recorded. */
public final class SnapshotStateObserver {

    /**
     * scope and onChange go unused, so onChange never runs, unlike Compose, which calls it when a
     * state the block read changes.
     */
    public void observe(Object scope, OnChange onChange, ObserveBlock block) {
        block.invoke();
    }
}
