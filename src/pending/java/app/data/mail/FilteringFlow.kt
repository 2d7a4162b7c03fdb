package app.data.mail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteringFlow(private val upstream: Flow<Any?>, private val firstList: List<Any?>, private val secondList: List<Any?>, private val transform: (Any?) -> Any?) : Flow<Any?> {
    override suspend fun collect(flowCollector: FlowCollector<Any?>): Unit {
        // Each collection builds a fresh collector, so no state carries over between collections
        // of this flow.
        upstream.collect(MappedMailListCollector(flowCollector, firstList, secondList, transform))
    }
}
