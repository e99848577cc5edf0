package unnamed;

/** Stands in for Compose's State as a transition's source of the current value. */
public interface TransitionSource {
    Object getValue();
}
