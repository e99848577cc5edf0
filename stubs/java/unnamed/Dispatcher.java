package unnamed;

/**
 * Stands in for library helpers that the compiled-Kotlin-style Java files call (Play services' Tasks.forResult,
 * Compose's MutableVector pop, requireCoordinator, updateChangedFlags and content composable); also the
 * composition-local map value.
 */
public final class Dispatcher {
    /** The empty composition-local map. */
    public static final Dispatcher EMPTY = new Dispatcher();

    private Dispatcher() {
    }

    /** Play services' Tasks.forResult: a task completed with the result. */
    public static Settings forResult(Object result) {
        return new Settings(result);
    }

    /** Compose's MutableVector pop: removes and returns the last node, null when none. */
    public static BaseProcessor popOrNull(NodeVector vector) {
        if (vector == null || vector.size == 0) {
            return null;
        }
        BaseProcessor last = (BaseProcessor) vector.content[--vector.size];
        vector.content[vector.size] = null;
        return last;
    }

    /** Compose's requireCoordinator: the coordinator of the node's layout node. */
    public static NodeOwner requireCoordinator(DrawModifierNode node, int kind) {
        // The kind is ignored and no attach check is made; Compose picks the coordinator for that
        // kind and fails on a detached node.
        return ((BaseProcessor) node).owner;
    }

    /** Compose's updateChangedFlags, kept as the plain flags. */
    public static int rememberedSlot(int flags) {
        return flags;
    }

    public static int normalizeFlags(int flags) {
        return flags;
    }

    /** Stands in for the content composable: it emits nothing. */
    public static void render(CallerContext content, Callback block, RenderScope scope, int changed) {
    }

    public static void renderAlternate(CallerContext content, Callback block, RenderScope scope, int changed) {
    }
}
