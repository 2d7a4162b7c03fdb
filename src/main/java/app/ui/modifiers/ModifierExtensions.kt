package app.ui.modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

/*
 * The Kotlin screens' modifiers for font-scaled sizes and keyboard use; ModifiersKt holds the same
 * helpers for the Java screens.
 */

/** Runs [action] on a key-down of a key with [keyCode] and consumes it; other events pass on. */
private fun Modifier.onKeyDown(keyCode: Int, action: () -> Unit): Modifier = onKeyEvent { event: KeyEvent ->
    if (event.type == KeyEventType.KeyDown && event.nativeKeyEvent.keyCode == keyCode) {
        action()
        true
    } else {
        false
    }
}

/** Space does what a tap does: runs [onClick]. */
fun Modifier.spaceAsEnter(onClick: () -> Unit): Modifier =
    onKeyDown(android.view.KeyEvent.KEYCODE_SPACE, onClick)

/** Enter runs [action]. */
fun Modifier.onEnterKey(action: () -> Unit): Modifier =
    onKeyDown(android.view.KeyEvent.KEYCODE_ENTER, action)

/** The D-pad's centre key runs [action]. */
fun Modifier.onDpadCenterKey(action: () -> Unit): Modifier =
    onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_CENTER, action)

/** A button: a tap, Enter or Space runs [onClick]. */
fun Modifier.clickableWithSpace(onClick: () -> Unit): Modifier =
    clickable(role = Role.Button, onClick = onClick)
        .onEnterKey(onClick)
        .spaceAsEnter(onClick)

/** [clickableWithSpace] under the names some screens use. */
fun Modifier.accessibleClick(onClick: () -> Unit): Modifier = clickableWithSpace(onClick)
fun Modifier.clickAction(onClick: () -> Unit): Modifier = clickableWithSpace(onClick)

/** The D-pad's centre key, the select key of a remote, runs [action]. */
fun Modifier.onSelectKey(action: () -> Unit): Modifier = onDpadCenterKey(action)

/** Enter or Space runs [onClick]; taps are left to the element's own click handling. */
fun Modifier.keyClickable(onClick: () -> Unit): Modifier = onEnterKey(onClick).spaceAsEnter(onClick)

/** [keyClickable] under the names some screens use. */
fun Modifier.keyboardClickable(onClick: () -> Unit): Modifier = keyClickable(onClick)
fun Modifier.clickableOnKey(onClick: () -> Unit): Modifier = keyClickable(onClick)

/**
 * Sizes the element from [size] and the font scale: the size grows by half of the font scale's
 * increase, capped at [bound] when one is given.
 */
@Composable
fun Modifier.scaleWithFontSize(size: Dp, bound: Dp? = null): Modifier {
    val fontScale = LocalDensity.current.fontScale
    val scaled = size * ((fontScale - 1f) / 2f + 1f)
    return size(if (bound != null && scaled > bound) bound else scaled)
}

/** [scaleWithFontSize] under the names some screens use. */
@Composable
fun Modifier.iconSize(size: Dp, bound: Dp? = null): Modifier = scaleWithFontSize(size, bound)

@Composable
fun Modifier.scaledSize(size: Dp): Modifier = scaleWithFontSize(size)

@Composable
fun Modifier.scaledIconSize(size: Dp): Modifier = scaleWithFontSize(size)

@Composable
fun Modifier.fontScaledSize(size: Dp): Modifier = scaleWithFontSize(size)
