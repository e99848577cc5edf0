package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder for API 34. */
public class Api34Impl extends Api31Impl {
    public Api34Impl() {
    }

    public Api34Impl(InsetsCompat insets) {
        super(insets);
    }
}
