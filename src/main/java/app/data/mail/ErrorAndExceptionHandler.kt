/*
 * Handles a throwable caught in a flow: an Error is rethrown, an Exception is emitted as an error
 * result.
 */
package app.data.mail

import app.loadstate.LoadResult
import kotlinx.coroutines.flow.FlowCollector

object ErrorAndExceptionHandler {
    suspend fun runCatchHandler(flowCollector: FlowCollector<Any?>, th: Throwable): Unit {
        // A throwable that is neither Error nor Exception emits nothing.
        if (th is Error) {
            throw th
        } else if (th is Exception) {
            flowCollector.emit(LoadResult.Error(th, null))
        }
    }
}
