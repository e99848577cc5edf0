package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder for API 30. */
public class Api30Impl extends Api29Impl {
    public Api30Impl() {
    }

    public Api30Impl(InsetsCompat insets) {
        super(insets);
    }
}
