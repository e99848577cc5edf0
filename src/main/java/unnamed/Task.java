/*
 * Callers receive the result as Object and must cast it.
 */
package unnamed;

/**
 * A deferred piece of work run once; returns its result (Unit.INSTANCE when there is none).
 */
public interface Task {
    Object run();
}
