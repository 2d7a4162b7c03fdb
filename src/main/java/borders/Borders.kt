package borders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Borders around an element, for the Java screens. */
object Borders {
    /** The modifier with [border] drawn around the element in [shape]. */
    @JvmStatic
    fun border(modifier: Modifier, border: BorderStroke, shape: Shape): Modifier = modifier.border(border, shape)
}

/** Border strokes, for the Java screens, which hold widths and colours as plain values. */
object BorderStrokes {
    /** A border [width] dp wide in [color]. */
    @JvmStatic
    fun of(width: Float, color: Long): BorderStroke = BorderStroke(Dp(width), Color(color.toULong()))
}
