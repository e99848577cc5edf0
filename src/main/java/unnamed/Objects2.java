/*
 * Static helpers. The one with real logic is splitIntoChunks: it takes the longest prefix that
 * fits both limits, then moves the cut back to the nearest natural boundary.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin intrinsics and stream and array functions that the compiled-Kotlin-style Java files call, and the
 * Supertonic engine's text chunking.
 */
public final class Objects2 {

    private Objects2() {
    }

    /** Kotlin's checkNotNull: NullPointerException for null. */
    public static void requireNonNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Copies the rest of the stream into the output (Kotlin's InputStream.copyTo). */
    public static long copyTo(java.io.InputStream input, java.io.OutputStream output) throws java.io.IOException {
        // Uses an 8192-byte buffer, returns the number of bytes copied, and closes neither stream.
        return kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
    }

    /** Throws kotlin.UninitializedPropertyAccessException for a lateinit property. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Copies source[start, end) into destination at destinationOffset (Kotlin's copyInto). */
    public static void copyRange(int destinationOffset, int start, int end, byte[] source, byte[] destination) {
        // Copies end - start bytes. Source and destination may be the same array, since
        // System.arraycopy handles overlap.
        System.arraycopy(source, start, destination, destinationOffset, end - start);
    }

    /**
     * Splits text into chunks within the limits (characters and UTF-8 bytes). A chunk ends after the last
     * sentence end that fits, else after the last separator, else at the last space, else at the limit.
     */
    public static List<String> splitIntoChunks(String text, TextInput limits, Set separators) {
        List<String> chunks = new ArrayList<>();
        // Trimming first keeps surrounding whitespace out of every chunk; a blank text gives an
        // empty list.
        String rest = text.trim();
        while (!rest.isEmpty()) {
            int end = 0;
            int bytes = 0;
            while (end < rest.length()) {
                int cp = rest.codePointAt(end);
                // This is the UTF-8 width of the code point: 'a' takes 1 byte, 'é' 2, '€' 3 and an
                // emoji 4. A surrogate pair advances end by 2 chars.
                int size = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
                int next = end + Character.charCount(cp);
                // maxLength counts chars and maxBytes counts UTF-8 bytes. The first code point
                // that would exceed either limit stops the scan, so end marks the longest fitting
                // prefix.
                if (next > limits.maxLength || bytes + size > limits.maxBytes) {
                    break;
                }
                bytes += size;
                end = next;
            }
            int cut = end;
            // Only a text that did not fit whole is cut back; the final chunk is taken as it is.
            if (end < rest.length()) {
                // With maxLength 20, "Hello there. How are you today?" scans to end 20. The '.' at
                // 11 is followed by a space, so the cut is 12 and the chunk is "Hello there.". The
                // remaining 18 chars then fit whole.
                cut = lastCut(rest, end, SENTENCE_ENDS);
                if (cut == 0) {
                    cut = lastCut(rest, end, separators);
                }
                if (cut == 0) {
                    // Finds a space at or before end; -1 becomes 0 and falls through to the next
                    // rule.
                    cut = Math.max(rest.lastIndexOf(' ', end), 0);
                }
                if (cut == 0) {
                    // With no usable boundary the chunk is cut hard at the limit, which may split
                    // a word.
                    cut = end;
                }
            }
            chunks.add(rest.substring(0, cut).trim());
            rest = rest.substring(cut).trim();
        }
        return chunks;
    }

    private static final Set<Character> SENTENCE_ENDS = Set.of('.', '!', '?');

    /** Where a chunk of text[0, end) can end: after the last of chars followed by a space; 0 if none. */
    private static int lastCut(String text, int end, Set chars) {
        // i stops above 0, so a mark at index 0 never counts. i + 1 is at most end, which is below
        // the text's length whenever lastCut runs, so charAt(i + 1) stays in range.
        for (int i = end - 1; i > 0; i--) {
            if (chars.contains(text.charAt(i)) && text.charAt(i + 1) == ' ') {
                // The cut falls after the mark, so the period stays with its chunk and the
                // following space is trimmed from the next one.
                return i + 1;
            }
        }
        return 0;
    }
}
