package unnamed;

/** Stands in for Compose's Path. */
public class Path {
}
