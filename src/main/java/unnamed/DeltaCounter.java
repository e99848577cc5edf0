/*
 * Holds a mutable int count with value equality: counters are equal exactly when their counts
 * match, and hash and text derive from count alone.
 */
package unnamed;

public final class DeltaCounter {
    /**
     * Because count is mutable, changing it while the counter sits in a hash set or map moves its
     * hash away from where it was stored.
     */
    public int count;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeltaCounter)) {
            return false;
        }
        return this.count == ((DeltaCounter) obj).count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return StringFormat.appendField(new StringBuilder("DeltaCounter(count="), this.count, ')');
    }
}
