/*
 * Builds the screen's rows from a VoiceListState. Each row copies the voice and works out its
 * flags from the state's sets.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** One row of the voice list: the voice with its download and speed state. */
data class VoiceListItem(
    val display: LoadModelRequest,
    val downloaded: Boolean,
    val downloading: Boolean,
    val speedFactor: Float?,
    val benchmarking: Boolean,
    /** Measured slower than real time and not enabled by the user. */
    val slow: Boolean,
)

/** The catalog's voices with their state, as the screen lists them. */
val VoiceCatalogManager.voices: Flow<VoiceListState>
    get() = voiceStateFlow

/** A row for each voice; Supertonic voices share the bundle's status. */
fun VoiceListState.items(): List<VoiceListItem> = voices.map { v ->
    val supertonic = v.engineType == VoiceEngine.SUPERTONIC
    // speedFactor is null for a voice that was never measured. slow is true only if the voice is
    // in slow and not in enabled, so enabling a slow voice clears the mark.
    VoiceListItem(
        v,
        if (supertonic) supertonicStatus == DownloadState.DOWNLOADED else v.id in downloaded,
        if (supertonic) supertonicStatus == DownloadState.DOWNLOADING else v.id in downloading,
        speed.factors[v.id],
        v.id in speed.benchmarking,
        v.id in speed.slow && v.id !in speed.enabled,
    )
}
