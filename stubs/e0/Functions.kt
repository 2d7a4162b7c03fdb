// Stand-in for the Compose runtime under its short names (e0 = androidx.compose.runtime): the
// top-level functions that the decompiled callers reach through short class names, each handing
// on to the real function.
package e0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.updateChangedFlags
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow

/** ComposerKt: tracing, of which the stand-in records none. */
object o_2 {
    @JvmStatic
    fun H(): Boolean = false

    @JvmStatic
    fun Q(key: Int, dirty1: Int, dirty2: Int, info: String) {}

    @JvmStatic
    fun P() {}
}

/** RecomposeScopeImplKt: the changed flags of a call composed again from its scope. */
object E0_2 {
    @JvmStatic
    fun a(flags: Int): Int = updateChangedFlags(flags)
}

/** Updater: sets values on the node being emitted. */
object s1_2 {
    @JvmStatic
    fun a(composer: Composer): Composer = composer

    @JvmStatic
    fun <T, V> c(composer: Composer, value: V, block: T.(V) -> Unit) =
        androidx.compose.runtime.Updater.`set-impl`(composer, value, block)
}

/** ComposablesKt: the key hash of the caller's place, and the applier check. */
object j_2 {
    @JvmStatic
    fun a(composer: Composer, changed: Int): Int = composer.compoundKeyHash

    @JvmStatic
    fun c(): Nothing = androidx.compose.runtime.invalidApplier()
}

/** SnapshotStateKt: state builders and the flow adapter. */
object c1_2 {
    /** mutableStateOf, in the shape of its default-arguments call. */
    @JvmStatic
    fun <T> j(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
        mutableStateOf(value, policy ?: structuralEqualityPolicy())

    /** collectAsState of a StateFlow. */
    @JvmStatic
    @Composable
    fun <T> b(flow: StateFlow<T>, context: CoroutineContext? = EmptyCoroutineContext): State<T> =
        flow.collectAsState(context ?: EmptyCoroutineContext)
}

/** EffectsKt: the effects and the composition's coroutine scope. */
object N_2 {
    /** createCompositionCoroutineScope, as rememberCoroutineScope's inlined body calls it. */
    @JvmStatic
    fun i(coroutineContext: CoroutineContext, composer: Composer): kotlinx.coroutines.CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(coroutineContext, composer)

    /** DisposableEffect of one key. */
    @JvmStatic
    @Composable
    fun c(key1: Any?, effect: Function1<androidx.compose.runtime.DisposableEffectScope, androidx.compose.runtime.DisposableEffectResult>) {
        androidx.compose.runtime.DisposableEffect(key1, effect)
    }
}
