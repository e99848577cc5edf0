package unnamed;

/** Stands in for Compose's dynamic value holder: a value kept in mutable state. */
public final class MutableValue implements Value {
    public final LazyValue mState;

    public MutableValue(LazyValue state) {
        this.mState = state;
    }

    public MutableValue(Dispatcher value, StatePolicy policy) {
        this(new LazyValue(value, policy));
    }

    public Object getValue() {
        return this.mState.getValue();
    }
}
