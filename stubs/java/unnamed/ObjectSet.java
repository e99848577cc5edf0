package unnamed;

import java.util.Arrays;

/**
 * Stands in for Compose's MutableScatterSet, keeping its layout: elements in slots and one
 * metadata byte per slot, below 0x80 when the slot is full and 0x80 when it is empty, eight to a
 * long; the last long holds no slots.
 */
public final class ObjectSet {
    private static final long EMPTY_GROUP = 0x8080808080808080L;
    public Object[] elements = new Object[7];
    public long[] metadata = {EMPTY_GROUP, EMPTY_GROUP};
    public int size;

    public boolean isNotEmpty() {
        return this.size > 0;
    }

    public boolean add(Object element) {
        if (indexOf(element) >= 0) {
            return false;
        }
        int slot = indexOfFree();
        // Grows only when no slot is free, whereas MutableScatterSet grows earlier, by its load
        // factor.
        if (slot < 0) {
            Object[] old = this.elements;
            this.elements = new Object[old.length * 2 + 1];
            this.metadata = new long[(this.elements.length + 1) / 8 + 1];
            clear();
            for (Object e : old) {
                add(e);
            }
            slot = indexOfFree();
        }
        this.elements[slot] = element;
        // Marks the slot full with byte 0, whereas MutableScatterSet stores seven hash bits there.
        this.metadata[slot >> 3] &= ~(0xFFL << ((slot & 7) << 3));
        this.size++;
        return true;
    }

    public boolean remove(Object element) {
        int slot = indexOf(element);
        if (slot < 0) {
            return false;
        }
        this.elements[slot] = null;
        // Empties the slot, whereas MutableScatterSet marks it deleted instead.
        this.metadata[slot >> 3] |= 0x80L << ((slot & 7) << 3);
        this.size--;
        return true;
    }

    public void clear() {
        Arrays.fill(this.elements, null);
        Arrays.fill(this.metadata, EMPTY_GROUP);
        this.size = 0;
    }

    private boolean isFull(int slot) {
        return (this.metadata[slot >> 3] >> ((slot & 7) << 3) & 0xFFL) < 0x80L;
    }

    private int indexOf(Object element) {
        for (int i = 0; i < this.elements.length; i++) {
            if (isFull(i) && Objects2.areEqual(this.elements[i], element)) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfFree() {
        for (int i = 0; i < this.elements.length; i++) {
            if (!isFull(i)) {
                return i;
            }
        }
        return -1;
    }
}
