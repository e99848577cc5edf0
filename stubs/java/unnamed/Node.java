package unnamed;

/** Stands in for Compose's Modifier.Node as a type. */
public interface Node {
}
