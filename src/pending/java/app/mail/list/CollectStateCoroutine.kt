/*
 * Watches a lazy list's first visible index and passes each new value to a CollectStateWorker
 * built from the label, the three flags, the callback and the last-index state.
 */
package app.mail.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.snapshotFlow

class CollectStateCoroutine(
    private val listState: ObjectRef<LazyListState>,
    private val label: String,
    private val flagA: Boolean,
    private val flagB: Boolean,
    private val flagC: Boolean,
    private val onChange: (Int) -> Unit,
    private val lastIndex: MutableIntState
) {

    companion object {

        fun firstVisibleIndex(listState: ObjectRef<LazyListState>): Int =
            listState.element.firstVisibleItemIndex
    }

    suspend operator fun invoke() {
        // snapshotFlow emits only changed indexes (3, then 4, but not 4 again), and collectLatest
        // cancels unfinished work on 3 once 4 arrives.
        snapshotFlow { firstVisibleIndex(listState) }.collectLatest(
            CollectStateWorker(label, flagA, flagB, flagC, listState, onChange, lastIndex))
    }
}
