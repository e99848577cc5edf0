package unnamed;

import kotlin.text.StringsKt;

/** Kotlin string functions, called the way compiled Kotlin calls them. */
public final class StringUtils {

    private StringUtils() {
    }

    /** Kotlin's indexOf; the last argument is the mask of defaulted arguments, whose values are passed anyway. */
    public static int indexOf(String text, String needle, int startIndex, boolean ignoreCase, int defaults) {
        return StringsKt.indexOf(text, needle, startIndex, ignoreCase);
    }
}
