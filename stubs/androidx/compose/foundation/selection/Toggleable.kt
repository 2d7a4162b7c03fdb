// Stand-in for Compose foundation (androidx.compose.foundation.selection): toggleable nodes, as a
// click action with the toggle state in the stand-in's screen tree.
@file:JvmName("ToggleableKt")

package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

/** Makes a node toggle between on and off; a click hands the new value to [onValueChange]. */
fun Modifier.toggleable(value: Boolean, enabled: Boolean = true, role: Role? = null, onValueChange: (Boolean) -> Unit): Modifier =
    this.semantics(mergeDescendants = true) {
        if (role != null) this.role = role
        toggleableState = ToggleableState(value)
        onClick {
            if (enabled) onValueChange(!value)
            enabled
        }
        if (!enabled) disabled()
    }

/** toggleable under its short name, in the shape of its default-arguments call. */
@JvmName("c")
fun toggleableShort(modifier: Modifier, value: Boolean, enabled: Boolean, role: Any?, onValueChange: (Boolean) -> Unit, mask: Int, marker: Any?): Modifier =
    modifier.toggleable(value, if (mask and 2 != 0) true else enabled, Role.of(role), onValueChange)
