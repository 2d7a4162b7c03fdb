// Stand-in for the short name of kotlinx.coroutines.flow.FlowKt: the flow operators.
package de

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull

object h_2 {
    /** The flow without repeated equal values (distinctUntilChanged). */
    @JvmStatic
    fun <T> n(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /** Collects [flow], cancelling the previous action when a new value comes (collectLatest). */
    @JvmStatic
    suspend fun <T> j(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectLatest(action)

    /** The first value of [flow], or null when it ends empty (firstOrNull). */
    @JvmStatic
    suspend fun <T> x(flow: Flow<T>): T? = flow.firstOrNull()
}
