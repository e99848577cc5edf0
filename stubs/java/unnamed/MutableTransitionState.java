package unnamed;

/** Stands in for Compose's MutableTransitionState: the current state and whether it is animating. */
public final class MutableTransitionState {
    public final LazyValue current;
    public final LazyValue active = new LazyValue(false, null);

    public MutableTransitionState(Object initialState) {
        this.current = new LazyValue(initialState, null);
    }
}
