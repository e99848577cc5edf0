package unnamed;

/** Stands in for Compose's node operations. */
public enum NodeOps {
    REMOVE
}
