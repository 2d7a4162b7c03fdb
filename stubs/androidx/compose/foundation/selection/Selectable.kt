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

/** selectable with an interaction source and indication, under its short name, in the shape of its default-arguments call. */
@JvmName("b")
fun selectableShort(
    modifier: Modifier,
    selected: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean,
    role: W0.g_2?,
    onClick: () -> Unit,
    mask: Int,
    marker: Any?
): Modifier = modifier.selectable(selected, interactionSource, indication, if (mask and 8 != 0) true else enabled,
    if (mask and 16 != 0) null else role?.toRole(), onClick)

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
