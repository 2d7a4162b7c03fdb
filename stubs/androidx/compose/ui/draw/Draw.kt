// Stand-in for Compose UI (androidx.compose.ui.draw): drawing modifiers; the stand-in draws nothing,
// so they only name themselves in the chain.
@file:JvmName("AlphaKt")

package androidx.compose.ui.draw

import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

fun Modifier.alpha(alpha: Float): Modifier = this.then(LayoutModifierElement("alpha", listOf(alpha)))

fun Modifier.clip(shape: Shape): Modifier = this.then(LayoutModifierElement("clip", listOf(shape)))

fun Modifier.rotate(degrees: Float): Modifier = this.then(LayoutModifierElement("rotate", listOf(degrees)))

fun Modifier.scale(scale: Float): Modifier = this.then(LayoutModifierElement("scale", listOf(scale)))

fun Modifier.shadow(elevation: androidx.compose.ui.unit.Dp, shape: Shape = androidx.compose.ui.graphics.RectangleShape, clip: Boolean = false): Modifier =
    this.then(LayoutModifierElement("shadow", listOf(elevation, shape)))
