// Stand-in for Compose foundation shapes under their short names (N =
// androidx.compose.foundation.shape): rounded corner shapes, as the decompiled callers reach them.
package N

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** RoundedCornerShape under its short name: the type that holds one. */
interface f_2

/** RoundedCornerShapeKt under its short name. */
object g_2 {
    /** RoundedCornerShape of one corner size for all corners, in Dp. */
    @JvmStatic
    fun c(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}
