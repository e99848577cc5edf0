/*
 * Parses the manifest JSON in one pass into immutable objects: six required assets, the language
 * codes, and the voices with their styles. A missing required key makes org.json throw
 * JSONException out of parse, and optional keys get defaults.
 */
package unnamed

import org.json.JSONObject

/**
 * The Supertonic manifest (`supertonic/meta.json`): the six core files, the languages, and the
 * voices, each with one style file and per language the URL of a preview clip (`label`).
 */
class SupertonicManifest(
    val tts: Asset,
    val unicodeIndexer: Asset,
    val durationPredictor: Asset,
    val textEncoder: Asset,
    val vectorEstimator: Asset,
    val vocoder: Asset,
    val languages: List<String>,
    val voices: List<Voice>,
) {
    /** A file to download; size in bytes, 0 when unknown. */
    class Asset(val url: String, val size: Long)

    class Voice(val id: String, val name: String, val url: String, val size: Long, val styles: List<Style>)

    /**
     * label is null when the style has no preview_url or an empty one, since optString gives an
     * empty string for a missing key.
     */
    class Style(val language: String, val label: String?)
}

/**
 * Reads the manifest: `{"languages": [...], "tts": {"url", "size"}, "unicode_indexer": ...,
 * "duration_predictor", "text_encoder", "vector_estimator", "vocoder", "voices": [{"id", "name",
 * "url", "size", "styles": [{"language", "preview_url"}]}]}`.
 */
object SupertonicManifestParser {

    fun parse(json: String): SupertonicManifest {
        val root = JSONObject(json)
        // url is required, and getString throws if it is missing; optLong gives 0 for an absent
        // size, which is the Asset rule for an unknown size.
        fun asset(key: String) = root.getJSONObject(key).let { SupertonicManifest.Asset(it.getString("url"), it.optLong("size")) }
        val languages = root.getJSONArray("languages")
        val voices = root.getJSONArray("voices")
        return SupertonicManifest(
            asset("tts"), asset("unicode_indexer"), asset("duration_predictor"),
            asset("text_encoder"), asset("vector_estimator"), asset("vocoder"),
            List(languages.length()) { languages.getString(it) },
            List(voices.length()) { voices.getJSONObject(it) }
                .map { v ->
                    val styles = v.optJSONArray("styles")
                    // A voice without a name is named by its id; id and url are required, and size
                    // defaults to 0.
                    SupertonicManifest.Voice(
                        v.getString("id"), v.optString("name", v.getString("id")), v.getString("url"), v.optLong("size"),
                        List(styles?.length() ?: 0) { styles!!.getJSONObject(it) }
                            .map { SupertonicManifest.Style(it.getString("language"), it.optString("preview_url").ifEmpty { null }) },
                    )
                },
        )
    }
}
