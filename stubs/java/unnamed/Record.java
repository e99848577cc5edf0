package unnamed;

/** Stands in for a library record inserted by key into a dependency graph. */
public class Record {
    public Object key;
}
