/*
 * Computes one of two lists from the list state and the language filter, chosen by kind. Any kind
 * but 0 gives the filtered rows.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Kind 0: the languages to choose from ("en"), the catalog's and the filter's, sorted; kind 1:
 * the rows in the language filter. R is the kind's result, List<String> or List<VoiceListItem>.
 */
class VoiceFlowTransform<R>(val viewModel: TextToSpeechViewModel, continuation: Continuation<*>?, val kind: Int) :
    suspend (VoiceListState, String?) -> R {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(state: VoiceListState, languageFilter: String?): R = when (kind) {
        // With voices en_US, en_GB and de_DE and the filter fr, the result is de, en, fr; the
        // filter stays listed even if no voice has it.
        0 -> (state.voices.map { it.language.substringBefore('_') } + listOfNotNull(languageFilter)).distinct().sorted()
        else -> state.items().filter { viewModel.matchesLanguage(it, languageFilter) }
    } as R
}
