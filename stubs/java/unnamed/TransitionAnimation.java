package unnamed;

/** Stands in for Compose's Transition.TransitionAnimationState: one animated value of a transition. */
public class TransitionAnimation {
    public final LongHolder duration = new LongHolder(0L);
    public final LazyValue finished = new LazyValue(false, null);
    public final LazyValue animatedValue = new LazyValue(null, null);
    public final FloatState pendingFraction = new FloatState(-1.0f);
    public Object velocity;
    public Animation animation;

    public Animation getAnimation() {
        return this.animation;
    }

    /** Lets the next seek evaluate the animation again. */
    public void restart() {
        this.finished.setValue(false);
    }

    /** Stands in for Compose's Animation: values over play time in nanoseconds. */
    public interface Animation {
        long durationNanos();

        Object valueAt(long playTimeNanos);

        Object velocityAt(long playTimeNanos);

        boolean isFinishedAt(long playTimeNanos);
    }
}
