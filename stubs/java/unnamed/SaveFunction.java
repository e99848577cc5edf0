package unnamed;

/** Stands in for the indexed save lambdas of Compose's savers; kind selects the lambda. */
public final class SaveFunction {
    public final int kind;

    public SaveFunction(int kind) {
        this.kind = kind;
    }
}
