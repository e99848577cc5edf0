package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stands in for Guava's Futures.getDone. */
public final class FutureUtils {
    /** The value of a done future; its failure as ExecutionException, its cancellation as CancellationException. */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
