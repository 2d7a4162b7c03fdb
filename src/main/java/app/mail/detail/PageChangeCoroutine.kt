/*
 * Picks the page index from the scroll position; only a changed index is logged, stored in index
 * and passed to action.
 */
package app.mail.detail

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import logging.Logger

internal suspend fun LazyListState.handlePageChange(
    model: List<LazyListItemInfo>,
    index: MutableIntState,
    action: (Int) -> Unit
) {
    // While scrolling, an offset above half the size of model's last entry selects the next item.
    // Size 800 with offset 401 gives firstVisibleItemIndex + 1. An empty model throws.
    val targetIndex = if (isScrollInProgress && firstVisibleItemScrollOffset > model.last().size / 2) {
        firstVisibleItemIndex + 1
    } else {
        firstVisibleItemIndex
    }

    if (targetIndex != index.intValue) {
        Logger.withTag("pager").info("Pager: changed page to $targetIndex")

        index.intValue = targetIndex
        action(targetIndex)
    }
}
