// Stand-in for Compose foundation (androidx.compose.foundation.selection): selectable nodes, as a
// click action with the selected state in the stand-in's screen tree.
@file:JvmName("SelectableKt")

package androidx.compose.foundation.selection

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

/** Makes a node one choice of a group, selected or not. */
fun Modifier.selectable(selected: Boolean, enabled: Boolean = true, role: Role? = null, onClick: () -> Unit): Modifier =
    selectableSemantics(selected, enabled, role, onClick)

fun Modifier.selectable(
    selected: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = selectableSemantics(selected, enabled, role, onClick)

private fun Modifier.selectableSemantics(selected: Boolean, enabled: Boolean, role: Role?, onClick: () -> Unit): Modifier =
    this.semantics(mergeDescendants = true) {
        if (role != null) this.role = role
        this.selected = selected
        onClick {
            if (enabled) onClick()
            enabled
        }
        if (!enabled) disabled()
    }

/** Marks a node as the group of the selectable nodes in it. */
fun Modifier.selectableGroup(): Modifier = this.semantics { }
