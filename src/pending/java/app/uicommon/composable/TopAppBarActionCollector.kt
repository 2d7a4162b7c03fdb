/*
 * Feeds every interaction from the source to TopAppBarActionFlowCollector with the shared state,
 * suspending until its coroutine is cancelled.
 */
package app.uicommon.composable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState

internal class TopAppBarActionCollector(
    private val source: MutableInteractionSource,
    private val state: MutableState<Boolean>,
) {
    suspend fun collect() {
        source.interactions.collect(TopAppBarActionFlowCollector(state = state))
    }
}
