package unnamed;

import kotlin.Unit;

/** Stands in for the restart lambda of TransitionState.renderContent. */
public final class LambdaEffect implements Invoker {
    public final int changed;
    public final int kind;
    public final TransitionState target;
    public final Object state;

    public LambdaEffect(int changed, int kind, TransitionState target, Object state) {
        this.changed = changed;
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        // Compose's restart lambda also passes these flags through updateChangedFlags; this stub
        // passes changed | 1 as is.
        this.target.renderContent(this.state, (Composer) composer, this.changed | 1);
        return Unit.INSTANCE;
    }
}
