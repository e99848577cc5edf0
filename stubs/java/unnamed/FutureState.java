package unnamed;

/** Stands in for Guava AbstractFuture's atomic helper: plain field writes. */
public final class FutureState {
    public static final FutureState HELPER = new FutureState();

    public void putThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
