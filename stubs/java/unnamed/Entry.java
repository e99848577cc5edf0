package unnamed;

/** Stands in for a library metadata entry. */
public class Entry {
    public boolean ready;
}
