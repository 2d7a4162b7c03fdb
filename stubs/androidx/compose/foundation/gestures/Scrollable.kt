// Stand-in for Compose foundation (androidx.compose.foundation.gestures): scrollable. No drag
// reaches a node, so the modifier only records its state and orientation.
@file:JvmName("ScrollableKt")

package androidx.compose.foundation.gestures

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.LayoutModifierElement

/** The direction a scrollable moves in. */
enum class Orientation {
    Vertical,
    Horizontal,
}

/** Lets [state] scroll along [orientation]. */
@Suppress("UNUSED_PARAMETER")
fun Modifier.scrollable(
    state: ScrollableState,
    orientation: Orientation,
    enabled: Boolean = true,
    reverseDirection: Boolean = false,
    flingBehavior: Any? = null,
    interactionSource: MutableInteractionSource? = null
): Modifier = this.then(LayoutModifierElement("scrollable", listOf(state, orientation, enabled)))

/** scrollable under its short name, in the shape of its default-arguments call. */
@JvmName("i")
fun scrollableShort(
    modifier: Modifier, state: ScrollableState, orientation: Orientation, enabled: Boolean, reverseDirection: Boolean,
    flingBehavior: Any?, interactionSource: MutableInteractionSource?, mask: Int, marker: Any?
): Modifier = modifier.scrollable(
    state, orientation, mask and 4 != 0 || enabled, mask and 8 == 0 && reverseDirection, flingBehavior, interactionSource
)
