package unnamed;

/** Stands in for the indexed restore lambdas of Compose's savers; kind selects the lambda. */
public final class RestoreFunction {
    public final int kind;

    public RestoreFunction(int kind) {
        this.kind = kind;
    }
}
