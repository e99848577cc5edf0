/*
 * Provides one shared future that is already cancelled, built only when cancellation causes are
 * not generated.
 */
package unnamed;

public final class CancelledFuture extends AbstractCancellableFuture {
    public static final CancelledFuture INSTANCE;

    static {
        INSTANCE = FutureConfig.GENERATE_CANCELLATION_CAUSES ? null : new CancelledFuture();
    }

    public CancelledFuture() {
        cancel(false);
    }
}
