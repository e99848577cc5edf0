/*
 * Runs one of four jobs picked by kind, each reading and writing the view model's state flows.
 * Kinds 0 and 2 collect flows and keep running until cancelled, while kinds 4 and 1 finish.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * The view model's start jobs. Kind 4 loads the catalogs, showing a Piper catalog failure as the
 * error (the screen's Refresh runs it again); 0 keeps selectedVoiceName on the catalog's active
 * voice; 1 drops a language filter that no voice has; 2 announces each finished download.
 */
class ViewModelStartupTask(val viewModel: TextToSpeechViewModel, continuation: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        val manager = vm.getVoiceManager()
        when (kind) {
            4 -> {
                vm._isLoading.value = true
                // Cleared first, so a refresh that succeeds hides the last failure.
                vm._error.value = null
                runOnIo(SupertonicBundleCoroutine(manager, null, 1))?.let {
                    vm._error.value = "Could not load the voice catalog: ${it.message}"
                }
                vm._isLoading.value = false
            }
            // onStart emits null so that combine has a value from both flows at once. This names
            // the active voice on the catalog's first emission without waiting for a refresh.
            0 -> combine(manager.voices, vm.selectionRefresh.onStart { emit(null) }) { _, _ -> manager.getActiveVoice()?.name }
                .collect { vm._selectedVoiceName.value = it }
            1 -> {
                // Waits for the first time loading is false, so the check sees the loaded catalog.
                // The match ignores case, so a filter of "en" keeps "en_US".
                vm.isLoading.first { !it }
                val filter = vm._languageFilter.value
                if (filter != null && manager.voicesState.value.none { it.language.startsWith(filter, true) }) {
                    vm._languageFilter.value = null
                }
            }
            2 -> {
                // Starting from the current set means only later downloads are announced; a voice
                // not in the list is named by its id.
                var known = manager.downloadedIds.value
                manager.downloadedIds.collect { ids ->
                    for (id in ids - known) {
                        vm.events.post("Downloaded " + (manager.voicesState.value.find { it.id == id }?.name ?: id))
                    }
                    known = ids
                }
            }
        }
    }
}

/** Runs one of the catalog's Java coroutine bodies on the IO dispatcher; returns its failure, or null. */
@Suppress("UNCHECKED_CAST")
suspend fun runOnIo(body: Any): Throwable? =
    Outcome.exceptionOrNull((withContext(Dispatchers.IO, body as suspend CoroutineScope.() -> Any?) as Outcome).value)
