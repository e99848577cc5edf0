package unnamed;

/** Stands in for Guava's AbstractFuture.TrustedFuture that CancelledFuture extends. */
public abstract class AbstractCancellableFuture extends ChainedFuture {
}
