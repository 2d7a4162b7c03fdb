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

    /** Places measured children; nothing is placed by the stand-in. */
    abstract class PlacementScope {
        fun Placeable.place(x: Int, y: Int) {}
        fun Placeable.placeRelative(x: Int, y: Int) {}
    }
}

/** Something that can be measured. */
interface Measurable {
    fun measure(constraints: Constraints): Placeable
}

/** The result of measuring a layout. */
interface MeasureResult {
    val width: Int
    val height: Int
}

/** The receiver of a measure policy. */
interface MeasureScope : Density {
    fun layout(width: Int, height: Int, placementBlock: Placeable.PlacementScope.() -> Unit): MeasureResult =
        object : MeasureResult {
            override val width = width
            override val height = height
        }
}

/** How a layout measures and places its children; the stand-in only keeps its name. */
fun interface MeasurePolicy {
    fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult

    /** What the stand-in prints for this layout. */
    val name: String get() = "Layout"

    companion object {
        val Empty: MeasurePolicy = named("Layout")

        /** A measure policy known by [name]. */
        fun named(name: String): MeasurePolicy = NamedMeasurePolicy(name)
    }
}

private data class NamedMeasurePolicy(override val name: String) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        layout(0, 0) {}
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
