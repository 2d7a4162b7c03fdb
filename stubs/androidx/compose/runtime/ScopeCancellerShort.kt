// Stand-in for the Compose runtime under a short name (androidx.compose.runtime.a_2 =
// CompositionScopedCoroutineScopeCanceller), as the decompiled Java callers reach it.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

/** CompositionScopedCoroutineScopeCanceller under its short name: hands each call on to one. */
class a_2(coroutineScope: CoroutineScope) :
    RememberObserver by CompositionScopedCoroutineScopeCanceller(coroutineScope) {
    private val scope = coroutineScope

    /** The coroutine scope. */
    fun a(): CoroutineScope = scope
}
