package unnamed;

/** Stands in for Compose's rememberCoroutineScope and effect launching; no effect is run. */
public final class ComposeEffects {

    private ComposeEffects() {
    }

    /**
     * A new scope comes back on every call and no slot is written; Compose keeps one remembered
     * scope per call site.
     */
    public static EffectScope rememberScope(Composer composer) {
        return new EffectScope();
    }

    public static void runEffect(EffectScope scope, TransitionState key, SuspendBlock block, Composer composer) {
    }
}
