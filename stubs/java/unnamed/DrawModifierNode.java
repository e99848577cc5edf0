package unnamed;

/** Stands in for Compose's GlobalPositionAwareModifierNode. */
public interface DrawModifierNode {
    void onPositioned(NodeOwner coordinates);
}
