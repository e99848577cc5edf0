package unnamed;

/** Stands in for the library's request that MappingFunction numbers. */
public interface Request2 {
}
