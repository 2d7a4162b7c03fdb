/*
 * Emits an empty LoadResult.Error for any caught throwable, including an Error, and never rethrows
 * it.
 */
package app.data.mail

import app.loadstate.LoadResult
import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

object MailFetchCatchHandler {
    suspend fun runCatchHandler(flowCollector: FlowCollector<Any?>, th: Throwable): Unit {
        // Only an IllegalStateException is logged.
        if (th is IllegalStateException) {
            Logger.d(th, "Getting mails failed with ${th.message} (in flow catch)")
        }
        flowCollector.emit(LoadResult.Error<Nothing>())
    }
}
