package unnamed;

/** Stands in for Compose's Composer as the owner of a child composition context. */
public class CompositionHost {
    public SessionBase parent;
    public CompositionHandle compositionHandle;
    public int activeChildren;

    /** The object that key sets hold for this host. */
    public Object identity() {
        return this;
    }
}
