package unnamed;

/** Stands in for Compose's mutation policies. */
public enum StatePolicy implements UpdatePolicy {
    DEFAULT
}
