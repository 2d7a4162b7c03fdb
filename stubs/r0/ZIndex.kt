// Stand-in for Compose UI under its short names (r0 = androidx.compose.ui): the z-index modifier,
// as the decompiled Java callers reach it; it hands on to the real stand-in.
package r0

import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

/** ZIndexModifierKt under its short name. */
object l_2 {
    /** zIndex. */
    @JvmStatic
    fun a(modifier: Modifier, zIndex: Float): Modifier = modifier.zIndex(zIndex)
}
