package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder for API 36. */
public class Api36Impl extends Api35Impl {
    public Api36Impl() {
    }

    public Api36Impl(InsetsCompat insets) {
        super(insets);
    }
}
