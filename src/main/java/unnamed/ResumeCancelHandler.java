/*
 * Cancellation handler that tries to resume the waiting continuation with the stored result using
 * a slot taken through the coordinator. If that fails, it completes the continuation through the
 * coordinator instead.
 */
package unnamed;

public final class ResumeCancelHandler extends CancelHandler {
    public final Coordinator job;
    public final Finishing continuation;
    public final Slot fallback;
    public final Object result;

    public ResumeCancelHandler(Coordinator coordinator, Finishing waiter, Slot slot, Object obj) {
        this.job = coordinator;
        this.continuation = waiter;
        this.fallback = slot;
        this.result = obj;
    }

    @Override
    public final boolean isRetriable() {
        return false;
    }

    @Override
    public final void onCancelled(Throwable th) {
        Slot slot = this.fallback;
        Slot takeSlot = Coordinator.takeSlot(slot);
        // This is the first of two tries; the second comes after the continuation's list is
        // cancelled. Only when both tries fail to take a slot or resume does it fall back to
        // prepare and complete.
        if (takeSlot != null && this.job.tryResume(this.continuation, takeSlot, this.result)) {
            return;
        }
        this.continuation.list.cancel(new CoroutineExceptionHandlerImpl(2), 2);
        Slot takeSlot2 = Coordinator.takeSlot(slot);
        if (takeSlot2 == null || !this.job.tryResume(this.continuation, takeSlot2, this.result)) {
            Coordinator coordinator = this.job;
            coordinator.complete(coordinator.prepare(this.continuation, this.result));
        }
    }
}
