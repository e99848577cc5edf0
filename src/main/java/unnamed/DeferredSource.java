/*
 * Wraps a DeferredValue built from the given int in snapshot state, exposed as a Key.
 */
package unnamed;

public final class DeferredSource implements DeferredFactory {
    public final Key lazyValue;

    public DeferredSource(int i) {
        this.lazyValue = Snapshots.stateOf(new DeferredValue(i));
    }
}
