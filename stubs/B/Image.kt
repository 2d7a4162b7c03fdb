// Stand-in for Compose foundation under its short names (B = androidx.compose.foundation): Image,
// as the decompiled callers reach it; it hands on to the real one.
package B

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/** ImageKt under its short name. */
object G_2 {
    /** Image of a painter. */
    @JvmStatic
    @Composable
    fun a(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier? = null,
        alignment: Alignment? = null,
        contentScale: ContentScale? = null,
        alpha: Float = 1f,
        colorFilter: ColorFilter? = null
    ) {
        Image(painter, contentDescription, modifier ?: Modifier, alignment ?: Alignment.Center, contentScale ?: ContentScale.Fit, alpha, colorFilter)
    }
}

/** DarkThemeKt under its short name. */
object q_2 {
    /** isSystemInDarkTheme. */
    @JvmStatic
    @Composable
    fun a(): Boolean = androidx.compose.foundation.isSystemInDarkTheme()
}

/** CanvasKt under its short name. */
object k_2 {
    /** Canvas, whose drawing code takes the drawing scope as its argument. */
    @JvmStatic
    @Composable
    fun a(modifier: Modifier, onDraw: (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit) {
        androidx.compose.foundation.Canvas(modifier, onDraw)
    }
}
