// Stand-in for constraintlayout-compose (androidx.constraintlayout.compose): ConstraintLayout,
// its references, anchors and constrain blocks. Constraints are kept, not solved: the layout
// emits one node holding its children, and constrainAs names the child's reference.
@file:JvmName("ConstraintLayoutKt")

package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/** Lays out what [content] emits by the constraints of its children. */
@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    optimizationLevel: Int = 257,
    content: @Composable ConstraintLayoutScope.() -> Unit
) {
    val scope = remember { ConstraintLayoutScope() }
    scope.reset()
    Layout(content = { scope.content() }, modifier = modifier, measurePolicy = ConstraintLayoutPolicy)
}

private val ConstraintLayoutPolicy = MeasurePolicy.named("ConstraintLayout")

/** A child's handle in a constraint layout: the anchors its constraints link to. */
open class ConstrainedLayoutReference(val id: Any) {
    val start: ConstraintLayoutBaseScope.VerticalAnchor = ConstraintLayoutBaseScope.VerticalAnchor(id, "start")
    val absoluteLeft: ConstraintLayoutBaseScope.VerticalAnchor = ConstraintLayoutBaseScope.VerticalAnchor(id, "left")
    val end: ConstraintLayoutBaseScope.VerticalAnchor = ConstraintLayoutBaseScope.VerticalAnchor(id, "end")
    val absoluteRight: ConstraintLayoutBaseScope.VerticalAnchor = ConstraintLayoutBaseScope.VerticalAnchor(id, "right")
    val top: ConstraintLayoutBaseScope.HorizontalAnchor = ConstraintLayoutBaseScope.HorizontalAnchor(id, "top")
    val bottom: ConstraintLayoutBaseScope.HorizontalAnchor = ConstraintLayoutBaseScope.HorizontalAnchor(id, "bottom")
    val baseline: ConstraintLayoutBaseScope.BaselineAnchor = ConstraintLayoutBaseScope.BaselineAnchor(id)

    override fun toString() = "ref($id)"

    // The anchors under the short names that the decompiled callers use.
    fun c(): ConstraintLayoutBaseScope.HorizontalAnchor = bottom
    fun d(): ConstraintLayoutBaseScope.VerticalAnchor = end
    fun e(): ConstraintLayoutBaseScope.VerticalAnchor = start
    fun f(): ConstraintLayoutBaseScope.HorizontalAnchor = top
}

/** What the scopes of a constraint layout share: references and guidelines. */
abstract class ConstraintLayoutBaseScope {
    /** A vertical line to link start and end edges to. */
    data class VerticalAnchor(val id: Any, val side: String)

    /** A horizontal line to link top and bottom edges to. */
    data class HorizontalAnchor(val id: Any, val side: String)

    /** The baseline of a child's text. */
    data class BaselineAnchor(val id: Any)

    private var helperId = 1000

    /** Forgets the helpers of the last composition. */
    open fun reset() {
        helperId = 1000
    }

    /** The hash of the helpers made so far. */
    fun helpersHashCode(): Int = helperId

    /** A vertical guideline [offset] from the start. */
    fun createGuidelineFromStart(offset: Dp): VerticalAnchor = VerticalAnchor(helperId++, "guideline")

    /** A vertical guideline at [fraction] of the width from the start. */
    fun createGuidelineFromStart(fraction: Float): VerticalAnchor = VerticalAnchor(helperId++, "guideline")

    /** A horizontal guideline [offset] from the top. */
    fun createGuidelineFromTop(offset: Dp): HorizontalAnchor = HorizontalAnchor(helperId++, "guideline")

    /** A horizontal guideline at [fraction] of the height from the top. */
    fun createGuidelineFromTop(fraction: Float): HorizontalAnchor = HorizontalAnchor(helperId++, "guideline")
}

/** The receiver of a ConstraintLayout's content. */
class ConstraintLayoutScope : ConstraintLayoutBaseScope() {
    private var nextId = 0

    override fun reset() {
        super.reset()
        nextId = 0
    }

    // The members under the short names that the decompiled Java callers use.
    /** The hash of the helpers made so far, which tells whether a composition made new ones. */
    fun g(): Int = helpersHashCode()

    /** [reset]. */
    fun h() = reset()

    /** [createRefs]. */
    fun l(): ConstrainedLayoutReferences = createRefs()

    /** A new reference for one child. */
    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference(nextId++)

    /** New references for several children, taken apart with a destructuring declaration. */
    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences()

    /** Names the child's reference and its constraints. */
    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        this.then(LayoutModifierElement("constrainAs", listOf(ref.id)))

    /** constrainAs under its short name, as the decompiled Java callers call it. */
    fun j(modifier: Modifier, ref: ConstrainedLayoutReference, constrainBlock: (ConstrainScope) -> Unit): Modifier =
        modifier.constrainAs(ref, constrainBlock)

    /** References made as they are taken apart. */
    inner class ConstrainedLayoutReferences {
        // New references under the short names that the decompiled Java callers use.
        fun a(): ConstrainedLayoutReference = createRef()
        fun d(): ConstrainedLayoutReference = createRef()
        fun e(): ConstrainedLayoutReference = createRef()

        operator fun component1(): ConstrainedLayoutReference = createRef()
        operator fun component2(): ConstrainedLayoutReference = createRef()
        operator fun component3(): ConstrainedLayoutReference = createRef()
        operator fun component4(): ConstrainedLayoutReference = createRef()
        operator fun component5(): ConstrainedLayoutReference = createRef()
        operator fun component6(): ConstrainedLayoutReference = createRef()
        operator fun component7(): ConstrainedLayoutReference = createRef()
        operator fun component8(): ConstrainedLayoutReference = createRef()
        operator fun component9(): ConstrainedLayoutReference = createRef()
        operator fun component10(): ConstrainedLayoutReference = createRef()
        operator fun component11(): ConstrainedLayoutReference = createRef()
        operator fun component12(): ConstrainedLayoutReference = createRef()
    }
}
