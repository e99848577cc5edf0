package unnamed;

/** Stands in for a labelled library tag. */
public final class Tag {
    public final String label;

    public Tag(String label) {
        this.label = label;
    }
}
