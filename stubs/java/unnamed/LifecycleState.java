package unnamed;

/** Stands in for androidx Lifecycle.State (in order) and Compose's layout state Idle. */
public enum LifecycleState {
    INITIALIZED, STARTED, Idle
}
