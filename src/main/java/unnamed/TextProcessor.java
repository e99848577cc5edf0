/*
 * Holds the token table read by VoiceUtils.readLongArray, whose index is the codepoint. normalize
 * and applyLanguage are static and use no table.
 */
package unnamed;

import java.text.Normalizer;

/**
 * Supertonic's text front end: normalisation, the language tags around a chunk, and the unicode indexer
 * (token id by codepoint, -1 where the models have no token).
 */
public final class TextProcessor {

    public final long[] codepointIndex;

    public TextProcessor(long[] codepointIndex) {
        this.codepointIndex = codepointIndex;
    }

    /**
     * Compatibility-normalised text with typographic dashes and quotes made plain, whitespace collapsed,
     * and a final period when the text does not end in punctuation.
     */
    public static String normalize(String text) {
        // The dash and quote replacements run before the end check, so text ending in a curly
        // quote counts as ending in punctuation.
        String s = Normalizer.normalize(text, Normalizer.Form.NFKC)
                .replaceAll("[\u2010-\u2015]", "-")
                .replaceAll("[\u2018\u2019\u201B`]", "'")
                .replaceAll("[\u201C\u201D\u201F]", "\"")
                .replaceAll("\\s+", " ")
                .trim();
        // Collapsing and trimming come first, so "  Hi  there " becomes "Hi there." while "Hi!"
        // stays as it is; empty text stays empty.
        if (!s.isEmpty() && ".!?,;:'\")".indexOf(s.charAt(s.length() - 1)) < 0) {
            s = s + ".";
        }
        return s;
    }

    /** The text between the language's tags, for example "<en>Hi.</en>". */
    public static String applyLanguage(String text, String lang) {
        return "<" + lang + ">" + text + "</" + lang + ">";
    }
}
