package unnamed;

/** Stands in for the effect block that runs a TransitionState's animation. */
public final class LaunchedEffectBlock implements SuspendBlock {
    public final EffectScope scope;
    public final TransitionState transition;
    public final int kind;

    public LaunchedEffectBlock(EffectScope scope, TransitionState transition, int kind) {
        this.scope = scope;
        this.transition = transition;
        this.kind = kind;
    }
}
