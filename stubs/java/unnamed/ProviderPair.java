package unnamed;

/** Stands in for Dagger's InstanceFactory: a provider of a value it holds. */
public final class ProviderPair {
    public final Object value;

    /**
     * Accepts null, whereas Dagger's InstanceFactory.create rejects it.
     */
    public ProviderPair(Object value) {
        this.value = value;
    }

    public Object get() {
        return this.value;
    }
}
