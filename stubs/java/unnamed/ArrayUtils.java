package unnamed;

/** Stands in for Compose's Box and kotlinx.serialization's JSON decoding error. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Stands in for Compose's Box: composes its content; the modifier is not applied. */
    public static void apply(Modifier modifier, Invoker content, Composer composer, int changed) {
        content.invoke(composer, changed);
    }

    /** kotlinx.serialization's JsonDecodingException: the JSON reader's error at an offset of its input. */
    public static RuntimeException decodingException(int offset, String input, String message) {
        // The whole input goes into the message, where kotlinx.serialization shortens a long input
        // to the part around the offset.
        return new IllegalArgumentException("Unexpected JSON token at offset " + offset + ": " + message
                + "\nJSON input: " + input);
    }
}
