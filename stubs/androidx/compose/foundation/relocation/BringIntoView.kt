// Stand-in for Compose foundation (androidx.compose.foundation.relocation): requests to scroll a
// node into view. Nothing is laid out, so every node is in view already.
@file:JvmName("BringIntoViewRequesterKt")

package androidx.compose.foundation.relocation

import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

/** Asks the scrolling parents of a node to bring it into view. */
interface BringIntoViewRequester {
    suspend fun bringIntoView(rect: Rect? = null)
}

private class BringIntoViewRequesterImpl : BringIntoViewRequester {
    override suspend fun bringIntoView(rect: Rect?) {}
}

fun BringIntoViewRequester(): BringIntoViewRequester = BringIntoViewRequesterImpl()

/** Ties [bringIntoViewRequester] to the node. */
fun Modifier.bringIntoViewRequester(bringIntoViewRequester: BringIntoViewRequester): Modifier =
    this.then(LayoutModifierElement("bringIntoViewRequester"))
