// Stand-in for the Compose runtime under a made-up name (runtime = androidx.compose.runtime): the
// state builder in the shape of its default-arguments call, handing on to the runtime.
package runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf as runtimeMutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/** SnapshotStateKt, as the decompiled Java callers name it. */
object SnapshotState {
    /** mutableStateOf, in the shape of its default-arguments call. */
    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
        runtimeMutableStateOf(value, policy ?: structuralEqualityPolicy())
}
