/*
 * Unlike Compose, writes notify nobody.
 */
package unnamed;

/** Stands in for Compose's mutableLongStateOf. */
public final class LongHolder {
    public long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public long getLong() {
        return this.value;
    }

    public void setLong(long value) {
        this.value = value;
    }
}
