// Stand-in for constraintlayout-compose (androidx.constraintlayout.compose): the measurer of a
// ConstraintLayout and the constraint set of its inline DSL, as an inlined ConstraintLayout calls
// them. The constraints are kept, not solved: each child is measured with the layout's own
// constraints and placed at the origin.
package androidx.constraintlayout.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/** Measures and places the children of a ConstraintLayout. */
open class Measurer(val density: Density) {
    /**
     * performMeasure under its short name: measures each of [measurables] within [constraints],
     * keeps its placeable in [placeables] and returns the layout's size, packed as Java holds it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun i(
        constraints: Long,
        layoutDirection: LayoutDirection,
        constraintSet: ConstraintSetForInlineDsl,
        measurables: List<Measurable>,
        placeables: MutableMap<Measurable, Placeable>,
        optimizationLevel: Int
    ): Long {
        val bounds = Constraints.unpack(constraints)
        var width = bounds.minWidth
        var height = bounds.minHeight
        for (measurable in measurables) {
            val placeable = measurable.measure(bounds)
            placeables[measurable] = placeable
            width = maxOf(width, placeable.width)
            height = maxOf(height, placeable.height)
        }
        constraintSet.j(false)
        return IntSize(width, height).pack()
    }

    /** performLayout under its short name: places each measured child at the origin. */
    fun h(scope: Placeable.PlacementScope, measurables: List<Measurable>, placeables: Map<Measurable, Placeable>) {
        with(scope) {
            measurables.forEach { placeables[it]?.place(0, 0) }
        }
    }
}

/** The constraint set that a ConstraintLayout's inline constrain blocks make. */
class ConstraintSetForInlineDsl(val scope: ConstraintLayoutScope) {
    /** Whether the constraints changed since the last measure. */
    var knownDirty: Boolean = true

    /** Sets [knownDirty], under its short name. */
    fun j(dirty: Boolean) {
        knownDirty = dirty
    }
}
