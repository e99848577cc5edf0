/*
 * Only the part before the first underscore counts, lowercased in the root locale, so "DE_de",
 * "de_AT" and "de" all pick the same sentence. Any other code falls to the default, and a null
 * language throws NullPointerException.
 */
package unnamed;

/** The sentence a voice speaks as its sample and benchmark, by the language part of its locale. */
public final class SampleTexts {

    private SampleTexts() {
    }

    /** For "de_DE" or "de" the German sentence; English for a language without one. */
    public static String forLanguage(String language) {
        String lang = language.split("_")[0].toLowerCase(java.util.Locale.ROOT);
        switch (lang) {
            case "de":
                return "Dies ist ein Beispiel dieser Stimme, gelesen von ValnoTra Voice.";
            case "ko":
                return "이것은 ValnoTra Voice가 읽어 주는 이 목소리의 예입니다.";
            default:
                return "This is a sample of this voice, read by ValnoTra Voice.";
        }
    }
}
