package unnamed;

/** Stands in for the library's effect type that CacheKeyFactory creates. */
public interface Effect {
}
