package unnamed;

/** Stands in for Compose's state objects and compositions as keys. */
public interface Key {
}
