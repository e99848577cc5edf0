package unnamed;

/** Stands in for the library's three-level ranking that Priorities aliases. */
public enum Quality {
    PRIMARY,
    SECONDARY,
    TERTIARY
}
