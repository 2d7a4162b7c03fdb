// Stand-in for Compose UI (androidx.compose.ui.layout): layouts and their measure policies. The
// stand-in measures nothing; a measure policy only names the kind of layout.
@file:JvmName("LayoutKt")

package androidx.compose.ui.layout

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

/** A measured child, ready to be placed. */
abstract class Placeable {
    open val width: Int get() = 0
    open val height: Int get() = 0

    /** [width] under its short name. */
    fun V0(): Int = width

    /** [height] under its short name. */
    fun I0(): Int = height

    /** Places measured children; nothing is placed by the stand-in. */
    abstract class PlacementScope {
        fun Placeable.place(x: Int, y: Int) {}
        fun Placeable.place(position: androidx.compose.ui.unit.IntOffset) {}
        fun Placeable.placeRelative(x: Int, y: Int) {}

        companion object {
            /** placeRelative at a packed offset, under its short name, in the shape of its default-arguments call. */
            @JvmStatic
            fun n(scope: PlacementScope, placeable: Placeable, position: Long, zIndex: Float, mask: Int, marker: Any?) {
                with(scope) { placeable.placeRelative((position shr 32).toInt(), position.toInt()) }
            }
        }
    }
}

/** Something that can be measured. */
interface Measurable {
    fun measure(constraints: Constraints): Placeable

    /** [measure] under its short name, with the constraints packed as Java sees them. */
    fun d0(constraints: Long): Placeable = measure(Constraints.unpack(constraints))
}

/** The result of measuring a layout. */
interface MeasureResult {
    val width: Int
    val height: Int
}

/** The receiver of a measure policy. */
interface MeasureScope : Density {
    /** The direction the layout is laid out in; the stand-in lays out left to right. */
    val layoutDirection: androidx.compose.ui.unit.LayoutDirection get() = androidx.compose.ui.unit.LayoutDirection.Ltr

    fun layout(width: Int, height: Int, placementBlock: Placeable.PlacementScope.() -> Unit): MeasureResult =
        object : MeasureResult {
            override val width = width
            override val height = height
        }

    companion object {
        /** [layout] under its short name, in the shape of its default-arguments call. */
        @JvmStatic
        fun s1(
            scope: MeasureScope,
            width: Int,
            height: Int,
            alignmentLines: Map<*, Int>?,
            placementBlock: Placeable.PlacementScope.() -> Unit,
            mask: Int,
            marker: Any?
        ): MeasureResult = scope.layout(width, height, placementBlock)

        /** [layout] in the shape of its default-arguments call. */
        @JvmStatic
        @JvmName("layout\$default")
        fun layoutDefault(
            scope: MeasureScope,
            width: Int,
            height: Int,
            alignmentLines: Map<*, Int>?,
            placementBlock: Placeable.PlacementScope.() -> Unit,
            mask: Int,
            marker: Any?
        ): MeasureResult = scope.layout(width, height, placementBlock)
    }
}

/**
 * How a layout measures and places its children; the stand-in only keeps its name. Its measure
 * is the short-named [h] that Java implements, with the constraints packed as Java sees them.
 */
interface MeasurePolicy {
    fun h(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult

    fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        h(this, measurables, constraints.pack())

    /** What the stand-in prints for this layout. */
    val name: String get() = "Layout"

    companion object {
        val Empty: MeasurePolicy = named("Layout")

        /** A measure policy known by [name]. */
        fun named(name: String): MeasurePolicy = NamedMeasurePolicy(name)
    }
}

/** A measure policy that measures with [measure]. */
fun MeasurePolicy(measure: MeasureScope.(List<Measurable>, Constraints) -> MeasureResult): MeasurePolicy =
    object : MeasurePolicy {
        override fun h(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult =
            scope.measure(measurables, Constraints.unpack(constraints))
    }

private data class NamedMeasurePolicy(override val name: String) : MeasurePolicy {
    override fun h(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult =
        scope.layout(0, 0) {}
}

/** Emits a layout node with [modifier] holding what [content] emits. */
@Composable
inline fun Layout(content: @Composable () -> Unit, modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    val compositeKeyHash = currentCompositeKeyHash
    val localMap = currentComposer.currentCompositionLocalMap
    val materialized = currentComposer.materialize(modifier)
    ReusableComposeNode<ComposeUiNode, Applier<Any>>(
        factory = ComposeUiNode.Constructor,
        update = {
            set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            set(materialized, ComposeUiNode.SetModifier)
            set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        },
        content = content
    )
}

/** Emits a layout node with no children. */
@Composable
inline fun Layout(modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    Layout({}, modifier, measurePolicy)
}

/** A layout whose measure policy may measure a child more than once; the stand-in measures nothing, so it is a [Layout]. */
@Composable
fun MultiMeasureLayout(modifier: Modifier = Modifier, content: @Composable () -> Unit, measurePolicy: MeasurePolicy) {
    Layout(content, modifier, measurePolicy)
}
