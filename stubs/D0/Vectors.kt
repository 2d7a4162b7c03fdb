// Stand-in for Compose vector graphics under their short names (D0 = androidx.compose.ui.graphics.vector),
// as the decompiled Java callers reach them; each member hands on to the real one.
package D0

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/** ImageVector under its short name: its companion. */
object d_2 {
    @JvmField
    val k: ImageVector.Companion = ImageVector.Companion
}

/** VectorPainter under its short name: its stability flags. */
object q_2 {
    const val J: Int = 0
}

/** VectorPainterKt under its short name. */
object r_2 {
    /** rememberVectorPainter. */
    @JvmStatic
    @Composable
    fun g(image: ImageVector): Painter = rememberVectorPainter(image)
}
