package unnamed;

/** Stands in for Compose's LayoutNode. */
public class LayoutNode {
    public final NodeChain chain = new NodeChain();
    /** The owner view while attached, else null. */
    public Object owner;
    /** The same chain under the name the positioned-dispatch code reads. */
    public final NodeChain nodes = this.chain;
    public final NodeVector children = new NodeVector(new LayoutNode[16]);
    public final Delegate layoutDelegate = new Delegate();
    public int depth;
    public int drawModifierCount;
    public boolean isDeactivated;
    public boolean placed;
    /** Whether an on-positioned dispatch is due. */
    public boolean needsRender;

    /** Stands in for Compose's LayoutNodeLayoutDelegate: the layout state and what is pending. */
    public static final class Delegate {
        public LifecycleState state = LifecycleState.Idle;
        public boolean layoutPending;
        public boolean measurePending;
    }

    public NodeVector getChildren() {
        return this.children;
    }

    public boolean isLayoutPending() {
        return this.layoutDelegate.layoutPending;
    }

    public boolean isMeasurePending() {
        return this.layoutDelegate.measurePending;
    }

    public boolean isPlaced() {
        return this.placed;
    }

    public boolean isAttached() {
        return this.owner != null;
    }
}
