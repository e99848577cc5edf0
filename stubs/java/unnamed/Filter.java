package unnamed;

/** Stands in for a library filter whose matcher drops records by key. */
public class Filter {
    public Matcher matcher;

    /** Tells which keys the filter matches. */
    public interface Matcher {
        boolean matches(Object key);
    }
}
