package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Kotlin array and map functions. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Stands in for Compose's Box: composes its content; the modifier is not applied. */
    public static void apply(Modifier modifier, Invoker content, Composer composer, int changed) {
        content.invoke(composer, changed);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** kotlinx.serialization's JsonDecodingException: the JSON reader's error at an offset of its input. */
    public static RuntimeException decodingException(int offset, String input, String message) {
        return new IllegalArgumentException("Unexpected JSON token at offset " + offset + ": " + message
                + "\nJSON input: " + input);
    }
}
