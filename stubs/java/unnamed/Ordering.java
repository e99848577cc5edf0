package unnamed;

import java.util.Comparator;

/** Stands in for Compose's depth comparator of layout nodes: deepest first, then by hash code. */
public final class Ordering implements Comparator<Object> {
    public static final Ordering DEFAULT = new Ordering();

    private Ordering() {
    }

    @Override
    public int compare(Object a, Object b) {
        int byDepth = Integer.compare(((LayoutNode) b).depth, ((LayoutNode) a).depth);
        return byDepth != 0 ? byDepth : Integer.compare(a.hashCode(), b.hashCode());
    }
}
