package unnamed;

import java.util.AbstractList;

/** Stands in for Guava's ImmutableList as ReverseList extends it: a read-only list with views. */
public abstract class ImmutableList extends AbstractList {
    /** Whether this list is a view on part of a larger one. */
    public abstract boolean isPartialView();

    public ImmutableList reverse() {
        return new ReverseList(this);
    }

    /** A view of [fromIndex, toIndex). */
    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        ResourceUtils.checkRangeBounds(fromIndex, toIndex, size());
        // This always makes a new view; Guava returns this list for the full range and plain lists
        // for lengths 0 and 1.
        ImmutableList whole = this;
        return new ImmutableList() {
            @Override
            public Object get(int index) {
                ResourceUtils.checkElementIndex(index, size());
                return whole.get(fromIndex + index);
            }

            @Override
            public int size() {
                return toIndex - fromIndex;
            }

            @Override
            public boolean isPartialView() {
                return true;
            }
        };
    }
}
