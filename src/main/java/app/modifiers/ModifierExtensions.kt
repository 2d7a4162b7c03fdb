@file:JvmName("ModifierExtensions")

package app.modifiers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.modifiers.keyClickable as keyClickableOf
import app.ui.modifiers.scaleWithFontSize

/*
 * The drawer's modifiers, composed: keyboard clicks and font-scaled sizes, handing on to the
 * app's modifiers.
 */

/** Enter or Space runs [onClick]; taps are left to the element's own click handling. */
@Composable
fun Modifier.keyClickable(onClick: () -> Unit): Modifier = keyClickableOf(onClick)

/** A size that grows with the font scale, capped at [bound] when one is given. */
@Composable
@JvmName("scaledSize")
fun Modifier.scaledSize(size: Dp, bound: Dp? = null): Modifier = scaleWithFontSize(size, bound)
