// Stand-in for constraintlayout-compose under its short names (q1 = androidx.constraintlayout.compose):
// the constrain scope, references, anchorables, dimensions and visibility, as the decompiled
// callers reach them; each member hands on to the real one.
package q1

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.VerticalAnchorable
import androidx.constraintlayout.compose.Visibility

/** ConstrainScope under its short name: the members that the decompiled callers call. */
interface g_2 {
    /** The parent. */
    fun g(): ConstrainedLayoutReference

    /** The top edge. */
    fun i(): HorizontalAnchorable

    /** The bottom edge. */
    fun d(): HorizontalAnchorable

    /** The start edge. */
    fun h(): VerticalAnchorable

    /** The end edge. */
    fun f(): VerticalAnchorable

    /** Sets the height. */
    fun n(height: Dimension)

    /** Sets the width. */
    fun p(width: Dimension)

    /** Sets the visibility. */
    fun o(visibility: Visibility)

    companion object {
        /** centerVerticallyTo, in the shape of its default-arguments call. */
        @JvmStatic
        fun c(scope: g_2, other: h_2, bias: Float, mask: Int, marker: Any?) {
            (scope as ConstrainScope).centerVerticallyTo(other as ConstrainedLayoutReference, if (mask and 2 != 0) 0.5f else bias)
        }
    }
}

/** ConstrainedLayoutReference under its short name: its anchors. */
interface h_2 {
    /** The bottom anchor. */
    fun c(): ConstraintLayoutBaseScope.HorizontalAnchor

    /** The end anchor. */
    fun d(): ConstraintLayoutBaseScope.VerticalAnchor

    /** The start anchor. */
    fun e(): ConstraintLayoutBaseScope.VerticalAnchor

    /** The top anchor. */
    fun f(): ConstraintLayoutBaseScope.HorizontalAnchor
}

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

/** Dimension under its short name. */
class u_2 private constructor() {
    /** Dimension's companion under its short name. */
    class Values internal constructor() {
        /** Dimension.fillToConstraints. */
        fun a(): Dimension = Dimension.fillToConstraints
    }

    companion object {
        @JvmField
        val a = Values()
    }
}

/** Visibility under its short name. */
class I_2 private constructor() {
    /** Visibility's companion under its short name. */
    class Values internal constructor() {
        /** Visibility.Gone. */
        fun a(): Visibility = Visibility.Gone

        /** Visibility.Visible. */
        fun b(): Visibility = Visibility.Visible
    }

    companion object {
        @JvmField
        val b = Values()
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
