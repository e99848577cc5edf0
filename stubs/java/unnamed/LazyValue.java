package unnamed;

/** Stands in for Compose's snapshot mutable state: a plain mutable value. */
public class LazyValue implements Key, ReadableState {
    public Object value;

    /**
     * Ignores policy, whereas Compose's mutable state uses it to skip equivalent writes.
     */
    public LazyValue(Object value, UpdatePolicy policy) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
