package unnamed;

/** Stands in for Compose's node coordinator as seen from a node: its layout node and whether it is released. */
public class NodeOwner {
    public LayoutNode layoutNode;
    public boolean closed;
}
