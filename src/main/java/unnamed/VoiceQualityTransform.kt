/*
 * A row must pass both tests: matchesLanguage decides the language test, and a null quality lets
 * any row through.
 */
package unnamed

import kotlin.coroutines.Continuation

/** The rows in the language filter with the filter's quality (null: any quality). */
class VoiceQualityTransform(val viewModel: TextToSpeechViewModel, continuation: Continuation<*>?) :
    suspend (VoiceListState, String?, VoiceGroup?) -> List<VoiceListItem> {

    override suspend fun invoke(state: VoiceListState, languageFilter: String?, quality: VoiceGroup?) =
        state.items().filter { viewModel.matchesLanguage(it, languageFilter) && (quality == null || it.display.quality == quality) }
}
