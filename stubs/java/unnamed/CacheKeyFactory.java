package unnamed;

/** Stands in for a library key that creates the effect it names. */
public interface CacheKeyFactory {
    Effect create(Context2 context);
}
