package unnamed;

/** Stands in for androidx SavedStateRegistryOwner over a saveable-state registry. */
public interface OwnerHolder extends StateOwner {
    ServiceHolder getSavedStateRegistry();

    LifecycleRegistry getLifecycle();
}
