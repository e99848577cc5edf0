package unnamed;

/** Stands in for Compose's LayoutDirection. */
public enum DirectionMode {
    LTR,
    RTL
}
