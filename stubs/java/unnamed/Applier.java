package unnamed;

/** Stands in for Compose's Applier. */
public interface Applier {
}
