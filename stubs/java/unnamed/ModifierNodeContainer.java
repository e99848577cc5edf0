package unnamed;

/** Stands in for Compose's DelegatingNode: the first of the nodes it delegates to. */
public class ModifierNodeContainer extends BaseProcessor {
    public BaseProcessor delegate;
}
