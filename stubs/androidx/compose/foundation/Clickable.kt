// Stand-in for Compose foundation (androidx.compose.foundation): click handling, as semantics
// actions that the stand-in's screen tree offers.
@file:JvmName("ClickableKt")

package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

/** Shows that a node is pressed; the stand-in draws nothing. */
interface Indication

/** Makes a node clickable. */
fun Modifier.clickable(enabled: Boolean = true, onClickLabel: String? = null, role: Role? = null, onClick: () -> Unit): Modifier =
    clickableSemantics(enabled, onClickLabel, role, onClick, null, null)

/**
 * The interaction source and indication are ignored, so no press interactions are emitted and
 * nothing is drawn, unlike Compose, which does both.
 */
fun Modifier.clickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = clickableSemantics(enabled, onClickLabel, role, onClick, null, null)

/** Makes a node clickable and long-clickable. */
@ExperimentalFoundationApi
fun Modifier.combinedClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit
): Modifier = clickableSemantics(enabled, onClickLabel, role, onClick, onLongClickLabel, onLongClick)

@ExperimentalFoundationApi
fun Modifier.combinedClickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit
): Modifier = clickableSemantics(enabled, onClickLabel, role, onClick, onLongClickLabel, onLongClick)

/**
 * No double-click handler reaches these semantics, so onDoubleClick is never called, unlike
 * Compose's combinedClickable, which calls it on a double tap.
 */
internal fun Modifier.clickableSemantics(
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    onClick: () -> Unit,
    onLongClickLabel: String?,
    onLongClick: (() -> Unit)?
): Modifier = this.semantics(mergeDescendants = true) {
    if (role != null) this.role = role
    onClick(onClickLabel) {
        if (enabled) onClick()
        enabled
    }
    if (onLongClick != null) onLongClick(onLongClickLabel) {
        if (enabled) onLongClick()
        enabled
    }
    if (!enabled) disabled()
}

@RequiresOptIn
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalFoundationApi

/** The indication of pressed nodes. */
val LocalIndication: androidx.compose.runtime.ProvidableCompositionLocal<Indication?> =
    androidx.compose.runtime.staticCompositionLocalOf { null }

/**
 * Returns the modifier unchanged, unlike Compose, which draws the indication for the source's
 * interactions.
 */
fun Modifier.indication(interactionSource: androidx.compose.foundation.interaction.InteractionSource, indication: Indication?): Modifier = this

fun Modifier.focusGroup(): Modifier = this

fun Modifier.hoverable(interactionSource: MutableInteractionSource, enabled: Boolean = true): Modifier = this

/** clickable under its short name, in the shape of its default-arguments call. */
@JvmName("d")
fun clickableShort(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit, mask: Int, marker: Any?): Modifier =
    modifier.clickable(if (mask and 1 != 0) true else enabled, onClickLabel, Role.of(role), onClick)

/** combinedClickable under its short name, in the shape of its default-arguments call. */
@JvmName("h")
fun combinedClickableShort(
    modifier: Modifier,
    enabled: Boolean,
    onClickLabel: String?,
    role: Any?,
    onLongClickLabel: String?,
    onLongClick: (() -> Unit)?,
    onDoubleClick: (() -> Unit)?,
    onClick: () -> Unit,
    mask: Int,
    marker: Any?
): Modifier = modifier.clickableSemantics(if (mask and 1 != 0) true else enabled, onClickLabel, Role.of(role), onClick, onLongClickLabel, onLongClick)
