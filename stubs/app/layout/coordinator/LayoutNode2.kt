// Stand-in for Compose UI's node factory and setters (androidx.compose.ui.node.ComposeUiNode's
// companion) under the renamed class that some decompiled Java callers use; each member hands on to
// the real one.
package app.layout.coordinator

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

private typealias NodeConstructor = LayoutNode2.Constructor

class LayoutNode2 private constructor() {
    /** The node constructor and the setters, as one caller holds them. */
    class Constructor internal constructor() {
        val constructor: () -> ComposeUiNode get() = ComposeUiNode.Constructor
        val setModifier: ComposeUiNode.(Modifier) -> Unit get() = ComposeUiNode.SetModifier
        val setMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit get() = ComposeUiNode.SetMeasurePolicy
        val setResolvedCompositionLocals: ComposeUiNode.(CompositionLocalMap) -> Unit get() = ComposeUiNode.SetResolvedCompositionLocals
        val setCompositeKeyHash: ComposeUiNode.(Int) -> Unit get() = ComposeUiNode.SetCompositeKeyHash
    }

    companion object {
        /** The node constructor and the setters that a layout's emit calls. */
        val Constructor: () -> ComposeUiNode get() = ComposeUiNode.Constructor
        val SetModifier: ComposeUiNode.(Modifier) -> Unit get() = ComposeUiNode.SetModifier
        val SetMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit get() = ComposeUiNode.SetMeasurePolicy
        val SetResolvedCompositionLocals: ComposeUiNode.(CompositionLocalMap) -> Unit get() = ComposeUiNode.SetResolvedCompositionLocals
        val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit get() = ComposeUiNode.SetCompositeKeyHash

        @JvmField
        val constructor: LayoutNode2.Constructor = NodeConstructor()
    }
}
