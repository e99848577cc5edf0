package unnamed;

/** Stands in for Compose's Constraints. */
public final class Constraints {
}
