package unnamed;

/** Stands in for a library node that knows whether its list holds it. */
public interface Listable {
    boolean isListed();
}
