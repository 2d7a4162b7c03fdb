/*
 * Jumps a lazy list to an item index, logging rather than throwing when the list state raises
 * IllegalStateException.
 */
package app.mail.list

import androidx.compose.foundation.lazy.LazyListState
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import logging.Logger as AppLogger

suspend fun CoroutineScope.scrollToItemCoroutine(
    listState: ObjectRef<LazyListState>,
    index: Int
) {
    try {
        // The ref's current LazyListState is read at call time.
        listState.element.scrollToItem(index)
    } catch (e: IllegalStateException) {
        AppLogger.error(e, "Failed to scroll to item $index - offset not initialized")
    }
}
