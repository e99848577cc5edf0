package unnamed;

/** Stands in for Compose's Transition.Segment: a transition from one state to another. */
public final class Segment {
    public final Object initialState;
    public final Object targetState;

    public Segment(Object initialState, Object targetState) {
        this.initialState = initialState;
        this.targetState = targetState;
    }
}
