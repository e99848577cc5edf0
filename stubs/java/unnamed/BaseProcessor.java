package unnamed;

/** Stands in for Compose's Modifier.Node base class. */
public class BaseProcessor implements Node {
    public NodeOwner owner;
    /** The kinds of this node, and of it and the nodes after it, as bits. */
    public int kindSet;
    public int aggregateKindSet;
    /** The next node in the chain. */
    public BaseProcessor child;
}
