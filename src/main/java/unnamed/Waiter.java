/*
 * Linked node holding a thread: the no-argument constructor records the current thread, while
 * SENTINEL records none.
 */
package unnamed;

public final class Waiter {
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        FutureState.HELPER.putThread(this, Thread.currentThread());
    }

    public Waiter(int unused) {
    }
}
