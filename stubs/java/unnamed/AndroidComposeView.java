package unnamed;

/** Stands in for Compose's AndroidComposeView as a layout node's owner. */
public class AndroidComposeView {
    public final SnapshotObserver snapshotObserver = new SnapshotObserver();

    public SnapshotObserver getSnapshotObserver() {
        return this.snapshotObserver;
    }
}
