package unnamed;

/** Stands in for a library number format. */
public enum NumberRadix {
    DECIMAL,
    HEX
}
