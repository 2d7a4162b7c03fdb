// Stand-in for Compose UI graphics (androidx.compose.ui.graphics.drawscope): the receiver of drawing
// code; the stand-in draws nothing, so no drawing code is run on it.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.graphics.PathEffect

/** Where drawing code draws. */
interface DrawScope {
    /** Dp.toPx under its short name: the stand-in's density is 1. */
    fun j1(dp: Float): Float = dp

    companion object {
        /** drawRoundRect under its short name, in the shape of its default-arguments call; draws nothing. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun F0(
            scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: Any?, alpha: Float,
            colorFilter: Any?, blendMode: Int, mask: Int, marker: Any?
        ) {
        }
    }
}

/** A stroked outline, built in the shape of its default-arguments call (the mask marks defaulted values). */
class Stroke(width: Float, miter: Float, cap: Int, join: Int, val pathEffect: PathEffect?, mask: Int, marker: Any?) {
    /** The width of the line. */
    val width: Float = if (mask and 1 != 0) 0f else width

    /** The limit of a mitered corner. */
    val miter: Float = if (mask and 2 != 0) 4f else miter

    /** The end of the line, as StrokeCap's value. */
    val cap: Int = if (mask and 4 != 0) 0 else cap

    /** The corner of two lines, as StrokeJoin's value. */
    val join: Int = if (mask and 8 != 0) 0 else join
}
