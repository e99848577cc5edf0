package unnamed;

/** Stands in for Compose's node coordinator that measures a layout node. */
public class LayoutNodeWrapper {
    public static final WrapperDefaults DEFAULTS = new WrapperDefaults();
    public LayoutNode layoutNode;
    public Constraints lastConstraints;
    public Measurer lastMeasurer;
    public boolean needsRemeasure;
}
