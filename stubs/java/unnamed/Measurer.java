package unnamed;

/** Stands in for Compose's measure policy. */
public interface Measurer {
}
