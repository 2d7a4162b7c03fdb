// Stand-in for Compose UI graphics under its short names (A0 = androidx.compose.ui.graphics.drawscope):
// the drawing scope and the stroke style, as the decompiled Java callers reach them. The stand-in
// draws nothing, so no drawing code is run on a scope.
package A0

import androidx.compose.ui.graphics.drawscope.DrawScope

/** DrawScope under its short name: the size of the area drawn into, packed as Size is. */
interface f_2 : DrawScope {
    /** size. */
    fun d(): Long

    companion object {
        /** drawArc, in the shape of its default-arguments call; the stand-in draws nothing. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun w1(
            scope: f_2, color: Long, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Long, size: Long,
            alpha: Float, style: Any?, colorFilter: Any?, blendMode: Int, mask: Int, marker: Any?
        ) {
        }
    }
}

/** Stroke under its short name, built in the shape of its default-arguments call. */
class k_2(width: Float, miter: Float, cap: Int, join: Int, pathEffect: Any?, mask: Int, marker: Any?) {
    /** The width of the line. */
    val width: Float = if (mask and 1 != 0) 0f else width

    /** The limit of a mitered corner. */
    val miter: Float = if (mask and 2 != 0) 4f else miter

    /** The end of the line, as StrokeCap's value. */
    val cap: Int = if (mask and 4 != 0) 0 else cap

    /** The corner of two lines, as StrokeJoin's value. */
    val join: Int = if (mask and 8 != 0) 0 else join
}
