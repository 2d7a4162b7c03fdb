// Stand-in for short names of the top-level kotlinx.coroutines builders (withContext, launch,
// async) and of awaitAll.
@file:JvmName("ShortBuildersKt")

package ae

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs [block] in [context] and returns its result (withContext). */
suspend fun <T> g(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)

/** Starts [block] in this scope (launch). */
fun CoroutineScope.d(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context, block = block)

/** Starts [block] in this scope and returns its future result (async). */
fun <T> CoroutineScope.b(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): Deferred<T> =
    async(context, block = block)

/** Waits for every deferred value and returns them in order (awaitAll). */
suspend fun <T> Collection<Deferred<T>>.a(): List<T> = awaitAll()
