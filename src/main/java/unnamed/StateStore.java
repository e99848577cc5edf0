/*
 * Wraps one Store; the bridge locks on this wrapper, not on the Store, when clearing it.
 */
package unnamed;

public final class StateStore {
    public final Store store = new Store();
}
