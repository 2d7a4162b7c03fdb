// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// circular progress indicator, as the decompiled Java callers reach it.
package Z

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp

/** A colour as the Java callers pass it: its long value, 0 standing for none given. */
internal fun colorOf(value: Long): Color = if (value == 0L) Color.Unspecified else Color(value.toULong())

/** ProgressIndicatorKt under its short name. */
object p0_2 {
    /** The indeterminate CircularProgressIndicator, with colours and width as the Java callers pass them. */
    @JvmStatic
    @Composable
    fun b(
        modifier: Modifier? = null,
        color: Long = 0L,
        strokeWidth: Float = 4f,
        trackColor: Long = 0L,
        strokeCap: Int = 1
    ) {
        CircularProgressIndicator(modifier ?: Modifier, colorOf(color), Dp(strokeWidth), colorOf(trackColor), StrokeCap(strokeCap))
    }
}
