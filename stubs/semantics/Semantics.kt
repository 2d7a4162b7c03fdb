// Stand-in for Compose semantics under the renamed class that some decompiled Java callers use
// (semantics = androidx.compose.ui.semantics); it hands on to the real one.
package semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** SemanticsModifierKt under its renamed class. */
object SemanticsModifiers {
    /** semantics, in the shape of its default-arguments call. */
    @JvmStatic
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit, mask: Int, marker: Any?): Modifier =
        androidx.compose.ui.semantics.semanticsDefault(modifier, mergeDescendants, properties, mask, marker)
}
