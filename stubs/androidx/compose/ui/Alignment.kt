// Stand-in for Compose UI (androidx.compose.ui): where a child is placed in its parent.
package androidx.compose.ui

import androidx.compose.runtime.Immutable

/** A two-dimensional alignment. */
@Immutable
interface Alignment {
    /** An alignment along the horizontal axis. */
    interface Horizontal

    /** An alignment along the vertical axis. */
    interface Vertical

    companion object {
        val TopStart: Alignment = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment = BiasAlignment(0f, -1f)
        val TopEnd: Alignment = BiasAlignment(1f, -1f)
        val CenterStart: Alignment = BiasAlignment(-1f, 0f)
        val Center: Alignment = BiasAlignment(0f, 0f)
        val CenterEnd: Alignment = BiasAlignment(1f, 0f)
        val BottomStart: Alignment = BiasAlignment(-1f, 1f)
        val BottomCenter: Alignment = BiasAlignment(0f, 1f)
        val BottomEnd: Alignment = BiasAlignment(1f, 1f)
        val Top: Vertical = BiasAlignment.Vertical(-1f)
        val CenterVertically: Vertical = BiasAlignment.Vertical(0f)
        val Bottom: Vertical = BiasAlignment.Vertical(1f)
        val Start: Horizontal = BiasAlignment.Horizontal(-1f)
        val CenterHorizontally: Horizontal = BiasAlignment.Horizontal(0f)
        val End: Horizontal = BiasAlignment.Horizontal(1f)

        // The short names that the decompiled Java callers use: the getters in the order of
        // their names.
        fun a(): Vertical = Bottom
        fun b(): Alignment = BottomCenter
        fun c(): Alignment = BottomEnd
        fun d(): Alignment = BottomStart
        fun e(): Alignment = Center
        fun f(): Alignment = CenterEnd
        fun g(): Horizontal = CenterHorizontally
        fun h(): Alignment = CenterStart
        fun i(): Vertical = CenterVertically
        fun j(): Horizontal = End
        fun k(): Horizontal = Start
        fun l(): Vertical = Top
        fun m(): Alignment = TopCenter
        fun n(): Alignment = TopEnd
        fun o(): Alignment = TopStart
    }
}

/** An alignment by bias, -1 start or top, 1 end or bottom. */
@Immutable
data class BiasAlignment(val horizontalBias: Float, val verticalBias: Float) : Alignment {
    data class Horizontal(val bias: Float) : Alignment.Horizontal
    data class Vertical(val bias: Float) : Alignment.Vertical
}
