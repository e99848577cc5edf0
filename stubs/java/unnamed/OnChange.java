package unnamed;

/** Stands in for Compose's layout-node change callbacks. */
public enum OnChange {
    REMEASURE
}
