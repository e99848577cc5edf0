package unnamed;

/** Stands in for the library context that serializers write in. */
public class SerializerContext {
}
