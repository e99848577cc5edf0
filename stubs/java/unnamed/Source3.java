package unnamed;

/** Stands in for the library source that a CacheKey names. */
public class Source3 {
}
