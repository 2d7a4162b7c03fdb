// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// theme (MaterialTheme) and Icon, as the decompiled Java callers reach them.
package Z

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/** MaterialTheme under its short name: a theme whose members are the real ones. */
class Y_2 private constructor() : MaterialTheme() {
    companion object {
        /** The instance. */
        @JvmField
        val a = Y_2()

        /** The stability flags of the theme. */
        const val b: Int = 0
    }
}

/** IconKt under its short name. */
object W_2 {
    /** Icon of a painter, in the shape of its default-arguments call; the tint comes as Color's long value. */
    @JvmStatic
    @Composable
    fun a(painter: Painter, contentDescription: String?, modifier: Modifier? = null, tint: Long = Color.Unspecified.value.toLong()) {
        Icon(painter, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
    }

    /** Icon of a vector image, in the shape of its default-arguments call. */
    @JvmStatic
    @Composable
    fun b(imageVector: ImageVector, contentDescription: String?, modifier: Modifier? = null, tint: Long = Color.Unspecified.value.toLong()) {
        Icon(imageVector, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
    }
}
