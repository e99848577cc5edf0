/*
 * Node holding an index, optional bounds and two children; it reports itself as listed while the
 * shared sibling list contains it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListNode implements Listable {
    public final int index;
    public final List siblings;
    public Float minValue;
    public Float maxValue;
    public ChildNode leftChild;
    public ChildNode rightChild;

    public ListNode(int index, ArrayList siblings) {
        this.index = index;
        this.siblings = siblings;
        this.minValue = null;
        this.maxValue = null;
        this.leftChild = null;
        this.rightChild = null;
    }

    @Override
    public final boolean isListed() {
        // ListNode does not override equals, so contains is an identity check against the list
        // passed to the constructor.
        return this.siblings.contains(this);
    }
}
