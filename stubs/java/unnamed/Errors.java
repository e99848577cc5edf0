package unnamed;

/** Stands in for AutoValue's failure for a required property left null. */
public final class Errors {

    private Errors() {
    }

    public static void nullValue(String message) {
        throw new NullPointerException(message);
    }
}
