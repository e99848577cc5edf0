package unnamed;

/** Stands in for Guava AbstractFuture's Cancellation: the value of a cancelled future. */
public final class Cancellation {
    /**
     * Carries no cause, unlike Guava's Cancellation, which also keeps the Throwable given as the
     * cause of the CancellationException a cancelled future throws.
     */
    public final boolean wasInterrupted;

    public Cancellation(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
