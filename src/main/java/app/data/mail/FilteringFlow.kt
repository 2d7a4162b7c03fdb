/*
 * Wraps an upstream flow so that each value it emits goes to a MappedMailListCollector, which
 * receives the downstream collector, both lists and the mapping function.
 */
package app.data.mail

import app.data.mail.RealmMailStore.MappedMailListCollector
import app.loadstate.LoadResult
import de.meldalio.mail.localstorage.model.Mail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteringFlow(private val upstream: Flow<Any?>, private val firstList: List<Any?>, private val secondList: List<Any?>, private val transform: (Any?) -> Any?) : Flow<Any?> {
    override suspend fun collect(flowCollector: FlowCollector<Any?>): Unit {
        // Each call to collect starts its own upstream collection with a fresh collector, so these
        // casts happen again on every collection.
        @Suppress("UNCHECKED_CAST") upstream.collect(MappedMailListCollector(flowCollector as FlowCollector<LoadResult<List<Any>>>, firstList as List<String>?, secondList as List<String>?, transform as (Mail) -> Any) as FlowCollector<Any?>)
    }
}
