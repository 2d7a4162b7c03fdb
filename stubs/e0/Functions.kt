// Stand-in for the Compose runtime under its short names (e0 = androidx.compose.runtime): the
// top-level functions that the decompiled callers reach through short class names, each handing
// on to the real function.
package e0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/** Updater: sets values on the node being emitted. */
object s1_2 {
    @JvmStatic
    fun a(composer: Composer): Composer = composer

    @JvmStatic
    fun <T, V> c(composer: Composer, value: V, block: T.(V) -> Unit) =
        androidx.compose.runtime.Updater.`set-impl`(composer, value, block)
}

/** SnapshotStateKt: the state builder. */
object c1_2 {
    /** mutableStateOf, in the shape of its default-arguments call. */
    @JvmStatic
    fun <T> j(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
        mutableStateOf(value, policy ?: structuralEqualityPolicy())
}
