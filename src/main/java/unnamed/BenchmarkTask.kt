/*
 * Benchmarks one voice as a coroutine body. The id stays in benchmarkingIds for the whole
 * measurement, which the row shows as "Measuring speed…", and the finally block removes it even
 * when measuring throws.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0, the one used: measures the voice's speed factor with its engine, keeps it, and marks the
 * voice slow when it speaks slower than real time (factor below 1).
 */
class BenchmarkTask(
    val manager: VoiceCatalogManager,
    val voice: LoadModelRequest,
    val engine: TtsEngine,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val id = voice.id
        manager.benchmarkingIds.value += id
        try {
            val factor = VoiceCatalogManager.measureSpeedFactor(manager, voice, engine)
            manager.putSpeedFactor(id, factor)
            // A factor of 0.8 adds the id; 1.0 or more removes it, so a voice that later measures
            // faster loses the slow mark.
            manager.slowVoiceIds.value = if (factor < 1f) manager.slowVoiceIds.value + id else manager.slowVoiceIds.value - id
            manager.prefs.edit().putStringSet("slow_voice_ids", manager.slowVoiceIds.value).apply()
        } finally {
            manager.benchmarkingIds.value -= id
        }
    }
}
