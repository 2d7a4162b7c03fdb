@file:JvmName("SinglePaneLayoutsKt")

package app.uicommon.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment

/**
 * The Kotlin screens' single-pane layout: [topBar] above [content], the content aligned
 * horizontally by [contentAlignment]. SinglePaneLayoutKt lays it out for the Java screens.
 */
@Composable
fun SinglePaneLayout(
    contentAlignment: Alignment.Horizontal = Alignment.Start,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // A composable lambda is, once compiled, a function of the composer and its change flags,
    // which is what the Java layout takes.
    @Suppress("UNCHECKED_CAST")
    SinglePaneLayoutKt.SinglePaneLayout(
        contentAlignment, topBar as (Composer, Int) -> Unit, content as (Composer, Int) -> Unit, currentComposer, 0, 0
    )
}
