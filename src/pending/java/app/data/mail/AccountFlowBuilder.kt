/*
 * Collects the upstream flow through an AccountSelectionCollector, which holds the store and
 * forwards its results to the caller's collector.
 */
package app.data.mail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowBuilder(private val upstream: Flow<Any?>, private val store: AccountStore) {
    suspend fun runBody(flowCollector: FlowCollector<Any?>): Unit {
        upstream.collect(AccountSelectionCollector(flowCollector, store))
    }
}
