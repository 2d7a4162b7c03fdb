package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Rounded shapes, for the Java screens, which hold sizes as plain values. */
object RoundedShapes {
    /** A shape whose corners are all rounded by [radius] dp. */
    @JvmStatic
    fun rounded(radius: Float): Shape = RoundedCornerShape(Dp(radius))
}
