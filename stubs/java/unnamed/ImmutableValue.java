package unnamed;

/** Stands in for Compose's static value holder. */
public final class ImmutableValue implements Value {
    public final Object mState;

    public ImmutableValue(Object value) {
        this.mState = value;
    }
}
