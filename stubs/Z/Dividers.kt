// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// divider, with the thickness and colour as the plain values Java holds; it hands on to the real
// stand-in.
package Z

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** DividerKt under its short name. */
object G_2 {
    /** HorizontalDivider. */
    @JvmStatic
    @Composable
    fun a(modifier: Modifier? = null, thickness: Float = 1f, color: Long = Color.Unspecified.value.toLong()) {
        HorizontalDivider(modifier ?: Modifier, Dp(thickness), Color(color.toULong()))
    }
}
