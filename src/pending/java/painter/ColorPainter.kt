/*
 * A painter that fills its whole draw area with one colour. It has no intrinsic size, so it takes
 * whatever bounds it is given. Alpha and the colour filter are stored by the apply methods and
 * used on each draw.
 */
package painter

import drawscope.DrawScope
import geometry.Size2
import graphics.Color2
import androidx.compose.ui.graphics.ColorFilter

class ColorPainter(
    val color: Color2,
) : Painter() {

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    override val intrinsicSize: Size2 = Size2.Unspecified

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        drawRect(color = color, alpha = alpha, colorFilter = colorFilter)
    }

    /**
     * Only the colour is compared, so painters that differ only in alpha or colour filter are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ColorPainter) {
            return false
        }
        if (color != other.color) {
            return false
        }
        return true
    }

    /**
     * Matches equals by hashing only the colour.
     */
    override fun hashCode(): Int {
        return color.hashCode()
    }

    override fun toString(): String {
        return "ColorPainter(color=$color)"
    }
}
