/*
 * Immutable view that shows another ImmutableList in reverse order, without copying, by mapping
 * index i to size − 1 − i on the forward list. Reversing it again returns the forward list itself,
 * so double reversal allocates nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReverseList extends ImmutableList {
    public final transient ImmutableList forward;

    public ReverseList(ImmutableList immutableList) {
        this.forward = immutableList;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.forward.contains(obj);
    }

    @Override
    public final boolean isPartialView() {
        return this.forward.isPartialView();
    }

    @Override
    public final Object get(int i) {
        int size = this.forward.size();
        ResourceUtils.checkElementIndex(i, size);
        // For example, with size 5, index 0 reads forward index 4 and index 4 reads forward index
        // 0.
        return this.forward.get((this.forward.size() - 1) - i);
    }

    @Override
    public final int indexOf(Object obj) {
        // The first match in reverse order is the last match going forward, so this mirrors
        // lastIndexOf; lastIndexOf below does the opposite.
        int lastIndexOf = this.forward.lastIndexOf(obj);
        if (lastIndexOf < 0) {
            return -1;
        }
        return (this.forward.size() - 1) - lastIndexOf;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int indexOf = this.forward.indexOf(obj);
        if (indexOf < 0) {
            return -1;
        }
        return (this.forward.size() - 1) - indexOf;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableList reverse() {
        return this.forward;
    }

    @Override
    public final ImmutableList subList(int i, int i2) {
        ResourceUtils.checkRangeBounds(i, i2, size());
        // Reverse range [i, i2) maps to forward range [size − i2, size − i); with size 5,
        // subList(1, 3) takes forward [2, 4), elements 2 and 3, and reverses them to 3, 2.
        return this.forward.subList(this.forward.size() - i2, this.forward.size() - i).reverse();
    }

    @Override
    public final int size() {
        return this.forward.size();
    }
}
