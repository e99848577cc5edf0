package unnamed;

/** Stands in for the indexed shared save lambdas of Compose's savers; kind selects the lambda. */
public final class SharedSaveFunction {
    public final int kind;

    public SharedSaveFunction(int kind) {
        this.kind = kind;
    }
}
