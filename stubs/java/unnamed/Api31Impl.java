package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder for API 31. */
public class Api31Impl extends Api30Impl {
    public Api31Impl() {
    }

    public Api31Impl(InsetsCompat insets) {
        super(insets);
    }
}
