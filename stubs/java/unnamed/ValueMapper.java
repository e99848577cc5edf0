package unnamed;

/** Stands in for the library's one-argument function that MappingFunction implements and wraps. */
public interface ValueMapper {
    Object apply(Object value);
}
