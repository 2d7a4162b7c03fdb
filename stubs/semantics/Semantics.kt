// Stand-in for Compose semantics under the renamed classes that some decompiled Java callers use
// (semantics = androidx.compose.ui.semantics); each member hands on to the real one.
package semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.testTag

/** SemanticsModifierKt under its renamed class. */
object SemanticsModifiers {
    /** semantics, in the shape of its default-arguments call. */
    @JvmStatic
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit, mask: Int, marker: Any?): Modifier =
        androidx.compose.ui.semantics.semanticsDefault(modifier, mergeDescendants, properties, mask, marker)

    /** clearAndSetSemantics. */
    @JvmStatic
    fun clearAndSetSemantics(modifier: Modifier, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
        modifier.clearAndSetSemantics(properties)
}

/** SemanticsPropertiesKt under its renamed class. */
object SemanticsCallbacks {
    /** heading. */
    @JvmStatic
    fun heading(receiver: SemanticsPropertyReceiver) = receiver.heading()

    /** contentDescription's setter. */
    @JvmStatic
    fun setContentDescription(receiver: SemanticsPropertyReceiver, value: String) {
        receiver.contentDescription = value
    }

    /** testTag's setter. */
    @JvmStatic
    fun setTestTag(receiver: SemanticsPropertyReceiver, value: String) {
        receiver.testTag = value
    }
}
