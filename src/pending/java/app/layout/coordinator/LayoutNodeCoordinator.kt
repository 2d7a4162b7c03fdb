/*
 * Acts as the innermost coordinator of a layout node, turning the node's own measure policy,
 * children and debug drawing into coordinator calls. Measuring resets each child's
 * measuredByParent flag, runs the measure policy on the child measurables and stores the result.
 * Placing then notifies the measure pass delegate through requestInvalidate. Drawing walks placed
 * children bottom to top, while hit testing walks them top to bottom. The inner
 * LookaheadVirtualCoordinator repeats measuring, intrinsics and alignment lines for the lookahead
 * pass, using lookahead measurables and the lookahead pass delegate.
 */
package app.layout.coordinator

import graphics.Canvas
import androidx.compose.ui.graphics.Color
import graphics.GraphicsLayerScope
import graphics.PaintFactory
import graphics.PaintingStyle
import layer.GraphicsLayer
import measure.AlignmentLine
import androidx.compose.ui.layout.Placeable

class LayoutNodeCoordinator(layoutNode: LayoutNode) :
    NodeCoordinator(layoutNode) {

    companion object {
        /**
         * Shared by all instances and used only to stroke the debug layout-bounds border in
         * performDraw.
         */
        private val layoutBoundsPaint =
            PaintFactory.create().also {
                it.color = Color.Pink
                it.strokeWidth = 1f
                it.style = PaintingStyle.STROKE
            }
    }

    override val tail = TailModifierNode()

    init {
        // Links the tail modifier node back to this coordinator as soon as the coordinator is
        // constructed.
        tail.updateCoordinator(this)
    }

    /** Only present when the layout node has a lookahead root. */
    override var lookaheadDelegate: LookaheadAbstractDelegate? =
        if (layoutNode.lookaheadRoot != null) {
            LookaheadVirtualCoordinator()
        } else {
            null
        }

    override fun ensureLookaheadDelegateIsCreated() {
        if (lookaheadDelegate == null) {
            // Creates the lookahead delegate on demand for nodes that had no lookahead root at
            // construction; an existing delegate is kept.
            lookaheadDelegate = LookaheadVirtualCoordinator()
        }
    }

    override fun hitTestChildren(
        hitTestSource: NodeCoordinator.HitTestSource,
        pointerPosition: Long,
        hitTestResult: HitTestResult,
        isTouchEvent: Boolean,
        isInLayer: Boolean
    ) {
        var isWithinContainer = false
        // Starts from the caller's in-layer flag; it is cleared only when the pointer hits through
        // the minimum touch target extension.
        var childrenInLayer = isInLayer

        if (hitTestSource.shouldHitTestChildren(layoutNode)) {
            if (withinLayerBounds(pointerPosition)) {
                isWithinContainer = true
            } else if (isTouchEvent) {
                val distance = distanceInMinimumTouchTarget(pointerPosition, minimumTouchTargetSize)
                // An infinite or NaN distance means the pointer is outside the extended touch
                // target, so the children are not tested at all.
                if (!distance.isInfinite() && !distance.isNaN()) {
                    // within the minimum touch target, but outside the layer
                    childrenInLayer = false
                    isWithinContainer = true
                }
            }
        }

        if (isWithinContainer) {
            // Saved and restored after the loop, so this node's hitDepth is the same before and
            // after its children are tested.
            val previousDepth = hitTestResult.hitDepth
            val children = layoutNode.zSortedChildren
            val size = children.size
            if (size > 0) {
                // zSortedChildren is walked from the last index down; with 3 children, i goes 2,
                // 1, 0, and the loop ends when --i makes it -1.
                var i = size - 1
                val content = children.content
                // topmost children first
                while (true) {
                    val child = content[i] as LayoutNode
                    if (child.isPlaced) {
                        hitTestSource.childHitTest(
                            child,
                            pointerPosition,
                            hitTestResult,
                            isTouchEvent,
                            childrenInLayer
                        )
                        if (hitTestResult.hasHit()) {
                            // A hit stops the search unless the result asks to share the pointer
                            // with siblings; then the continuation is acknowledged and lower
                            // children are tested too.
                            if (!hitTestResult.shouldSharePointerInputWithSibling()) {
                                break
                            }
                            hitTestResult.acknowledgeContinuation()
                        }
                    }
                    if (--i < 0) {
                        break
                    }
                }
            }
            hitTestResult.hitDepth = previousDepth
        }
    }

    override fun minIntrinsicHeight(width: Int): Int {
        return layoutNode.minIntrinsicHeight(width)
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        return layoutNode.maxIntrinsicWidth(height)
    }

    override fun performDraw(canvas: Canvas, graphicsLayer: GraphicsLayer?) {
        // requireOwner supplies the showLayoutBounds flag that is checked after the children are
        // drawn.
        val ownerDebugBounds = requireOwner(layoutNode)
        val children = layoutNode.zSortedChildren
        val size = children.size
        if (size > 0) {
            val content = children.content
            // Walks from index 0 upward, the reverse of hit testing, so later children in z order
            // are drawn over earlier ones.
            var i = 0
            do {
                val child = content[i] as LayoutNode
                if (child.isPlaced) {
                    child.draw(canvas, graphicsLayer)
                }
            } while (++i < size)
        }
        if (ownerDebugBounds.showLayoutBounds) {
            // Drawn last, so the border lies over all children.
            drawBorder(canvas, layoutBoundsPaint)
        }
    }

    override fun minIntrinsicWidth(height: Int): Int {
        return layoutNode.minIntrinsicWidth(height)
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        return layoutNode.maxIntrinsicHeight(width)
    }

    override fun placeAt(position: Long, zIndex: Float, layer: GraphicsLayer?) {
        super.placeAt(position, zIndex, layer)
        // Both placeAt overloads finish the base placement before calling requestInvalidate.
        requestInvalidate()
    }

    override fun placeAt(position: Long, zIndex: Float, layerBlock: (GraphicsLayerScope.() -> Unit)?) {
        super.placeAt(position, zIndex, layerBlock)
        requestInvalidate()
    }

    override fun measure(constraints: Long): Placeable {
        val parentConstraints: Long =
            if (forceMeasureWithLookaheadConstraints) {
                // The non-null assertion requires a lookahead delegate whenever
                // forceMeasureWithLookaheadConstraints is set; the incoming constraints are then
                // ignored.
                lookaheadDelegate!!.constraints
            } else {
                constraints
            }

        // Stores the constraints actually used, which differ from the argument when lookahead
        // constraints are forced.
        measurementConstraints = parentConstraints

        val children = layoutNode.childrenVector
        val size = children.size
        if (size > 0) {
            val content = children.content
            var i = 0
            // Resets every child before the measure policy runs, so a child the policy does not
            // measure in this pass stays marked NotUsed.
            do {
                (content[i] as LayoutNode).measurePassDelegate.measuredByParent =
                    LayoutNode.UsageByParent.NotUsed
            } while (++i < size)
        }

        val measurable = layoutNode.measurePolicy.measure(this, layoutNode.childMeasurables, parentConstraints)
        measureResult = measurable
        onMeasured()
        // Returns the coordinator itself as the Placeable, carrying the measure result just
        // stored.
        return this
    }

    override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
        val delegate = lookaheadDelegate
        // With a lookahead delegate, the lookahead pass's value is used; otherwise the value comes
        // from alignmentLinesOwner, and Int.MIN_VALUE is returned when the line is absent.
        if (delegate != null) {
            return delegate.calculateAlignmentLine(alignmentLine)
        } else {
            val childAlignmentLine = alignmentLinesOwner.calculateAlignmentLines()[alignmentLine]
            return childAlignmentLine ?: Int.MIN_VALUE
        }
    }

    fun requestInvalidate() {
        // Does nothing while isShallowPlacing is true, so neither onPlaced nor the measure pass
        // delegate is notified.
        if (isShallowPlacing) {
            return
        }

        onPlaced()

        layoutNode.measurePassDelegate.onNodePlaced()
    }

    inner class LookaheadVirtualCoordinator : LookaheadAbstractDelegate(this@LayoutNodeCoordinator) {
        override fun minIntrinsicWidth(height: Int): Int {
            return layoutNode.minLookaheadIntrinsicWidth(height)
        }

        override fun maxIntrinsicWidth(height: Int): Int {
            return layoutNode.maxLookaheadIntrinsicWidth(height)
        }

        override fun minIntrinsicHeight(width: Int): Int {
            return layoutNode.minLookaheadIntrinsicHeight(width)
        }

        override fun maxIntrinsicHeight(width: Int): Int {
            return layoutNode.maxLookaheadIntrinsicHeight(width)
        }

        public override fun invalidateParentLayout() {
            // Requires the node to have a lookahead pass delegate, which is told that the node was
            // placed.
            val parentDelegate = layoutNode.lookaheadPassDelegate!!
            parentDelegate.onNodePlaced()
        }

        public override fun measure(constraints: Long): Placeable {
            measurementConstraints = constraints

            val children = layoutNode.childrenVector
            val size = children.size
            if (size > 0) {
                val content = children.content
                var i = 0
                // Same reset as the main measure, applied to each child's lookahead pass delegate,
                // which must exist for every child.
                do {
                    (content[i] as LayoutNode).lookaheadPassDelegate!!.measuredByParent =
                        LayoutNode.UsageByParent.NotUsed
                } while (++i < size)
            }

            val measureChild =
                layoutNode.measurePolicy.measure(this, layoutNode.childLookaheadMeasurables, constraints)

            measureResult = measureChild
            return this
        }

        override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
            val alignmentLineValue =
                alignmentLinesOwner.calculateAlignmentLines()[alignmentLine] ?: Int.MIN_VALUE
            // Each computed value, including Int.MIN_VALUE for a missing line, is also stored in
            // cachedAlignmentLinesMap.
            cachedAlignmentLinesMap[alignmentLine] = alignmentLineValue
            return alignmentLineValue
        }
    }
}
