package unnamed;

/** Stands in for the indexed shared restore lambdas of Compose's savers; kind selects the lambda. */
public final class SharedRestoreFunction {
    public final int kind;

    public SharedRestoreFunction(int kind) {
        this.kind = kind;
    }
}
