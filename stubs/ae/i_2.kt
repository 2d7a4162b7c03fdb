// Stand-in for the short name of kotlinx.coroutines.BuildersKt: the coroutine builders.
package ae

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object i_2 {
    /** Runs [block] in [context] and returns its result (withContext). */
    @JvmStatic
    suspend fun <T> g(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    /** Runs [block] on [dispatcher] and blocks the calling thread until it ends (runBlocking). */
    @JvmStatic
    fun <T> e(dispatcher: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        runBlocking(dispatcher, block)

    /** Starts [block] in [scope] on [dispatcher] (launch). */
    @JvmStatic
    fun d(scope: CoroutineScope, dispatcher: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(dispatcher, block = block)
}
