package unnamed;

/** Stands in for Compose's MutableTransitionState: the current state and whether it is animating. */
public final class AnimationState2 {
    public final LazyValue current;
    public final LazyValue active = new LazyValue(false, null);

    public AnimationState2(Object initialState) {
        this.current = new LazyValue(initialState, null);
    }
}
