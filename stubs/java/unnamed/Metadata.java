package unnamed;

/** Stands in for a library list of metadata entries. */
public abstract class Metadata {
    public abstract int size();

    public abstract Entry getEntry(int index);

    public abstract Object getValue(int index);

    public abstract Object indexOf(Entry entry);
}
