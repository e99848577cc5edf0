/*
 * Adapts a two-argument Invoker call into a render call on Dispatcher, choosing render for variant
 * 0 and renderAlternate for every other variant.
 */
package unnamed;

import kotlin.Unit;

public final class FunctionAdapter implements Invoker {
    public final int variant;
    public final CallerContext content;
    public final Callback block;
    public final int changed;

    public FunctionAdapter(CallerContext callerContext, Callback callback, int i, int i2) {
        this.variant = i2;
        this.content = callerContext;
        this.block = callback;
        this.changed = i;
    }

    @Override // unnamed.Invoker
    public final Object invoke(Object obj, Object obj2) {
        RenderScope renderScope = (RenderScope) obj;
        ((Integer) obj2).getClass();
        // The second argument must be a non-null Integer, else the cast or getClass throws, but
        // its value is unused; the lowest bit of changed is set before normalizeFlags.
        switch (this.variant) {
            case 0:
                Dispatcher.render(this.content, this.block, renderScope, Dispatcher.normalizeFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Dispatcher.renderAlternate(this.content, this.block, renderScope, Dispatcher.normalizeFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
