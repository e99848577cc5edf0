package unnamed;

/**
 * Stands in for the derived states of Compose's Transition: mode 0 tells whether the animation
 * effect must run, mode 1 is the total duration.
 */
public final class TransitionDerivedState implements ReadableState {
    public final TransitionState transition;
    public final int mode;

    public TransitionDerivedState(TransitionState transition, int mode) {
        this.transition = transition;
        this.mode = mode;
    }

    @Override
    public Object getValue() {
        TransitionState t = this.transition;
        if (this.mode == 1) {
            return t.getTotalDuration();
        }
        return !Objects2.areEqual(t.currentValue.getValue(), t.getCurrentValue())
                || t.playFrame.getLong() != Long.MIN_VALUE || (Boolean) t.hasPendingChange.getValue();
    }
}
