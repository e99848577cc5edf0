package unnamed;

/** Stands in for Compose's computed value holder. */
public final class Marker implements Value {
}
