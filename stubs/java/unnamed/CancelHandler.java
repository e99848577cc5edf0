package unnamed;

/** Stands in for kotlinx.coroutines' JobNode: a handler run when a job is cancelled or completes. */
public abstract class CancelHandler {
    /** Whether the handler is run on cancellation (before completion). */
    public abstract boolean isRetriable();

    public abstract void onCancelled(Throwable cause);
}
