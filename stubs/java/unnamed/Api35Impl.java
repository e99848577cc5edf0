package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder for API 35. */
public class Api35Impl extends Api34Impl {
    public Api35Impl() {
    }

    public Api35Impl(InsetsCompat insets) {
        super(insets);
    }
}
