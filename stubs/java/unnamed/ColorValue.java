package unnamed;

/** Stands in for Compose's Color: a packed colour value (16 is Color.Unspecified). */
public final class ColorValue {
    public final long value;

    public ColorValue(long value) {
        this.value = value;
    }
}
