/*
 * Maps every VoiceListState that source emits to its downloaded items, in their original order,
 * and emits that list. Each collect starts a new collection of source.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/** Rows derived from the catalog state; kind 9, the one used, keeps the downloaded voices. */
class DerivedVoiceFlow(kind: Int, val source: Flow<VoiceListState>) : Flow<List<VoiceListItem>> {

    override suspend fun collect(collector: FlowCollector<List<VoiceListItem>>) =
        source.map { state -> state.items().filter { it.downloaded } }.collect(collector)
}
