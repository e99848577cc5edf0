package unnamed;

/** Stands in for the library's default settings object. */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    private Defaults() {
    }
}
