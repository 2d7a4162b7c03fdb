// Stand-in for Compose UI (androidx.compose.ui.focus): the modifier that sets a node's focus
// properties. The stand-in moves no keyboard focus, so the properties are kept, not acted on.
@file:JvmName("FocusPropertiesKt")

package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/** A modifier element holding the block that sets the node's focus properties. */
class FocusPropertiesElement(val scope: FocusProperties.() -> Unit) : Modifier.Element

fun Modifier.focusProperties(scope: FocusProperties.() -> Unit): Modifier = this.then(FocusPropertiesElement(scope))

/** focusProperties under its short name. */
@JvmName("a")
fun focusPropertiesShort(modifier: Modifier, scope: (FocusProperties) -> Unit): Modifier = modifier.focusProperties(scope)

/** FocusPropertiesKt under the short name that the decompiled callers use. */
object j_2 {
    /** focusProperties. */
    @JvmStatic
    fun a(modifier: Modifier, scope: (h_2) -> Unit): Modifier = modifier.focusProperties(scope)
}
