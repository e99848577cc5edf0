package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Stands in for Guava's AbstractFuture as TransformingFuture extends it: value is null while pending,
 * a Cancellation, a Failure or the result; completing calls propagateCancel once.
 */
public abstract class ChainedFuture {
    public volatile Object value;

    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new Cancellation(mayInterruptIfRunning));
    }

    public boolean set(Object result) {
        return complete(result);
    }

    public boolean setException(Throwable failure) {
        return complete(new Failure(failure));
    }

    /** Completes as the given future does: at once if it is done, else when it finishes. */
    public boolean setFuture(ListenableFuture future) {
        // Guava stores a pending future, returns true at once and forwards cancellation to it;
        // this stub returns false and stays null until the future finishes.
        if (!future.isDone()) {
            future.addListener(() -> setFuture(future), Runnable::run);
            return false;
        }
        if (future.isCancelled()) {
            return cancel(false);
        }
        try {
            return set(FutureUtils.getDone(future));
        } catch (ExecutionException e) {
            return setException(e.getCause());
        }
    }

    public boolean wasInterrupted() {
        return value instanceof Cancellation && ((Cancellation) value).wasInterrupted;
    }

    /** Called once after this future completes in any way. */
    public void propagateCancel() {
    }

    /** Extra state text while pending; none here. */
    public String pendingToString() {
        return null;
    }

    private synchronized boolean complete(Object outcome) {
        if (value != null) {
            return false;
        }
        value = outcome;
        propagateCancel();
        return true;
    }

    /** A failed outcome. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
