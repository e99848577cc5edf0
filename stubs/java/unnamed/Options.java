package unnamed;

/** Stands in for the library's options object of one kind. */
public final class Options {
    public final int kind;

    public Options(int kind) {
        this.kind = kind;
    }
}
