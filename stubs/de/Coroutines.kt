// Stand-in for a made-up name of kotlinx.coroutines.flow's terminal collect(): waits until a
// flow completes.
package de

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

object Coroutines {
    /** Collects [flow] to its end, dropping the values (Flow.collect()). */
    @JvmStatic
    suspend fun awaitCompletion(flow: Flow<*>) {
        flow.collect()
    }
}
