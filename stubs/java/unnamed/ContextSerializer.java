package unnamed;

/** Stands in for a library serializer bound to its context. */
public abstract class ContextSerializer {
    public final Object context;
    public final int flags;

    public ContextSerializer(SerializerContext owner, int flags) {
        this.context = owner;
        this.flags = flags;
    }

    public abstract void serialize(ValueWriter writer, Object value);
}
