/*
 * Turns a caught Exception into a LoadResult.Error with a null second argument and rethrows any
 * Error.
 */
package app.data.mail

import app.loadstate.LoadResult
import kotlinx.coroutines.flow.FlowCollector

object ExceptionEmitHandler {
    suspend fun runCatchHandler(flowCollector: FlowCollector<Any?>, th: Throwable): Unit {
        if (th is Error) {
            throw th
        } else if (th is Exception) {
            flowCollector.emit(LoadResult.Error(th, null))
        }
    }
}
