package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder for API 29. */
public class Api29Impl extends BaseImpl {
    public Api29Impl() {
    }

    public Api29Impl(InsetsCompat insets) {
        super(insets);
    }
}
