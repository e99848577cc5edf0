/*
 * Turns a JSON catalogue of voices into a sorted list of LoadModelRequest entries, one for each
 * entry that is well formed. Each entry needs an identifier that is a single path component plus
 * model and config objects with non-empty URLs; any entry missing one of these is dropped without
 * error. Quality and gender strings are matched case-insensitively onto enum values, and the
 * display label and local model path are built from the identifier. The two ordinal helpers are
 * independent of parsing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public abstract class VoiceParser {
    public static List<LoadModelRequest> parseVoices(String jsonContent, String voicesDir) throws JSONException {
        // Malformed JSON throws JSONException, while a missing or non-array "voices" field returns
        // an empty list.
        JSONArray voicesArray = new JSONObject(jsonContent).optJSONArray("voices");
        if (voicesArray == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList voices = new ArrayList();
        int length = voicesArray.length();
        for (int i = 0; i < length; i++) {
            // Entries that are not JSON objects are skipped rather than failing the whole list.
            JSONObject voiceJson = voicesArray.optJSONObject(i);
            if (voiceJson == null) {
                continue;
            }
            String identifier = voiceJson.optString("identifier", "");
            LoadModelRequest voice = null;
            // Checks run in order: identifier, model object, config object, model URL, config URL;
            // failing any leaves voice null, so the entry is not added.
            if (identifier.length() != 0 && isSinglePathComponent(identifier)) {
                JSONObject modelJson = voiceJson.optJSONObject("model");
                if (modelJson != null) {
                    JSONObject configJson = voiceJson.optJSONObject("config");
                    if (configJson != null) {
                        String modelUrl = modelJson.optString("url", "");
                        String configUrl = configJson.optString("url", "");
                        if (modelUrl.length() != 0) {
                            if (configUrl.length() != 0) {
                                String name = voiceJson.optString("name", "");
                                // Hyphens become underscores, so "en-GB" is stored as "en_GB"; a
                                // missing language gives "en_US".
                                String language = StringsKt.replace(voiceJson.optString("language", "en_US"), "-", "_", false);
                                String qualityName = voiceJson.optString("quality", "medium");
                                Locale locale = Locale.ROOT;
                                String lowerCase = qualityName.toLowerCase(locale);
                                VoiceGroup quality = VoiceGroup.MEDIUM;
                                // The switch narrows by hash and equals confirms the match; x_high
                                // folds into HIGH, x_low into LOW, and unknown or missing values
                                // stay MEDIUM.
                                switch (lowerCase.hashCode()) {
                                    case -1078030475:
                                        lowerCase.equals("medium");
                                        break;
                                    case -768532215:
                                        if (lowerCase.equals("x_high")) {
                                            quality = VoiceGroup.HIGH;
                                        }
                                        break;
                                    case 107348:
                                        if (lowerCase.equals("low")) {
                                            quality = VoiceGroup.LOW;
                                        }
                                        break;
                                    case 3202466:
                                        if (lowerCase.equals("high")) {
                                            quality = VoiceGroup.HIGH;
                                        }
                                        break;
                                    case 113760013:
                                        if (lowerCase.equals("x_low")) {
                                            quality = VoiceGroup.LOW;
                                        }
                                        break;
                                }
                                String genderName = voiceJson.optString("gender", "");
                                // Locale.ROOT lowercasing makes matching independent of the device
                                // locale, so "F" and "Female" both give FEMALE; any other value is
                                // UNKNOWN.
                                String lowerCase2 = genderName.toLowerCase(locale);
                                VoiceGender gender = VoiceGender.UNKNOWN;
                                switch (lowerCase2.hashCode()) {
                                    case 102:
                                        if (lowerCase2.equals("f")) {
                                            gender = VoiceGender.FEMALE;
                                        }
                                        break;
                                    case 109:
                                        if (lowerCase2.equals("m")) {
                                            gender = VoiceGender.MALE;
                                        }
                                        break;
                                    case 3343885:
                                        if (lowerCase2.equals("male")) {
                                            gender = VoiceGender.MALE;
                                        }
                                        break;
                                    case -1278174388:
                                        if (lowerCase2.equals("female")) {
                                            gender = VoiceGender.FEMALE;
                                        }
                                        break;
                                }
                                int numSpeakers = voiceJson.optInt("num_speakers", 1);
                                String previewUrl = voiceJson.optString("preview_url", "");
                                // An empty preview URL is passed on as null rather than as an
                                // empty string.
                                if (previewUrl.length() == 0) {
                                    previewUrl = null;
                                }
                                // The label comes from the name, or from the identifier when no
                                // name is given; it is split only on underscores and each part is
                                // capitalized, so "en_US-amy-low" becomes "En US-amy-low".
                                String displayName = name.length() == 0 ? identifier : name;
                                // The model path is voicesDir/identifier/identifier.onnx, e.g.
                                // "voices/amy/amy.onnx"; a missing size becomes 0.
                                voice = new LoadModelRequest(
                                        identifier,
                                        CollectionsKt.joinToString(StringsKt.split(displayName, new String[]{"_"}, false, 0), " ", "", "", -1, "...", VoiceParser::capitalize),
                                        language,
                                        gender,
                                        quality,
                                        22050,
                                        numSpeakers,
                                        voicesDir +
                                                '/' +
                                                identifier +
                                                '/' +
                                                identifier +
                                                ".onnx",
                                        modelUrl,
                                        configUrl,
                                        modelJson.optLong("size", 0L),
                                        VoiceEngine.PIPER,
                                        previewUrl);
                            }
                        }
                    }
                }
            }
            if (voice != null) {
                voices.add(voice);
            }
        }
        return CollectionsKt.sortedWith(voices, new OrderingComparator(11));
    }

    /** A label part with its first letter in upper case, e.g. "amy" becomes "Amy". */
    private static String capitalize(String part) {
        // Empty parts, from leading or doubled underscores, come back unchanged.
        return part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1);
    }

    /**
     * The identifier becomes both a directory and a file name in the model path, so ".", "..",
     * slashes, backslashes and NUL are rejected to keep it one component under voicesDir.
     */
    private static boolean isSinglePathComponent(String name) {
        return !name.equals(".")
                && !name.equals("..")
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }

    // Maps a zero-based ordinal to its one-based value among three; anything else maps to 1.
    public static int valueForOrdinalOfThree(int ordinal) {
        // For example, ordinal 2 gives 3; an out-of-range ordinal such as −1 or 5 gives 1, the
        // same as ordinal 0.
        int[] values = {1, 2, 3};
        for (int index = 0; index < 3; index++) {
            int value = values[index];
            int valueOrdinal = value - 1;
            if (value == 0) {
                throw null;
            }
            if (valueOrdinal == ordinal) {
                return value;
            }
        }
        return 1;
    }

    // Maps a zero-based ordinal to its one-based value among six; anything else maps to 1.
    public static int valueForOrdinalOfSix(int ordinal) {
        // For example, ordinal 5 gives 6, while 6 or −1 gives 1.
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int index = 0; index < 6; index++) {
            int value = values[index];
            int valueOrdinal = value - 1;
            if (value == 0) {
                throw null;
            }
            if (valueOrdinal == ordinal) {
                return value;
            }
        }
        return 1;
    }
}
