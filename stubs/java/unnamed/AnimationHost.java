package unnamed;

/** Stands in for the Compose state that hosts an animation. */
public interface AnimationHost extends TransitionSource {
}
