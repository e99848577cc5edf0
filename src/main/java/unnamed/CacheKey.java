/*
 * Identifies an effect by an index and a Source3: two keys are equal when their indexes match and
 * their sources are equal, and create builds a new ChainedEffect from the same two values on every
 * call.
 */
package unnamed;

public final class CacheKey implements CacheKeyFactory {

    public final int index;
    public final Source3 source;

    public CacheKey(int index, Source3 source) {
        this.index = index;
        this.source = source;
    }

    @Override
    public boolean equals(Object object1) {
        if(object1 instanceof CacheKey && ((CacheKey)object1).index == this.index && Objects2.areEqual(((CacheKey)object1).source, this.source)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return ((this.index * 0x1F) + this.source.hashCode()) * 0x1F;
    }

    @Override
    public Effect create(Context2 context2) {
        return new ChainedEffect(this.index, this.source);
    }
}
