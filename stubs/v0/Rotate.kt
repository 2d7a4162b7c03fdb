// Stand-in for Compose UI drawing modifiers under their short names (v0 = androidx.compose.ui.draw),
// as the decompiled Java callers reach them; each hands on to the real stand-in.
package v0

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate

/** RotateKt under its short name. */
object m_2 {
    /** rotate by degrees. */
    @JvmStatic
    fun a(modifier: Modifier, degrees: Float): Modifier = modifier.rotate(degrees)
}
