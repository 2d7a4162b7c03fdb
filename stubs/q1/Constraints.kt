// Stand-in for constraintlayout-compose under its short names (q1 = androidx.constraintlayout.compose):
// the anchorables' links, the design-time semantics and a dimension bound, as the decompiled Java
// callers reach them; each member hands on to the real one.
package q1

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.VerticalAnchorable

/** HorizontalAnchorable under its short name. */
object x_2 {
    /** linkTo, in the shape of its default-arguments call. */
    @JvmStatic
    fun b(anchorable: HorizontalAnchorable, anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Float, goneMargin: Float, mask: Int, marker: Any?) {
        anchorable.linkTo(anchor, Dp(if (mask and 2 != 0) 0f else margin), Dp(if (mask and 4 != 0) 0f else goneMargin))
    }
}

/** VerticalAnchorable under its short name. */
object H_2 {
    /** linkTo, in the shape of its default-arguments call. */
    @JvmStatic
    fun a(anchorable: VerticalAnchorable, anchor: ConstraintLayoutBaseScope.VerticalAnchor, margin: Float, goneMargin: Float, mask: Int, marker: Any?) {
        anchorable.linkTo(anchor, Dp(if (mask and 2 != 0) 0f else margin), Dp(if (mask and 4 != 0) 0f else goneMargin))
    }
}

/** The design-time semantics of a ConstraintLayout under its short name. */
object G_2 {
    /** Gives the layout's semantics the measurer's design information; no design tool reads it here. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver, measurer: androidx.constraintlayout.compose.Measurer) {
    }
}

/** Dimension helpers under their short name. */
object l_2 {
    /** [dimension], at most [dp] (a Dp as its Float). */
    @JvmStatic
    fun a(dimension: Dimension, dp: Float): Dimension = (dimension as Dimension.Coercible).atMost(Dp(dp))
}
