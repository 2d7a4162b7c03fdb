// Stand-in for the Compose runtime under a made-up name (runtime = androidx.compose.runtime): state
// builders and the flow adapter, handing on to the runtime.
package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState as runtimeCollectAsState
import androidx.compose.runtime.mutableStateOf as runtimeMutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow

/** SnapshotStateKt, as the decompiled Java callers name it. */
object SnapshotState {
    /** mutableStateOf, in the shape of its default-arguments call. */
    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
        runtimeMutableStateOf(value, policy ?: structuralEqualityPolicy())

    /** collectAsState of a StateFlow. */
    @JvmStatic
    @Composable
    fun <T> collectAsState(flow: StateFlow<T>, context: CoroutineContext? = EmptyCoroutineContext): State<T> =
        flow.runtimeCollectAsState(context ?: EmptyCoroutineContext)
}
