// Stand-in for Compose UI (androidx.compose.ui.layout): the modifiers that report a node's
// coordinates, under the short class name that the decompiled Java callers use.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier

/** OnGloballyPositionedModifierKt under its short name. */
object c_2 {
    /** onGloballyPositioned. */
    @JvmStatic
    fun a(modifier: Modifier, onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
        modifier.onGloballyPositioned(onGloballyPositioned)
}
