package unnamed;

/** Stands in for Compose's OwnerSnapshotObserver. */
public final class SnapshotObserver {
    public final SnapshotStateObserver executor = new SnapshotStateObserver();
}
