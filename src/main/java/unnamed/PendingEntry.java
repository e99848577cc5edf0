/*
 * Holds a mutable dirty flag and a target Owner, with no behaviour.
 */
package unnamed;

public final class PendingEntry {

    public boolean dirty;
    public Owner target;
}
