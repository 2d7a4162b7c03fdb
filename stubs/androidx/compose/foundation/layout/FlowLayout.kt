// Stand-in for Compose foundation (androidx.compose.foundation.layout): FlowRow in the shape that
// the decompiled Java callers use.
@file:JvmName("FlowLayoutKt")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** FlowRow under its own name, as the decompiled Java callers call it; the stand-in lays out nothing, so the line limit and overflow are not read. */
@Suppress("UNUSED_PARAMETER")
@Composable
@JvmName("FlowRow")
fun FlowRowOfJava(
    modifier: Modifier? = null,
    horizontalArrangement: Arrangement.Horizontal? = null,
    verticalArrangement: Arrangement.Vertical? = null,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    maxLines: Int = Int.MAX_VALUE,
    overflow: Any? = null,
    content: @Composable FlowRowScope.() -> Unit
) {
    FlowRow(
        modifier ?: Modifier, horizontalArrangement ?: Arrangement.Start, verticalArrangement ?: Arrangement.Top,
        maxItemsInEachRow, content
    )
}
