package unnamed;

/** Stands in for Compose's composition-local value holder. */
public interface Value {
}
