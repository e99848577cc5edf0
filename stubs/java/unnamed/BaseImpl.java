package unnamed;

/** Stands in for androidx's WindowInsetsCompat builder before API 29. */
public class BaseImpl extends InsetsBuilder {
    public BaseImpl() {
    }

    public BaseImpl(InsetsCompat insets) {
        super(insets);
    }
}
