// Stand-in for Compose foundation (androidx.compose.foundation.gestures.snapping): the fling
// behaviour that snaps a lazy list to its items. The stand-in scrolls nothing by flinging, so it
// only keeps the list state that it was made for.
package androidx.compose.foundation.gestures.snapping

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Snaps the flings of a lazy list to its items. */
class SnapFlingBehavior(val lazyListState: LazyListState)

/** The fling behaviour of [lazyListState] that ends a fling on an item. */
@Composable
fun rememberSnapFlingBehavior(lazyListState: LazyListState): SnapFlingBehavior =
    remember(lazyListState) { SnapFlingBehavior(lazyListState) }
