package unnamed;

/** Stands in for Compose's requireOwner. */
public final class Owners {

    private Owners() {
    }

    /**
     * Gives null for a detached node, whereas Compose's requireOwner throws there.
     */
    public static Object get(LayoutNode node) {
        return node.owner;
    }
}
