// Stand-in for Compose UI graphics under its short names (A0 = androidx.compose.ui.graphics.drawscope):
// the drawing scope, as the decompiled Java callers reach it. The stand-in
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
