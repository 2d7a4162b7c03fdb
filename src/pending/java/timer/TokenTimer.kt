/*
 * Schedules one expiry per token. After timeoutMillis, which is 90 minutes unless overridden, the
 * launcher is called with the token and REASON_EXPIRED. The lock-guarded runnables map lets
 * cancelTimeout find and unschedule the pending runnable.
 */
package timer

import scheduling.RunnableScheduler
import launching.Launcher
import launching.Token
import java.util.concurrent.TimeUnit

class TokenTimer @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: Launcher,
    private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Object()

    private val runnables = mutableMapOf<Token, Runnable>()

    fun cancelTimeout(token: Token) {
        synchronized(lock) {
            runnables.remove(token)
        }?.also(runnableScheduler::cancel)
    }

    fun startTimeout(token: Token) {
        val runnable = Runnable {
            onTimeout(token)
        }

        synchronized(lock) {
            // Restarting a token replaces its map entry, yet the earlier runnable stays scheduled.
            runnables[token] = runnable
        }

        runnableScheduler.scheduleAfter(
            timeoutMillis,
            runnable
        )
    }

    private fun onTimeout(token: Token) {
        launcher.launch(token, REASON_EXPIRED)
    }

    companion object {
        private const val REASON_EXPIRED = 3
    }
}
