package unnamed;

/** Stands in for the library context passed to CacheKeyFactory.create. */
public interface Context2 {
}
