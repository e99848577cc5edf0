package unnamed;

/** Stands in for Compose's ControlledComposition. */
public interface CompositionHandle extends Key {
}
