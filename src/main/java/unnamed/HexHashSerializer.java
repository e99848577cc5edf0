/*
 * Serializes a value as its hashCode, written in hexadecimal through the writer using this
 * serializer's context.
 */
package unnamed;

public final class HexHashSerializer extends ContextSerializer {
    public HexHashSerializer(SerializerContext owner, int flags) {
        super(owner, flags);
    }

    @Override
    public final void serialize(ValueWriter writer, Object value) {
        writer.writeInt(value.hashCode(), NumberRadix.HEX, (SerializerContext) this.context);
    }
}
