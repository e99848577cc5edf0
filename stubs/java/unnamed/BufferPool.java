package unnamed;

/** Stands in for the library's pool of one kind. */
public final class BufferPool {
    public final int kind;

    public BufferPool(int kind) {
        this.kind = kind;
    }
}
