package unnamed;

import java.util.ArrayDeque;

/** Stands in for Compose's SlotWriter and its queue of node operations. */
public final class SlotWriter {
    public final Ops buffer = new Ops();
    public boolean closed;

    public void close(boolean normalClose) {
        this.closed = true;
    }

    /** Pending node operations. */
    public static final class Ops {
        public final ArrayDeque<Object> nodes = new ArrayDeque<>();
    }
}
