package unnamed;

/** Stands in for a Compose saver's restore step. */
public interface ValueResolver {
    Object resolve(ResolveContext context, Object value);
}
