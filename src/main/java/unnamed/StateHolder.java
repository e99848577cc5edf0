/*
 * Keeps the given host, typed as a TransitionSource, fixed at construction.
 */
package unnamed;

public final class StateHolder {
    public final TransitionSource transition;

    public StateHolder(AnimationHost host) {
        this.transition = host;
    }
}
