/*
 * Provides one shared Observer instance that adds no members of its own.
 */
package unnamed;

public final class EmptyObserver implements Observer {
    public static final EmptyObserver INSTANCE = new EmptyObserver();
}
