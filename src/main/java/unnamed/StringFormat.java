/*
 * Static helpers, never instantiated, for building strings and for enums stored as ints numbered
 * from 1.
 */
package unnamed;

/** String-building helpers of the compiled-Kotlin-style Java files. */
public final class StringFormat {

    private StringFormat() {
    }

    /** Appends the parts in order and returns the builder's text. */
    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The ordinal of an enum constant kept as an int (1 for the first constant). */
    public static int ordinal(int value) {
        // For example, the first constant, stored as 1, has ordinal 0.
        return value - 1;
    }

    /** The constants of an enum of count constants kept as ints: 1 to count. */
    public static int[] values(int count) {
        // values(3) gives {1, 2, 3} and values(0) an empty array; a negative count throws
        // NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** Kotlin's {@code stringPlus}: the prefix followed by the value's text ("null" for null). */
    public static String join(String prefix, Object value) {
        return prefix + value;
    }

    /** Appends the value and the closing character, and returns the builder's text. */
    public static String appendClosing(StringBuilder sb, int value, char closing) {
        // The returned text includes whatever the builder already held: with "x=" in the builder,
        // 5 and ')' give "x=5)".
        return sb.append(value).append(closing).toString();
    }

    public static String appendField(StringBuilder sb, int value, char closing) {
        return appendClosing(sb, value, closing);
    }
}
