package unnamed;

/** Stands in for Compose's Modifier. */
public interface Modifier {
}
