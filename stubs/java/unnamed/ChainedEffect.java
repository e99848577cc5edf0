package unnamed;

/** Stands in for the library effect built from a CacheKey's index and source. */
public final class ChainedEffect implements Effect {
    public final int index;
    public final Source3 source;

    public ChainedEffect(int index, Source3 source) {
        this.index = index;
        this.source = source;
    }
}
