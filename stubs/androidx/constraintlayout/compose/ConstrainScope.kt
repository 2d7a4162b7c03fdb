// Stand-in for constraintlayout-compose (androidx.constraintlayout.compose): the receiver of a
// constrain block, its anchors and dimensions. The links are kept, not solved.
package androidx.constraintlayout.compose

import androidx.compose.ui.unit.Dp

/** A vertical edge of a child that links to a vertical anchor. */
class VerticalAnchorable internal constructor(private val scope: ConstrainScope, private val side: String) {
    fun linkTo(anchor: ConstraintLayoutBaseScope.VerticalAnchor, margin: Dp = Dp(0f), goneMargin: Dp = Dp(0f)) {
        scope.links[side] = anchor
    }

    companion object {
        /** linkTo in the shape of its default-arguments call; the margins come as their Float. */
        @JvmStatic
        @JvmName("linkTo\$default")
        fun linkToDefault(
            anchorable: VerticalAnchorable, anchor: ConstraintLayoutBaseScope.VerticalAnchor, margin: Float, goneMargin: Float,
            mask: Int, marker: Any?
        ) = anchorable.linkTo(anchor, Dp(if (mask and 2 != 0) 0f else margin), Dp(if (mask and 4 != 0) 0f else goneMargin))
    }
}

/** A horizontal edge of a child that links to a horizontal anchor. */
class HorizontalAnchorable internal constructor(private val scope: ConstrainScope, private val side: String) {
    fun linkTo(anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Dp = Dp(0f), goneMargin: Dp = Dp(0f)) {
        scope.links[side] = anchor
    }

    companion object {
        /** linkTo in the shape of its default-arguments call; the margins come as their Float. */
        @JvmStatic
        @JvmName("linkTo\$default")
        fun linkToDefault(
            anchorable: HorizontalAnchorable, anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Float, goneMargin: Float,
            mask: Int, marker: Any?
        ) = anchorable.linkTo(anchor, Dp(if (mask and 2 != 0) 0f else margin), Dp(if (mask and 4 != 0) 0f else goneMargin))

        /** linkTo's default-arguments call under its short name. */
        @JvmStatic
        fun b(
            anchorable: HorizontalAnchorable, anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Float, goneMargin: Float,
            mask: Int, marker: Any?
        ) = linkToDefault(anchorable, anchor, margin, goneMargin, mask, marker)
    }
}

/** The baseline of a child that links to another baseline. */
class BaselineAnchorable internal constructor(private val scope: ConstrainScope) {
    fun linkTo(anchor: ConstraintLayoutBaseScope.BaselineAnchor, margin: Dp = Dp(0f), goneMargin: Dp = Dp(0f)) {
        scope.links["baseline"] = anchor
    }
}

/** Whether a child is shown, hidden or left out of the layout. */
class Visibility private constructor(val name: String) {
    override fun toString() = name

    companion object {
        val Visible = Visibility("Visible")
        val Invisible = Visibility("Invisible")
        val Gone = Visibility("Gone")
    }
}

/** The receiver of a constrain block: the child's edges, size and visibility. */
class ConstrainScope(val id: Any) {
    internal val links = LinkedHashMap<String, Any>()

    /** The parent layout, to link to its edges. */
    val parent: ConstrainedLayoutReference = ConstrainedLayoutReference("parent")

    val start: VerticalAnchorable = VerticalAnchorable(this, "start")
    val absoluteLeft: VerticalAnchorable = VerticalAnchorable(this, "left")
    val end: VerticalAnchorable = VerticalAnchorable(this, "end")
    val absoluteRight: VerticalAnchorable = VerticalAnchorable(this, "right")
    val top: HorizontalAnchorable = HorizontalAnchorable(this, "top")
    val bottom: HorizontalAnchorable = HorizontalAnchorable(this, "bottom")
    val baseline: BaselineAnchorable = BaselineAnchorable(this)

    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent
    var visibility: Visibility = Visibility.Visible
    var alpha: Float = 1f

    /** Links start and end at once, with the child placed by [bias] between them. */
    fun linkTo(
        start: ConstraintLayoutBaseScope.VerticalAnchor,
        end: ConstraintLayoutBaseScope.VerticalAnchor,
        startMargin: Dp = Dp(0f),
        endMargin: Dp = Dp(0f),
        startGoneMargin: Dp = Dp(0f),
        endGoneMargin: Dp = Dp(0f),
        bias: Float = 0.5f
    ) {
        this.start.linkTo(start, startMargin, startGoneMargin)
        this.end.linkTo(end, endMargin, endGoneMargin)
    }

    /** Links top and bottom at once, with the child placed by [bias] between them. */
    fun linkTo(
        top: ConstraintLayoutBaseScope.HorizontalAnchor,
        bottom: ConstraintLayoutBaseScope.HorizontalAnchor,
        topMargin: Dp = Dp(0f),
        bottomMargin: Dp = Dp(0f),
        topGoneMargin: Dp = Dp(0f),
        bottomGoneMargin: Dp = Dp(0f),
        bias: Float = 0.5f
    ) {
        this.top.linkTo(top, topMargin, topGoneMargin)
        this.bottom.linkTo(bottom, bottomMargin, bottomGoneMargin)
    }

    /** Centres the child on [other] vertically. */
    fun centerVerticallyTo(other: ConstrainedLayoutReference, bias: Float = 0.5f) {
        linkTo(other.top, other.bottom, bias = bias)
    }

    /** Centres the child on the vertical [anchor]. */
    fun centerAround(anchor: ConstraintLayoutBaseScope.VerticalAnchor) {
        linkTo(anchor, anchor)
    }

    /** Centres the child on [other] horizontally. */
    fun centerHorizontallyTo(other: ConstrainedLayoutReference, bias: Float = 0.5f) {
        linkTo(other.start, other.end, bias = bias)
    }

    // The members under the short names that the decompiled callers use.
    fun g(): ConstrainedLayoutReference = parent
    fun i(): HorizontalAnchorable = top
    fun d(): HorizontalAnchorable = bottom
    fun h(): VerticalAnchorable = start
    fun f(): VerticalAnchorable = end
    fun n(height: Dimension) {
        this.height = height
    }
    fun p(width: Dimension) {
        this.width = width
    }
    fun o(visibility: Visibility) {
        this.visibility = visibility
    }

    /** Centres the child on [other] both ways. */
    fun centerTo(other: ConstrainedLayoutReference) {
        centerVerticallyTo(other)
        centerHorizontallyTo(other)
    }
}

/** How wide or high a constrained child is. */
interface Dimension {
    /** A dimension that can take a lower or upper bound. */
    interface Coercible : Dimension {
        /** This dimension, at most [dp]. */
        fun atMost(dp: Dp): Dimension = object : Dimension {
            override fun toString() = "${this@Coercible}.atMost($dp)"
        }
    }

    companion object {
        private class Named(val name: String) : Coercible {
            override fun toString() = name
        }

        /** As big as the child wants to be. */
        val wrapContent: Coercible = Named("wrapContent")

        /** As big as the child wants, within its constraints. */
        val preferredWrapContent: Coercible = Named("preferredWrapContent")

        /** The space between the child's constraints. */
        val fillToConstraints: Coercible = Named("fillToConstraints")

        /** As big as the parent. */
        val matchParent: Dimension = Named("matchParent")

        /** A fixed size. */
        fun value(dp: Dp): Dimension = Named("value($dp)")

        /** A fraction of the parent's size. */
        fun percent(percent: Float): Dimension = Named("percent($percent)")

        // The dimensions under the short names that the decompiled Java callers use.
        /** [fillToConstraints]. */
        fun a(): Dimension = fillToConstraints

        /** [matchParent]. */
        fun b(): Dimension = matchParent

        /** [preferredWrapContent]. */
        fun c(): Dimension = preferredWrapContent

        /** [percent]. */
        fun e(percent: Float): Dimension = percent(percent)
    }
}
