package unnamed;

/** Stands in for a library writer of serialized values. */
public interface ValueWriter {
    void writeInt(int value, NumberRadix radix, SerializerContext context);
}
