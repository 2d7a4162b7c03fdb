// Stand-in for Compose UI (androidx.compose.ui.node): the node that layouts emit. The stand-in lays
// out and draws nothing: a node keeps its modifier, from which its semantics are read.
package androidx.compose.ui.node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/** A node emitted into the composition. */
interface ComposeUiNode {
    var measurePolicy: MeasurePolicy
    var modifier: Modifier
    var compositionLocalMap: CompositionLocalMap
    var compositeKeyHash: Int

    companion object {
        val Constructor: () -> ComposeUiNode = { LayoutNode() }
        val VirtualConstructor: () -> ComposeUiNode = { LayoutNode() }
        val SetModifier: ComposeUiNode.(Modifier) -> Unit = { this.modifier = it }
        val SetMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit = { this.measurePolicy = it }
        val SetResolvedCompositionLocals: ComposeUiNode.(CompositionLocalMap) -> Unit = { this.compositionLocalMap = it }
        val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit = { this.compositeKeyHash = it }
        val SetDensity: ComposeUiNode.(androidx.compose.ui.unit.Density) -> Unit = {}
        val SetLayoutDirection: ComposeUiNode.(androidx.compose.ui.unit.LayoutDirection) -> Unit = {}

        // The short names that the decompiled Java callers use.
        fun a(): () -> ComposeUiNode = Constructor
        fun b(): ComposeUiNode.(Int) -> Unit = SetCompositeKeyHash
        fun c(): ComposeUiNode.(MeasurePolicy) -> Unit = SetMeasurePolicy
        fun d(): ComposeUiNode.(Modifier) -> Unit = SetModifier
        fun e(): ComposeUiNode.(CompositionLocalMap) -> Unit = SetResolvedCompositionLocals
        fun getSetCompositionLocalMap(): ComposeUiNode.(CompositionLocalMap) -> Unit = SetResolvedCompositionLocals
    }
}

/** The one kind of node the stand-in emits. */
class LayoutNode : ComposeUiNode {
    override var measurePolicy: MeasurePolicy = MeasurePolicy.Empty
    override var modifier: Modifier = Modifier
    override var compositionLocalMap: CompositionLocalMap = CompositionLocalMap.Empty
    override var compositeKeyHash: Int = 0

    override fun toString() = "LayoutNode(${measurePolicy.name})"
}
