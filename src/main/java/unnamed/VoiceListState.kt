package unnamed

/** What the voice list shows: the catalog, downloaded and downloading ids, speeds and the Supertonic status. */
data class VoiceListState(
    val voices: List<LoadModelRequest>,
    val downloaded: Set<String>,
    val downloading: Set<String>,
    val speed: SpeedFactorState,
    val supertonicStatus: DownloadState,
)

/** Measured speed factors by voice id, the voices being benchmarked, those measured slow and those the user enabled. */
data class SpeedFactorState(
    val factors: Map<String, Float>,
    val benchmarking: Set<String>,
    val slow: Set<String>,
    val enabled: Set<String>,
)
